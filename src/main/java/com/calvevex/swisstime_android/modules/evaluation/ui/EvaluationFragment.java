/*
 * Evaluation tab shown inside MainActivity, with three buttons and two ad images. onCreateView
 * binds the views with ButterKnife, attaches one shared click listener, caches the application
 * object, then sends two ad requests through the host's sendRequest. Each successful reply loads
 * the first ad into the top or bottom image with Glide and makes it open the ad page when tapped.
 * Button 1 reads the login state at tap time and opens my assessments or a login prompt; buttons 2
 * and 3 open the same sell screen. The code relies on onAttach storing mActivity and on the host
 * being a MainActivity.
 */
package com.calvevex.swisstime_android.modules.evaluation.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calvevex.swisstime_android.R;
import com.calvevex.swisstime_android.application.BaseApplication;
import com.calvevex.swisstime_android.modules.evaluation.navigator.EvaluationNavigator;
import com.calvevex.swisstime_android.modules.home.bean.HomeBannerBean;
import com.calvevex.swisstime_android.modules.home.support.HomeNavigator;
import com.calvevex.swisstime_android.ui.BaseLazyFragment;
import com.calvevex.swisstime_android.ui.MainActivity;
import com.calvevex.swisstime_android.utils.ApiUrls;
import com.calvevex.swisstime_android.utils.BaseNavigator;
import com.calvevex.swisstime_android.utils.RequestBuilder;
import com.calvevex.swisstime_android.widget.LogUtils;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评估页面
 */
public class EvaluationFragment extends BaseLazyFragment {

    /**
     * Returned by ButterKnife.bind and released in onDestroyView.
     */
    Unbinder unbinder;

    /**
     * Filled by ButterKnife.bind in onCreateView; listeners may only be set after that call.
     */
    @BindView(R.id.ea_top_view_iv)
    ImageView mTopViewIv;
    @BindView(R.id.ea_btn1_tv)
    TextView mBtn1Tv;
    @BindView(R.id.ea_btn2_tv)
    TextView mBtn2Tv;
    @BindView(R.id.ea_btn3_tv)
    TextView mBtn3Tv;
    @BindView(R.id.imageView2)
    ImageView mBottomIv;

    /**
     * Read again on every tap of button 1, so a login made after the view was created is taken
     * into account.
     */
    private boolean loggedIn = false;
    BaseApplication baseApplication;

    public static EvaluationFragment newInstance() {
        EvaluationFragment fragment = new EvaluationFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout_ attributes are not resolved against the
        // container.
        View view = inflater.inflate(R.layout.fragment_evaluation, null);
        // Must run before initListeners, which sets listeners on the bound buttons.
        unbinder = ButterKnife.bind(this, view);

        initViews(view);
        initListeners();
        // Uses mActivity, which onAttach sets before onCreateView runs in the fragment lifecycle.
        initApplication();

        // The ads are requested each time the view is created, including when it is created again
        // after being destroyed.
        loadBanners();
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Stored host used for the application object, dialogs, requests and navigation.
        mActivity = activity;
    }

    protected void initViews(View view) {
    }

    /**
     * All three buttons share one listener, which tells them apart by view id.
     */
    protected void initListeners() {
        mBtn1Tv.setOnClickListener(buttonClickListener);
        mBtn2Tv.setOnClickListener(buttonClickListener);
        mBtn3Tv.setOnClickListener(buttonClickListener);

    }

    public void initApplication() {
        baseApplication = (BaseApplication) mActivity.getApplication();
    }

    private View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.ea_btn1_tv) {
                // Without login, button 1 shows a prompt instead of opening the screen.
                loggedIn = baseApplication.getLoginState();
                if (loggedIn) {
                    EvaluationNavigator.startMyAssessment(R.string.go_back, mActivity);
                } else {
                    showLoginDialog();
                }
            } else if (id == R.id.ea_btn2_tv) {
                // Buttons 2 and 3 both open the same sell screen.
                EvaluationNavigator.startWatchSell(R.string.go_back, mActivity);
            } else if (id == R.id.ea_btn3_tv) {
                EvaluationNavigator.startWatchSell(R.string.go_back, mActivity);
            }
        }
    };

    protected void loadBanners() {
        // Two independent requests; their replies may arrive in either order, and each fills only
        // its own image.
        requestBanner(0);
        requestBanner(1);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onVisibilityChanged(boolean visible) {

    }

    @Override
    protected void onFirstVisible() {
        LogUtils.debug("TAT", "EvaluationFragment 开始加载");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * 弹出登录提示对话框
     */
    private void showLoginDialog() {
        // Cancel only dismisses the dialog; Sure opens the login screen with request code 0.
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
        builder.create().show();

    }

    /**
     * Asks for the ad at one slot: 0 sends position "SELL-1" for the top image, 1 sends "SELL-2"
     * for the bottom image, and any other value sends no position parameter.
     */
    private void requestBanner(final int position) {
        RequestBuilder builder = RequestBuilder.getInstance();
        Request request = builder.buildRequest(mActivity, ApiUrls.adUrl, 0);
        if (position == 0) {
            request.add("position", "SELL-1");
        } else if (position == 1) {
            request.add("position", "SELL-2");
        }
        ((MainActivity) getActivity()).sendRequest(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                String result = response.get();
                LogUtils.debug("TOT", "评估页" + position + " 、response=" + result);
                try {
                    String errcode;
                    JSONObject jsonObject = new JSONObject(response.get().toString());
                    errcode = jsonObject.get("errcode").toString();
                    // Only errcode "0" is used, and only the first ad in the returned list; an
                    // empty or null list leaves the image as in the layout.
                    if ("0".equals(errcode)) {
                        List<HomeBannerBean> list;
                        String data = jsonObject.get("data").toString();
                        Gson gson = new Gson();
                        list = gson.fromJson(data, new TypeToken<ArrayList<HomeBannerBean>>() {
                        }.getType());
                        if (list != null && !list.isEmpty()) {
                            HomeBannerBean bean = list.get(0);
                            if (bean != null) {
                                showBanner(position, bean);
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

    private void showBanner(int position, final HomeBannerBean bean) {
        // An answer that comes after the view was destroyed (the page was left) is dropped.
        if (bean != null && getView() != null) {
            // An empty file_pic leaves the image and its click handling untouched.
            final String filePic = bean.getFile_pic();
            // Glide's ALL strategy caches both the original download and the resized image on
            // disk.
            RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
            if (!com.nanchen.compresshelper.StringUtil.isEmpty(filePic)) {
                if (position == 0) {
                    Glide.with(mActivity).load(filePic).apply(options).into(mTopViewIv);
                    // The listener keeps this bean, so a tap opens this ad, and only when its url
                    // is non-empty.
                    mTopViewIv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (!com.nanchen.compresshelper.StringUtil.isEmpty(bean.getUrl())) {
                                HomeNavigator.openAdvertisement(R.string.go_back, mActivity, bean.getTitle(), bean.getUrl(), bean.getFile_pic(), bean.getDescription());
                            }
                        }
                    });
                } else if (position == 1) {
                    Glide.with(mActivity).load(filePic).apply(options).into(mBottomIv);
                    mBottomIv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (!com.nanchen.compresshelper.StringUtil.isEmpty(bean.getUrl())) {
                                HomeNavigator.openAdvertisement(R.string.go_back, mActivity, bean.getTitle(), bean.getUrl(), bean.getFile_pic(), bean.getDescription());
                            }
                        }
                    });
                }

            }
        }
    }
}
