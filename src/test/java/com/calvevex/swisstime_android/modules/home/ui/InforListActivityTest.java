/*
 * Tests the news list screen and the detail screen it opens, both against the stub API server. The
 * list test pages the first tab: six items, then eight after loadList(false) asks for more. It
 * then switches to the video tab, binds the first item by hand and passes the intent that item
 * starts to a detail activity, whose video view and share dialog are then checked. The article
 * test opens a detail directly by its aid. It then pulls a watch link out of the HTML the web view
 * was loaded with and hands it to the web view client, as a tap on the page would.
 */
package com.calvevex.swisstime_android.modules.home.ui;

import static com.calvevex.swisstime_android.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.calvevex.swisstime_android.AppTestSupport;
import com.calvevex.swisstime_android.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class InforListActivityTest {

    private ApiServer server;

    @Before
    public void setUp() {
        server = AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void pagesEachTabAndOpensAVideoWithItsShareDialog() {
        InforListActivity list = Robolectric.buildActivity(InforListActivity.class).setup().get();
        RecyclerView items = list.findViewById(R.id.infor_list);
        waitFor("page 1", () -> items.getAdapter().getItemCount() == 6);
        // false asks for the next page rather than a reload, which is why the count grows from six
        // to eight instead of starting over.
        list.loadList(false);
        waitFor("page 2", () -> items.getAdapter().getItemCount() == 8);
        list.findViewById(R.id.infor_title_video_tv).performClick();
        waitFor("the videos", () -> items.getAdapter().getItemCount() == 3);

        // The holder is created and bound directly through the adapter, so the tap does not depend
        // on the RecyclerView having laid out any children.
        RecyclerView.ViewHolder first = items.getAdapter().createViewHolder(items, 0);
        items.getAdapter().bindViewHolder(first, 0);
        first.itemView.findViewById(R.id.item_content_layout).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals("208", open.getStringExtra("aid"));

        InforDetailActivity detail = Robolectric.buildActivity(InforDetailActivity.class, open).setup().get();
        View video = detail.findViewById(R.id.h5_video);
        waitFor("the video", () -> video.getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.title_bar_right).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void showsAnArticle() {
        // The intent is built by hand and carries only the aid extra the list would have set.
        Intent open = new Intent().putExtra("aid", "201");
        InforDetailActivity detail = Robolectric.buildActivity(InforDetailActivity.class, open).setup().get();
        TextView title = detail.findViewById(R.id.h5_title_tv);
        waitFor("the article", () -> title.getText().length() > 0);
        // For an article, unlike a video, the video view stays gone.
        assertEquals(View.GONE, detail.findViewById(R.id.h5_video).getVisibility());

        // a tap on the article's watch link, as the web view hands it on
        WebView page = detail.findViewById(R.id.h5_webview);
        // The pattern takes the first href whose value contains like/detail from the HTML string
        // the detail passed to the web view's loadData.
        java.util.regex.Matcher link = java.util.regex.Pattern.compile("href=\"([^\"]*like/detail[^\"]*)\"").matcher(shadowOf(page).getLastLoadData().data);
        assertTrue(link.find());
        // The HTML-escaped ampersand is turned back into a plain one, so the client receives the
        // query string as a real link would deliver it. A true result means the client handled the
        // link itself, and the activity it starts carries the gid from the link.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, link.group(1).replace("&amp;", "&")));
        assertEquals("1001", shadowOf(detail).getNextStartedActivity().getStringExtra("gid"));
    }
}
