/*
 * Base activity that puts each subclass page inside a shared layout, with a title bar above a
 * content frame that receives the subclass's own layout. onCreate runs a fixed sequence: preInit,
 * the base layout, title binding, then the subclass hooks initViews, initListeners, initData and
 * initOther. After the hooks it registers an ActivityHolder with ActivityHolderManager, which lets
 * findActivity locate pages by class and page name. Most title methods forward to the TitleBar
 * widget, so they depend on onCreate having bound it. The activity also owns a per-page NoHttp
 * request queue, reports analytics on resume and pause, applies the saved language to its base
 * context, and opens customer-service chats with goods or order parameters.
 */
package com.calvevex.swisstime_android.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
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
import com.nanchen.compresshelper.StringUtil;
import com.calvevex.swisstime_android.R;
import com.calvevex.swisstime_android.application.BaseApplication;
import com.calvevex.swisstime_android.bean.UserInfo;
import com.calvevex.swisstime_android.common.Callback;
import com.calvevex.swisstime_android.common.ThrottledClickListener;
import com.calvevex.swisstime_android.common.UiActions;
import com.calvevex.swisstime_android.modules.watch.bean.OrderDetailBean;
import com.calvevex.swisstime_android.utils.ActivityHolderManager;
import com.calvevex.swisstime_android.utils.ApiUrls;
import com.calvevex.swisstime_android.utils.BaseNavigator;
import com.calvevex.swisstime_android.utils.BoolPrefs;
import com.calvevex.swisstime_android.utils.FileUtils;
import com.calvevex.swisstime_android.utils.LocaleContextUtils;
import com.calvevex.swisstime_android.utils.PreferenceUtil;
import com.calvevex.swisstime_android.utils.SessionUtils;
import com.calvevex.swisstime_android.utils.TaskExecutor;
import com.calvevex.swisstime_android.utils.activity.ActivityHolder;
import com.calvevex.swisstime_android.widget.LoadingDialog;
import com.calvevex.swisstime_android.widget.LogUtils;
import com.calvevex.swisstime_android.widget.TitleBar;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;

import java.util.Locale;

/**
 * Description: 页面的基类，包含标题栏
 */
public abstract class BaseTitleActivity extends AppCompatActivity implements UiActions {
    /**
     * Default for the GO_BACK_ID extra; handleGoBackId reads this value as "no back text was
     * passed" and shows the default back text.
     */
    public static final int NO_ID = -1;
    /**
     * 5 * 60 * 1000 = 300000 milliseconds, that is five minutes.
     */
    public static final long TIMEOUT_MILLIS = 5 * 60 * 1000;
    // 页面名称
    private String pageName;
    /**
     * onCreate reads this only after the init hooks have run, so a subclass can call
     * setShowDefaultBg(false) from preInit or any init hook to keep its own background.
     */
    private boolean showDefaultBg = true;
    // 是否启用Activity正确启动验证
    private boolean checkSource = true;
    /**
     * Set to true at the end of onDestroy's cleanup, after the request queue is stopped and the
     * holder is removed.
     */
    protected boolean destroyed;
    private boolean swipeEnabled = true;
    /**
     * initActivityHolder copies this into the ActivityHolder, so a change made after onCreate
     * builds the holder does not reach that holder.
     */
    private boolean keepAlive = true;
    private Object lock = new Object();
    /**
     * Built in onCreate, or on demand by getActivityHolder, and registered with
     * ActivityHolderManager until onDestroy removes it.
     */
    private ActivityHolder activityHolder;
    // content内容
    private FrameLayout contentLayout;
    // 回调事件
    private Callback backCallback;
    // 标题栏
    private TitleBar titleBar;

    /**
     * Created in onCreate after initViews. sendRequest adds to it and onDestroy cancels and stops
     * it, so requests can only be sent from initListeners onward.
     */
    private RequestQueue requestQueue;

    boolean statusFlag = false;

