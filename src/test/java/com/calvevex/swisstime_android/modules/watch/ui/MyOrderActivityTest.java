/*
 * A Robolectric test of the unpaid orders list and the offline payment flow, against a stub
 * server. The test creates two orders through the API and opens MyOrderActivity through
 * LoginNavigator. It checks one order's detail and then pays it offline through SelectPayActivity
 * and OfflinePayActivity. Robolectric does not pass results between activities on its own, so each
 * finished screen's result is handed back to the screen that started it. A transfer picture then
 * goes in through a faked picker result, and the order's stage and stored picture are checked on
 * the server.
 */
package com.calvevex.swisstime_android.modules.watch.ui;

import static com.calvevex.swisstime_android.AppTestSupport.call;
import static com.calvevex.swisstime_android.AppTestSupport.start;
import static com.calvevex.swisstime_android.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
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

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import stubserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class MyOrderActivityTest {

    /**
     * The server is started for each test instance and stopped in tearDown.
     */
    private final ApiServer server = AppTestSupport.startServer();

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Reads order_stage for a bill from the server. optString gives an empty string when the field
     * is missing, but a missing data object throws a NullPointerException.
     */
    private static String stage(String billSn) {
        return call("GET", "order/info", "bill_sn=" + billSn).optJSONObject("data").optString("order_stage");
    }

    @Test
    public void listsUnpaidOrdersAndPaysOneOfflineWithATransferProof() throws Exception {
        AppTestSupport.logIn(server, "13800000005");
        // Only the first order's bill_sn is kept, and that order is the one paid below.
        String billSn = call("POST", "order/list", "gid=1009").optJSONObject("data").optString("bill_sn");
        call("POST", "order/list", "gid=1013");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LoginNavigator.openMyBuy(R.string.go_back, main, false, "", "", "", false, false);
        MyOrderActivity orders = start(shadowOf(main).getNextStartedActivity(), MyOrderActivity.class);
        ListView list = orders.findViewById(R.id.listview);
        // The adapter check comes first because the list has no adapter until its first load.
        waitFor("the unpaid orders", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);

        // Row 1 is the order created first, as the bill_sn check on its detail shows.
        list.performItemClick(null, 1, 1);
        OrderDetailActivity detail = start(shadowOf(orders).getNextStartedActivity(), OrderDetailActivity.class);
        waitFor("the order", () -> ((TextView) detail.findViewById(R.id.order_detail_info_tv)).getText().toString().contains(billSn));

        // The button is taken from a newly built row for position 1, and it starts the payment
        // screen for that order.
        list.getAdapter().getView(1, null, list).findViewById(R.id.item_submit_tv).performClick();
        Intent payRequest = shadowOf(orders).getNextStartedActivity();
        SelectPayActivity pay = start(payRequest, SelectPayActivity.class);
        pay.findViewById(R.id.pay_offline_rl).performClick();
        Intent offlineRequest = shadowOf(pay).getNextStartedActivity();
        OfflinePayActivity offline = start(offlineRequest, OfflinePayActivity.class);
        offline.findViewById(R.id.offline_sure_tv).performClick();
        // The offline screen finishes once the server has accepted the request, so its finishing
        // means the call is done.
        waitFor("the offline payment", offline::isFinishing);
        // After the offline confirmation, the server reports stage 20 for the order.
        assertEquals("20", stage(billSn));
        // The results are passed back by hand: the offline result goes to the pay screen, which
        // then finishes, and the pay result goes to the orders list, which reloads.
        shadowOf(pay).receiveResult(offlineRequest, Activity.RESULT_OK, shadowOf(offline).getResultIntent());
        assertTrue(pay.isFinishing());
        shadowOf(orders).receiveResult(payRequest, Activity.RESULT_OK, shadowOf(pay).getResultIntent());

        // The row's button changes its label once the order is waiting for a transfer proof.
        // contentEquals is used because getText returns a CharSequence.
        waitFor("the transfer stage", () -> "提交转账证明".contentEquals(
                ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.item_submit_tv)).getText()));
        list.getAdapter().getView(1, null, list).findViewById(R.id.item_submit_tv).performClick();
        Intent proofRequest = shadowOf(orders).getNextStartedActivity();
        TransferProofActivity proof = start(proofRequest, TransferProofActivity.class);
        proof.findViewById(R.id.transfer_submit_tv).performClick();
        // Submitting before a picture is chosen only gives a toast.
        assertEquals("请先选择转账凭证", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        proof.findViewById(R.id.transfer_proof_iv).performClick();
        Intent pickRequest = shadowOf(proof).getNextStartedActivity();
        // A temporary file that starts with the PNG signature's first bytes stands in for the
        // chosen picture.
        File picture = File.createTempFile("transfer", ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        // what the picture picker returns for one picked file
        ArrayList<String> picked = new ArrayList<>();
        picked.add(picture.getPath());
        // The picker result is delivered as a string list of paths under stub_picture_result.
        shadowOf(proof).receiveResult(pickRequest, Activity.RESULT_OK, new Intent().putStringArrayListExtra("stub_picture_result", picked));
        proof.findViewById(R.id.transfer_submit_tv).performClick();
        waitFor("the transfer proof", proof::isFinishing);
        shadowOf(orders).receiveResult(proofRequest, Activity.RESULT_OK, shadowOf(proof).getResultIntent());
        // The stored transfer_pic path containing /files/ shows that the picture was uploaded and
        // saved.
        assertTrue(call("GET", "order/info", "bill_sn=" + billSn).optJSONObject("data").optString("transfer_pic").contains("/files/"));
    }
}
