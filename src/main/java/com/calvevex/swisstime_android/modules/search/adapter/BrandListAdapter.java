/*
 * A RecyclerView adapter that binds each BrandBean's name into item_brand_list and forwards taps
 * to a single listener as the row position, which the caller maps back into its own list. The list
 * may be replaced or null; a null list shows no rows.
 */
package com.calvevex.swisstime_android.modules.search.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.calvevex.swisstime_android.R;
import com.calvevex.swisstime_android.modules.search.bean.BrandListBean;
import com.calvevex.swisstime_android.widget.adapter.CommonViewHolder;

import java.util.List;

/**
 * The A-Z list of brands (or cities): one name a row; a tap reports the row's position.
 */
public class BrandListAdapter extends RecyclerView.Adapter<CommonViewHolder> {

    public interface OnBrandClickListener {
        void onBrandClick(int position);
    }

    private final Context context;
    private List<BrandListBean.BrandBean> brands;
    private OnBrandClickListener listener;

    public BrandListAdapter(Context context, List<BrandListBean.BrandBean> brands) {
        this.context = context;
        this.brands = brands;
    }

    public void setBrands(List<BrandListBean.BrandBean> brands) {
        // Only swaps the reference; the caller must call notifyDataSetChanged or a similar method
        // for the rows to redraw.
        this.brands = brands;
    }

    public void setOnBrandClickListener(OnBrandClickListener listener) {
        this.listener = listener;
    }

    @Override
    public CommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return CommonViewHolder.inflate(context, parent, R.layout.item_brand_list);
    }

    @Override
    public void onBindViewHolder(CommonViewHolder holder, final int position) {
        holder.setText(R.id.item_brand_name_tv, brands.get(position).getName());
        holder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is the one captured when the row was bound, so it stays current
                    // only until the list changes and rows are rebound.
                    listener.onBrandClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return brands == null ? 0 : brands.size();
    }
}
