/*
 * Collects a watch-selling assessment form from a logged-in user. Name and phone are prefilled
 * from the stored user, address, brand and country code come back from picker screens, and photos
 * come from the camera or the gallery. Each photo is compressed and uploaded as soon as it is
 * chosen, and it joins the horizontal list only after the server returns its fid. Submitting
 * validates the fields, joins the fids with commas into mFileFids and posts the form. A success
 * reply opens a dialog that starts a chat and closes the screen.
 */
package com.calvevex.swisstime_android.modules.evaluation.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.nanchen.compresshelper.CompressHelper;
import com.calvevex.swisstime_android.R;
import com.calvevex.swisstime_android.bean.UserInfo;
import com.calvevex.swisstime_android.modules.evaluation.adapter.PicSelectAdapter;
import com.calvevex.swisstime_android.modules.evaluation.navigator.EvaluationNavigator;
import com.calvevex.swisstime_android.modules.login.navigation.LoginNavigator;
import com.calvevex.swisstime_android.ui.BaseTitleActivity;
import com.calvevex.swisstime_android.utils.ApiUrls;
import com.calvevex.swisstime_android.utils.BaseNavigator;
import com.calvevex.swisstime_android.utils.NetworkUtils;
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

/**
 * 已登录情况下【我的评估】页面
 */

public class MyAssessmentActivity extends BaseTitleActivity {

  /**
   * Adapter for the uploaded photo paths; the RecyclerView shows it through mWrapperAdapter, which
   * adds mAddView as a header.
   */
  private PicSelectAdapter mImageAdapter;
  private com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper mWrapperAdapter;

  // 图片列表
  private List<String> mImagePaths = new ArrayList<>();
  /**
   * Server fids of the uploaded photos, kept parallel to mImagePaths: index i of both lists is the
   * same photo, so every insert and remove must touch both at the same index.
   */
  private List<String> mFileIds = new ArrayList<>();
  /**
   * Latest gallery result; onActivityResult uploads only its first usable path.
   */
  private List<LocalMedia> mSelectedMedia = new ArrayList<>();

  /**
   * Built from mImageFile when the camera returns, and used only to read back that file's path.
   */
  private Uri mImageUri;
  /**
   * Set just before the camera starts and read again when the REQUEST_CAMERA result arrives.
   */
  private File mImageFile;

  /**
   * initData adds this view as a header of mWrapperAdapter, so it sits before the photos in the
   * list.
   */
  private View mAddView; // 初始添加控件，此处使用在RecycleView最后位置添加一张item布局
  private RelativeLayout mAddLayout; // 初始添加控件

  @BindView(R.id.recyclerView) RecyclerView mRecyclerView;
  @BindView(R.id.sell_input_name_et) EditText mSellInputNameEt;
  @BindView(R.id.sell_input_iphone_et) EditText mSellInputIphoneEt;
  @BindView(R.id.sell_tips_tv) TextView mSellTipsTv;
  @BindView(R.id.sell_address_tv) TextView mSellAddressTv;
  @BindView(R.id.sell_brand_tv) TextView mSellBrandTv;
  @BindView(R.id.sell_submit_tv) TextView mSubmitTv;
  @BindView(R.id.input_remark_et) EditText mInputRemarkEt;
  @BindView(R.id.sell_country_code_tv) TextView mCountryCodeTv;

  /**
   * The tip content is inflated once in initViews, while mTipsPopup is rebuilt around that same
   * view on every showTipsPopup call.
   */
  private View mTipsView;
  private View mTipsRootView;
  private PopupWindow mTipsPopup;

  private String mBrandId = "";
  /**
   * Filled by joinFileIds just before submitting and sent as file_fid.
   */
  private String mFileFids = ""; // Fid以逗号拼接
  /**
   * Replaced by the country-select result and sent as country_id.
   */
  private String mCountryCode = "86"; //初始默认：中国大陆的区号

  @Override
  protected int getLayoutId() {
    return R.layout.activity_my_assessment;
  }

