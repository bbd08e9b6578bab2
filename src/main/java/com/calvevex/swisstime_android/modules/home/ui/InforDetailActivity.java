/*
 * Shows one article fetched by its id. initData turns the launching intent's extras into a
 * ShareBean for the title bar's share button, and initOther calls requestDetail. A successful
 * reply reaches showDetail, which loads the HTML body into a bridge WebView and picks a text or
 * video layout from the returned type. Watch-detail links in that page open the native goods
 * screen, and both the page's concatCustomerAndroid handler and the customer-service bar call
 * startChat(0). playVideo creates the OrientationUtils that the back, pause and destroy handlers
 * null-check, and its player callbacks set the videoPrepared flag that gates release.
 */
package com.calvevex.swisstime_android.modules.home.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.Gson;
import com.nanchen.compresshelper.StringUtil;
import com.calvevex.swisstime_android.R;
import com.calvevex.swisstime_android.bean.ShareBean;
import com.calvevex.swisstime_android.common.ThrottledClickListener;
import com.calvevex.swisstime_android.modules.home.bean.InforDetailBean;
import com.calvevex.swisstime_android.modules.watch.navigation.GoodsNavigator;
import com.calvevex.swisstime_android.ui.BaseTitleActivity;
import com.calvevex.swisstime_android.utils.ApiUrls;
import com.calvevex.swisstime_android.utils.RequestBuilder;
import com.calvevex.swisstime_android.utils.StringUtils;
import com.calvevex.swisstime_android.widget.LogUtils;
import com.calvevex.swisstime_android.widget.video.SampleCoverVideo;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class InforDetailActivity extends BaseTitleActivity {

    @BindView(R.id.h5_video)
    SampleCoverVideo mVideoView;

    @BindView(R.id.h5_webview)
    BridgeWebView mWebview;

    @BindView(R.id.h5_image_ll)
    LinearLayout mImageLL;

    @BindView(R.id.h5_title_tv)
    TextView mTitleTv;

    @BindView(R.id.h5_topview_iv)
    ImageView mTopviewIv;

    @BindView(R.id.h5_time_tv)
    TextView mTimeTv;

    @BindView(R.id.link_service_rl)
    RelativeLayout linkServiceRl;

    /**
     * Sent as the "aid" parameter of the detail request; initData overwrites the empty default
     * with the intent extra, which is null when that extra is absent.
     */
    private String articleId = "";

    /**
     * Null until initData runs, which is why the share click checks it before building the dialog.
     */
    private ShareBean shareBean;
    private boolean paused;
    /**
     * Set only in the player's onPrepared callback; onDestroy releases the player only when it is
     * true, so a video that never got ready is not released.
     */
    private boolean videoPrepared;
    /**
     * Created only in playVideo, so it stays null for text articles and until a video URL arrives;
     * every use outside playVideo is null-checked for that reason.
     */
    private OrientationUtils orientationUtils;
    /**
     * Kept for the anonymous listeners below, where this would refer to the listener rather than
     * the activity.
     */
    Context context = this;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initListeners() {
        // Opens chat with argument 0, the same call the page's JavaScript handler makes in
        // showDetail.
        linkServiceRl.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                startChat(0);

            }
        });
        setRightBtnListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                if (shareBean != null) {
                    new com.calvevex.swisstime_android.widget.share.ShareDialog(context, shareBean, 0).buildDialog().setCancelable(false).setCanceledOnTouchOutside(true).show();
                }
            }
        });
    }

    @Override
    protected void initData() {
        // getStringExtra returns null for a missing extra, so articleId, title and the other
        // values may be null here.
        articleId = getIntent().getStringExtra("aid");
        String title = getIntent().getStringExtra("title");
        String content = getIntent().getStringExtra("remark");
        String pic = getIntent().getStringExtra("pic");
        String shareUrl = getIntent().getStringExtra("pic");

        shareBean = new ShareBean();
        shareBean.setTitle(title);
        shareBean.setShareImg(pic);
        shareBean.setUrl(shareUrl);

        // When StringUtil.isEmpty accepts the remark, the title doubles as the share text.
        if (StringUtil.isEmpty(content)) {
            shareBean.setContent(title);
        } else {
            shareBean.setContent(content);
        }
        // Shows the share icon on the right title button, whose click handler is set in
        // initListeners.
        setRightBtnBg(R.mipmap.icon_share);
    }

    @Override
    protected void initOther() {
        // The detail request needs articleId, which initData reads from the intent.
        requestDetail();
    }

    private void playVideo(String url, String cover) {
        // Hides the player's own title and back button, leaving the activity title bar as the only
        // header.
        mVideoView.getTitleTextView().setVisibility(View.GONE);
        //设置返回键
        mVideoView.getBackButton().setVisibility(View.GONE);

        //设置旋转
        orientationUtils = new OrientationUtils(this, mVideoView);

        //不需要屏幕旋转
        orientationUtils.setEnable(false);

        // The given drawable is shown if the cover image fails to load.
        mVideoView.loadCoverImage(cover, R.mipmap.lib_default_rect_failed);
        //使用builder模式
        GSYVideoOptionBuilder gsyVideoOption = new GSYVideoOptionBuilder();
        // The options are applied to mVideoView by build at the end of this chain; auto-rotate and
        // landscape lock stay off because orientationUtils, created disabled above, is switched on
        // only in onPrepared and afterwards follows the lock button.
        gsyVideoOption.setIsTouchWiget(true)
                .setRotateViewAuto(false)
                .setLockLand(false)
                .setShowFullAnimation(true)
                .setNeedLockFull(true)
                .setSeekRatio(1)
                .setUrl(url)
                .setCacheWithPlay(false)
                .setVideoTitle("")
                .setStandardVideoAllCallBack(new com.calvevex.swisstime_android.widget.video.listener.VideoStateCallback() {
                    @Override
                    public void onPrepared(String url, Object... objects) {
                        Debuger.printfError("***** onPrepared **** " + objects[0]);
                        Debuger.printfError("***** onPrepared **** " + objects[1]);
                        super.onPrepared(url, objects);
                        //开始播放了才能旋转和全屏
                        orientationUtils.setEnable(true);
                        videoPrepared = true;
                    }

                    @Override
                    public void onEnterFullscreen(String url, Object... objects) {
                        super.onEnterFullscreen(url, objects);
                        Debuger.printfError("***** onEnterFullscreen **** " + objects[0]);
                        Debuger.printfError("***** onEnterFullscreen **** " + objects[1]);
                    }

                    @Override
                    public void onAutoComplete(String url, Object... objects) {
                        super.onAutoComplete(url, objects);
                    }

                    @Override
                    public void onClickStartError(String url, Object... objects) {
                        super.onClickStartError(url, objects);
                    }

                    @Override
                    public void onQuitFullscreen(String url, Object... objects) {
                        super.onQuitFullscreen(url, objects);
                        Debuger.printfError("***** onQuitFullscreen **** " + objects[0]);
                        Debuger.printfError("***** onQuitFullscreen **** " + objects[1]);
                        // Returns the screen to portrait when fullscreen ends.
                        if (orientationUtils != null) {
                            orientationUtils.backToProtVideo();
                        }
                    }
                })
                .setLockClickListener(new LockClickListener() {
                    @Override
                    public void onClick(View view, boolean lock) {
                        // Locking disables rotation and unlocking re-enables it, so a locked video
                        // keeps its current orientation.
                        if (orientationUtils != null) {
                            orientationUtils.setEnable(!lock);
                        }
                    }
                }).build(mVideoView);

        //设置全屏按键功能
        mVideoView.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a separate full-window player; while it exists, getCurrentPlayer returns
                // it instead of mVideoView.
                mVideoView.startWindowFullscreen(context, true, true);
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onBackPressed() {
        //先返回正常状态
        if (orientationUtils != null) {
            // Portrait is restored first; backFromWindowFull then closes an open fullscreen window
            // and returns true, in which case the press is consumed instead of finishing the
            // activity.
            orientationUtils.backToProtVideo();
        }
        if (StandardGSYVideoPlayer.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        // Pauses whichever player is showing, the fullscreen one or the inline one; this runs for
        // text articles too, where mVideoView is hidden but still bound.
        getCurrentPlayer().onVideoPause();
        super.onPause();
        paused = true;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Release goes through getCurrentPlayer, so an open fullscreen window is the player
        // released.
        if (videoPrepared) {
            getCurrentPlayer().release();
        }
        if (orientationUtils != null) {
            orientationUtils.releaseListener();
        }
    }

    private GSYVideoPlayer getCurrentPlayer() {
        // A non-null full-window player means fullscreen is showing, so it takes precedence over
        // the inline view.
        return mVideoView.getFullWindowPlayer() != null ? mVideoView.getFullWindowPlayer() : mVideoView;
    }

    private void requestDetail() {
        Request request = RequestBuilder.getInstance().buildRequest(this, ApiUrls.newsInfoUrl, 0);
        request.add("aid", articleId);
        sendRequest(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<String> response) {

                LogUtils.log("TAT", "资讯详情、response= " + response.get());
                // The reply must be a JSON object with errcode and data; a missing key throws
                // JSONException, which is only printed, leaving the screen unfilled.
                try {
                    JSONObject jsonObject = new JSONObject(response.get().toString());
                    String code = jsonObject.get("errcode").toString();
                    // Only errcode "0" with data other than the literal "[]" reaches showDetail;
                    // every other reply is ignored, as are failures in onFailed.
                    if ("0".equals(code)) {
                        String data = jsonObject.get("data").toString();
                        if (!"[]".equals(data)) {
                            Gson gson = new Gson();
                            InforDetailBean detailBean = gson.fromJson(data, InforDetailBean.class);
                            showDetail(detailBean);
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

    private void showDetail(InforDetailBean bean) {
        if (bean != null) {
            String content = bean.getContent();
            // DOM storage is enabled before the HTML is loaded so the page's scripts have it from
            // the start.
            mWebview.getSettings().setDomStorageEnabled(true);
            // loadData takes the HTML text itself, with the charset carried in the MIME type and a
            // null encoding.
            mWebview.loadData(content, "text/html;charset=UTF-8", null);
            // Page JavaScript calls this handler to open customer chat; its data and callback are
            // not used.
            mWebview.registerHandler("concatCustomerAndroid", new BridgeHandler() {
                @Override
                public void handler(String data, CallBackFunction callback) {
                    startChat(0);
                }
            });
            mWebview.setWebViewClient(new BridgeWebViewClient(mWebview) {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Returning true keeps the WebView from navigating; only watch-detail and
                    // message links are handled here, and all other URLs fall through to
                    // BridgeWebViewClient.
                    if (!StringUtil.isEmpty(url)) {
                        // The gid is what follows the marker up to the next parameter. For
                        // ".../like/detail?gid=42&x=1" it is "42".
                        if (url.contains("like/detail?gid=")) { // 手表详情
                            String gid = "";
                            try {
                                gid = url.substring(url.indexOf("like/detail?gid=") + "like/detail?gid=".length(), url.length());
                                // The -1 limit keeps empty pieces, so a URL ending right at the
                                // marker yields an empty gid and no navigation, though the link is
                                // still consumed.
                                gid = gid.split("[&#]", -1)[0];
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (!StringUtil.isEmpty(gid)) {
                                GoodsNavigator.openGoodsDetail(R.string.go_back, InforDetailActivity.this, gid, "");
                            }
                            return true;
                        } else if (url.contains("message")) { // 消息框
                            return true;
                        }
                    }
                    return super.shouldOverrideUrlLoading(view, url);
                }
            });
            // Types other than "2" and "3" leave the header views as the layout inflated them and
            // do not set the title bar text.
            String type = bean.getType();
            // Type "2" hides the image block, top image and player and shows the title text.
            if ("2".equals(type)) { //图文
                setTitleText(StringUtils.truncateWithEllipsis(bean.getTitle()));
                mImageLL.setVisibility(View.GONE);
                mVideoView.setVisibility(View.GONE);
                mTitleTv.setText(bean.getTitle());
                mTopviewIv.setVisibility(View.GONE);
            } else if ("3".equals(type)) { //视频
                setTitleText(StringUtils.truncateWithEllipsis(bean.getTitle()));
                mImageLL.setVisibility(View.GONE);
                mVideoView.setVisibility(View.VISIBLE);
                String url = bean.getVideo_url();
                if (!StringUtil.isEmpty(url)) {
                    playVideo(url, url);
                }
            }
            // The customer-service bar shows only when is_kefu is exactly "1"; any other value, or
            // none, hides it.
            if (!StringUtil.isEmpty(bean.getIs_kefu()) && "1".equals(bean.getIs_kefu())) {
                linkServiceRl.setVisibility(View.VISIBLE);
            } else {
                linkServiceRl.setVisibility(View.GONE);
            }
        }
    }
}
