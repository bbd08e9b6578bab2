/*
 * Starts home and search screens from static helpers and binds banner images to views. Each opener
 * gets an Intent from BaseNavigator.buildIntent with the go-back id, the calling Activity and the
 * target class. It then adds string or number extras under fixed keys and starts the Intent; only
 * openSearchFilter waits for a result. bindBanner is the one method that works on views: it wires
 * a banner's image and, when the banner has a url, a click that leads to openAdvertisement.
 */
package com.calvevex.swisstime_android.modules.home.support;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.nanchen.compresshelper.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.calvevex.swisstime_android.R;
import com.calvevex.swisstime_android.modules.home.bean.HomeBannerBean;
import com.calvevex.swisstime_android.modules.home.ui.AdvertisementActivity;
import com.calvevex.swisstime_android.modules.home.ui.InforDetailActivity;
import com.calvevex.swisstime_android.modules.home.ui.InforListActivity;
import com.calvevex.swisstime_android.modules.home.ui.WantBuyDetailActivity;
import com.calvevex.swisstime_android.modules.search.ui.SearchFilterActivity;
import com.calvevex.swisstime_android.modules.search.ui.SearchResultActivity;
import com.calvevex.swisstime_android.ui.DemoActivity;
import com.calvevex.swisstime_android.utils.BaseNavigator;
import com.calvevex.swisstime_android.utils.ImageOptions;

/**
 * @main: 首页跳转控制类
 */

public class HomeNavigator extends BaseNavigator {

    /**
     * from, min and max go out as an int and two longs, so the receiving screen must read them
     * with the matching int and long getters.
     */
    public static void openSearchResult(int goBackId, Activity context, int from, long priceMin, long priceMax) {
        Intent intent = buildIntent(goBackId, context, SearchResultActivity.class);
        intent.putExtra("from", from);
        intent.putExtra("min", priceMin);
        intent.putExtra("max", priceMax);
        context.startActivity(intent);
    }

    /**
     * The result comes back to this activity's onActivityResult under requestCode.
     */
    public static void openSearchFilter(int goBackId, Activity context, long priceMin, long priceMax, int requestCode) {
        // Unlike openSearchResult, no "from" extra is sent, only the price bounds.
        Intent intent = buildIntent(goBackId, context, SearchFilterActivity.class);
        intent.putExtra("min", priceMin);
        intent.putExtra("max", priceMax);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * 打开测试Activity
     */
    public static void openTest(int goBackId, Activity context) {
        Intent intent = buildIntent(goBackId, context, DemoActivity.class);
        context.startActivity(intent);
    }

    /**
     * Does nothing unless data is a HomeBannerBean. The image is loaded only when view is an
     * ImageView, while the click listener can attach to any view.
     */
    public static void bindBanner(final Context context, View view, Object data) {
        if (data instanceof HomeBannerBean) {
            final HomeBannerBean banner = (HomeBannerBean) data;
            if (view instanceof ImageView) {
                ImageView imageView = (ImageView) view;
                ImageLoader.getInstance().displayImage(banner.getFile_pic(), imageView, ImageOptions.getBannerOptions());
            }
            // A banner whose url counts as empty gets no listener from this call.
            if (!StringUtil.isEmpty(banner.getUrl())) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // context must be an Activity here. The cast happens on click, so a plain
                        // Context passed to bindBanner fails only when the banner is tapped.
                        openAdvertisement(R.string.go_back, (Activity) context,
                                banner.getTitle(),
                                banner.getUrl(),
                                banner.getFile_pic(),
                                banner.getDescription());
                    }
                });
            }
        }
    }

    /**
     * 动态信息列表
     */
    public static void openInforList(int goBackId, Activity context) {
        Intent intent = buildIntent(goBackId, context, InforListActivity.class);
        context.startActivity(intent);
    }

    /**
     * 动态详情
     *
     * @param remark 简要信息
     */
    public static void openInforDetail(int goBackId, Activity context,
                                       String aId,
                                       String title,
                                       String remark,
                                       String pic,
                                       String url) {
        Intent intent = buildIntent(goBackId, context, InforDetailActivity.class);
        // aid, title, remark, pic and url are put as strings. Any of them may be null, and the
        // receiver then sees null for that key.
        intent.putExtra("aid", aId);
        intent.putExtra("title", title);
        intent.putExtra("remark", remark);
        intent.putExtra("pic", pic);
        intent.putExtra("url", url);

        context.startActivity(intent);
    }

    /**
     * 打开求购详情
     */
    public static void openWantBuyDetail(int goBackId, Activity context, String billSn) {
        Intent intent = buildIntent(goBackId, context, WantBuyDetailActivity.class);
        // The bill number travels under "bill_sn", the same name WantTopBean uses for its field.
        intent.putExtra("bill_sn", billSn);
        context.startActivity(intent);
    }

    /**
     * 广告
     */
    public static void openAdvertisement(int goBackId,
                                         Activity context,
                                         String name,
                                         String url,
                                         String pic,
                                         String description) {
        Intent intent = buildIntent(goBackId, context, AdvertisementActivity.class);
        // name and description are sent under "title" and "remark", the same keys openInforDetail
        // uses, with no "aid" extra.
        intent.putExtra("title", name);
        intent.putExtra("url", url);
        intent.putExtra("pic", pic);
        intent.putExtra("remark", description);

        context.startActivity(intent);
    }
}
