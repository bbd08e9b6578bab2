/*
 * Lists a watch's extra attributes in a ListView, one item_parameter row per WatchParameterBean,
 * with the key in one text view and the value in the other. The list is fixed at construction and
 * nothing here changes it, so the rows show whatever the caller's list holds each time the
 * ListView asks.
 */
package com.calvevex.swisstime_android.modules.watch.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calvevex.swisstime_android.R;
import com.calvevex.swisstime_android.modules.watch.bean.WatchParameterBean;

import java.util.List;

/**
 * 其他参数：one row per key and value.
 */
public class ParameterAdapter extends BaseAdapter {

    /**
     * Kept by reference, and getCount reads its size on every call, so a caller that changes the
     * list and then notifies the adapter sees the new rows.
     */
    private final List<WatchParameterBean> items;
    private final Context context;

    public ParameterAdapter(List<WatchParameterBean> items, Context context) {
        this.items = items;
        this.context = context;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_parameter, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.item_parameter_key_tv)).setText(items.get(position).getPetermeterKey());
        ((TextView) convertView.findViewById(R.id.item_parameter_value_tv)).setText(items.get(position).getPetermeterValue());
        return convertView;
    }
}
