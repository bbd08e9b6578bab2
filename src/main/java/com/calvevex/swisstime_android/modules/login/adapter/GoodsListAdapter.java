/*
 * Reuses GoodsAdapter's grid and binding, turns its select and collect callbacks into this class's
 * own listener types, and forces the collect icon on after each bind.
 */
package com.calvevex.swisstime_android.modules.login.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calvevex.swisstime_android.R;
import com.calvevex.swisstime_android.modules.home.adapter.GoodsAdapter;
import com.calvevex.swisstime_android.modules.watch.bean.GoodsBean;

import java.util.List;

/**
 * 心愿单的名表格子：the goods grid with the collect icon always shown.
 */
public class GoodsListAdapter extends GoodsAdapter {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface OnCollectClickListener {
        void onCollectClick(View view, int position);
    }

    public GoodsListAdapter(Context context, List<GoodsBean> dataList, int columnWidth) {
        super(context, dataList, columnWidth);
    }

    /**
     * The given listener is wrapped, so a tap reaches it through GoodsAdapter's select callback
     * with the same position.
     */
    public void setOnItemClickListener(final OnItemClickListener listener) {
        setSelectListener(new OnGoodsSelectListener() {
            @Override
            public void onSelect(int position) {
                listener.onItemClick(position);
            }
        });
    }

    /**
     * As with taps, the collect callback's view and position are passed through unchanged.
     */
    public void setOnCollectClickListener(final OnCollectClickListener listener) {
        setCollectListener(new OnGoodsCollectListener() {
            @Override
            public void onCollect(View item, int position) {
                listener.onCollectClick(item, position);
            }
        });
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The base bind runs first so that making the icon visible afterwards overrides any
        // visibility it set; every row this adapter binds must contain item_collect_iv.
        super.onBindViewHolder(holder, position);
        holder.itemView.findViewById(R.id.item_collect_iv).setVisibility(View.VISIBLE);
    }
}
