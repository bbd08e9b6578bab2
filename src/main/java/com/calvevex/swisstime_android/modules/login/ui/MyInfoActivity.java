/*
 * Edits the user's name, sex, birthday and avatar, then saves them with one request to the
 * user-info endpoint. fillUserInfo seeds the fields and the sexCode, birthday and avatarFid state
 * from stored UserInfo. The sex picker, the date picker and a finished avatar upload each
 * overwrite one of those values, and saveUserInfo reads them all when the save button is tapped.
 * An avatar comes from the camera into photoFile or from the album by content URI; it is turned
 * into a file path, compressed and uploaded, and the file id in the reply becomes avatarFid.
 * photoFile is kept in the saved instance state, so a camera result can still be found if the
 * activity is recreated.
 */
package com.calvevex.swisstime_android.modules.login.ui;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.OptionsPickerView;
import com.nanchen.compresshelper.CompressHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.calvevex.swisstime_android.R;
import com.calvevex.swisstime_android.common.ThrottledClickListener;
import com.calvevex.swisstime_android.bean.UserInfo;
import com.calvevex.swisstime_android.ui.BaseTitleActivity;
import com.calvevex.swisstime_android.utils.ApiUrls;
import com.calvevex.swisstime_android.utils.BaseNavigator;
import com.calvevex.swisstime_android.utils.ImageOptions;
import com.calvevex.swisstime_android.utils.NetworkUtils;
import com.calvevex.swisstime_android.utils.PermissionChecker;
import com.calvevex.swisstime_android.utils.RequestBuilder;
import com.calvevex.swisstime_android.widget.ActionSheetDialog;
import com.calvevex.swisstime_android.widget.LogUtils;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 基本信息
 */
public class MyInfoActivity extends BaseTitleActivity {

    private ImageView avatarView;
    private EditText nameInput;
    private TextView sexView, birthdayView;
    private RelativeLayout birthdayLayout, sexLayout;
    private FrameLayout avatarLayout;
    /**
     * Where the camera writes its picture; it is set just before the camera starts and read back
     * in onActivityResult.
     */
    private File photoFile;
    private Uri photoUri;
    /**
     * Values sent by saveUserInfo: sexCode is "1" for man or "2" for woman, birthday is the text
     * shown in birthdayView, and avatarFid is the server file id of the avatar; each stays null
     * until stored info or a user choice sets it.
     */
    private String sexText, sexCode, birthday, avatarFid;
    private OptionsPickerView sexPicker;

