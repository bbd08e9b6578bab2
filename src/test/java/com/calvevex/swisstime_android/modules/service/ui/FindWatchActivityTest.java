package com.calvevex.swisstime_android.modules.service.ui;

import static com.calvevex.swisstime_android.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.calvevex.swisstime_android.AppTestSupport;
import com.calvevex.swisstime_android.R;
import com.calvevex.swisstime_android.modules.me.ui.SearchWatchListActivity;
import com.calvevex.swisstime_android.modules.service.support.WatchSearchNavigator;
import com.calvevex.swisstime_android.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class FindWatchActivityTest {

    /** Find me a watch: a brand and the first photo are required; the request then lists as mine. */
    @Test
    public void aRequestNeedsItsBrandAndPhotoThenListsAsMine() throws Exception {
        ApiServer server = AppTestSupport.startServer();
        try {
            AppTestSupport.logIn(server, "13900006666");
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            WatchSearchNavigator.startFindWatch(R.string.go_back, main);
            FindWatchActivity form = Robolectric.buildActivity(FindWatchActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
            View submit = form.findViewById(R.id.sell_submit_btn_tv);

            submit.performClick();
            assertEquals(form.getString(R.string.sell_info_brand_emptytip), ShadowToast.getTextOfLatestToast());
            form.findViewById(R.id.base_brand_noexist_tip).performClick();
            ((EditText) form.findViewById(R.id.base_brand_edit)).setText("Rolex");
            ((EditText) form.findViewById(R.id.base_mode_edit)).setText("116500");
            submit.performClick();
            assertEquals(form.getString(R.string.sell_info_first_img), ShadowToast.getTextOfLatestToast());

            RecyclerView slots = form.findViewById(R.id.recyclerView);
            AppTestSupport.pickPhoto(form, slots.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_show_iv));
            waitFor("the upload", () -> slots.findViewHolderForAdapterPosition(0).itemView
                    .findViewById(R.id.item_delete_iv).getVisibility() == View.VISIBLE);
            submit.performClick();
            waitFor("the request", () -> ShadowToast.getTextOfLatestToast().startsWith("您的需求已成功提交"));

            ListView mine = Robolectric.setupActivity(SearchWatchListActivity.class).findViewById(R.id.listview);
            waitFor("my requests", () -> mine.getCount() == 1);
        } finally {
            server.stop();
        }
    }
}