  /**
   * Both views are inflated once and reused: mAddView becomes the list header and mTipsView
   * becomes the popup content.
   */
  @Override protected void initViews() {
    mAddView = LayoutInflater.from(this).inflate(R.layout.item_add_iv, null);
    mAddLayout = (RelativeLayout) mAddView.findViewById(R.id.item_add_rl);

    mTipsView = LayoutInflater.from(this).inflate(R.layout.dialog_ass_tips, null);
    mTipsRootView = mTipsView.findViewById(R.id.dialog_root_layout);
  }

  /**
   * Tapping the add-photo header opens the camera/album sheet.
   */
  @Override protected void initListeners() {
    mAddLayout.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        showPhotoSourceSheet();
      }
    });
  }

  /**
   * The photo adapter starts with the empty mImagePaths, so at first the list shows only the add
   * header in a horizontal layout.
   */
  @Override protected void initData() {
    setTitleRes(R.string.fill_information);

    mImageAdapter = new PicSelectAdapter(this, mImagePaths); // 初始化为空
    mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
    mImageAdapter.setDeleteClickListener(mImageDeleteListener);
    // adapter
    mWrapperAdapter = new com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper<>(mImageAdapter);
    mWrapperAdapter.addHeaderView(mAddView);
    mRecyclerView.setAdapter(mWrapperAdapter);
    mWrapperAdapter.notifyDataSetChanged();
  }

  /**
   * The name is the surname followed by the username, for example surname X and username Y give
   * XY. It stays empty when the surname is empty, even if a username exists.
   */
  @Override protected void initOther() {
    // 填写默认值,使用本地保存的姓名、电话
    final UserInfo info = getBaseApp().getUserInfo();
    if (info != null) {
      mSellInputIphoneEt.setText(info.getTel());
      String name = "";
      if(!TextUtils.isEmpty(info.getSurname())){
        name = info.getSurname();
        name = name + (TextUtils.isEmpty(info.getUsername()) ? "" : info.getUsername());
      }
      mSellInputNameEt.setText(name);
    }
  }

  /**
   * Address, brand and country code open picker screens whose results come back in
   * onActivityResult under REQUEST_ADDRESS, REQUEST_BRAND and REQUEST_COUNTRY_CODE.
   */
  @OnClick({ R.id.sell_address_tv, R.id.sell_brand_tv, R.id.sell_country_code_tv, R.id.sell_tips_tv, R.id.sell_submit_tv }) public void onViewClicked(View view) {
    switch(view.getId()) {
      case R.id.sell_address_tv:// 选择地址
        EvaluationNavigator.startAddressForResult(R.string.go_back, this, REQUEST_ADDRESS);
        break;
      case R.id.sell_brand_tv:// 选择品牌
        EvaluationNavigator.startBrandsForResult(R.string.go_back, this, REQUEST_BRAND);
        break;
      case R.id.sell_country_code_tv:// 区号
        LoginNavigator.openCountrySelect(R.string.go_back, this, REQUEST_COUNTRY_CODE);
        break;
      case R.id.sell_tips_tv:// 查看温馨提示
        showTipsPopup();
        break;
      case R.id.sell_submit_tv:// 提交信息并且转接在线客服
        checkAndSubmit();
        break;
    }
  }

  // ----------------- 自定义ADAPTER Listener 添加、删除图片 --------------

  public static final int REQUEST_COUNTRY_CODE = 2;

  // 删除图片
  private PicSelectAdapter.OnDeleteClickListener mImageDeleteListener = new PicSelectAdapter.OnDeleteClickListener() {
    // position is used as an index into both lists, so they must have the same length and order.
    // The wrapper is then refreshed so the header and the remaining photos redraw.
    @Override public void onDeleteClick(int position) {
      mImagePaths.remove(position);
      mFileIds.remove(position);
      mWrapperAdapter.notifyDataSetChanged();
    }
  };

  /**
   * Opens the gallery for images only with exactly one pick; the result returns to
   * onActivityResult under the literal request code 188.
   */
  private void openPictureSelector(int maxNum) {
    PictureSelector.create(this) // 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
        .openGallery(PictureMimeType.ofImage()) // 主题样式(不设置为默认样式) 也可参考demo values/styles下
        .theme(R.style.picture_default_style) // 主题样式设置 具体参考 values/styles
        .maxSelectNum(1) // 最大图片选择数量
        .minSelectNum(1) // 最小选择数量
        .imageSpanCount(4) // 每行显示个数
        .selectionMode(2) // 多选 or 单选
        .previewImage(false) // 是否可预览图片
        .previewVideo(false) // 是否可预览视频
        .compressGrade(3) // 视频上传时长限制(秒) int
        .isCamera(false) // 视频是否参与选择
        .isZoomAnim(true) // 是否压缩 true or false
        .compressWH(160, 160) // 压缩宽高比 压缩时生效
        .videoSecond(15) // 小于 不压缩 kb
        .enableCrop(false) // 是否开启点击声音 true or false
        .withAspectRatio(1, 1) // 裁剪宽高比，设置如果大于图片本身宽高则无效
        .freeStyleCropEnabled(false) // 是否显示gif, true or false
        .rotateEnabled(false) // 是否显示拍照按钮
        .forResult(188);//结果回调码
  }

  // 底部弹出对话框，选择上传的方式
  private void showPhotoSourceSheet() {
    // Each of the two items first checks permissions with its own code (0 for camera, 1 for album)
    // and goes no further if the check returns false.
    ActionSheetDialog dialog = new ActionSheetDialog(this);
    dialog.builder().setCancelable(false).setCanceledOnTouchOutside(false);
    dialog.addSheetItem(getString(R.string.camera), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
      @Override public void onClick(int which) {
        if(PermissionChecker.checkRequiredPermissions(MyAssessmentActivity.this, 0)) {
          // The target file is placed in the external storage root under a time-based name, and
          // the field is read back when the camera result arrives.
          mImageFile = new File(Environment.getExternalStorageDirectory(), createImageFileName());
          BaseNavigator.startCamera(MyAssessmentActivity.this, mImageFile, REQUEST_CAMERA);
        }
      }
    });
    dialog.addSheetItem(getString(R.string.photo_album), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
      @Override public void onClick(int which) {
        if(PermissionChecker.checkRequiredPermissions(MyAssessmentActivity.this, 1)) {
          openPictureSelector(1);
        }
      }
    });
    dialog.show();
  }

  /**
   * The pattern gives the literal IMG, an underscore, eight date digits, an underscore, six time
   * digits, then .jpg. Two captures in the same second get the same name.
   */
  public static String createImageFileName() {
    SimpleDateFormat format = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
    Date date = new Date(System.currentTimeMillis());
    String filename = format.format(date);
    return filename + ".jpg";
  }

  // 请求码部分
  public static final int REQUEST_ADDRESS = 0;
  /**
   * These codes tell onActivityResult which screen is answering; the gallery uses 188 instead of a
   * constant.
   */
  public static final int REQUEST_BRAND = 1;

  public static final int REQUEST_CAMERA = 17;
  public static final int REQUEST_CAPTURE_ALT = 18;// 暂时无效

  // The camera's target file outlives a recreation of this screen while the camera is open.
  @Override protected void onCreateHook(Bundle savedInstanceState) {
    // Restoring the camera target lets a REQUEST_CAMERA result that arrives after recreation still
    // find the file to upload.
    if (savedInstanceState != null) {
      mImageFile = (File) savedInstanceState.getSerializable("mImageFile");
    }
  }

  @Override protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // File is Serializable, so it can go into the bundle as-is; a null field is stored as null.
    outState.putSerializable("mImageFile", mImageFile);
  }

  /**
   * Only RESULT_OK results reach the switch; cancelled pickers change nothing.
   */
  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    if(resultCode == RESULT_OK) {
      switch(requestCode) {
        case REQUEST_ADDRESS: // 地址
          String city = data.getStringExtra("address");
          mSellAddressTv.setText(city);
          break;
        case REQUEST_BRAND: // 品牌
          if (data != null) {
            String brand = data.getStringExtra("brandName");
            mBrandId = data.getStringExtra("brandId");
            mSellBrandTv.setText(brand);
          }
          break;
        case REQUEST_CAMERA: // 拍照
          // The path comes from the file chosen before the camera launched, not from data.
          mImageUri = Uri.fromFile(mImageFile);
          String cameraPath = mImageUri.getPath();
          if(cameraPath != null) {
            uploadImage(cameraPath);
          }
          break;
        case 188: {// 相册
          if (data != null) {
            // 图片选择結果回调
            mSelectedMedia = PictureSelector.obtainMultipleResult(data);
            List<String> paths = new ArrayList<>();
            for (int i = 0; i < mSelectedMedia.size(); i++) {
              LocalMedia media = mSelectedMedia.get(i);
              // A cropped item is uploaded from its crop path and any other item from its original
              // path. Only paths.get(0) is uploaded, even if more items were returned.
              if (media.isCut()) {
                paths.add(media.getCutPath());
              } else {
                paths.add(media.getPath());
              }
            }
            if (paths.size() > 0) {
              uploadImage(paths.get(0));
            }
          }
        }
        break;
        case REQUEST_COUNTRY_CODE: // 国际区号
          if (data != null) {
            mCountryCode = data.getStringExtra("country_code");
            mCountryCodeTv.setText("+" + mCountryCode);
          }
          break;
      }
    }
  }

  /**
   * Compresses the picture, posts it as the field file, and on errcode "0" records fileinfo.fid.
   * Any other errcode or an unparsable reply adds nothing to the lists.
   */
  private void uploadImage(final String filePath) {

    // 图片压缩
    File file = new File(filePath);
    // The compressed copy is what gets uploaded, while the list later shows the uncompressed
    // filePath.
    File newFile = CompressHelper.getDefault(this).compressToFile(file);
    LogUtils.debug("TAT", "file= " + newFile.getPath());
    Request request = RequestBuilder.getInstance().buildRequest(this, ApiUrls.uploadUrl, 1);
    request.add("file", newFile);

    sendRequest(0, request, new OnResponseListener<String>() {
      @Override
      public void onStart(int what) {
        showLoadingDialog(getString(R.string.upload_image));
      }

      @Override
      public void onSucceed(int what, Response<String> response) {
        LogUtils.debug("TAT", "上传图片、response=" + response.get());
        JSONObject jsonObject;
        try {
          jsonObject = new JSONObject(response.get().toString());
          // errcode is turned into text before comparing, so both a numeric 0 and the string "0"
          // count as success.
          String code = jsonObject.get("errcode").toString();
          if("0".equals(code)) {
            // fileinfo is read as text and parsed again, which works whether it arrives as a
            // nested object or as a JSON string.
            String info = jsonObject.get("fileinfo").toString();
            JSONObject fidInfo = new JSONObject(info);
            String id = fidInfo.get("fid").toString();
            // The path and fid are both inserted at index 0, so the newest photo appears right
            // after the header and the two lists stay aligned.
            mFileIds.add(0, id);
            mImagePaths.add(0, filePath);
            mImageAdapter.setPictures(mImagePaths); // 使用新数据刷新
            mWrapperAdapter.notifyDataSetChanged();
            LogUtils.debug("TOT", "mList = " + mImagePaths.size() + " mFidList = " + mFileIds.size());
          }
        } catch(JSONException e) {
          e.printStackTrace();
        }
      }

      @Override
      public void onFailed(int what, Response<String> response) {
        Toast.makeText(MyAssessmentActivity.this, R.string.upload_error, Toast.LENGTH_SHORT).show();
      }

      @Override
      public void onFinish(int what) {
        // Hides the loading dialog shown in onStart(int).
        hideLoadingDialog();
      }
    });
  }

  // 初始化PopupWindow
  private void showTipsPopup() {
    // Full-screen popup drawn at the window's top-left. Tapping its root layout or its picture
    // dismisses it.
    mTipsPopup = new PopupWindow(mTipsView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    mTipsPopup.setTouchable(true);
    mTipsPopup.setOutsideTouchable(true);
    mTipsPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
    mTipsPopup.showAtLocation(getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);

    mTipsRootView.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        mTipsPopup.dismiss();
      }
    });

    // 点击提示图片，监听【关闭弹窗】
    mTipsView.findViewById(R.id.dialog_pic_iv).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        mTipsPopup.dismiss();
      }
    });
  }

  /**
   * Checks run in this order: network, address, name, phone, then at least one uploaded fid. The
   * first failure shows its toast and nothing is sent; brand and remark are optional.
   */
  private void checkAndSubmit() {
    String city = mSellAddressTv.getText().toString().trim();
    String brand = mSellBrandTv.getText().toString().trim(); // 不需要验证
    String name = mSellInputNameEt.getText().toString().trim();
    String phone = mSellInputIphoneEt.getText().toString().trim();

    if(!NetworkUtils.isNetworkConnected()) {
      showToastRes(R.string.connect_disable);
    } else if(TextUtils.isEmpty(city)) {
      showToast("地址不能为空");
    } else if(TextUtils.isEmpty(name)) {
      showToast("姓名不能为空");
    } else if(TextUtils.isEmpty(phone)) {
      showToast("电话不能为空");
    } else if(mFileIds.size() <= 0) {
      showToast("请先上传图片");
    } else {
      // Called for setting mFileFids, which submitSellForm then sends.
      joinFileIds();
      submitSellForm(city, name, phone);
    }
  }

  // 此处转型成Fid(逗号拼接)
  private String joinFileIds() {
    // 转型成String类型
    String joined = null;
    // Joins with commas and no trailing comma, for example fids a, b, c give "a,b,c". Because
    // uploads insert at index 0, the newest fid comes first. An empty list returns null and leaves
    // mFileFids unchanged.
    if(mFileIds.size() > 0) {
      StringBuilder sb = new StringBuilder();
      for(int i = 0; i < mFileIds.size(); i++) {
        if(i == mFileIds.size() - 1) {
          sb.append(mFileIds.get(i));
        } else {
          sb.append(mFileIds.get(i));
          sb.append(",");
        }
      }
      mFileFids = sb.toString();
      joined = mFileFids;
    }
    return joined;
  }

  /**
   * The address text is sent as city_code, and the remark is sent only when it is non-empty.
   * errcode "0" shows the success dialog, any other errcode shows the failure dialog, and an
   * unparsable reply shows neither.
   */
  private void submitSellForm(String address, String name, String phone) {
    String remark = mInputRemarkEt.getText().toString().trim(); // 不需要验证
    Request request = RequestBuilder.getInstance().buildRequest(this, ApiUrls.watchEstimateUrl, 1);
    request.add("city_code", address);
    request.add("brand_id", mBrandId);
    request.add("contact", name);
    request.add("tel", phone);
    request.add("file_fid", mFileFids);
    request.add("country_id", mCountryCode);
    if(!"".equals(remark)) {
      request.add("remark", remark);
    }

    sendRequest(0, request, new OnResponseListener<String>() {
      @Override
      public void onStart(int what) {
        showLoading();
      }

      @Override
      public void onSucceed(int what, Response<String> response) {
        LogUtils.debug("TAT", "提交保卖参数、response=" + response.get());
        JSONObject jsonObject;
        try {
          jsonObject = new JSONObject(response.get().toString());
          String code = jsonObject.get("errcode").toString();
          if("0".equals(code)) {
            showResultDialog(0);
          } else {
            showResultDialog(1);
          }
        } catch(JSONException e) {
          e.printStackTrace();
        }
      }

      @Override
      public void onFailed(int what, Response<String> response) {

      }

      @Override
      public void onFinish(int what) {
        hideLoadingDialog();
      }
    });
  }

  // 接口返回的正确信息：0. 成功，1. 失败
  private void showResultDialog(final int resultCode) {
    // With resultCode 0 the button starts the chat with argument 2 and finishes this screen.
    // Otherwise pressing it just closes the dialog and leaves the form filled in for another try.
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setCancelable(false);
    builder.setMessage(resultCode == 0 ? "您的资料已提交成功，现为您转接在线客服!" : "您的资料提交失败，请重新提交！");
    builder.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int which) {
        if(resultCode == 0) {
          startChat(2);
          dialog.dismiss();
          finish();
        }
      }
    });
    builder.create().show();
  }
}
