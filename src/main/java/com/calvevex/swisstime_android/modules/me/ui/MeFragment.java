/*
 * Builds the member page: a top banner, the user's name and avatar or a login prompt, the app
 * version, and entry rows that open other screens. onCreateView binds views with ButterKnife,
 * wires the banner click, shows the version and starts the banner request. onResume then reads the
 * login state and, if logged in, shows the cached user before fetching a fresh one from the
 * server. showUserInfo switches the header between logged-in and logged-out states and writes the
 * user, or null, to preferences. Requests go through the host's sendRequest, so the fragment must
 * sit in MainActivity, and the callbacks drop answers once the view is gone.
 */
package com.calvevex.swisstime_android.modules.me.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nanchen.compresshelper.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.calvevex.swisstime_android.R;
import com.calvevex.swisstime_android.application.BaseApplication;
import com.calvevex.swisstime_android.bean.UserInfo;
import com.calvevex.swisstime_android.common.EventHandler;
import com.calvevex.swisstime_android.modules.home.bean.HomeBannerBean;
import com.calvevex.swisstime_android.modules.home.support.HomeNavigator;
import com.calvevex.swisstime_android.modules.login.navigation.LoginNavigator;
import com.calvevex.swisstime_android.modules.me.navigation.MeNavigator;
import com.calvevex.swisstime_android.ui.BaseLazyFragment;
import com.calvevex.swisstime_android.ui.MainActivity;
import com.calvevex.swisstime_android.utils.ApiUrls;
import com.calvevex.swisstime_android.utils.BaseNavigator;
import com.calvevex.swisstime_android.utils.BoolPrefs;
import com.calvevex.swisstime_android.utils.CacheManager;
import com.calvevex.swisstime_android.utils.ImageOptions;
import com.calvevex.swisstime_android.utils.RequestBuilder;
import com.calvevex.swisstime_android.utils.SessionUtils;
import com.calvevex.swisstime_android.widget.LogUtils;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MeFragment extends BaseLazyFragment {
    /**
     * Request code for the login screen opened when the server answers errcode 40211.
     */
    public static final int REQUEST_LOGIN = 5000;
    /**
     * Request code for the settings screen; onActivityResult checks its "exit" extra.
     */
    public static final int REQUEST_EXIT = 5001;

    /**
     * Assigned in initVersion during onCreateView; onResume and onViewClicked read the login state
     * from it, so they rely on onCreateView having run first.
     */
    private BaseApplication app;
    /**
     * Login state, read again from app at each onResume and each click.
     */
    private boolean isLoggedIn = false;
    /**
     * First banner from the last successful banner answer; null until then, which keeps the banner
     * click inert.
     */
    private HomeBannerBean topBanner;

    /**
     * Returned by ButterKnife.bind and released in onDestroyView.
     */
    Unbinder unbinder;

    @BindView(R.id.me_head_iv)
    ImageView meHeadIv;
    @BindView(R.id.me_login_tv)
    TextView meLoginTv;
    @BindView(R.id.me_setting_tv)
    TextView meSettingTv;
    @BindView(R.id.me_name_tv)
    TextView meNameTv;
    @BindView(R.id.me_version_tv)
    TextView meVersionTv;
    @BindView(R.id.me_topview_iv)
    ImageView meTopviewIv;
    @BindView(R.id.me_login_rl)
    RelativeLayout meLoginRl;
    @BindView(R.id.me_buy_ll)
    LinearLayout meBuyLl;
    @BindView(R.id.me_sell_ll)
    LinearLayout meSellLl;
    @BindView(R.id.me_evaluation_ll)
    LinearLayout meEvaluationLl;
    @BindView(R.id.me_wish_ll)
    LinearLayout meWishLl;
    @BindView(R.id.me_search_ll)
    LinearLayout meSearchLl;
    @BindView(R.id.me_vip_rl)
    RelativeLayout meVipRl;
    @BindView(R.id.me_housekeeper_rl)
    RelativeLayout meHousekeeperRl;
    @BindView(R.id.me_service_rl)
    RelativeLayout meServiceRl;

    public static MeFragment newInstance() {
        return new MeFragment();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_me, null);
        // ButterKnife.bind must come first, because the init calls after it use the bound fields.
        unbinder = ButterKnife.bind(this, view);
        initViews(view);
        initBannerClick();
        initVersion();
        initData();
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // mActivity is set here, before onCreateView, where initVersion and the requests use it.
        this.mActivity = activity;
    }

    protected void initViews(View view) {
    }

    protected void initBannerClick(){
        // This listener replaces the one ButterKnife set on me_topview_iv during bind, so banner
        // taps never reach onViewClicked; that holds only while this runs after ButterKnife.bind.
        meTopviewIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the banner only after one has loaded and StringUtil.isEmpty returns false for its URL.
                if(topBanner!=null&&!StringUtil.isEmpty(topBanner.getUrl())){
                    // Opens the advertisement screen with the banner's title, URL, picture and
                    // share URL.
                    HomeNavigator.openAdvertisement(R.string.go_back, mActivity, topBanner.getTitle(), topBanner.getUrl(), topBanner.getFile_pic(),topBanner.getShare_url());
                }
            }
        });
    }

    public void initVersion(){
        // The application is read here rather than in onAttach, so app is non-null only after
        // onCreateView.
        this.app = (BaseApplication) mActivity.getApplication();
        // Casts the host to MainActivity to read the version name; any other host throws
        // ClassCastException.
        String currentVersion = ((MainActivity)getActivity()).getVersionName(mActivity);
        meVersionTv.setText("SWISSTIME "+currentVersion);
    }

    protected void initData() {
        loadTopBanner();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The state is read each time the page returns to the front, so a login or logout done on
        // another screen shows up here.
        isLoggedIn = app.getLoginState();
        if (isLoggedIn) {
            loadUserInfo();
        } else {
            // When logged out, showUserInfo(null) also writes null to the user-info preference.
            showUserInfo(null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onVisibilityChanged(boolean isVisibleToUser) {}

    @Override
    protected void onFirstVisible() {
        LogUtils.log("TAT", "EvaluationFragment 开始加载");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings; the bound views must not be touched after this.
        unbinder.unbind();
    }

    /**
     * Asks for confirmation before opening the login screen; the cancel button just closes the
     * dialog.
     */
    private void showLoginDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle(R.string.prompt);
        builder.setMessage(R.string.login_help_tips);
        builder.setNegativeButton(R.string.cancel, null);
        builder.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                BaseNavigator.openLogin(mActivity, R.string.go_back, 0);
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @OnClick({R.id.me_login_rl, R.id.me_login_tv, R.id.me_setting_tv, R.id.me_topview_iv, R.id.me_buy_ll, R.id.me_sell_ll, R.id.me_evaluation_ll, R.id.me_wish_ll, R.id.me_search_ll, R.id.me_vip_rl, R.id.me_housekeeper_rl, R.id.me_service_rl})
    public void onViewClicked(View view) {
        // Re-read on every click so each login check follows the current session.
        isLoggedIn = app.getLoginState();
        switch (view.getId()) {
            case R.id.me_login_rl:
                // The header opens the profile screen when logged in, otherwise the login screen.
                if (isLoggedIn) {
                    MeNavigator.startMyInfo(R.string.go_back, mActivity);
                } else {
                    BaseNavigator.openLogin(mActivity, R.string.go_back, 0);
                }
                break;
            case R.id.me_login_tv:
                // The login text is visible only when logged out, so it opens login without a
                // check.
                BaseNavigator.openLogin(mActivity, R.string.go_back, 0);
                break;
            case R.id.me_setting_tv:
                if (isLoggedIn) {
                    // Opened for result with REQUEST_EXIT so onActivityResult can reset the page
                    // when the user exits in settings.
                    MeNavigator.startSettingForResult(R.string.go_back, mActivity,this,REQUEST_EXIT);
                } else {
                    BaseNavigator.openLogin(mActivity, R.string.go_back, 0);
                }
                break;
            case R.id.me_buy_ll:
                if (isLoggedIn) {
                    // Opens the purchase list with empty strings and false flags for its extra
                    // arguments.
                    LoginNavigator.openMyBuy(R.string.go_back, mActivity, false, "", "", "", false,false);
                } else {
                    BaseNavigator.openLogin(mActivity, R.string.go_back, 0);
                }
                break;
            case R.id.me_sell_ll:
                if (isLoggedIn) {
                    MeNavigator.startMySaleRecord(R.string.go_back, mActivity);
                } else {
                    BaseNavigator.openLogin(mActivity, R.string.go_back, 0);
                }
                break;
            case R.id.me_evaluation_ll:
                if (isLoggedIn) {
                    MeNavigator.startEvaWatch(R.string.go_back, mActivity);
                } else {
                    BaseNavigator.openLogin(mActivity, R.string.go_back, 0);
                }
                break;
            case R.id.me_wish_ll:
                if (isLoggedIn) {
                    LoginNavigator.openWishList(R.string.go_back, mActivity);
                } else {
                    BaseNavigator.openLogin(mActivity, R.string.go_back, 0);
                }
                break;
            case R.id.me_search_ll:
                if (isLoggedIn) {
                    MeNavigator.startSearchWatchList(R.string.go_back, mActivity);
                } else {
                    BaseNavigator.openLogin(mActivity, R.string.go_back, 0);
                }
                break;
            // The VIP, housekeeper and service entries open with no login check.
            case R.id.me_vip_rl:
                LoginNavigator.openVip(R.string.go_back, mActivity);
                break;
            case R.id.me_housekeeper_rl:
                LoginNavigator.openHousekeeper(R.string.go_back, mActivity);
                break;
            // The service entry goes through MainActivity.openService with 0 and null.
            case R.id.me_service_rl:
                ((MainActivity)getActivity()).openService(0,null);
                break;
            // me_topview_iv is listed in @OnClick but has no case; its ButterKnife listener is
            // replaced in initBannerClick anyway.
            default:
                break;
        }

    }


    private void loadUserInfo(){
        // Shows the user cached under SHARE_KEY_USER_INFO_BASE for a quick header, then fetches
        // from the server: every callback, including errors and a null bean, ends in
        // fetchUserInfo.
        CacheManager.getInstance().readObject("SHARE_KEY_USER_INFO_BASE", new EventHandler() {
            @Override
            public void onError(int eventType, Object bean) {
                fetchUserInfo();
            }
            @Override
            public void onFailure(Object bean) {
                fetchUserInfo();
            }

            @Override
            public void onSuccess(Object bean) {
                if (bean != null) {
                    UserInfo user = (UserInfo) bean;
                    showUserInfo(user);
                }
                fetchUserInfo();
            }
        });
    }

    public void fetchUserInfo() {
        // The cached user can come back after the view was destroyed (the app was left).
        if (getView() == null) {
            return;
        }
        // The user-info request carries no extra parameters.
        final Request request = RequestBuilder.getInstance().buildRequest(mActivity, ApiUrls.userInfoUrl, 0);
        ((MainActivity) getActivity()).sendRequest(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                LogUtils.log("TAT", "用户信息、response= " + response.get());
                // An answer that comes after the view was destroyed (the app was left) is dropped.
                if (getView() == null) {
                    return;
                }
                try {
                    JSONObject json = new JSONObject(response.get().toString());
                    String errCode = json.get("errcode").toString();
                    // errcode "0" carries the user object under data; codes other than 0 and 40211
                    // leave the header as it is.
                    if ("0".equals(errCode)) {
                        // The cast needs data to be a JSON object.
                        JSONObject dataJson = (JSONObject) json.get("data");
                        UserInfo user = new Gson().fromJson(dataJson.toString(), UserInfo.class);
                        showUserInfo(user);
                    } else if ("40211".equals(errCode)) {
                        showUserInfo(null);
                        SessionUtils.clearSession(mActivity);
                        BaseNavigator.openLoginForResult(mActivity, MeFragment.this, R.string.go_back, REQUEST_LOGIN);
                    }
                } catch (JSONException e) {
                    // A malformed body is only logged; the header keeps its state.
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

    public void showUserInfo(UserInfo user) {
        // The cached user can come back after the view was destroyed (the app was left).
        if (getView() == null) {
            return;
        }
        if (user != null) {
            String username = user.getUsername();
            // An empty username falls back to the phone number; a null one does not, since
            // "".equals(null) is false.
            if("".equals(username)){
                meNameTv.setText(user.getTel());
            }else{
                meNameTv.setText(username);
            }

            // The avatar loads only when StringUtil.isEmpty returns false; otherwise whatever
            // image meHeadIv already shows stays.
            if (!StringUtil.isEmpty(user.getAvatar_pic())) {
                ImageLoader.getInstance().displayImage(user.getAvatar_pic(), meHeadIv, ImageOptions.getAvatarOptions());
            }
            // Logged in: the login prompt is hidden, and the profile header and settings entry are
            // shown.
            meLoginTv.setVisibility(View.GONE);
            meLoginRl.setVisibility(View.VISIBLE);
            meSettingTv.setVisibility(View.VISIBLE);
        } else {
            // Logged out: default head image, login prompt visible, profile header and settings
            // hidden.
            meHeadIv.setImageResource(R.mipmap.slide_head);
            meLoginTv.setVisibility(View.VISIBLE);
            meLoginRl.setVisibility(View.GONE);
            meSettingTv.setVisibility(View.GONE);

        }
        try {
            // The user, or null when logged out, is saved under the same key string that
            // loadUserInfo reads through CacheManager; a failed write is only logged.
            BoolPrefs.saveObject("SHARE_KEY_USER_INFO_BASE", user);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled, and data is read without a null check, so an OK
        // result is expected to carry an Intent.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_EXIT:
                    // exit true means the user logged out in settings: the header resets,
                    // isLoggedIn is cleared and the session is removed.
                    boolean isExit = data.getBooleanExtra("exit",false);
                    if(isExit){
                        showUserInfo(null);
                        isLoggedIn = false;
                        SessionUtils.clearSession(mActivity);
                    }
                    break;
                default:
                    break;
            }
        }

    }

    private void loadTopBanner() {
        final Request request = RequestBuilder.getInstance().buildRequest(mActivity, ApiUrls.adUrl, 0);
        // Asks for banners at position MEMBER-1; only the first one returned is used.
        request.add("position", "MEMBER-1");
        ((MainActivity) getActivity()).sendRequest(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                LogUtils.log("TOT", "我的页面顶部Image、response=" + response.get());
                // An answer that comes after the view was destroyed (the app was left) is dropped.
                if (getView() == null) {
                    return;
                }
                try {
                    JSONObject json = new JSONObject(response.get().toString());
                    String errCode = json.get("errcode").toString();
                    if ("0".equals(errCode)) {
                        String data = json.get("data").toString();
                        List<HomeBannerBean> banners = new Gson().fromJson(data, new TypeToken<ArrayList<HomeBannerBean>>() {}.getType());
                        // A null or empty list leaves topBanner as it was, so an earlier banner
                        // stays clickable.
                        if (banners != null && !banners.isEmpty()) {
                            topBanner = banners.get(0);
                            String url = topBanner.getFile_pic();
                            // Image loading is skipped when StringUtil.isEmpty returns true for the picture URL.
                            if (!StringUtil.isEmpty(url)) {
                                // DiskCacheStrategy.ALL lets Glide keep both the downloaded and
                                // the transformed image in its disk cache.
                                com.bumptech.glide.request.RequestOptions option = new com.bumptech.glide.request.RequestOptions().diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);
                                // Glide.with(mActivity) ties the load to the activity's lifecycle.
                                Glide.with(mActivity).load(url).apply(option).into(meTopviewIv);
                            }
                        }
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
