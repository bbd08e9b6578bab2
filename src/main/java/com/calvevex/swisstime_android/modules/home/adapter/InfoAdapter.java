/*
 * Fills a list with news items from a list of InforBean, each showing a title, a type tag and a
 * cover image. Views are reused through a ViewHolder stored as the view tag. Tapping a row opens
 * the news detail screen with the item's id, title, remark, cover and share url. clear empties the
 * list without redrawing, while addAll appends and redraws.
 */
package com.calvevex.swisstime_android.modules.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.calvevex.swisstime_android.R;
import com.calvevex.swisstime_android.modules.home.bean.InforBean;
import com.calvevex.swisstime_android.modules.home.support.HomeNavigator;
import com.calvevex.swisstime_android.utils.ImageOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * 中间 资讯适配器
 */
public class InfoAdapter extends BaseAdapter {
    private List<InforBean> infos;
    private Context context;


    /**
     * The caller's list reference is stored; a null list is allowed and shows no rows.
     */
    public InfoAdapter(Context context, List<InforBean> infos) {
        this.infos = infos;
        this.context = context;
    }

    @Override
    public int getCount() {
        return (infos == null) ? 0 : infos.size();
    }

    @Override
    public Object getItem(int position) {
        return (infos == null) ? null : infos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;

        // Only a null convertView is inflated; any other view is assumed to carry a ViewHolder tag
        // set here.
        if (convertView == null) {
            // Inflated without a parent, so the XML root's layout params are not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_info_middle, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final InforBean bean = (InforBean) getItem(position);
        // For a null entry the reused view keeps its old text, image and click handler.
        if (bean != null) {
            holder.titleView.setText(bean.getTitle());
            holder.tagView.setText(bean.getType());
            ImageLoader.getInstance().displayImage(bean.getCover_pic(), holder.coverView, ImageOptions.getDefaultOptions());

            // The whole row is clickable, and the context is cast to Activity on each tap, so the
            // adapter needs an Activity context.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HomeNavigator.openInforDetail(R.string.go_back, (Activity) context, bean.getAid(),
                            bean.getTitle(), bean.getRemark(), bean.getCover_pic(), bean.getShare_url());

                }
            });

        }
        return convertView;
    }

    /**
     * No redraw is requested here; the rows stay on screen until something calls
     * notifyDataSetChanged.
     */
    public void clear() {
        if (infos != null)
            infos.clear();
    }

    public void addAll(List<InforBean> list) {
        if (infos == null)
            infos = new ArrayList<>();
        infos.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<InforBean> getInfos() {
        return infos;
    }


    public class ViewHolder {
        TextView titleView;
        TextView tagView;
        ImageView coverView;

        public ViewHolder(View view) {
            titleView = (TextView) view.findViewById(R.id.info_title);
            tagView = (TextView) view.findViewById(R.id.info_tag);
            coverView = (ImageView) view.findViewById(R.id.info_iv);
        }
    }
}
