/*
 * Feeds brand series names to a ListView, one item_search row each, with the logo hidden. Taps on
 * a row's content view are forwarded to an item click listener by position. Rows are reused
 * through a ViewHolder stored as the view's tag. The adapter keeps the list it was constructed
 * with, so addSeries and clear change that same list, which callers may also hold.
 */
package com.calvevex.swisstime_android.modules.evaluation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvevex.swisstime_android.R;
import com.calvevex.swisstime_android.modules.evaluation.bean.BrandSeriesBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Description： 品牌系列列表Adapter
 */
public class SeriesAdapter extends BaseAdapter {

    private List<BrandSeriesBean> series;
    private Context context;
    private OnItemClickListener itemClickListener;

    public SeriesAdapter(List<BrandSeriesBean> series, Context context) {
        this.series = series;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView asks getView for no rows until addSeries
        // creates a list.
        return series == null ? 0 : series.size();
    }

    @Override
    public Object getItem(int position) {
        return series == null ? null : series.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 设置点击事件
     */
    public void setItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views are inflated and looked up only for a new row; a recycled row brings its holder
        // back through the tag.
        if(convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_search, parent, false);
            holder.logoView = convertView.findViewById(R.id.brand_logo);
            holder.nameView = convertView.findViewById(R.id.country_name_tv);
            holder.contentView = convertView.findViewById(R.id.content);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The logo is hidden on every bind, whether the row is new or reused.
        holder.logoView.setVisibility(View.GONE);
        // The click handler is replaced on each bind so that it carries this row's current
        // position.
        if(itemClickListener != null) {
            holder.contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemClickListener.onItemClick(position);
                }
            });
        }
        BrandSeriesBean item = series.get(position);
        if(item != null) {
            holder.nameView.setText(item.getName());
        }

        return convertView;
    }

    /**
     * 添加品牌系列
     * @param list 品牌系列列表
     */
    public void addSeries(List<BrandSeriesBean> list) {
        // The list is created on first use if none was given. The list argument itself must not be
        // null.
        if(series == null) {
            series = new ArrayList<>();
        }
        series.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * 清空数据
     */
    public void clear() {
        if(series != null) {
            series.clear();
            notifyDataSetChanged();
        }
    }

    public static class ViewHolder {
        ImageView logoView;
        TextView nameView;
        View contentView;
    }

    /**
     * 点击事件
     */
    public interface OnItemClickListener {

        void onItemClick(int position);
    }

}
