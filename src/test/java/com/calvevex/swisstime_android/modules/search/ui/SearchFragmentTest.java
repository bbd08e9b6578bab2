package com.calvevex.swisstime_android.modules.search.ui;

import static com.calvevex.swisstime_android.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.calvevex.swisstime_android.AppTestSupport;
import com.calvevex.swisstime_android.R;
import com.calvevex.swisstime_android.ui.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class SearchFragmentTest {

    private final ApiServer server = AppTestSupport.startServer();

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theBuyTabListsHotAndAllBrandsAndOpensABrand() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_buy).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        RecyclerView list = main.findViewById(R.id.country_list);
        // one hot-brand header row and the 13 brands of the seed
        waitFor("the brands", () -> list.getAdapter().getItemCount() == 14);
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        RecyclerView hot = list.getChildAt(0).findViewById(R.id.search_brand_list);
        assertEquals(7, hot.getAdapter().getItemCount());

        TextView firstBrand = (TextView) list.getChildAt(1);
        assertEquals("Audemars Piguet", firstBrand.getText().toString());
        firstBrand.performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchResultActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("1", opened.getStringExtra("brand"));
        assertEquals("Audemars Piguet", opened.getStringExtra("brandName"));
    }
}
