/*
 * Gives every screen the same lifecycle and shared helpers. onCreate calls preCreate, sets the
 * layout, then calls the subclass hooks. After the hooks it builds and registers the screen's
 * ActivityHolder and finally calls onContentReady. Network calls go through request into a queue
 * that belongs to this screen, and onDestroy cancels and stops that queue and removes the holder
 * from ActivityHolderManager. attachBaseContext runs before all of this and wraps the context with
 * the stored language. Loading dialogs, toasts, the soft keyboard, page analytics in onResume and
 * onPause, logout and the customer chat entry are small helpers on top.
 */
package com.calvevex.swisstime_android.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Toast;

import butterknife.ButterKnife;

import cn.xiaoneng.coreapi.ChatParamsBody;
import cn.xiaoneng.uiapi.Ntalker;

import com.baidu.mobstat.StatService;
import com.gyf.barlibrary.ImmersionBar;
import com.calvevex.swisstime_android.R;
import com.calvevex.swisstime_android.common.Callback;
import com.calvevex.swisstime_android.application.BaseApplication;
import com.calvevex.swisstime_android.bean.UserInfo;
import com.calvevex.swisstime_android.modules.watch.bean.WatchDetailBean;
import com.calvevex.swisstime_android.utils.ActivityHolderManager;
import com.calvevex.swisstime_android.utils.activity.ActivityHolder;
import com.calvevex.swisstime_android.utils.ApiUrls;
import com.calvevex.swisstime_android.utils.BaseNavigator;
import com.calvevex.swisstime_android.utils.BoolPrefs;
import com.calvevex.swisstime_android.utils.LocaleContextUtils;
import com.calvevex.swisstime_android.utils.PreferenceUtil;
import com.calvevex.swisstime_android.utils.SessionUtils;
import com.calvevex.swisstime_android.utils.TaskExecutor;
import com.calvevex.swisstime_android.widget.LoadingDialog;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;

import java.util.Locale;

/**
 * Base for app screens. It fixes the order of the onCreate hooks, owns one request queue per
 * screen, registers the screen in ActivityHolderManager, and applies the saved language before
 * any resource is loaded.
 */
public abstract class BaseActivity extends AppCompatActivity {

    private static final String TAG = "BaseActivity";

    /**
     * 300000 ms is 5 × 60 × 1000, so five minutes.
     */
    public static final long FIVE_MINUTES_MILLIS = 300000L;

    /**
     * Created in onCreate only after initViews has run, so calling request from preCreate or
     * initViews finds it still null.
     */
    private RequestQueue httpQueue;
    private boolean keepAlive = true;
    private FrameLayout contentFrame;
    private Callback callback;
    private boolean checkIntentSource = true;

    private boolean pageEnabled = true;
    private String pageName;
    private ActivityHolder activityHolder;
    /**
     * Defaults to true and is copied into the holder's keep-alive flag when the holder is built,
     * so setAutoHide must be called no later than the init hooks.
     */
    private boolean autoHide = true;

    /**
     * 返回页面布局id
     */
    protected abstract int getLayoutId();

    /**
     * 初始化视图
     */
    protected abstract void initViews();

    /**
     * 初始化数据
     */
    protected abstract void initData();

    /**
     * 初始化监听器
     */
    protected abstract void initListeners();

    /**
     * 初始化控件
     */
    protected abstract void initWidgets();

    private Object lock = new Object();

    boolean active = false;

    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * onCreate does not call this, so a subclass that wants the white status bar with dark icons
     * calls it itself. keyboardEnable lets the layout move for the soft keyboard, and
     * fitsSystemWindows keeps content clear of the status bar.
     */
    public void initImmersionBar() {
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .keyboardEnable(true)
                .fitsSystemWindows(true).init();
    }

    /**
     * 设置页面可用状态
     * <p>
     * 默认为可用状态
     *
     * @param enable 是否可用
     */
    protected void setPageEnabled(boolean enable) {
        pageEnabled = enable;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // preCreate runs before super.onCreate, so whatever a subclass sets there is already in
        // place when the framework and the layout are set up.
        preCreate();
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initContentView();

        initViews();
        // The argument is the number of worker threads NoHttp uses for this queue.
        httpQueue = NoHttp.newRequestQueue(5);
        // ButterKnife binds after initViews, so fields it injects are still unset inside initViews
        // and only usable from initData on.
        ButterKnife.bind(this);
        initData();
        initListeners();
        initWidgets();

        // The holder is built after the init hooks, so setAutoHide called inside them takes
        // effect. A holder obtained earlier through getActivityHolder is replaced here.
        initActivityHolder();

        registerActivityHolder();
        // Runs last, after the page is registered in ActivityHolderManager.
        onContentReady(savedInstanceState);
    }

