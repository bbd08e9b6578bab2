/*
 * Robolectric tests of the appraisal request form against a local API server, run as a user logged
 * in before each test. One test fills the form step by step, checking each missing-field message,
 * then follows the request into the user's list and its result page. The other checks that a
 * camera photo survives the form being recreated.
 */
package com.calvevex.swisstime_android.modules.evaluation.ui;

import static com.calvevex.swisstime_android.AppTestSupport.click;
import static com.calvevex.swisstime_android.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calvevex.swisstime_android.AppTestSupport;
import com.calvevex.swisstime_android.R;
import com.calvevex.swisstime_android.modules.login.ui.EvaRecordActivity;
import com.calvevex.swisstime_android.modules.login.ui.SaleAgreementActivity;
import com.calvevex.swisstime_android.modules.me.ui.EvaWatchActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import stubserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class MyAssessmentActivityTest {

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        AppTestSupport.logIn(server, "13900000003");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** An appraisal request: a photo, the city, a brand (or none); then my appraisals and the result. */
    @Test
    public void requestIsStoredAndItsResultShown() throws Exception {
        MyAssessmentActivity form = Robolectric.setupActivity(MyAssessmentActivity.class);
        click(form.mSubmitTv);
        // With nothing filled in, the address check fails first.
        assertEquals("地址不能为空", ShadowToast.getTextOfLatestToast());

        click(form.mSellAddressTv);
        // The city list is started for a result; it is built from that intent, its first city is
        // taken once loaded from the server, and its answer goes back to the form.
        Intent toCities = shadowOf(form).getNextStartedActivityForResult().intent;
        AddressListActivity cities = Robolectric.buildActivity(AddressListActivity.class, toCities).setup().get();
        RecyclerView cityList = cities.findViewById(R.id.country_list);
        waitFor("the cities", () -> cityList.findViewHolderForAdapterPosition(0) != null);
        cityList.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(form).receiveResult(toCities, Activity.RESULT_OK, shadowOf(cities).getResultIntent());
        // Kept to compare with the city the result page shows.
        String city = form.mSellAddressTv.getText().toString();
        assertTrue(city.length() > 0);

        click(form.mSellBrandTv);
        // The brand answer goes straight to the form with a fixed name and id, without going
        // through the brand screens.
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("brandName", "Hublot").putExtra("brandId", "5"));
        form.mSellInputNameEt.setText("Li");
        click(form.mSubmitTv);
        // Address, brand and name are set, so the next check is the missing photo.
        assertEquals("请先上传图片", ShadowToast.getTextOfLatestToast());

        AppTestSupport.pickPhoto(form, form.findViewById(R.id.item_add_rl));
        // The list reaches two items only after the picked photo's upload has come back.
        waitFor("the upload", () -> form.mRecyclerView.getAdapter().getItemCount() == 2);
        click(form.mSubmitTv);
        waitFor("the answer", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(form.isFinishing());
        // the form lets the brand be skipped: such a request is kept as well
        assertEquals("0", AppTestSupport.call("POST", "estimate/add", "brand_id=&contact=Li&tel=13900000003").getString("errcode"));

        EvaWatchActivity mine = Robolectric.setupActivity(EvaWatchActivity.class);
        ListView list = mine.findViewById(R.id.listview);
        // Two entries: the form's request and the one sent directly without a brand.
        waitFor("my appraisals", () -> list.getCount() == 2);
        // Clicks the second row through a row view built by the adapter, with position and id both
        // 1.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        EvaRecordActivity result = Robolectric.buildActivity(EvaRecordActivity.class, shadowOf(mine).getNextStartedActivity()).setup().get();
        TextView range = result.findViewById(R.id.eva_price_section_tv);
        // The price range appears once loaded, as two whole numbers joined by a tilde, such as
        // 12000~15000.
        waitFor("the result", () -> range.getText().toString().matches("\\d+~\\d+"));
        // The result page must name the city chosen on the form.
        assertEquals(city, ((TextView) result.findViewById(R.id.eva_goods_address_tv)).getText().toString());
        assertTrue(((TextView) result.findViewById(R.id.eva_watch_status_tv)).getText().length() > 0);

        click(result.findViewById(R.id.eva_promise_tv));
        assertEquals(SaleAgreementActivity.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());
    }

    /** The system recreates the form while the camera is open: the photo taken is still uploaded. */
    @Test
    public void aPhotoTakenWhileTheFormWasRecreatedIsUploaded() throws Exception {
        ActivityController<MyAssessmentActivity> controller = Robolectric.buildActivity(MyAssessmentActivity.class).setup();
        Intent camera = AppTestSupport.takePhoto(controller.get(), controller.get().findViewById(R.id.item_add_rl));
        // recreate destroys the form and builds a new one from its saved state, which must still
        // know the file the camera writes to.
        MyAssessmentActivity form = controller.recreate().get();
        // The camera answers with no data, so only what the new form restored points to the photo.
        shadowOf(form).receiveResult(camera, Activity.RESULT_OK, null);
        waitFor("the upload", () -> form.mRecyclerView.getAdapter().getItemCount() == 2);
    }
}
