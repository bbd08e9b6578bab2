/*
 * Shows the watch-selling entry screen. On start it fetches ad entries for one position, keeps the
 * first one, and loads that entry's picture into the top image with Glide when it has one. Tapping
 * the top image opens the entry's page once an entry with a URL has loaded. Tapping the sell
 * button re-reads the login state and either opens the assessment form or asks the user to log in.
 */
package com.calvevex.swisstime_android.modules.evaluation.ui;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nanchen.compresshelper.StringUtil;
import com.calvevex.swisstime_android.R;
import com.calvevex.swisstime_android.modules.evaluation.navigator.EvaluationNavigator;
import com.calvevex.swisstime_android.modules.home.bean.HomeBannerBean;
import com.calvevex.swisstime_android.modules.home.support.HomeNavigator;
import com.calvevex.swisstime_android.ui.BaseTitleActivity;
import com.calvevex.swisstime_android.utils.ApiUrls;
import com.calvevex.swisstime_android.utils.BaseNavigator;
import com.calvevex.swisstime_android.utils.RequestBuilder;
import com.calvevex.swisstime_android.widget.LogUtils;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WatchSellActivity extends BaseTitleActivity {

  @BindView(R.id.sell_btn_tv) TextView mSellBtnTv;
  @BindView(R.id.sell_top_view_iv) ImageView mTopViewIv;

  /**
   * Refreshed on every sell-button tap rather than once at start, so a login made elsewhere takes
   * effect on the next tap.
   */
  private boolean mLoggedIn = false;
  /**
   * First ad entry from loadBanner. It stays null until a successful reply, so taps on the top
   * image do nothing before then.
   */
  private HomeBannerBean mBanner;

  @Override
  protected int getLayoutId() {
    return R.layout.activity_watch_sell;
  }

  @Override protected void initViews() {
  }

  @Override protected void initListeners() {
    mSellBtnTv.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        mLoggedIn = getBaseApp().getLoginState();
        if(mLoggedIn) {
          EvaluationNavigator.startMyAssessment(R.string.go_back, WatchSellActivity.this);
        } else {
          showLoginDialog();
        }
      }
    });

    mTopViewIv.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        // Both a loaded entry and a non-empty URL are required; an entry without a URL keeps the
        // image inert.
        if(mBanner != null && !StringUtil.isEmpty(mBanner.getUrl())) {
          HomeNavigator.openAdvertisement(R.string.go_back, WatchSellActivity.this,
              mBanner.getTitle(), mBanner.getUrl(), mBanner.getFile_pic(), mBanner.getDescription());
        }
      }
    });
  }

  @Override protected void initData() {
    setTitleRes(R.string.watch_sell);
  }

  @Override protected void initOther() {
    loadBanner();
  }

  // 未登录时提示去登录
  private void showLoginDialog() {
    // Confirming opens the login screen with request code 0, and cancelling only closes the
    // dialog.
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setTitle(R.string.prompt);
    builder.setMessage(R.string.login_help_tips);
    builder.setNegativeButton(R.string.cancel, null);
    builder.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int which) {
        BaseNavigator.openLogin(WatchSellActivity.this, R.string.go_back, 0);
      }
    });
    builder.create().show();
  }

  // 顶部显示图片
  private void loadBanner() {
    // Asks the ad endpoint for the position SELL-3. Only errcode "0" with a non-empty data array
    // changes mBanner or the image.
    Request request = RequestBuilder.getInstance().buildRequest(this, ApiUrls.adUrl, 0);
    request.add("position", "SELL-3");
    sendRequest(0, request, new OnResponseListener<String>() {
      @Override
      public void onStart(int what) {

      }

      @Override
      public void onSucceed(int what, Response<String> response) {
        LogUtils.debug("TOT", " 名表保卖、response=" + response.get());
        JSONObject jsonObject = null;
        try {
          jsonObject = new JSONObject(response.get().toString());
          String code = jsonObject.get("errcode").toString();
          if("0".equals(code)) {
            String data = jsonObject.get("data").toString();
            Type type = new TypeToken<ArrayList<HomeBannerBean>>() {
            }.getType();
            List<HomeBannerBean> list = new Gson().fromJson(data, type);
            // Only the first entry is used; an empty or null list leaves mBanner null and the
            // image unchanged.
            if(list != null && !list.isEmpty()) {
              if(list != null) {
                mBanner = list.get(0);
                String pic = mBanner.getFile_pic();
                if(!StringUtil.isEmpty(pic)) {
                  // DiskCacheStrategy.ALL lets Glide keep the fetched picture on disk, so later
                  // visits can reuse it.
                  RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
                  Glide.with(WatchSellActivity.this).load(pic).apply(options).into(mTopViewIv);
                }
              }
            }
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

      }
    });
  }
}