    /**
     * 当内容视图创建后
     *
     * @param savedInstanceState
     */
    protected void onContentReady(Bundle savedInstanceState) {

    }

    /**
     * 递归地把所有ScrollView和ListView滚动到顶部
     */
    public void scrollChildrenToTop(ViewGroup parentView) {
        // Walks the tree depth first. A ScrollView holding a ListView has the ScrollView scrolled
        // and then the ListView reached by recursion, because a ScrollView is itself a ViewGroup.
        int count = parentView.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = parentView.getChildAt(i);
            if (view instanceof ScrollView) {
                ((ScrollView) view).smoothScrollTo(0, 0);
            } else if (view instanceof ListView) {
                ((ListView) view).smoothScrollToPosition(0);
            }
            // Only groups with children are entered, so leaf views and empty containers end the
            // recursion.
            if (view instanceof ViewGroup && ((ViewGroup) view).getChildCount() != 0) {
                scrollChildrenToTop(((ViewGroup) view));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Any exception is caught and printed. If httpQueue is still null because onCreate stopped
        // before creating it, the holder is not unregistered and destroyed stays false.
        try {
            // Pending requests are cancelled before stop shuts down the queue's workers.
            httpQueue.cancelAll();
            httpQueue.stop();
            unregisterActivityHolder();

            // Set last, so it is true only when the queue and holder cleanup above both went
            // through.
            destroyed = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setKeepAlive(boolean keepAlive) {
        this.keepAlive = keepAlive;
    }

    public UserInfo getUserInfo() {
        return getApp().getUserInfo();
    }

    /**
     * 获取应用对象
     */
    protected BaseApplication getApp() {
        return (BaseApplication) this.getApplication();
    }

    /**
     * 投递任务
     */
    public void postTask(Runnable task, int id) {
        TaskExecutor.getInstance().post(task, id);
    }

    /**
     * 延时投递任务
     */
    public void postTaskDelayed(Runnable task, int millis) {
        TaskExecutor.getInstance().postDelayed(task, millis);
    }

    /**
     * 获取已经存在的Activity
     *
     * @return 返回存在的Activity，不存在返回null
     */
    public Activity findActivity(String fromClz, String pageName) {
        // fromClz and pageName together select the holder inside ActivityHolderManager.
        ActivityHolder holder = ActivityHolderManager.getInstance().findHolder(fromClz, pageName);

        // Returns null when ActivityHolderManager has no holder matching fromClz and pageName.
        return holder != null ? holder.getActivity() : null;
    }

    /**
     * Set only at the end of onDestroy. Subclasses can check it before touching views from late
     * callbacks.
     */
    protected boolean destroyed;

    /**
     * 隐藏软键盘
     */
    protected void hideSoftInput(View v) {
        ((InputMethodManager) this
                .getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * 显示软键盘
     */
    protected void showSoftInput(View v) {
        ((InputMethodManager) this
                .getSystemService(Context.INPUT_METHOD_SERVICE))
                .showSoftInput(v, 0);
    }


    /**
     * Creates the holder lazily if this is called before onCreate builds it. A holder created on
     * this path is not added to ActivityHolderManager.
     */
    public ActivityHolder getActivityHolder() {
        // Reuses the existing holder once there is one. onCreate still builds a fresh holder and
        // registers that one.
        if (activityHolder != null) {

            return activityHolder;
        } else {
            initActivityHolder();
            return activityHolder;
        }
    }

    private void initContentView() {
        // The layout given to setContentView must contain a FrameLayout with id
        // activity_base_content. The same getLayoutId layout is then inflated a second time into
        // that frame.
        contentFrame = (FrameLayout) findViewById(R.id.activity_base_content);

        LayoutInflater.from(this).inflate(getLayoutId(), contentFrame);
    }

    private void initActivityHolder() {
        activityHolder = new ActivityHolder(this, pageName);
        // The holder's keep-alive flag takes the value from setAutoHide, not the keepAlive field.
        activityHolder.setKeepAlive(autoHide);
    }

    private void registerActivityHolder() {
        ActivityHolderManager.getInstance().add(activityHolder);
    }

    private void unregisterActivityHolder() {
        ActivityHolderManager.getInstance().remove(activityHolder);
    }

    /**
     * 在super.onCreate和setContentView之前调用
     */
    protected void preCreate() {


    }

    /**
     * Returns true whenever checkIntentSource is off. Otherwise the intent must carry
     * INTENT_FLAG_SOURCE as true, and a missing extra counts as false and logs an error.
     */
    private boolean checkJumpSource(Intent intent) {
        boolean checkOk = true;

        if (checkIntentSource) {
            checkOk = intent.getBooleanExtra("INTENT_FLAG_SOURCE", false);
            if (!checkOk) {
                Log.e("debug", "activity启动来源不正确，请使用ActivityJumpManager");
            }
        }

        return checkOk;
    }

    @Override
    public void finish() {
        Log.i(TAG, "finish()");
        // The keyboard is hidden before closing so it does not stay open over the next screen.
        // finishSelf skips this step.
        hideKeyboard();
        super.finish();
    }

    public void finishSelf() {
        Log.i(TAG, "finishActivity()");
        super.finish();
    }


    protected void setAutoHide(boolean hide) {
        this.autoHide = hide;
    }

    public void showLoading() {
        showLoadingMessage(null);
    }

    /**
     * The LoadingDialog state is static and shared with fragments. A second call while any dialog
     * is up does nothing, and hideLoading from any screen dismisses that one dialog.
     */
    public void showLoadingMessage(String message) {
        if (!LoadingDialog.isShowing()) {
            LoadingDialog.show(this, message, 2, false, true);
        }
    }

    public void hideLoading() {
        if (LoadingDialog.isShowing()) {
            LoadingDialog.dismiss();
        }
    }

    public static final int INVALID_VALUE = -1;

    /**
     * what is handed back to the listener so one listener can tell several requests apart. The
     * queue is stopped in onDestroy, so requests belong to this screen's lifetime.
     */
    public <T> void request(int what, Request<T> request, OnResponseListener<T> callback) {
        httpQueue.add(what, request, callback);
    }

    public void hideKeyboard() {
        // peekDecorView returns null while the window has no decor view yet, and then there is no
        // token to hide the keyboard from.
        View view = getWindow().peekDecorView();
        if (null != view) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void toggleKeyboard() {
        View view = getWindow().peekDecorView();
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput shows the keyboard when hidden and hides it when shown.
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }


    public void showToast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_LONG).show();
    }

    public void showToastText(String text) {
        Toast.makeText(this, text, Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page is named by the class's simple name, so every instance of one screen class
        // reports under the same page. onPageStart here is paired with onPageEnd in onPause.
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(this);
        StatService.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);
        StatService.onPause(this);
    }

    public void logout() {
        // Clears the login flag and the stored uid, then opens the login screen. This screen is
        // not finished here.
        BoolPrefs.putBoolean("SHARE_KEY_USER_LOGIN_STATE", false);
        PreferenceUtil.putString(this, "SHARE_KEY_UID", null);
        BaseNavigator.openLogin(this, R.string.go_back, 0);
    }

    /**
     * 跳转到客服聊天窗口
     *
     * @param type
     */
    public void startCustomerChat(int type, WatchDetailBean watchDetailBean) {
        // The chat SDK login with uid and phone happens only for a logged-in user.
        if (getApp().getLoginState()) {
            UserInfo userInfo = getUserInfo();
            Ntalker.getBaseInstance().login(userInfo.getUid(), userInfo.getTel(), 0);
        }

        String siteId = SessionUtils.getSettingId(type);

        // When nothing is stored, the device language is used. For example, an empty value on an
        // English device gives "en".
        String language = PreferenceUtil.getString(getApplicationContext(), "SWISSTIME24H_SHARE_KEY_LANGUAGE");

        String languageCode;
        if (com.nanchen.compresshelper.StringUtil.isEmpty(language)) {
            languageCode = Locale.getDefault().getLanguage();
        } else {
            languageCode = language;
        }

        // Goods details go into the chat only when the bean has a non-empty gid. Otherwise the
        // chat starts with null parameters.
        if (watchDetailBean != null && !com.nanchen.compresshelper.StringUtil.isEmpty(watchDetailBean.getGid())) {
            ChatParamsBody chatParamsBody = new ChatParamsBody();
            chatParamsBody.itemparams.appgoodsinfo_type = 1;
            chatParamsBody.itemparams.clientgoodsinfo_type = 1;
            chatParamsBody.itemparams.goods_id = watchDetailBean.getGid();
            chatParamsBody.itemparams.itemparam = languageCode + "_" + ApiUrls.baseUrl.replace("http://", "").replace("https://", "");
            Ntalker.getBaseInstance().startChat(this, siteId, "", chatParamsBody);
        } else {
            Ntalker.getBaseInstance().startChat(this, siteId, "", null);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // This runs before onCreate, so every resource this screen loads uses the wrapped locale.
        String language = PreferenceUtil.getString(newBase, "SHARE_KEY_LANGUAGE");

        Context context = LocaleContextUtils.wrapContext(newBase, language);
        super.attachBaseContext(context);
    }
}
