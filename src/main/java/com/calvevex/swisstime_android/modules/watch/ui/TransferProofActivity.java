/*
 * Lets the user pick one image of a bank transfer, shows it, and on submit uploads it. The fid the
 * upload returns is then passed to OfflinePayActivity.payByTransfer. That call reads bill_sn from
 * this activity's intent and finishes this screen with topaid=true on success. proofFile is the
 * only state carried between picking and submitting, and submit refuses to run while it is null.
 */
package com.calvevex.swisstime_android.modules.watch.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.calvevex.swisstime_android.R;
import com.calvevex.swisstime_android.ui.BaseTitleActivity;
import com.calvevex.swisstime_android.utils.ApiUrls;
import com.calvevex.swisstime_android.utils.ImageOptions;
import com.calvevex.swisstime_android.utils.JsonResponseCallback;
import com.calvevex.swisstime_android.utils.RequestBuilder;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.List;

/**
 * 提交转账证明：a picture of the bank transfer is uploaded and attached to the order, which
 * moves it to bank transfer; the caller is told "topaid".
 */
public class TransferProofActivity extends BaseTitleActivity {

    /**
     * Only used to recognise the picker's result in onActivityResult.
     */
    private static final int REQUEST_PICTURE = 188;

    private ImageView proofIv;
    /**
     * Null until a picture is picked; a later pick replaces it.
     */
    private File proofFile;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_transfer_proof;
    }

    @Override
    protected void initViews() {
        setTitleRes(R.string.transfer_submit);
        proofIv = (ImageView) findViewById(R.id.transfer_proof_iv);
    }

    @Override
    protected void initListeners() {
        proofIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // maxSelectNum(1) limits the gallery to one image, so onActivityResult only ever
                // uses the first entry.
                PictureSelector.create(TransferProofActivity.this).openGallery(PictureMimeType.ofImage()).maxSelectNum(1).forResult(REQUEST_PICTURE);
            }
        });
        findViewById(R.id.transfer_submit_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a picked file nothing is sent; a toast asks for the proof.
                if (proofFile == null) {
                    showToastRes(R.string.transfer_proof_null);
                } else {
                    uploadProof();
                }
            }
        });
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initOther() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        List<LocalMedia> picked = PictureSelector.obtainMultipleResult(data);
        // All three conditions must hold. A cancelled or empty pick keeps the earlier picture and
        // file.
        if (requestCode == REQUEST_PICTURE && resultCode == RESULT_OK && !picked.isEmpty()) {
            proofFile = new File(picked.get(0).getPath());
            ImageLoader.getInstance().displayImage(Uri.fromFile(proofFile).toString(), proofIv, ImageOptions.getDefaultOptions());
        }
    }

    private void uploadProof() {
        Request<String> request = RequestBuilder.getInstance().buildRequest(this, ApiUrls.uploadUrl, 1);
        // The picked image file is sent under the field name "file".
        request.add("file", proofFile);
        sendRequest(0, request, new JsonResponseCallback<String>(this) {
            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    JSONObject json = new JSONObject(response.get());
                    if ("0".equals(json.get("errcode").toString())) {
                        // Two requests run in a chain: first the upload, then the switch to
                        // transfer, which carries the fid from the upload's fileinfo object.
                        OfflinePayActivity.payByTransfer(TransferProofActivity.this, json.getJSONObject("fileinfo").getString("fid"));
                    } else {
                        // Every upload errcode other than "0" shows the same toast, whatever the
                        // code was.
                        showToastRes(R.string.err_40300);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
