/*
 * Builds banner pages for a rollviewpager from HomeBannerBean entries. Each page is an ImageView
 * that Glide loads from the banner's picture, and tapping it opens the banner's advertisement
 * through HomeNavigator. The banner list is the caller's own list: clear empties it without
 * notifying, and appendData adds to it, creating it if null, then notifies the pager.
 */
package com.calvevex.swisstime_android.modules.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.calvevex.swisstime_android.R;
import com.calvevex.swisstime_android.modules.home.bean.HomeBannerBean;
import com.calvevex.swisstime_android.modules.home.support.HomeNavigator;

import java.util.ArrayList;
import java.util.List;

public class HomeBannerAdapter extends com.jude.rollviewpager.adapter.StaticPagerAdapter {

    private List<HomeBannerBean> banners;
    private Context context;

    public HomeBannerAdapter(Context context, List<HomeBannerBean> banners) {
        this.banners = banners;
        this.context = context;
    }

    @Override
    public View getView(ViewGroup container, int position) {
        // The bean is captured as final so the click handler reads the entry this page was built
        // from.
        final HomeBannerBean banner = banners.get(position);
        ImageView imageView = new ImageView(container.getContext());
        RequestOptions options = new RequestOptions().centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(this.context)
                .load(banners.get(position).getFile_pic())
                .apply(options)
                .into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                // Only an exactly empty url is skipped. A null url is not equal to "", so it is
                // still passed on.
                if(!"".equals(banner.getUrl())) {
                    // The cast requires the adapter's context to be an Activity; any other context
                    // throws ClassCastException on the first tap.
                    HomeNavigator.openAdvertisement(R.string.go_back, (Activity) context, banner.getTitle(), banner.getUrl(), banner.getFile_pic(), banner.getDescription());
                }
            }
        });
        return imageView;
    }
    @Override
    public int getCount() {
        return banners == null ? 0 : banners.size();
    }
    public void clear() {
        if (banners != null) {
            banners.clear();
        }
    }

    public void appendData(List<HomeBannerBean> list) {
        if (null == banners)
            banners = new ArrayList<>();
        banners.addAll(list);
        notifyDataSetChanged();
    }
}
