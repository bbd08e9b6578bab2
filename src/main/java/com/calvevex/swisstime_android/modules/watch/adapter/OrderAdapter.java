/*
 * Shows the order rows of home's RecyclerView adapter in a ListView. It owns one such adapter,
 * forwards data changes to it and then refreshes the list. In getView it runs that adapter's
 * create and bind steps itself and keeps the holder as the row view's tag for reuse. A click on a
 * row's item_submit_tv reports the row's position through OrderItemListener.
 */
package com.calvevex.swisstime_android.modules.watch.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.calvevex.swisstime_android.R;
import com.calvevex.swisstime_android.modules.watch.bean.OrderBean;

import java.util.List;

/**
 * 订单列表 for a ListView: the rows of home's OrderAdapter, whose action button calls the
 * OrderItemListener.
 */
public class OrderAdapter extends BaseAdapter {

    public interface OrderItemListener {
        void onItemAction(int position);
    }

    private final com.calvevex.swisstime_android.modules.home.adapter.OrderAdapter rows;
    /**
     * Optional; while it is null, action clicks do nothing.
     */
    private OrderItemListener itemListener;

    public OrderAdapter(List<OrderBean> orders, Context context, int orderType) {
        rows = new com.calvevex.swisstime_android.modules.home.adapter.OrderAdapter(orders, context, orderType);
    }

    public void setItemListener(OrderItemListener itemListener) {
        this.itemListener = itemListener;
    }

    public void clearData() {
        rows.clear();
        notifyDataSetChanged();
    }

    public void addData(List<OrderBean> orders) {
        rows.addOrders(orders);
        notifyDataSetChanged();
    }

    public List<OrderBean> getData() {
        return rows.getOrders();
    }

    @Override
    public int getCount() {
        return rows.getItemCount();
    }

    @Override
    public Object getItem(int position) {
        return getData().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        RecyclerView.Adapter adapter = rows;
        // A fresh row asks for view type 0, so every row gets the same layout. A recycled row must
        // carry its holder as its tag, and the setTag below ensures this for every view this
        // method returns.
        RecyclerView.ViewHolder holder = convertView == null ? adapter.onCreateViewHolder(parent, 0)
                : (RecyclerView.ViewHolder) convertView.getTag();
        adapter.onBindViewHolder(holder, position);
        holder.itemView.setTag(holder);
        // A new listener replaces the old one on each bind, so a recycled view reports its current
        // position, not the one it was first built for.
        holder.itemView.findViewById(R.id.item_submit_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null) {
                    itemListener.onItemAction(position);
                }
            }
        });
        return holder.itemView;
    }
}