    public void setStatusFlag(boolean statusFlag) {
        this.statusFlag = statusFlag;
    }

    // 沉浸式状态栏
    public void initImmersionBar() {
        // onCreate does not call this. A subclass that wants a white status bar with dark text and
        // keyboard-aware layout calls it itself.
        ImmersionBar.with(this).statusBarColor(R.color.white)
                .statusBarDarkFont(true)   //原理：如果当前设备支持状态栏字体变色，会设置状态栏字体为黑色，如果当前设备不支持状态栏字体变色，会使当前状态栏加上透明度，否则不执行透明度
                .keyboardEnable(true)  //解决软键盘与底部输入框冲突问题
                .fitsSystemWindows(true).init();
    }

    protected void setSwipeEnabled(boolean enabled) {
        this.swipeEnabled = enabled;
    }

    // 获取所有ScrollView，并移动到顶部
    public void scrollAllToTop(ViewGroup viewGroup) {
        // Walks the view tree depth first. Each ScrollView child is smooth-scrolled to y 0 and
        // each ListView child to position 0, so scrollers nested at any depth are reset.
        int count = viewGroup.getChildCount();

        for (int i = 0; i < count; i++) {
            View child = viewGroup.getChildAt(i);

            if (child instanceof ScrollView) {
                ScrollView scrollView = (ScrollView) child;
                scrollView.smoothScrollTo(0, 0);
            } else if (child instanceof ListView) {
                ListView listView = (ListView) child;
                listView.smoothScrollToPosition(0);
            }

            // ScrollView and ListView are ViewGroups too, so scrollers inside them are also
            // searched.
            if (child instanceof ViewGroup && ((ViewGroup) child).getChildCount() != 0) {
                scrollAllToTop((ViewGroup) child);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // preInit runs before super.onCreate and before any view exists, so it can only set fields
        // or window options that later steps read.
        preInit();
        super.onCreate(savedInstanceState);
        // The base layout supplies the title bar and the content frame. bindTitleViews then
        // inflates the subclass layout into that frame, so findViewById in initViews finds both.
        setContentView(R.layout.activity_base);
        bindTitleViews();
        // initViews runs before requestQueue is created, so sendRequest must not be called from
        // initViews.
        initViews();
        // Tapping the title text scrolls every ScrollView and ListView inside the content frame
        // back to the top.
        setMiddleTextListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View view) {
                LogUtils.debug("TAT", "滑动到顶部");
                scrollAllToTop(contentLayout);
            }
        });

        requestQueue = NoHttp.newRequestQueue(5);
        // ButterKnife binds after the subclass layout is inflated but after initViews too, so
        // initViews cannot use fields bound by annotation.
        ButterKnife.bind(this);
        initListeners();
        initData();
        initOther();

        // The holder is created after the init methods, so a page name set through setPageName and
        // a keepAlive value set there are both captured.
        initActivityHolder();
        registerActivityHolder();

        if (showDefaultBg) {
            findViewById(R.id.activity_base_container).
                    setBackgroundResource(R.color.main_bg_color);
        }

        // This runs after the init hooks, so its setBackText or setDefaultBack call is the last
        // one made on the back view during onCreate.
        handleGoBackId();

