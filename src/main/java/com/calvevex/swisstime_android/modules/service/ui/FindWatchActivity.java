/*
 * A form screen for asking the service to find a watch: the user gives a brand (picked from a
 * brand list or typed in), model, price range, contact name, phone number with country code, a
 * remark and up to three photos, then submits it to the server. Each photo is uploaded when it is
 * chosen, and the server's file id (fid) for it is stored in imageFids, at the same index as its
 * local path in imagePaths. Adding a photo follows one path: the add click records the slot in
 * imagePosition, a sheet offers camera or gallery, the result comes back to onActivityResult, and
 * uploadImage fills that slot. On submit, validateAndSubmit checks the required fields and joins
 * the fids before submitFindRequest posts them. On success the screen opens a chat and closes.
 */
package com.calvevex.swisstime_android.modules.service.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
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

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.nanchen.compresshelper.CompressHelper;
import com.calvevex.swisstime_android.R;
import com.calvevex.swisstime_android.bean.UserInfo;
import com.calvevex.swisstime_android.modules.service.adapter.PicSelectAdapter;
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

// 求表

public class FindWatchActivity extends BaseTitleActivity {


    /**
     * Request codes passed to the brand picker, country picker and camera, so onActivityResult can
     * tell which screen returned a result; the gallery uses the literal 188 instead.
     */
    public final static int REQUEST_BRAND = 1000;
    public final static int REQUEST_SPARE = 1001;
    public final static int REQUEST_COUNTRY=1002;
    public final static int REQUEST_CAMERA = 1008;

    /**
     * Target file the camera writes into, created just before the camera starts and read back
     * under REQUEST_CAMERA; it is saved and restored with the instance state.
     */
    private File photoFile;
    private Uri photoUri;

    private ImageView rightImage;
    private RelativeLayout brandLayout; // 品牌选择入口
    private TextView brandTip;
    private TextView brandNoExistTip; // 无法找到品牌 可切换
    private TextView brandEmptyTip; // 空闲状态提示
    private TextView brandTipText; // 提示
    private EditText brandEdit; // 品牌手动输入
    private TextView modeTip;
    private EditText modeEdit; // 型号填写入口
    private EditText priceEdit;
    private EditText sellNameEdit;
    private TextView phoneAreaText;
    private EditText phoneEdit; // 手机号
    private EditText otherEdit;
    private RecyclerView recyclerView; // 显示已上传图片

    private TextView submitBtnText;

    /**
     * Local paths shown by the adapter, one entry per slot; a null entry is an empty slot that
     * offers an add button.
     */
    private List<String> imagePaths = new ArrayList<>();

    private PicSelectAdapter imageAdapter; // 本地图片

    private ActionSheetDialog sheetDialog = null;

    /**
     * Server fids parallel to imagePaths: index i in both lists is the same slot, and submission
     * reads only this list.
     */
    private List<String> imageFids = new ArrayList<>(8);
    private List<LocalMedia> selectedMedia = new ArrayList<>();
    /**
     * Slot the next uploaded photo goes into; it stays -1 until an add button is clicked and is
     * read again when the upload response arrives.
     */
    private int imagePosition = -1;


    /**
     * False means the brand comes from the picker (brandLayout opens the list); true means the
     * user types it into brandEdit.
     */
    private boolean brandNotInList = false;

    /**
     * Default area code, shown as "+86" in phoneAreaText and prefixed to the phone number on
     * submit until a country is picked.
     */
    private String countryId="41";
    private String countryCode="86";


    private String currency = "HKD";

    private String brandName = null; // 品牌名
    private String brandSeriesName = null; // 品牌系列名
    private String brandStr = null; // 品牌拼接字符串
    /**
     * Empty rather than null so the brand_id parameter is always sent, even for a typed brand.
     */
    private String brandId = ""; // 品牌id


    @Override
    protected int getLayoutId() {
        return R.layout.activity_find_watch;
    }

