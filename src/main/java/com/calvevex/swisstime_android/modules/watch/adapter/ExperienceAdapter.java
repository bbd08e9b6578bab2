/*
 * Backs a ListView of experience halls from a list it shares with its caller. clearData and
 * addData change that list in place. getView inflates item_experience only when no recycled row is
 * given, then fills a name line and one formatted info line. The adapter never calls
 * notifyDataSetChanged itself, so a caller that changes the data must call it to refresh the rows.
 */
package com.calvevex.swisstime_android.modules.watch.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calvevex.swisstime_android.R;
import com.calvevex.swisstime_android.modules.watch.bean.ExperienceBean;

import java.util.List;

/**
 * 体验厅列表：name, address, phone and opening hours of each hall.
 */
public class ExperienceAdapter extends BaseAdapter {

    /**
     * Kept by reference, not copied, and getData returns this same object, so a change made
     * through either side shows in the rows.
     */
    private final List<ExperienceBean> halls;
    private final Context context;

    public ExperienceAdapter(List<ExperienceBean> halls, Context context) {
        this.halls = halls;
        this.context = context;
    }

    public void clearData() {
        halls.clear();
    }

    public void addData(List<ExperienceBean> list) {
        halls.addAll(list);
    }

    public List<ExperienceBean> getData() {
        return halls;
    }

    @Override
    public int getCount() {
        return halls.size();
    }

    @Override
    public Object getItem(int position) {
        return halls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_experience, parent, false);
        }
        // The info line is one string resource with four format arguments, in the order city,
        // address, tel, open time. A null field is formatted as the text "null".
        ExperienceBean hall = halls.get(position);
        ((TextView) convertView.findViewById(R.id.item_experience_name_tv)).setText(hall.getName());
        ((TextView) convertView.findViewById(R.id.item_experience_info_tv)).setText(
                context.getString(R.string.experience_info, hall.getCity(), hall.getAddress(), hall.getTel(), hall.getOpen_time()));
        return convertView;
    }
}
