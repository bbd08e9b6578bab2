package com.calvevex.swisstime_android.modules.me.ui;

import static com.calvevex.swisstime_android.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calvevex.swisstime_android.AppTestSupport;
import com.calvevex.swisstime_android.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class SearchWatchListActivityTest {

    private final ApiServer server = AppTestSupport.startServer();

    @After
    public void tearDown() {
        server.stop();
    }

    private SearchWatchListActivity open() {
        SearchWatchListActivity list = Robolectric.buildActivity(SearchWatchListActivity.class).setup().get();
        waitFor("the list", () -> list.findViewById(R.id.no_data_lay).getVisibility() == View.VISIBLE
                || ((ListView) list.findViewById(R.id.listview)).getAdapter().getCount() > 0);
        return list;
    }

    @Test
    public void listsOnlyThisUsersRequests() throws Exception {
        String other = AppTestSupport.logIn(server, RuntimeEnvironment.getApplication(), "13900004444");
        AppTestSupport.call(server, "POST", "watch/buy?brand_name=Omega&contact=B&tel=139", other);
        String token = AppTestSupport.logIn(server, RuntimeEnvironment.getApplication(), "13900003333");
        assertEquals(View.VISIBLE, open().findViewById(R.id.no_data_lay).getVisibility());

        AppTestSupport.call(server, "POST", "watch/buy?brand_name=Rolex&product_num=116500&price_range=100000&contact=A&tel=138", token);
        ListView rows = open().findViewById(R.id.listview);
        assertEquals(1, rows.getAdapter().getCount());
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("Rolex  116500", ((TextView) row.findViewById(R.id.item_goods_brand_tv)).getText().toString());
        assertEquals("100000", ((TextView) row.findViewById(R.id.item_goods_price2_tv)).getText().toString());
    }
}