    @Override
    protected void initViews() {
        rightImage = (ImageView) findViewById(R.id.right_img);
        brandLayout = (RelativeLayout) findViewById(R.id.base_brand_rl);
        brandTip= (TextView) findViewById(R.id.base_brand_tip);
        brandNoExistTip = (TextView) findViewById(R.id.base_brand_noexist_tip);
        brandEmptyTip = (TextView) findViewById(R.id.base_brand_empty_tip);
        brandEdit = (EditText) findViewById(R.id.base_brand_edit);
        brandTipText = (TextView) findViewById(R.id.base_brand_tip_tv);
        modeTip = (TextView) findViewById(R.id.base_mode_tip);
        modeEdit = (EditText) findViewById(R.id.base_mode_edit);
        priceEdit = (EditText) findViewById(R.id.base_price_edit);
        sellNameEdit = (EditText) findViewById(R.id.sell_name_edit);
        phoneAreaText = (TextView) findViewById(R.id.sell_phone_aera_tv);
        phoneEdit = (EditText) findViewById(R.id.sell_phone_edit);
        otherEdit = (EditText) findViewById(R.id.sell_other_edit);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        submitBtnText = (TextView) findViewById(R.id.sell_submit_btn_tv);

    }

    @Override
    protected void initListeners() {
        // Each tap flips between picker mode and typed mode, and showBrandMode redraws the brand
        // row to match.
        brandNoExistTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 切换显示
                if (brandNotInList) {
                    brandNotInList = false;
                } else {
                    brandNotInList = true;
                }
                showBrandMode();
            }
        });
        phoneAreaText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WatchSearchNavigator.startSelectCountry(R.string.go_back,FindWatchActivity.this,REQUEST_COUNTRY);
            }
        });

        submitBtnText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validateAndSubmit();
            }
        });

    }

    /**
     * Brings the brand row in line with brandNotInList: typed mode shows brandEdit and focuses it
     * with the keyboard open, while picker mode hides it and brings back the arrow and hint.
     */
    private void showBrandMode() {
        if (brandNotInList) {
            // 在列表中显切换文字
            brandNoExistTip.setText(R.string.sell_info_brand_inlist);
            brandEmptyTip.setVisibility(View.GONE);
            brandEmptyTip.setText(getString(R.string.sell_info_brand_select));
            brandEdit.setVisibility(View.VISIBLE);
            brandEdit.requestFocus();
            showSoftInput(brandEdit);

            // Removing the listener stops a tap on the row from opening the brand list while the
            // user is typing.
            brandLayout.setOnClickListener(null);
            rightImage.setVisibility(View.GONE);
            brandTipText.setVisibility(View.GONE);

        } else {
            // 不在列品牌列表
            brandNoExistTip.setText(R.string.sell_info_brand_notinlist);
            brandEmptyTip.setVisibility(View.VISIBLE);
            brandEmptyTip.setText(getString(R.string.sell_info_brand_select));
            brandEdit.setVisibility(View.GONE);
            // Clearing brandEdit on the way back to picker mode means the brand check in
            // validateAndSubmit fails until a brand is picked again. Switching into typed mode
            // does not clear it, so an earlier pick's brandStr shows up as the starting typed
            // text.
            brandEdit.setText("");
            brandEdit.clearFocus();
            hideSoftInput(brandEdit);

            brandLayout.setOnClickListener(brandPickListener);
            rightImage.setVisibility(View.VISIBLE);
            brandTipText.setVisibility(View.VISIBLE);
        }

    }

    // 跳转到品牌列表
    private View.OnClickListener brandPickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            WatchSearchNavigator.startBrands(R.string.go_back,FindWatchActivity.this,REQUEST_BRAND);
        }
    };

    @Override
    protected void initData() {
        setTitleRes(R.string.sell_help_find);

            // The screen starts with brandNotInList false, so the picker listener is attached
            // here directly rather than through showBrandMode.
            brandLayout.setOnClickListener(brandPickListener);


        // 显示区号
        phoneAreaText.setText("+"+countryCode);

        // 填充用户信息
        UserInfo userInfo = getUserInfo();
        if (null != userInfo) {
            sellNameEdit.setText(userInfo.getUsername());
            String phone = userInfo.getTel();
            phoneEdit.setText(phone);
        }

        //初始化 RecyclerView
        imageAdapter = new PicSelectAdapter(this, imagePaths);
        imageAdapter.setDeleteClickListener(imageRemoveListener);
        imageAdapter.setAddClickListener(imageAddListener);

        // A three-column grid, which holds the three fixed photo slots in one row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(imageAdapter);

        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);


        // Three null placeholders give three picture slots, and a null slot means "empty, offer
        // add". The adapter was built on this same list, so notifyDataSetChanged() is enough to show them.
        for (int index = 0; index < 3; index++) {
            imagePaths.add(null);
            imageFids.add(null);
        }

        imageAdapter.notifyDataSetChanged();

    }


    @Override
    protected void initOther() {

    }

    ///////////////// 检查填写是否完整 ///////////////////////////
    private boolean isTextFilled(EditText editText) {
        // True for any non-empty text. TextUtils.isEmpty only checks for null or zero length, so
        // text made only of spaces counts as filled.
        if(null != editText && !TextUtils.isEmpty(editText.getText())){
            return true;
        }
        return false;
    }

    // 检查并提交
    private void validateAndSubmit() {


        // Checks stop at the first missing item, each with its own toast: brand, then name, then
        // phone, then the first photo. Model, price and remark are optional.
        if(!isTextFilled(brandEdit)) {
            showToast(getString(R.string.sell_info_brand_emptytip));
            return;
        }

        if(!isTextFilled(sellNameEdit)) {
            showToast(getString(R.string.sell_info_name_errortip));
            return;
        }
        if(!isTextFilled(phoneEdit)) {
            showToast(getString(R.string.sell_info_phone_errortip));
            return;
        }
        // Only slot 0 must have an uploaded photo; slots 1 and 2 may stay empty.
        if (imageFids.get(0) == null) {
            showToast(getString(R.string.sell_info_first_img));
            return;
        }

        // 准备提交信息


        // A typed brand carries no picked brand id or series.
        if (brandNotInList) {
            brandName = brandEdit.getText().toString();
            brandId = "";
            brandSeriesName = null;
        }

        String productNum = modeEdit.getText().toString();
        String priceRange = priceEdit.getText().toString();
        String sellName = sellNameEdit.getText().toString();
        // For example, with countryCode "86" and phone "12345", sellPhone becomes "+86 12345".
        String phonePrefix = "+"+countryCode;
        String phoneNum = phoneEdit.getText().toString();

        String sellPhone = "";
        if (!TextUtils.isEmpty(phoneNum)) {
            sellPhone = phonePrefix + " " + phoneNum;
        }

        String remark = otherEdit.getText().toString();


        // Joins all three slots with commas, writing empty slots as nothing, so their positions
        // are kept. For example, fids [a, null, c] give "a,,c", and [a, null, null] give "a,,".
        String fileFids = "";
        for (int i = 0; i < imageFids.size(); i++) {
            if (i == 0) {
                fileFids += (imageFids.get(0) == null) ? "" : imageFids.get(0);
            } else {
                fileFids += "," + ((imageFids.get(i) == null) ? "" : imageFids.get(i));
            }
        }

        LogUtils.debug("TOT", "提交参数、 Brand:\n "
                + "brand_name:" + brandName
                + "\n brand_id:" + brandId
                + "\n brand_series_name:" + brandSeriesName
                + "\n Mode:" + productNum
                + "\n Name:" + sellName
                + "\n Phone:" + sellPhone
                + "\n Remark:" + remark
                + "\n Fid:" + fileFids);
        submitFindRequest(productNum, priceRange, sellName, sellPhone, remark, fileFids);
    }

    private void submitFindRequest(String productNum, String priceRange, String sellName, String sellPhone, String remark, String fileFids) {
        // Builds the POST to the find-watch endpoint, using the brand fields held in this activity
        // together with the values collected by validateAndSubmit.
        Request request = RequestBuilder.getInstance().buildRequest(this, ApiUrls.watchBuyGoodsUrl,
                1);
        request.add("brand_name", brandName);
        request.add("brand_id", brandId);
        // The series is sent only when a picked brand supplied one; a typed brand sets it to null,
        // so the parameter is left out.
        if (!TextUtils.isEmpty(brandSeriesName)) {
            request.add("brand_series_name", brandSeriesName);
        }
        request.add("product_num", productNum);
        request.add("price_range", priceRange); // 价格
        request.add("contact", sellName); // 姓名
        request.add("tel", sellPhone); // 手机号
        request.add("file_fid", fileFids); // 图片

        // An empty remark is left out of the request rather than sent as an empty string.
        if (!"".equals(remark)) {
            request.add("remark", remark); // 备注
        }


        sendRequest(0,
                request,
                new OnResponseListener<String>() {
                    @Override
                    public void onStart(int what) {
                        FindWatchActivity.this.showLoading();
                    }

                    @Override
                    public void onSucceed(int what, Response<String> response) {
                        LogUtils.debug("TOT", "寻表-提交结果、response=" + response.get());
                        try {
                            // errcode is read as a string and compared with "0". A body that is
                            // not JSON, or one with no errcode key, throws JSONException and shows
                            // the network-error toast.
                            JSONObject jsonObj = new JSONObject(response.get().toString());
                            String errcode = jsonObj.get("errcode").toString();

                            if ("0".equals(errcode)) {
                                showSubmitResult(0);
                            } else {
                                // 服务器错误
                                showSubmitResult(1);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            showToast(getString(R.string.sell_info_net_error));
                        }
                    }

                    @Override
                    public void onFailed(int what, Response<String> response) {
                        // 错误回调
                        showToast(getString(R.string.sell_info_net_error));

                    }

                    @Override
                    public void onFinish(int what) {
                        // onFinish runs after either success or failure, so the loading indicator
                        // always comes down.
                        FindWatchActivity.this.hideLoadingDialog();
                    }

                });


    }

    // 删除图片
    private PicSelectAdapter.OnDeleteClickListener imageRemoveListener = new PicSelectAdapter.OnDeleteClickListener() {
        @Override
        public void onDeleteClick(View v, int position) {
            // The slot is set back to null rather than removed, so the grid keeps three slots and
            // fids stay lined up with their paths. A position past the end of the list changes
            // nothing, but the list is still refreshed.
            if (null != imagePaths && imagePaths.size() > position) {
                imagePaths.set(position, null);
                imageFids.set(position, null);
            }
            imageAdapter.notifyDataSetChanged();

        }
    };

    // 照片上的加号被点击 选择并上传图片
    private PicSelectAdapter.OnAddClickListener imageAddListener = new PicSelectAdapter.OnAddClickListener() {
        @Override
        public void onAddClick(int position) {
            // Records which slot the coming camera or gallery result belongs to.
            imagePosition = position;
            showPhotoSourceSheet();
        }
    };

    /**
     * Compresses the image with CompressHelper and uploads the compressed file, but stores the
     * original path for display. The result goes into the slot held in imagePosition when the
     * response arrives, so it depends on the last add click.
     */
    private void uploadImage(final String path) {


        File compressedFile = CompressHelper.getDefault(this).compressToFile(new File(path));

        LogUtils.debug("TAT", "file= " + compressedFile.getPath());

        Request request = RequestBuilder.getInstance().buildRequest(this, ApiUrls.uploadUrl,
                1);
        request.add("file", compressedFile);


        sendRequest(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                showLoadingDialog(getString(R.string.upload_image));
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                LogUtils.debug("TOT", "上传图片、response=" + response.get() + "position : " + imagePosition);

                try {
                    JSONObject jsonObj = new JSONObject(response.get().toString());
                    String errcode = jsonObj.get("errcode").toString();
                    if ("0".equals(errcode)) {
                        // A successful reply carries a nested fileinfo object whose fid is stored
                        // for the slot. Any other errcode leaves the slot as it was with no
                        // message, and a parse error is only printed.
                        String fileinfo = jsonObj.get("fileinfo").toString();
                        JSONObject jsonFile = new JSONObject(fileinfo);
                        String fid = jsonFile.get("fid").toString();
                        imageFids.set(imagePosition, fid);

                        imagePaths.set(imagePosition, path);
                        // The adapter is given the same list again and redrawn, so the new photo
                        // shows with its delete control.
                        imageAdapter.setPics(imagePaths);
                        imageAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                showToastRes(R.string.upload_error);
            }

            @Override
            public void onFinish(int what) {
                hideLoadingDialog();
            }
        });
    }


    // 提交结果提示
    private void showSubmitResult(int index) {
        // Index 0 means success and anything else shows the network-error toast. On success the
        // toast stays up for 1.5 seconds before the chat opens with startChat(0) and this screen
        // closes.
        if (0 == index) {
            showToast("您的需求已成功提交\n我们会尽快审核，正在为您转接在线客服");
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

    private void showPhotoSourceSheet() {
        // The sheet can only be closed by picking an item, because cancel and outside taps are
        // turned off.
        sheetDialog = new ActionSheetDialog(this);
        sheetDialog.builder().setCancelable(false).setCanceledOnTouchOutside(false);
        sheetDialog.addSheetItem(getString(R.string.camera),
                ActionSheetDialog.SheetItemColor.Blue,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        // The camera starts only if PermissionChecker reports the permissions for
                        // request 0 are granted. The photo goes into a file with a timestamped
                        // name in the root of external storage.
                        if (PermissionChecker.checkRequiredPermissions(FindWatchActivity.this, 0)) {
                            photoFile = new File(Environment.getExternalStorageDirectory(),
                                    createImageFileName());
                            BaseNavigator.startCamera(FindWatchActivity.this, photoFile, REQUEST_CAMERA);
                        }
                    }
                });

        sheetDialog.addSheetItem(getString(R.string.photo_album),
                ActionSheetDialog.SheetItemColor.Blue,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        // The gallery opens under permission request 1 and picks a single image.
                        if (PermissionChecker.checkRequiredPermissions(FindWatchActivity.this, 1)) {
                            openPictureSelector(1);
                        }
                    }
                });
        sheetDialog.show();
    }

    /**
     * Builds a name of "IMG_", the current date and time to the second, and ".jpg". The quotes in
     * the pattern make IMG literal text, and two captures within the same second get the same
     * name.
     */
    public static String createImageFileName() {
        String fileName;
        String timeStamp;
        SimpleDateFormat sdf;
        Date curDate = new Date(System.currentTimeMillis()); // 获取当前时间
        sdf = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        timeStamp = sdf.format(curDate);
        fileName = timeStamp + ".jpg";
        return fileName;
    }

    // 打开picture选择器
    private void openPictureSelector(final int maxSelectNum) {
        // Opens the gallery for images only, with exactly one selection, no in-gallery camera and
        // no cropping; the result comes back to onActivityResult under request code 188.
        PictureSelector.create(this).openGallery(com.luck.picture.lib.config.PictureMimeType.ofImage())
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

    // The camera's target file and slot outlive a recreation of this screen while the camera is open.
    @Override
    protected void onCreateHook(Bundle savedInstanceState) {
        // A null bundle means a fresh start, so photoFile stays null and imagePosition stays -1.
        if (savedInstanceState != null) {
            photoFile = (File) savedInstanceState.getSerializable("photoFile");
            imagePosition = savedInstanceState.getInt("imagePosition", -1);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the two values onCreateHook reads back, so a camera result after the activity is
        // recreated still knows its file and slot.
        super.onSaveInstanceState(outState);
        outState.putSerializable("photoFile", photoFile);
        outState.putInt("imagePosition", imagePosition);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a cancelled camera or picker, are ignored and
        // leave the form as it was.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 188:

                    if (data != null) {
                        // The path of a cropped result is preferred over the source path, and only
                        // the first selected image is uploaded.
                        selectedMedia = PictureSelector.obtainMultipleResult(data);

                        List<String> imageArray = new ArrayList<>();
                        for (int index = 0; index < selectedMedia.size(); index++) {
                            LocalMedia localMedia = selectedMedia.get(index);

                            if (localMedia.isCut()) {
                                imageArray.add(localMedia.getCutPath());
                            } else {
                                imageArray.add(localMedia.getPath());
                            }
                        }
                        if (imageArray.size() > 0) {
                            uploadImage(imageArray.get(0));
                        }
                    }
                    break;
                case REQUEST_BRAND:
                    if (null!=data) {
                        // Picker mode takes the name, series, display string and id from the brand
                        // list screen; brandStr is the text shown in the row.
                        brandName = data.getStringExtra("brandName");
                        brandSeriesName = data.getStringExtra("brandSeriesName");
                        brandStr = data.getStringExtra("brandStr");
                        brandId = data.getStringExtra("brandId");

                        // brandStr is copied into brandEdit as well, which is what lets the brand
                        // check in validateAndSubmit pass in picker mode.
                        brandEmptyTip.setText(brandStr);
                        brandEdit.setText(brandStr);
                    }
                    break;
                case REQUEST_COUNTRY:
                    // 国家选择
                    if (null!=data) {
                        // The new code replaces the default and updates the shown prefix, so the
                        // next submit uses it in sellPhone.
                        countryId=data.getStringExtra("country_id");
                        countryCode=data.getStringExtra("country_code");
                        phoneAreaText.setText("+"+countryCode);
                    }

                    break;
                case REQUEST_CAMERA:

                    // Turns the camera's target file into a path through a file Uri and uploads it
                    // into the slot recorded by the add click.
                    photoUri = Uri.fromFile(photoFile);
                    String imagePath = photoUri.getPath();

                    if (null != imagePath) {
                        uploadImage(imagePath);
                    }

                    break;
                default:
                    break;
            }
        }
    }
}
