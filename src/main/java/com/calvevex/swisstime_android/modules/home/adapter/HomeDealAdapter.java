/*
 * Binds deal records into RecyclerView rows, each showing a title, a formatted deal time, a price,
 * a name line and a cover picture loaded through Universal Image Loader. onCreateViewHolder builds
 * a DealViewHolder for any view type, which is what lets onBindViewHolder cast every holder to it.
 * The data list is shared with the caller. addData appends to it and refreshes, while clearData
 * only empties it.
 */
package com.calvevex.swisstime_android.modules.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.calvevex.swisstime_android.R;
import com.calvevex.swisstime_android.modules.home.bean.HomeDealWatchBean;
import com.calvevex.swisstime_android.utils.FileUtils;
import com.calvevex.swisstime_android.utils.ImageOptions;
import com.calvevex.swisstime_android.widget.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeDealAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<HomeDealWatchBean> dataList;
    private DealItemClickListener itemClickListener;

    private int itemWidth;

    public interface DealItemClickListener {
        void onItemClick(int position);
    }

    public void setItemClickListener(DealItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public HomeDealAdapter(List<HomeDealWatchBean> dataList, Context context) {
        this.context = context;
        this.dataList = dataList;

    }

    /**
     * 图片布局 item holder
     */
    class DealViewHolder extends RecyclerView.ViewHolder {
        ImageView coverImage;
        TextView titleView, timeTipView, timeView, priceTipView, priceView, sellerView;

        public DealViewHolder(View itemView) {
            super(itemView);
            coverImage = (ImageView) itemView.findViewById(R.id.item_avr_iv);
            titleView = (TextView) itemView.findViewById(R.id.item_deal_title_tv);
            timeView = (TextView) itemView.findViewById(R.id.item_deal_time_tv);
            priceView = (TextView) itemView.findViewById(R.id.item_deal_price_tv);
            sellerView = (TextView) itemView.findViewById(R.id.item_deal_seller_tv);

            timeTipView = (TextView) itemView.findViewById(R.id.item_deal_time_tv_tip);
            priceTipView = (TextView) itemView.findViewById(R.id.item_deal_price_tv_tip);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DealViewHolder viewHolder = (DealViewHolder) holder;
        bindDealViewHolder(viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createDealViewHolder(parent, viewType);
    }

    public DealViewHolder createDealViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_deal_watch, parent, false);
        return new DealViewHolder(view);
    }

    public void bindDealViewHolder(DealViewHolder holder, final int position) {
        // All binding sits in one try, so a failure part-way leaves the later views of a recycled
        // holder showing the previous row's values.
        try {
            final HomeDealWatchBean bean = dataList.get(position);
            // Null title, time and price become empty strings, so setText never receives null for
            // them.
            String title = bean.getTitle() == null ? "" : bean.getTitle();
            holder.titleView.setText(title);
            String time = bean.getOrder_time() == null ? "" : bean.getOrder_time();
            holder.timeTipView.setText("成交时间：");
            // Multiplying by 1000 turns "1500" into 1500000 ms. Empty or non-numeric text throws
            // NumberFormatException, which is caught here, and the time shows as an empty string.
            try {
                // order time is in seconds
                Long val = new Long(time) * 1000;
                time = FileUtils.formatDate(val);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                time = "";
            }
            holder.timeView.setText(time);

            String price = bean.getPrice() == null ? "" : bean.getPrice();
            holder.priceTipView.setText("成交价格：");
            holder.priceView.setText(price);

            // Only a non-empty buyer_name is placed after the label; a null or empty one gets the
            // fixed placeholder instead.
            if (!com.nanchen.compresshelper.StringUtil.isEmpty(bean.getBuyer_name())) {
                String seller = bean.getBuyer_name() == null ? "": bean.getBuyer_name();
                String sellerFormat = "卖家: " + (seller == null ? "" : seller);
                holder.sellerView.setText(sellerFormat);
            } else {
                String sellerFormat = "卖家: 暂无";
                holder.sellerView.setText(sellerFormat);
            }
            ImageLoader.getInstance().displayImage(bean.getCover_pic(), holder.coverImage, ImageOptions.getCoverOptions());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows appear until addData creates a list.
        return dataList != null ? dataList.size() : 0;
    }

    /**
     * This only empties the list and sends no notify. Callers must refresh the view themselves or
     * follow with addData, which notifies.
     */
    public void clearData() {
        if (dataList != null) {
            dataList.clear();
        }
    }

    public void addData(List<HomeDealWatchBean> list) {
        if (dataList == null) {
            dataList = new ArrayList<>();
        }
        // A null list argument throws NullPointerException; new items go after the existing ones.
        dataList.addAll(list);

        // The new total size is logged under the tag TOT before observers are notified.
        LogUtils.log("TOT", "mList= " + dataList.size());
        notifyDataSetChanged();
    }

    public List<HomeDealWatchBean> getDataList() {
        return dataList;
    }
}
