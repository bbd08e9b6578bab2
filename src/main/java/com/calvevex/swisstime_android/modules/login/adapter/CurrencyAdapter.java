/*
 * Feeds currency rows from its own copy of the data, which clearData and addData change before
 * refreshing. Each row is a single TextView showing the currency's name and mark.
 */
package com.calvevex.swisstime_android.modules.login.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calvevex.swisstime_android.R;
import com.calvevex.swisstime_android.modules.login.bean.CurrencyBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The currencies of the currency dialog: one row a currency, its name and price mark.
 */
public class CurrencyAdapter extends BaseAdapter {

    private final Context context;
    /**
     * The list is filled by copying, so the caller's list can change afterwards without affecting
     * the rows.
     */
    private final List<CurrencyBean> currencies = new ArrayList<>();

    public CurrencyAdapter(Context context, List<CurrencyBean> currencies) {
        this.context = context;
        this.currencies.addAll(currencies);
    }

    public void clearData() {
        currencies.clear();
        notifyDataSetChanged();
    }

    public void addData(List<CurrencyBean> list) {
        currencies.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return currencies.size();
    }

    @Override
    public Object getItem(int position) {
        return currencies.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The row layout's root must be a TextView, because the whole row view is cast to one
            // below.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_currency, parent, false);
        }
        // Name and mark are joined by two spaces: name "EUR" with mark "€" shows "EUR  €".
        CurrencyBean bean = currencies.get(position);
        ((TextView) convertView).setText(bean.getName() + "  " + bean.getMark());
        return convertView;
    }
}
