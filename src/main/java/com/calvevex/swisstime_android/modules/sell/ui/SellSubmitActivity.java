/*
 * Collects a watch sale listing (brand, model, price, contact name, phone with country code,
 * address, remark and photos) and posts it to one of two endpoints chosen by the "type" extra.
 * Photos are uploaded one by one as soon as they are picked. A grid tap stores the slot in
 * currentPosition, and the action sheet starts the camera or the gallery picker. onActivityResult
 * passes the file path to uploadImage, and a successful upload writes the server fid and the path
 * into that slot. imagePaths and fids are parallel eight-entry lists in which null means an empty
 * slot. On submit, the first six photo slots and four text fields are checked before the fids are
 * joined and sent; on success the screen opens a chat and closes.
 */
package com.calvevex.swisstime_android.modules.sell.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.nanchen.compresshelper.CompressHelper;
import com.calvevex.swisstime_android.R;
import com.calvevex.swisstime_android.bean.UserInfo;
import com.calvevex.swisstime_android.modules.sell.adapter.SellPicAdapter;
import com.calvevex.swisstime_android.modules.sell.utils.SellNavigator;
import com.calvevex.swisstime_android.modules.service.support.WatchSearchNavigator;
import com.calvevex.swisstime_android.ui.BaseTitleActivity;
import com.calvevex.swisstime_android.utils.ApiUrls;
import com.calvevex.swisstime_android.utils.BaseNavigator;
import com.calvevex.swisstime_android.utils.PermissionChecker;
import com.calvevex.swisstime_android.utils.RequestBuilder;
import com.calvevex.swisstime_android.widget.ActionSheetDialog;
import com.calvevex.swisstime_android.widget.LogUtils;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SellSubmitActivity extends BaseTitleActivity {

    /**
     * Request codes that onActivityResult switches on; the gallery picker uses its own code, 188,
     * which is not among these.
     */
    public static final int REQUEST_COUNTRY = 1002;
    public static final int REQUEST_BRAND = 1000;
    public static final int REQUEST_CAMERA = 1008;
    private RelativeLayout brandRightRl;
    private TextView brandTipTv;
    private RelativeLayout brandRl;
    private TextView brandNoExistTip;
    private TextView brandEmptyTip;
    private EditText brandEdit;

    private TextView modeTipTv;
    private EditText modeEdit;

    private EditText priceEdit;

    private EditText nameEdit;

    private TextView phoneAreaTv;

    private EditText phoneEdit;
    private EditText addressEdit;

    private EditText remarkEdit;

    private SellPicAdapter imageAdapter;
    /**
     * Local path shown in each grid slot, index-aligned with fids; the adapter is built over this
     * same list.
     */
    private List<String> imagePaths = new ArrayList<>();
    private ActionSheetDialog actionSheet = null;
    /**
     * Server file id for each photo slot, at the same index as imagePaths. It is filled with eight
     * nulls in initData, set by uploadImage and reset to null by the delete listener.
     */
    private List<String> fids = new ArrayList<>(8);
    /**
     * Last picker result; only the first entry's path is uploaded.
     */
    private List<LocalMedia> selectedMedia = new ArrayList<>();
    /**
     * Slot that the next successful upload is written into; it stays -1 until a grid item has been
     * tapped.
     */
    private int currentPosition = -1;

    private RecyclerView recyclerView;
    private TextView submitBtnTv;

    private ImageView rightImg;
    /**
     * True while the brand is typed by hand. It decides whether the submitted brand_name comes
     * from brandEdit or from the brand picker result, and whether the brand row opens the picker.
     */
    private boolean brandNotInList = false;
    /**
     * Replaced by the country picker result; countryCode prefixes both the shown area code and the
     * submitted tel.
     */
    private String countryId = "41";
    private String countryCode = "86";//默认是中国
    //brand
    private String brandName = null;
    private String brandSeriesName = null;
    private String brandStr = null;

    /**
     * Target file for the camera shot, named by createImageFileName at the external storage root;
     * it is read back when REQUEST_CAMERA returns.
     */
    private File cameraFile;
    private Uri cameraUri;

    /**
     * Any value other than 0 selects the quick-sale title and URL.
     */
    private int type = 0;//0-免费销售 1-快速销售
    private TextView agreeTipTv;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sell_watch_submit;
    }

    @Override
    protected void initViews() {
        brandRightRl = (RelativeLayout) findViewById(R.id.brand_right_rl);
        rightImg = (ImageView) findViewById(R.id.right_img);
        brandRl = (RelativeLayout) findViewById(R.id.base_brand_rl);
        brandTipTv = (TextView) findViewById(R.id.base_brand_tip);
        brandNoExistTip = (TextView) findViewById(R.id.base_brand_noexist_tip);
        brandEmptyTip = (TextView) findViewById(R.id.base_brand_empty_tip);
        brandEdit = (EditText) findViewById(R.id.base_brand_edit);

        modeTipTv = (TextView) findViewById(R.id.base_mode_tip);
        modeEdit = (EditText) findViewById(R.id.base_mode_edit);

        priceEdit = (EditText) findViewById(R.id.base_price_edit);

        nameEdit = (EditText) findViewById(R.id.sell_name_edit);
        phoneAreaTv = (TextView) findViewById(R.id.sell_phone_aera_tv);
        phoneEdit = (EditText) findViewById(R.id.sell_phone_edit);
        addressEdit = (EditText) findViewById(R.id.sell_address_edit);

        remarkEdit = (EditText) findViewById(R.id.sell_remark_edit);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        submitBtnTv = (TextView) findViewById(R.id.sell_submit_btn_tv);
        agreeTipTv = (TextView) findViewById(R.id.agree_tip);
    }

    @Override
    protected void initListeners() {
        // Flips between typed and picked brand mode, then rebuilds the brand row for the new mode.
        brandNoExistTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (brandNotInList) {
                    brandNotInList = false;
                } else {
                    brandNotInList = true;
                }
                showBrandMode();
            }
        });
        // The chosen country returns under REQUEST_COUNTRY.
        phoneAreaTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SellNavigator.startSelectCountry(R.string.go_back, SellSubmitActivity.this, REQUEST_COUNTRY);
            }
        });

        agreeTipTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SellNavigator.startSellAgreement(R.string.go_back, SellSubmitActivity.this);
            }
        });

        submitBtnTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                validateAndSubmit();
            }
        });
    }

    /**
     * Any non-zero type gets the second title.
     */
    private void showTypeSubtitle() {
        if (type == 0) {
            setTitleText(getString(R.string.need_title1_desc));
        } else {
            setTitleText(getString(R.string.need_title2_desc));
        }
    }

    @Override
    protected void initData() {

        setTitleRes(R.string.need_title1_desc);
        agreeTipTv.setText(getString(R.string.sell_info_agree_tip));
        // Read before showTypeSubtitle so the subtitle matches the sale type; it also picks the
        // submit URL later.
        type = getIntent().getIntExtra("type", 0);
        showTypeSubtitle();

        // Opens brand search; showBrandMode detaches this listener in typed mode and attaches it
        // again in list mode.
        brandRl.setOnClickListener(brandPickListener);
        // Shows the default code before any country has been picked.
        phoneAreaTv.setText("+" + countryCode);

        // Prefills contact name and phone from the stored user when one exists; both stay
        // editable.
        UserInfo userInfo = getUserInfo();
        if (userInfo != null) {
            nameEdit.setText(userInfo.getUsername());
            String phoneStr = userInfo.getTel();
            phoneEdit.setText(phoneStr);
        }

        imageAdapter = new SellPicAdapter(this, imagePaths);
        imageAdapter.setOnPicDeleteListener(imageDeleteListener);
        imageAdapter.setOnPicClickListener(imageClickListener);
        // Three photo slots per row, so the eight slots fill three rows.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(imageAdapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);

        // Adds the eight empty slots the grid, the delete handler and checkRequiredPhotos rely on.
        for (int i = 0; i < 8; i++) {
            imagePaths.add(null);
            fids.add(null);
        }
        imageAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initOther() {
    }

    private View.OnClickListener brandPickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            WatchSearchNavigator.startBrands(R.string.go_back, SellSubmitActivity.this, REQUEST_BRAND);
        }
    };

    /**
     * In typed mode the picker arrow is hidden, brandEdit is shown with the keyboard, and the row
     * click is removed so a picker result cannot overwrite the typed text. List mode reverses each
     * step. Both branches reset brandEmptyTip to the select prompt, which drops any brand name
     * shown there.
     */
    private void showBrandMode() {
        if (brandNotInList) {
            brandNoExistTip.setText(R.string.sell_info_brand_inlist);
            brandEmptyTip.setVisibility(View.GONE);
            brandEmptyTip.setText(getString(R.string.sell_info_brand_select));
            brandEdit.setVisibility(View.VISIBLE);
            brandEdit.requestFocus();
            showSoftInput(brandEdit);
            brandRl.setOnClickListener(null);
            brandRightRl.setVisibility(View.GONE);
        } else {
            brandNoExistTip.setText(R.string.sell_info_brand_notinlist);
            brandEmptyTip.setVisibility(View.VISIBLE);
            brandEmptyTip.setText(getString(R.string.sell_info_brand_select));
            brandEdit.setVisibility(View.GONE);
            // With the text cleared, a listed brand has to be picked again before the brand check
            // in validateAndSubmit passes.
            brandEdit.setText("");
            brandEdit.clearFocus();
            hideSoftInput(brandEdit);
            brandRl.setOnClickListener(brandPickListener);
            brandRightRl.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Result of openPhotoPicker. A cropped image's cut path is used if present,
                // otherwise the original path; only the first image is uploaded, which matches the
                // picker's limit of one.
                case 188:
                    if (data != null) {
                        selectedMedia = PictureSelector.obtainMultipleResult(data);
                        List<String> photoList = new ArrayList<>();
                        for (int i = 0; i < selectedMedia.size(); i++) {
                            LocalMedia localMedia = selectedMedia.get(i);
                            if (localMedia.isCut()) {
                                photoList.add(localMedia.getCutPath());
                            } else {
                                photoList.add(localMedia.getPath());
                            }
                        }
                        if (photoList.size() > 0) {
                            uploadImage(photoList.get(0));
                        }
                    }
                    break;
                case REQUEST_CAMERA:
                    // The photo is taken from cameraFile, set in showPhotoSourceSheet before the
                    // camera starts, not from data.
                    cameraUri = Uri.fromFile(cameraFile);
                    String path = cameraUri.getPath();
                    if (path != null) {
                        uploadImage(path);
                    }
                    break;
                // Setting brandEdit as well as the label lets isFilled(brandEdit) pass in list
                // mode, where brandEdit itself stays hidden.
                case REQUEST_BRAND:
                    if (data != null) {
                        brandName = data.getStringExtra("brandName");
                        brandSeriesName = data.getStringExtra("brandSeriesName");
                        brandStr = data.getStringExtra("brandStr");
                        brandEmptyTip.setText(brandStr);
                        brandEdit.setText(brandStr);
                    }
                    break;
                case REQUEST_COUNTRY:
                    if (data != null) {
                        // countryId is only stored; only countryCode is shown and later sent, as
                        // part of tel.
                        countryId = data.getStringExtra("country_id");
                        countryCode = data.getStringExtra("country_code");
                        phoneAreaTv.setText("+" + countryCode);
                    }
                    break;
            }
        }
    }

    /**
     * The sheet can't be dismissed by tapping outside it. Each option proceeds only when
     * checkRequiredPermissions returns true, with 0 passed for the camera and 1 for the album, and
     * the camera file is created just before the camera starts.
     */
    private void showPhotoSourceSheet() {
        actionSheet = new ActionSheetDialog(this);
        actionSheet.builder().setCancelable(false).setCanceledOnTouchOutside(false);
        actionSheet.addSheetItem(getString(R.string.camera), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                if (PermissionChecker.checkRequiredPermissions(SellSubmitActivity.this, 0)) {
                    cameraFile = new File(Environment.getExternalStorageDirectory(), createImageFileName());
                    BaseNavigator.startCamera(SellSubmitActivity.this, cameraFile, REQUEST_CAMERA);
                }

            }
        });
        actionSheet.addSheetItem(getString(R.string.photo_album), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                if (PermissionChecker.checkRequiredPermissions(SellSubmitActivity.this, 1)) {
                    openPhotoPicker(1);
                }
            }
        });
        actionSheet.show();
    }

    // the picked image comes back in onActivityResult with request code 188
    private void openPhotoPicker(int selectNum) {
        PictureSelector.create(this)
                .openGallery(com.luck.picture.lib.config.PictureMimeType.ofImage())
                .theme(R.style.picture_default_style)
                .maxSelectNum(1)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(2)
                .previewImage(false)
                .previewVideo(false)
                .compressGrade(3)
                .isCamera(false)
                .isZoomAnim(true)
                .compressWH(160, 160)
                .videoSecond(15)
                .enableCrop(false)
                .withAspectRatio(1, 1)
                .freeStyleCropEnabled(false)
                .rotateEnabled(false)
                .forResult(188);
    }

    /**
     * Timestamped JPEG name at one-second resolution; for a shot at 14:05:09 the time part reads
     * 140509.
     */
    public static String createImageFileName() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat format = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        return format.format(date) + ".jpg";
    }

    /**
     * Compresses the file, then posts it as the multipart field "file" with a loading dialog from
     * start to finish. Only errcode "0" stores fileinfo.fid and the path into the slot at
     * currentPosition, which is read when the response arrives. Other errcodes and parse errors
     * leave the slot unchanged with no message, and a transport failure shows an upload error
     * toast.
     */
    private void uploadImage(final String path) {
        File imgFile = CompressHelper.getDefault(this).compressToFile(new File(path));
        LogUtils.log("TAT", "file= " + imgFile.getPath());
        Request request = RequestBuilder.getInstance()
                .buildRequest(this, ApiUrls.uploadUrl, 1);
        request.add("file", imgFile);
        sendRequest(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                showLoadingDialog(getString(R.string.upload_image));
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                LogUtils.log("TAT", "上传图片、response=" + response.get() + "position : " + currentPosition);

                try {
                    // Expects an object like {"errcode":0,"fileinfo":{"fid":...}}; errcode is
                    // compared as text, so numeric 0 and "0" both pass.
                    JSONObject jsonObject = new JSONObject(response.get().toString());
                    String errcode = jsonObject.get("errcode").toString();
                    if ("0".equals(errcode)) {
                        String fileInfo = jsonObject.get("fileinfo").toString();
                        JSONObject fileObj = new JSONObject(fileInfo);
                        String fid = fileObj.get("fid").toString();
                        fids.set(currentPosition, fid);
                        imagePaths.set(currentPosition, path);
                        imageAdapter.setPics(imagePaths);
                        imageAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                Toast.makeText(SellSubmitActivity.this, R.string.upload_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish(int what) {
                hideLoadingDialog();
            }
        });
    }

    /**
     * Checks run in a fixed order (photos, brand, name, phone, address), and the first failure
     * shows its toast and stops. Model, price and remark are optional.
     */
    private void validateAndSubmit() {
        if (checkRequiredPhotos()) {
            if (!isFilled(brandEdit)) {
                showToast(getString(R.string.sell_info_brand_emptytip));
            } else if (!isFilled(nameEdit)) {
                showToast(getString(R.string.sell_info_name_errortip));
            } else if (!isFilled(phoneEdit)) {
                showToast(getString(R.string.sell_info_phone_errortip));
            } else if (!isFilled(addressEdit)) {
                showToast(getString(R.string.sell_info_address_emptytip));
            } else {

                // In typed mode the typed text becomes brand_name, replacing any earlier picker
                // value.
                if (brandNotInList) {
                    brandName = brandEdit.getText().toString();
                }
                // Used only in the log line; the request sends brandName.
                String brand = !brandNotInList ? brandStr : brandEdit.getText().toString();
                String mode = modeEdit.getText().toString();
                String price = priceEdit.getText().toString();
                String name = nameEdit.getText().toString();
                String phonePrefix = "+" + countryCode;
                String tel = phoneEdit.getText().toString();
                // Example: countryCode "86" and phone "123" give tel "+86 123".
                if (TextUtils.isEmpty(tel)) {
                    tel = "";
                } else {
                    tel = phonePrefix + " " + tel;
                }
                String address = addressEdit.getText().toString();
                String remark = remarkEdit.getText().toString();
                // Joins all eight slots in order, with empty text for nulls, so each slot keeps
                // its position; six uploaded photos followed by two empty slots give
                // "a,b,c,d,e,f,,".
                String fid = "";
                for (int i = 0; i < fids.size(); i++) {
                    if (i == 0) {
                        fid += fids.get(i) == null ? "" : fids.get(i);
                    } else {
                        fid += "," + (fids.get(i) == null ? "" : fids.get(i));
                    }
                }
                LogUtils.log("TAT", "提交参数、" + " Brand:" + brand
                        + "\n brand_name:" + brandName + "\n brand_series_name:" + brandSeriesName
                        + "\n Mode:" + mode + "\n Price:" + price + "\n Name:" + name + "\n Phone:" + tel + "\n Address:" + address
                        + "\n Remark:" + remark + "\n Fid:" + fid
                );
                submitSellRequest(mode, price, name, tel, address, remark, fid);
            }


        }


    }

    /**
     * The endpoint follows type. brand_series_name and remark are added only when non-empty, and
     * the address is sent under city_code. errcode "0" counts as success; any other errcode, a
     * JSON error or a transport failure shows the network error text.
     */
    private void submitSellRequest(String model, String price, String name, String tel, String address, String remark, String fid) {
        Request request;
        if (type == 0) {
            request = RequestBuilder.getInstance()
                    .buildRequest(SellSubmitActivity.this, ApiUrls.watchFreeSaleAltUrl, 1);
        } else {
            request = RequestBuilder.getInstance()
                    .buildRequest(SellSubmitActivity.this, ApiUrls.watchQuickSaleAltUrl, 1);
        }

        request.add("brand_name", brandName);
        if (!TextUtils.isEmpty(brandSeriesName)) {
            request.add("brand_series_name", brandSeriesName);
        }
        request.add("product_num", model);
        request.add("expectation_price", price);
        request.add("contact", name);
        request.add("tel", tel);
        request.add("file_fid", fid);
        request.add("city_code", address);
        if (!"".equals(remark)) {
            request.add("remark", remark);
        }
        sendRequest(0, request, new OnResponseListener<String>() {

            @Override
            public void onStart(int what) {
                showLoading();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                LogUtils.log("TAT", "提交卖表参数、response=" + response.get());
                try {
                    JSONObject jsonObject = new JSONObject(response.get().toString());
                    String errcode = jsonObject.get("errcode").toString();
                    if ("0".equals(errcode)) {
                        showSubmitResult(0);
                    } else {
                        showSubmitResult(1);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast(getString(R.string.sell_info_net_error));
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                showToast(getString(R.string.sell_info_net_error));
            }

            @Override
            public void onFinish(int what) {
                hideLoadingDialog();
            }
        });
    }

    /**
     * Null-safe; it tests only for zero length, so text made only of spaces counts as filled.
     */
    private boolean isFilled(EditText editText) {
        return editText != null && !TextUtils.isEmpty(editText.getText());
    }

    /**
     * Slots 0 to 5 are required and checked in order, so only the first missing one gets a toast;
     * slots 6 and 7 are optional. If fids does not hold exactly eight entries, it returns false
     * with no message.
     */
    private boolean checkRequiredPhotos() {
        boolean flag = false;
        if (fids.size() == 8) {
            if (fids.get(0) == null) {
                showToast(getString(R.string.sell_info_positive_img_tip));
            } else if (fids.get(1) == null) {
                showToast(getString(R.string.sell_info_back_img_tip));
            } else if (fids.get(2) == null) {
                showToast(getString(R.string.sell_info_side1_img_tip));
            } else if (fids.get(3) == null) {
                showToast(getString(R.string.sell_info_side2_img_tip));
            } else if (fids.get(4) == null) {
                showToast(getString(R.string.sell_info_clasp_img_tip));
            } else if (fids.get(5) == null) {
                showToast(getString(R.string.sell_info_card_img_tip));
            } else {
                flag = true;
            }
        }
        return flag;
    }

    /**
     * On success the toast shows first, and 1500 ms later a chat is opened and this screen is
     * finished; any other flag only shows the error toast.
     */
    private void showSubmitResult(int flag) {

        if (flag == 0) {
            showToastRes(R.string.sell_watch_submit_suc);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    startChat(0);
                    finish();
                }
            }, 1500);
        } else {
            showToastRes(R.string.sell_info_net_error);
        }
    }

    /**
     * The bounds check uses imagePaths only, which is safe because fids always has the same
     * length.
     */
    private SellPicAdapter.OnPicDeleteListener imageDeleteListener = new SellPicAdapter.OnPicDeleteListener() {
        @Override
        public void onPicDelete(int position) {
            // Clears both the path and the fid, so the slot counts as empty for
            // checkRequiredPhotos and is sent as an empty entry.
            if (imagePaths != null && imagePaths.size() > position) {
                imagePaths.set(position, null);
                fids.set(position, null);
            }
            imageAdapter.notifyDataSetChanged();
        }
    };

    /**
     * The slot is stored before the sheet opens so the upload that follows lands in the tapped
     * position.
     */
    private SellPicAdapter.OnPicClickListener imageClickListener = new SellPicAdapter.OnPicClickListener() {
        @Override
        public void onPicClick(int position) {
            currentPosition = position;
            showPhotoSourceSheet();
        }
    };
}
