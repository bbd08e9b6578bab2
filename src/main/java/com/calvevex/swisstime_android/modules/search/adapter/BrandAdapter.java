/*
 * A ListView adapter over a caller-owned list of HomeBrandBean. Each row shows the item's name and
 * takes its selected state from isSelect, so the caller moves the mark by updating the beans and
 * notifying the adapter.
 */
package com.calvevex.swisstime_android.modules.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calvevex.swisstime_android.R;
import com.calvevex.swisstime_android.modules.home.bean.HomeBrandBean;

import java.util.List;

/**
 * 排序选项列表：the selected option is marked.
 */
public class BrandAdapter extends BaseAdapter {

    private final Context context;
    private final List<HomeBrandBean> items;

    public BrandAdapter(Context context, List<HomeBrandBean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_sort, parent, false);
        }
        // The cast assumes item_sort's root view is a TextView; recycled views are reused, with
        // only their text and selection reset.
        TextView nameView = (TextView) convertView;
        nameView.setText(items.get(position).getName());
        nameView.setSelected(items.get(position).isSelect());
        return convertView;
    }
}
