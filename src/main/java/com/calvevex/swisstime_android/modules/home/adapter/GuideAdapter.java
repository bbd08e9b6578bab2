/*
 * Supplies one image page per URL to a rollviewpager StaticPagerAdapter; each page is a new
 * ImageView that Glide loads center-cropped with every form cached on disk. clear and appendData
 * edit the URL list, which is the caller's own list, and only appendData notifies the pager.
 */
package com.calvevex.swisstime_android.modules.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

public class GuideAdapter extends com.jude.rollviewpager.adapter.StaticPagerAdapter {

    private List<String> urls;

    private Context context;

    public GuideAdapter(Context context, List<String> urls) {
        this.urls = urls;
        this.context = context;
    }

    @Override
    public View getView(ViewGroup container, int position) {

        final String url = urls.get(position);
        ImageView imageView = new ImageView(container.getContext());
        // Center-cropping fills the whole ImageView. DiskCacheStrategy.ALL keeps both the source
        // and the resized image, so revisited pages need no download.
        RequestOptions options = new RequestOptions().centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(this.context)
                .load(urls.get(position))
                .apply(options)
                .into(imageView);
        return imageView;
    }

    @Override
    public int getCount() {
        // A null list gives no pages instead of failing.
        return urls == null ? 0 : urls.size();
    }

    public void clear() {
        if (urls != null) {
            urls.clear();
        }
    }

    /**
     * A null argument makes addAll throw before the pager is notified.
     */
    public void appendData(List<String> list) {
        if (null == urls)
            urls = new ArrayList<>();
        urls.addAll(list);
        notifyDataSetChanged();
    }
}
