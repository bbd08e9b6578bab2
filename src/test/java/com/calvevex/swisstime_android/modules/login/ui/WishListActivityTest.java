/*
 * Checks the wish list against the stub server. Two items are collected, the list is opened
 * through the navigator, and each item's collect icon removes it. The count label and the empty
 * state follow every removal, and the server ends with nothing stored for this user.
 */
package com.calvevex.swisstime_android.modules.login.ui;

import static com.calvevex.swisstime_android.AppTestSupport.call;
import static com.calvevex.swisstime_android.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calvevex.swisstime_android.AppTestSupport;
import com.calvevex.swisstime_android.R;
import com.calvevex.swisstime_android.modules.login.navigation.LoginNavigator;
import com.calvevex.swisstime_android.ui.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class WishListActivityTest {

    private final ApiServer server = AppTestSupport.startServer();

    @After
    public void tearDown() {
        server.stop();
    }

    /** Waits for count goods and the header, laid out. */
    private static RecyclerView goods(WishListActivity wish, int count) {
        RecyclerView grid = wish.findViewById(R.id.home_listview);
        waitFor(count + " goods", () -> grid.getAdapter().getItemCount() == count + 1);
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), 0);
        grid.layout(0, 0, 480, 8000);
        return grid;
    }

    @Test
    public void listsTheCollectionAndRemovesFromIt() throws Exception {
        // The collection calls after this log in run as this user.
        AppTestSupport.logIn(server, "13800000003");
        call("POST", "user/collection", "data_id=1001");
        call("POST", "user/collection", "data_id=1004");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LoginNavigator.openWishList(R.string.go_back, main);
        WishListActivity wish = Robolectric.buildActivity(WishListActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();

        goods(wish, 2);
        TextView count = wish.findViewById(R.id.collect_num_tv);
        assertEquals("共收藏2件", count.getText().toString());
        // A fresh layout is taken each time before clicking, because the adapter changes after
        // every removal.
        goods(wish, 2).getChildAt(1).findViewById(R.id.item_collect_iv).performClick();
        goods(wish, 1);
        assertEquals("共收藏1件", count.getText().toString());
        goods(wish, 1).getChildAt(1).findViewById(R.id.item_collect_iv).performClick();
        // Once the last item is removed, the empty-state layout is what signals that the list has
        // reloaded.
        waitFor("the empty list", () -> wish.findViewById(R.id.no_data_lay).getVisibility() == View.VISIBLE);
        assertEquals("共收藏0件", count.getText().toString());
        // The collection query then answers with errcode 40100.
        assertEquals(40100, call("GET", "user/collection", "p=1").getInt("errcode"));
    }
}