    /**
     * Request codes used to start the camera and the album; onActivityResult tells the two results
     * apart by them.
     */
    public static final int REQUEST_CAMERA = 17;
    public static final int REQUEST_ALBUM = 18;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_info;
    }

    @Override
    protected void initViews() {
        avatarView = findViewById(R.id.my_info_avatar);
        nameInput = findViewById(R.id.infor_input_name_et);
        sexView = findViewById(R.id.infor_input_sex_et);
        birthdayView = findViewById(R.id.infor_input_date_et);
        birthdayLayout = findViewById(R.id.infor_date_rl);
        sexLayout = findViewById(R.id.infor_sex_rl);
        avatarLayout = findViewById(R.id.infor_avr_fl);
    }

    @Override
    protected void initListeners() {
        avatarLayout.setOnClickListener(clickListener);
        sexLayout.setOnClickListener(clickListener);
        birthdayLayout.setOnClickListener(clickListener);
        setRightBtnListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                String name = nameInput.getText().toString().trim();
                // Only connectivity is checked; the name is sent after trimming, even if empty.
                if (!NetworkUtils.isNetworkConnected()) {
                    Toast.makeText(MyInfoActivity.this, R.string.connect_disable, Toast.LENGTH_SHORT).show();
                } else {
                    saveUserInfo(name);
                }
            }
        });
    }

    @Override
    protected void initData() {
        setTitleRes(R.string.base_infor);
        setRightBtnTextColor(R.string.save);
        List<String> sexOptions = new ArrayList<>();
        sexOptions.add(getString(R.string.my_info_man));
        sexOptions.add(getString(R.string.my_info_woman));
        // The picker is built before fillUserInfo fills the fields from stored user
        // info.
        initSexPicker(sexOptions);
        fillUserInfo();
    }

    @Override
    protected void initOther() {

    }

    @Override
    protected void onCreateHook(Bundle savedInstanceState) {
        // A null bundle means a fresh start; otherwise the file chosen before the camera opened is
        // restored so the REQUEST_CAMERA result can use it.
        if (savedInstanceState != null) {
            photoFile = (File) savedInstanceState.getSerializable("photoFile");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // File is Serializable, so the camera target survives recreation; it is null if the camera
        // was never opened.
        outState.putSerializable("photoFile", photoFile);
    }

    private void initSexPicker(final List<String> sexOptions) {
        sexPicker = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                sexText = sexOptions.get(options1);
                // Index plus one: man at index 0 gives "1", woman at index 1 gives "2", matching
                // the mapping in fillUserInfo.
                sexCode = (options1 + 1) + "";
                sexView.setText(sexText);
            }
        }).setCancelText(getString(R.string.cancel)).setSubmitText(getString(R.string.sure)).build();
        sexPicker.setPicker(sexOptions);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Any tap on the three rows closes the soft keyboard before its sheet or picker opens.
            hideKeyboard();
            switch (v.getId()) {
                case R.id.infor_avr_fl:
                    showAvatarSheet();
                    break;
                case R.id.infor_sex_rl:
                    sexPicker.show();
                    break;
                case R.id.infor_date_rl:
                    showBirthdayPicker();
                    break;
            }
        }
    };

    private void showAvatarSheet() {
        // The sheet cannot be dismissed by tapping outside it, only through its items.
        new ActionSheetDialog(this).builder().setCancelable(false).setCanceledOnTouchOutside(false).addSheetItem(getString(R.string.camera), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                // Neither item starts the camera or album unless PermissionChecker reports the
                // needed permissions.
                if (PermissionChecker.checkRequiredPermissions(MyInfoActivity.this, 0)) {
                    // Each camera launch makes a new timestamped file in the external storage
                    // root, replacing any earlier photoFile.
                    photoFile = new File(Environment.getExternalStorageDirectory(), createPhotoName());
                    BaseNavigator.startCamera(MyInfoActivity.this, photoFile,REQUEST_CAMERA);
                }
            }
        }).addSheetItem(getString(R.string.photo_album), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                if (PermissionChecker.checkRequiredPermissions(MyInfoActivity.this, 0)) {
                    BaseNavigator.openAlbum(MyInfoActivity.this,REQUEST_ALBUM);
                }
            }
        }).show();
    }

    private void showBirthdayPicker() {
        // Opens on year 2000, month index 1, day 1. The month arrives zero-based, so it is shifted
        // by one and both parts are padded to two digits: monthOfYear 2 and day 5 give "-03-05"
        // after the year.
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int day) {
                String dayNew = day < 10 ? "0" + day : "" + day;
                String monthNew = (monthOfYear + 1) < 10 ? "0" + (monthOfYear + 1) : "" + (monthOfYear + 1);
                birthday = year + "-" + monthNew + "-" + dayNew;
                birthdayView.setText(birthday);
            }
        }, 2000, 1, 1);
        DatePicker datePicker = datePickerDialog.getDatePicker();
        // Both bounds come from dateToMillis, which parses at local midnight, so the limits follow
        // the device time zone.
        datePicker.setMaxDate(Long.parseLong(dateToMillis("2000年12月31日")));
        datePicker.setMinDate(Long.parseLong(dateToMillis("1918年1月1日")));
        datePickerDialog.show();
    }

    /**
     * Parses text in the year-month-day pattern with Chinese unit characters and returns epoch
     * milliseconds as a string, or null when parsing fails.
     */
    public static String dateToMillis(String date) {
        String millis = null;
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
        try {
            millis = String.valueOf(format.parse(date).getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return millis;
    }

    /**
     * Builds "IMG_", then the current local date as yyyyMMdd, an underscore, the time as HHmmss
     * and ".jpg"; two calls in the same second give the same name.
     */
    public static String createPhotoName() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        String picTime = dateFormat.format(date);
        String picName = picTime + ".jpg";
        return picName;
    }

    private void handleImage(Uri imageUri, boolean fromAlbum) {
        String imagePath = null;
        // Album results are content URIs that need a MediaStore lookup; camera results are file
        // URIs built from photoFile, whose path can be used directly.
        if (fromAlbum) {
            imagePath = getImagePath(imageUri);
        } else {
            imagePath = imageUri.getPath();
        }
        // A null path, such as from a provider without a DATA column, stops here with a toast and
        // no upload.
        if (imagePath != null) {
            uploadAvatar(imagePath);
        } else {
            Toast.makeText(this, "选取照片失败，请重试或检查本应用相关存储权限是否打开", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Gives null when the provider returns no cursor, no row or no DATA column.
     */
    private String getImagePath(Uri uri) {
        String path = null;
        String[] projection = {MediaStore.Images.Media.DATA};
        @SuppressWarnings("deprecation") Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
        if (cursor != null) {
            // getColumnIndex gives -1 for a missing column, so it is checked before reading; the
            // cursor is closed whether or not a row was found.
            if (cursor.moveToFirst() && cursor.getColumnIndex(projection[0]) >= 0) {
                path = cursor.getString(cursor.getColumnIndex(projection[0]));
            }
            cursor.close();
        }
        return path;
    }

    private void uploadAvatar(final String path) {
        // The compressed copy, not the picked file, is sent as the "file" parameter.
        File file = CompressHelper.getDefault(this).compressToFile(new File(path));
        LogUtils.d("TAT", "file= " + file.getPath());
        Request request = RequestBuilder.getInstance().buildRequest(MyInfoActivity.this, ApiUrls.uploadUrl, 1);
        request.add("file", file);
        sendRequest(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                LogUtils.d("TAT", "开始上传");
                showLoadingDialog(getString(R.string.upload_image));
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                LogUtils.d("TAT", "上传图片、response=" + response.get());
                try {
                    JSONObject json = new JSONObject(response.get().toString());
                    String result_code = json.get("errcode").toString();
                    // fileinfo is read as text and parsed again as JSON to get its fid; the avatar
                    // view then shows the original local file, not a server URL, and only after a
                    // successful upload.
                    if ("0".equals(result_code)) {
                        String fileinfo = json.get("fileinfo").toString();
                        JSONObject fileInfoJson = new JSONObject(fileinfo);
                        avatarFid = fileInfoJson.get("fid").toString();
                        ImageLoader.getInstance().displayImage("file://" + path, avatarView, ImageOptions.getDefaultOptions());
                    } else {
                        // Any other errcode leaves avatarFid unchanged.
                        showToastRes(R.string.err_40300);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                LogUtils.d("TOT", "上传图片失败、response=" + response);
                Toast.makeText(MyInfoActivity.this, R.string.upload_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish(int what) {
                // Closes the dialog opened in onStart once the request ends, whichever callback
                // ran.
                hideLoadingDialog();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CAMERA:
                    // The camera result is taken from photoFile, not from the intent.
                    photoUri = Uri.fromFile(photoFile);
                    handleImage(photoUri, false);
                    break;
                case REQUEST_ALBUM:
                    // The album result needs the picked URI in the intent; without it, nothing
                    // happens.
                    if (data != null) {
                        photoUri = data.getData();
                        handleImage(photoUri, true);
                    }
                    break;
            }
        }
    }

    private void fillUserInfo() {
        UserInfo userInfo = getUserInfo();
        if (userInfo != null) {
            // Surname and username are joined with no separator, and each null is treated as
            // empty.
            String username = (userInfo.getSurname() == null ? "" : userInfo.getSurname()) + (userInfo.getUsername() == null ? "" : userInfo.getUsername());
            nameInput.setText(username);
            String avatar = userInfo.getAvatar_pic();
            // An empty avatar URL leaves the current image in place.
            if (!"".equals(avatar)) {
                ImageLoader.getInstance().displayImage(avatar, avatarView, ImageOptions.getDefaultOptions());
            }
            avatarFid = userInfo.getAvatar_fid();
            String sex = userInfo.getSex();
            birthday = userInfo.getBirthday();
            birthdayView.setText(birthday);
            // sexCode takes the stored value, so a save without using the picker sends the same
            // sex; codes other than "1" or "2" leave sexView unset.
            sexCode = sex;
            if (sex.equals("1")) {
                sexView.setText(R.string.my_info_man);
            } else if (sex.equals("2")) {
                sexView.setText(R.string.my_info_woman);
            }
        }
    }

    private void saveUserInfo(String name) {
        // Sends birthday under the "age" key along with avatar_fid, sex and username, taken from
        // the current state and the trimmed name.
        Request request = RequestBuilder.getInstance().buildRequest(MyInfoActivity.this, ApiUrls.userInfoUrl, 3);
        request.add("age", birthday);
        request.add("avatar_fid", avatarFid);
        request.add("sex", sexCode);
        request.add("username", name);
        sendRequest(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                LogUtils.d("TAT", "修改信息、response= " + response.get());
                try {
                    JSONObject jsonObject = new JSONObject(response.get().toString());
                    String result_code = jsonObject.get("errcode").toString();
                    // Only errcode "0" closes the screen with RESULT_OK; other replies and
                    // failures leave it open with no message.
                    if ("0".equals(result_code)) {
                        Toast.makeText(MyInfoActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
            }

            @Override
            public void onFinish(int what) {
            }
        });
    }

}
