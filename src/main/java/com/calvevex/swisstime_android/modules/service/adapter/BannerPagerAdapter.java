/*
 * Supplies the pages of a RollViewPager banner carousel from a list of banner beans. getView
 * builds a fresh ImageView for each page, loads the banner picture with Glide and opens the
 * banner's advertisement on tap. The caller's list is held, not copied; clearBanners and
 * addBanners edit it in place, and only addBanners notifies the pager.
 */
package com.calvevex.swisstime_android.modules.service.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.jude.rollviewpager.adapter.StaticPagerAdapter;
import com.calvevex.swisstime_android.R;
import com.calvevex.swisstime_android.modules.home.bean.HomeBannerBean;
import com.calvevex.swisstime_android.modules.home.support.HomeNavigator;

import java.util.ArrayList;
import java.util.List;

/**
 * RollViewPager 轮播适配器
 */

public class BannerPagerAdapter extends StaticPagerAdapter {
    private List<HomeBannerBean> banners;
    private Context context;

    public BannerPagerAdapter(Context context, List<HomeBannerBean> list) {
        this.banners = list;
        this.context = context;
    }

    @Override
    public View getView(ViewGroup container, final int position) {
        // Final so the click listener reads this page's banner.
        final HomeBannerBean banner = banners.get(position);
        ImageView view = new ImageView(container.getContext());
        RequestOptions options = new RequestOptions().centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        String picUrl = banners.get(position).getFile_pic();
        // Loads through the stored context; ALL caches both source and transformed images on disk.
        Glide.with(context).load(picUrl).apply(options).into(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = banner.getUrl();
                // The advertisement opens only when StringUtil.isEmpty returns false for the banner's url.
                if (!com.nanchen.compresshelper.StringUtil.isEmpty(url)) {
                    // Casts the stored context, so the adapter must be built with an Activity.
                    HomeNavigator.openAdvertisement(R.string.go_back,
                            (Activity) context,
                            banner.getTitle(),
                            banner.getUrl(),
                            banner.getFile_pic(),
                            banner.getDescription());
                }
            }
        });
        return view;
    }

    @Override
    public int getCount() {
        return (banners != null) ? banners.size() : 0;
    }

    public void clearBanners() {
        if (banners != null) {
            // Does not notify the pager; the change shows after a later notify, such as the one in
            // addBanners.
            banners.clear();
        }
    }

    public void addBanners(List<HomeBannerBean> list) {
        if (banners == null) {
            // Created lazily when the constructor got null.
            banners = new ArrayList<>();
        }
        banners.addAll(list);
        notifyDataSetChanged();
    }
}