        setupBackListener();
        // Last step of onCreate, when the holder, background and back handling are all in place.
        onCreateHook(savedInstanceState);
    }

    // 主要给子类预留
    protected void onCreateHook(Bundle savedInstanceState) {

    }

    public void setShowDefaultBg(boolean showDefaultBg) {
        this.showDefaultBg = showDefaultBg;
    }

    /**
     * Delegates to the application object, so the result is whatever user the application holds at
     * call time.
     */
    public UserInfo getUserInfo() {
        BaseApplication baseApplication = getBaseApp();
        return baseApplication.getUserInfo();
    }

    protected BaseApplication getBaseApp() {
        // Requires the manifest's application class to be BaseApplication; any other class makes
        // this cast throw ClassCastException.
        return (BaseApplication) getApplication();
    }

    // ========================================
    // io相关
    // ========================================
    @Override
    public void postDelayed(Runnable task, int millis) {
        TaskExecutor.getInstance().postDelayed(task, millis);
    }

    @Override
    public void runDelayed(Runnable task, int millis) {
        TaskExecutor.getInstance().runDelayed(task, millis);
    }

    @Override
    public String getLanguage() {
        return getBaseApp().getLanguage();
    }

    // 设置页面名称
    @Override
    public void setPageName(String pageName) {
        // Stores the page name that initActivityHolder passes to the ActivityHolder. Set it
        // before onCreate creates the holder.
        this.pageName = pageName;
    }

    // 获取页面名称
    @Override
    public String getPageName() {
        return pageName;
    }

    @Override
    public Activity findActivity(String fromClz, String pageName) {
        // The holders come from the ActivityHolderManager singleton, so any registered page can be
        // found, not only this one.
        Activity activity = null;
        // Returns null when no holder matches fromClz and pageName.
        ActivityHolder activityHolder = ActivityHolderManager.getInstance().findHolder(fromClz, pageName);

        if (activityHolder != null) {
            activity = activityHolder.getActivity();
        }

        return activity;
    }

    /**
     * 设置是否需要检查Intent中的key
     *
     * @param checkSource
     * @see #checkIntentSource(Intent)
     */
    public void setCheckSource(boolean checkSource) {
        // Read only by checkIntentSource; with false that check always returns true.
        this.checkSource = checkSource;
    }

    private void setupBackListener() {
        // titleBar is null only when the base layout has no view with the title bar id; in that
        // case no back listener is set.
        if (titleBar != null) {
            titleBar.setBackListener(new BackClickListener());
        }
    }

    /**
     * Handles clicks on the title bar's back view. A callback set through setBackCallback replaces
     * the default finish(), and the keyboard is hidden on both paths.
     */
    private class BackClickListener extends ThrottledClickListener {

        @Override
        public void onThrottledClick(View v) {
            // Clicks from any other view id are ignored, so only the left view acts as back.
            if (v.getId() == titleBar.getLeftId()) {
                if (backCallback != null) {
                    backCallback.run();
                } else {
                    finish();
                }

                // On the finish() path, the overridden finish has already hidden the keyboard;
                // this call matters mainly for the callback path.
                hideKeyboard();
            }
        }
    }

    // ========================================
    // 界面相关
    // ========================================

    // 处理返回按钮的字符串资源
    public void handleGoBackId() {
        Intent intent = getIntent();

        if (intent != null && titleBar != null) {
            // For example, an intent carrying GO_BACK_ID = R.string.go_back shows that text. An
            // intent without the extra gets the default back text.
            int goBackId = intent.getIntExtra("GO_BACK_ID", NO_ID);

            if (goBackId == NO_ID) {
                setDefaultBack();
            } else {
                // Any exception thrown by setBackText for the passed id falls back to the default
                // back text instead of failing onCreate.
                try {
                    setBackText(goBackId);
                } catch (Exception e) {
                    // 失败就设置默认的返回按钮吧
                    setDefaultBack();
                }
            }
        }
    }

    @Override
    public void hideTitleBar() {
        // Like the other title bar methods below, this dereferences titleBar, so it must not be
        // called from preInit or before bindTitleViews has run.
        titleBar.setVisibility(View.GONE);
    }

    public void showTitleBar() {
        titleBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void setTitleRes(int resId) {
        titleBar.setTitle(resId);
    }

    @Override
    public void setTitleText(String title) {
        titleBar.setTitle(title);
    }

    public String getTitleText() {
        return titleBar.getTitle();
    }

    // 多标题
    public void setMenuTitles(String[] subtitle) {
        titleBar.setMenuTitle(subtitle);
    }

    // 动态标题
    public void setDynamicTitle(String subtitle) {
        titleBar.setDynamicTitle(subtitle);
    }

    // 修改右边按钮文本以及其风格
    public void setRightBtnTextWithStyle(String title, int typeface) {
        titleBar.setRightBtnText(title, typeface);
    }

    //设置默认的返回按钮文本
    public void setDefaultBack() {
        titleBar.setDefaultBack();
    }

    // 隐藏返回键
    public void hideBackButton() {
        titleBar.hideBack();
    }

    @Override
    public void setBackText(int resId) {
        titleBar.setBackText(resId);
    }

    @Override
    public void setBackText(String text) {
        titleBar.setBackText(text);
    }

    // 设置返回按钮的风格
    public void setBackTextStyle(int textSize, int textColor) {
        titleBar.setBackTextStyle(textSize, textColor);
    }

    // 点击标题
    public void setMiddleTextListener(ThrottledClickListener listener) {
        // onCreate installs the scroll-to-top listener through this method.
        titleBar.setMiddleTextListener(listener);
    }

    // 点击返回按钮的事件
    protected void setBackCallback(Callback backCallback) {
        // While a callback is set, the back view no longer finishes the activity; the callback
        // must call finish itself if the page should close.
        this.backCallback = backCallback;
    }

    @Override
    public void setButtonText(String text) {
        titleBar.setButtonText(text);
    }

    public void resetRightBtn() {
        titleBar.resetRightBtn();
    }

    public void resetTitleState() {
        titleBar.resetTitle();
    }

    @Override
    public void setRightBtnTextColor(int color) {
        titleBar.setRightBtnTextColor(color);
    }

    public void setRightBtnEnabled(boolean enabled) {
        titleBar.setRightBtnEnable(enabled);
    }

    // 设置点击事件
    @Override
    public void setRightBtnListener(ThrottledClickListener listener) {
        titleBar.setRightBtnListener(listener);
    }

    public void setRight2BtnListener(ThrottledClickListener listener) {
        titleBar.setRight2BtnListener(listener);
    }

    // 设置图标
    @Override
    public void setRightBtnBg(Drawable drawable) {
        titleBar.setRightBtnBG(drawable);
    }

    @Override
    public void setRightBtnBg(int drawableRes) {
        titleBar.setRightBtnBG(drawableRes);
    }

    public void setRight2BtnBg(int resId) {
        titleBar.setRight2BtnBG(resId);
    }

    public void setRight2BtnBgBigger(int resId) {
        titleBar.setRight2BtnBGBigger(resId);
    }

    // 标题栏背景
    public void setTitleBarBackground(Drawable background) {
        titleBar.setTitleBarBg(background);
    }

    public void setTitleBarBgRes(int res) {
        titleBar.setTitleBarBg(res);
    }

    public void setTitleBarColor(int color) {
        titleBar.setTitleBarColor(color);
    }

    @Override
    public void setRightBtnText(String text) {
        titleBar.setRightBtnText(text);
    }

    // 设置标题风格
    public void setTitleStyle(int textSize, int textColor) {
        titleBar.setTitleStyle(textSize, textColor);
    }

    // 显示左边的按钮
    public void showLeftButton() {
        titleBar.showLeft();
    }

    // 隐藏左边的按钮
    public void hideLeftButton() {
        titleBar.hideLeft();
    }

    protected void hideSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    // 显示键盘
    protected void showSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, 0);
    }

    // 左边
    public int getLeftViewId() {
        return titleBar.getLeftId();
    }

    // 中间
    public int getCenterViewId() {
        return titleBar.getCenterId();
    }

    // 右边
    public int getRightViewId() {
        return titleBar.getRightId();
    }

    public View getTitleBarView() {
        return titleBar;
    }

    public void showIndicator() {
        titleBar.showIndicator();
    }

    public void hideIndicator() {
        titleBar.hideIndicator();
    }

    public void setIndicateText(int resId) {
        titleBar.setIndicateText(resId);
    }

    // 可以在子类Override
    public void onIndexHook(int index) {

    }

    // 可以在子类Override
    public void onTextHook(String text) {

    }

    // 可以在子类Override
    public void onCodeHook(int code) {

    }

    // 可以在子类Override
    public void onNameHook(String name) {

    }

    // 可以在子类Override
    public void onFlagHook(int flag) {

    }

    // 可以在子类Override
    public void onValueHook(String value) {

    }

    // ========================================
    // 抽象方法
    // ========================================

    protected abstract int getLayoutId();

    /**
     * onCreate calls these in the order initViews, initListeners, initData, initOther, each once.
     */
    protected abstract void initViews();

    protected abstract void initListeners();

    protected abstract void initData();

    protected abstract void initOther();

    // ========================================
    // 内部相关
    // ========================================

    public ActivityHolder getActivityHolder() {
        // A holder built here before onCreate is not registered, and onCreate later replaces it
        // with a new holder.
        if (activityHolder != null) {
            return activityHolder;
        } else {
            initActivityHolder();
            return activityHolder;
        }
    }

    private void bindTitleViews() {
        // Both views come from activity_base. The layout from getLayoutId is inflated as children
        // of the content frame.
        titleBar = (TitleBar) findViewById(R.id.activity_base_titlebar);
        contentLayout = (FrameLayout) findViewById(R.id.activity_base_content);
        LayoutInflater.from(this).inflate(getLayoutId(), contentLayout);
    }

    private void initActivityHolder() {
        // Captures pageName and keepAlive as they are at this moment; later changes to either do
        // not reach this holder.
        activityHolder = new ActivityHolder(this, pageName);
        activityHolder.setKeepAlive(keepAlive);
    }

    private void registerActivityHolder() {
        // Paired with unregisterActivityHolder in onDestroy.
        ActivityHolderManager.getInstance().add(activityHolder);
    }

    private void unregisterActivityHolder() {
        ActivityHolderManager.getInstance().remove(activityHolder);
    }

    /**
     * Called before super.onCreate, when neither the title bar nor the content views exist yet.
     */
    protected void preInit() {
    }

    private boolean checkIntentSource(Intent intent) {
        // Returns true when checking is off. Otherwise it returns true only if the
        // INTENT_FLAG_SOURCE extra is true, and it logs an error when the extra is missing or
        // false.
        boolean result = false;

        if (checkSource) {
            result = intent.getBooleanExtra("INTENT_FLAG_SOURCE", false);

            if (!result) {
                Log.e("debug", "activity启动来源不正确，请使用ActivityJumpManager");
            }
        } else {
            result = true;
        }

        return result;
    }

    public void onAfterInit() {

    }

    public void onActivityAttached(Activity attachedActivity) {

    }

    // 监听TitleView的高度
    protected void observeLayoutHeight() {
        // The listener removes itself on the first global layout, so onLayoutHeight receives the
        // title bar's measured height once.
        getTitleBarView().getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        int height = getTitleBarView().getMeasuredHeight();

                        // Removing the listener before the callback stops a layout pass caused by
                        // onLayoutHeight from calling it again.
                        getTitleBarView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        onLayoutHeight(height);
                    }
                });
    }

    // 获取到布局高度
    protected void onLayoutHeight(int height) {

    }

    // 结束前先隐藏键盘
    @Override
    public void finish() {
        Log.i("BaseTitleActivity", "finish()");

        // Every finish, including the back view's default path, hides the keyboard first;
        // finishSelf skips this step.
        hideKeyboard();

        super.finish();
    }

    // 不隐藏键盘直接结束
    public void finishSelf() {
        Log.i("BaseTitleActivity", "finishActivity()");
        super.finish();
    }

    public void onPostFinish() {

    }

    private void hookGroup(ViewGroup viewGroup) {
    }

    /**
     * Affects the registered holder only if called before onCreate builds it, for example from
     * preInit or an init hook.
     */
    protected void setKeepAlive(boolean keepAlive) {
        this.keepAlive = keepAlive;
    }

    @Override
    protected void onDestroy() {
        // super.onDestroy runs first. An exception from any step in the try block is printed and
        // skips the steps after it.
        super.onDestroy();
        try {
            requestQueue.cancelAll();
            requestQueue.stop();

            unregisterActivityHolder();
            destroyed = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ========================================
    // 工具
    // ========================================

    public void showLoading() {
        showLoadingDialog(null);
    }

    public void showLoadingDialog(String text) {
        // LoadingDialog is driven through static calls, so only one loading dialog shows at a time
        // across pages. A call made while one is showing is ignored, even with different text.
        if (!LoadingDialog.isShowing()) {
            LoadingDialog.show(this, text,
                    2,
                    false, true);
        }
    }

    public void hideLoadingDialog() {
        // Dismisses whichever loading dialog is showing, even one opened by another page.
        if (LoadingDialog.isShowing()) {
            LoadingDialog.dismiss();
        }
    }

    // 发送请求
    public <T> void sendRequest(int what, Request<T> request,
                                OnResponseListener<T> listener) {
        // The what value is passed back to the listener's callbacks, which lets one listener tell
        // several requests apart.
        requestQueue.add(what, request, listener);
    }

    public void hideKeyboard() {
        // peekDecorView returns null before the window's decor view exists; in that case nothing
        // is hidden.
        View view = getWindow().peekDecorView();

        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager)
                    getSystemService(INPUT_METHOD_SERVICE);

            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void toggleKeyboard() {
        View view = getWindow().peekDecorView();
        InputMethodManager inputManager = (InputMethodManager)
                getSystemService(INPUT_METHOD_SERVICE);

        // Needs no target view. It shows the keyboard if hidden; otherwise HIDE_NOT_ALWAYS hides
        // it unless it was shown with SHOW_FORCED.
        inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start is reported under the concrete subclass's simple name, so each page is
        // counted separately; onPause reports the matching page end under the same name.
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

    public void showToastRes(int id) {
        Toast.makeText(this, id, Toast.LENGTH_LONG).show();
    }

    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_LONG).show();
    }

    /**
     * 退出登录
     */
    public void logout() {
        // Clears the login flag and the stored uid, then passes R.string.go_back and 0 to
        // BaseNavigator.openLogin. This activity itself is not finished here.
        BoolPrefs.putBoolean("SHARE_KEY_USER_LOGIN_STATE", false);
        PreferenceUtil.putString(this, "SHARE_KEY_UID", null);
        BaseNavigator.openLogin(this, R.string.go_back, 0);
    }

    /**
     * 不带参数的客服聊天
     *
     * @param clientInfoType
     */
    public void startChat(int clientInfoType) {
        // Same as startChatWithGoods with a null goods id, which opens a plain chat.
        startChatWithGoods(clientInfoType, null);
    }

    /**
     * 带商品的客服参数的聊天
     *
     * @param clientInfoType
     * @param goodId
     */
    public void startChatWithGoods(int clientInfoType, String goodId) {
        // A logged-in user is first signed in to the chat service with uid and phone; a guest
        // opens the chat without that step.
        if (getBaseApp().getLoginState()) {
            UserInfo userInfo = getUserInfo();
            Ntalker.getBaseInstance().login(userInfo.getUid(), userInfo.getTel(), 0);
        }

        // The chat site id is looked up from clientInfoType, so each type can route to its own
        // chat setting.
        String siteId = SessionUtils.getSettingId(clientInfoType);
        String language = PreferenceUtil.getString(getApplicationContext(), "SWISSTIME24H_SHARE_KEY_LANGUAGE");
        // When StringUtil.isEmpty(language) holds for the stored value, the device locale's language is used
        // instead.
        if (StringUtil.isEmpty(language)) {
            language = Locale.getDefault().getLanguage();
        }
        // Goods parameters are attached only when StringUtil.isEmpty(goodId) does not hold. Otherwise a plain
        // chat starts with null params.
        if (!StringUtil.isEmpty(goodId)) { // 商品带参数
            ChatParamsBody chatParamsBody = new ChatParamsBody();
            chatParamsBody.itemparams.appgoodsinfo_type = 1;// app商品信息类型
            chatParamsBody.itemparams.clientgoodsinfo_type = 1;// 网页商品信息类型
            chatParamsBody.itemparams.goods_id = goodId;// 网页商品ID
            chatParamsBody.itemparams.itemparam = language + "_"
                    + ApiUrls.baseUrl.
                    replace("http://", "").
                    replace("https://", "");// 站点标识
            Ntalker.getBaseInstance().startChat(this, siteId, "", chatParamsBody);
        } else { // 没有带参数
            Ntalker.getBaseInstance().startChat(this, siteId, "", null);
        }
    }

    /**
     * 带订单的客服参数的聊天
     *
     * @param clientInfoType
     */
    public void startChatWithOrder(int clientInfoType, OrderDetailBean orderDetailBean) {
        // A null order does nothing: no chat login and no chat.
        if (orderDetailBean != null) {
            if (getBaseApp().getLoginState()) {
                UserInfo userInfo = getUserInfo();
                Ntalker.getBaseInstance().login(userInfo.getUid(), userInfo.getTel(), 0);
            }

            String siteId = SessionUtils.getSettingId(clientInfoType);
            // Stays "" when the order has no time or the time cannot be parsed.
            String orderDate = "";
            if (!StringUtil.isEmpty(orderDetailBean.getOrder_time())) {
                try {
                    // Order time is in seconds and is multiplied by 1000 for milliseconds, so
                    // "1500000000" becomes 1500000000000L. An unparsable value leaves orderDate
                    // as "".
                    orderDate = FileUtils.formatDate(Long.parseLong(orderDetailBean.getOrder_time()) * 1000L);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // preImg_orderTitle_orderNum_qs_totlePrice_payPrice_nopayPrice_lxPerson_orderDate_ship
            String erpParam = String.format("%s_%s_%s_%s_%s_%s_%s_%s_%s_%s",
                    orderDetailBean.getCover_pic(),
                    orderDetailBean.getTitle(),
                    orderDetailBean.getBill_sn(),
                    orderDetailBean.getPay_stage(),
                    orderDetailBean.getPrice(),
                    orderDetailBean.getPay_money(),
                    orderDetailBean.getUnpaid_money(),
                    orderDetailBean.getReceiver_tel(),
                    orderDate,
                    orderDetailBean.getAddress()
            );

            // erpParam above joins ten fields with underscores, and a null field appears as the
            // text null. It is only sent when the order has a goods id; otherwise a plain chat
            // opens.
            if (!StringUtil.isEmpty(orderDetailBean.getGid())) { // 商品带参数
                ChatParamsBody chatParamsBody = new ChatParamsBody();
                chatParamsBody.itemparams.appgoodsinfo_type = 3;// app订单信息类型
                chatParamsBody.itemparams.clientgoodsinfo_type = 1;// 网页商品信息类型
                chatParamsBody.itemparams.goods_image = orderDetailBean.getCover_pic();
                // The name is the localized order label followed directly by the bill number.
                chatParamsBody.itemparams.goods_name = getString(R.string.orderdetail_order) + orderDetailBean.getBill_sn();// 名称订单+订单号
                chatParamsBody.itemparams.goods_price = orderDetailBean.getPrice();// 订单总金额
                chatParamsBody.erpParam = erpParam;
                Ntalker.getBaseInstance().startChat(this, siteId, "", chatParamsBody);
            } else {
                Ntalker.getBaseInstance().startChat(this, siteId, "", null);
            }
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Runs before onCreate, so every resource lookup on the page uses the language stored
        // under SHARE_KEY_LANGUAGE.
        super.attachBaseContext(LocaleContextUtils.wrapContext(newBase, PreferenceUtil.getString(newBase, "SHARE_KEY_LANGUAGE")));
    }
}
