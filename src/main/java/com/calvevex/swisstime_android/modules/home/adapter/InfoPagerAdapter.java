/*
 * Builds pages for a rollviewpager from HomeMutiInfoBean entries. Each page is an item_info_sub
 * view showing two articles, top and bottom, each with a title, description and image. Images load
 * through Universal Image Loader with the shared default options. Tapping either half opens that
 * article's detail through HomeNavigator when the article has a url. Pages are inflated fresh on
 * every getView with no recycling, and the info list is the caller's own list, held by reference.
 */
package com.calvevex.swisstime_android.modules.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.calvevex.swisstime_android.R;
import com.calvevex.swisstime_android.modules.home.bean.HomeMutiInfoBean;
import com.calvevex.swisstime_android.modules.home.support.HomeNavigator;
import com.calvevex.swisstime_android.utils.ImageOptions;

import java.util.List;

public class InfoPagerAdapter extends com.jude.rollviewpager.adapter.StaticPagerAdapter {

    private List<HomeMutiInfoBean> infos;
    private Context context;

    public InfoPagerAdapter(Context context, List<HomeMutiInfoBean> infos) {
        this.infos = infos;
        this.context = context;
    }

    /**
     * The holder is filled and used only within this call and is not attached to the view.
     */
    @Override
    public View getView(ViewGroup container, int position) {
        final HomeMutiInfoBean infoBean = infos.get(position);

        InfoViewHolder holder = new InfoViewHolder();
        // Inflated with no parent, so layout params declared on the item's root are not applied.
        View subView = LayoutInflater.from(context).inflate(R.layout.item_info_sub, null);
        holder.topLayout = (LinearLayout) subView.findViewById(R.id.subinfo_top_ll);
        holder.bottomLayout = (LinearLayout) subView.findViewById(R.id.subinfo_bottom_ll);
        holder.topTitle = (TextView) subView.findViewById(R.id.subinfo_top_title);
        holder.bottomTitle = (TextView) subView.findViewById(R.id.subinfo_bottom_title);
        holder.topDesc = (TextView) subView.findViewById(R.id.subinfo_top_desc);
        holder.bottomDesc = (TextView) subView.findViewById(R.id.subinfo_bottom_desc);
        holder.topImage = (ImageView) subView.findViewById(R.id.subinfo_top_iv);
        holder.bottomImage = (ImageView) subView.findViewById(R.id.subinfo_bottom_iv);

        // A null entry leaves the page with the layout's default text and images and no click
        // handlers.
        if (infoBean != null) {
            holder.topTitle.setText(infoBean.getTitleTop());
            holder.topDesc.setText(infoBean.getDescriptionTop());
            holder.bottomTitle.setText(infoBean.getTitleBottom());
            holder.bottomDesc.setText(infoBean.getDescriptionBottom());
            // infos.get(position) returns the same entry as infoBean, read again.
            ImageLoader.getInstance().displayImage(infos.get(position).getFile_picTop(),
                    holder.topImage, ImageOptions.getDefaultOptions());
            ImageLoader.getInstance().displayImage(infos.get(position).getFile_picBottom(), holder.bottomImage,
                    ImageOptions.getDefaultOptions());

            // A half is clickable only when its url is non-empty. The handler passes that half's
            // aid, title, description, picture and url, and the context must be an Activity for
            // the cast.
            if (!com.nanchen.compresshelper.StringUtil.isEmpty(infoBean.getUrlTop())) {
                holder.topLayout.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View view) {
                        HomeNavigator.openInforDetail(R.string.go_back, (Activity) context,
                                infoBean.getAidTop(), infoBean.getTitleTop(),
                                infoBean.getDescriptionTop(), infoBean.getFile_picTop(),
                                infoBean.getUrlTop());
                    }
                });
            }

            // The bottom half follows the same rule with its own fields, so either half can be
            // clickable without the other.
            if (!com.nanchen.compresshelper.StringUtil.isEmpty(infoBean.getUrlBottom())) {
                holder.bottomLayout.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View view) {
                        HomeNavigator.openInforDetail(R.string.go_back, (Activity) context,
                                infoBean.getAidBottom(), infoBean.getTitleBottom(),
                                infoBean.getDescriptionBottom(), infoBean.getFile_picBottom(),
                                infoBean.getUrlBottom());
                    }
                });
            }
        }

        return subView;
    }

    @Override
    public int getCount() {
        return infos == null ? 0 : infos.size();
    }

    /**
     * A plain container for the eight views of one page.
     */
    public static class InfoViewHolder {
        LinearLayout topLayout;
        LinearLayout bottomLayout;
        TextView topTitle;
        TextView topDesc;
        TextView bottomTitle;
        TextView bottomDesc;
        ImageView topImage;
        ImageView bottomImage;
    }
}
