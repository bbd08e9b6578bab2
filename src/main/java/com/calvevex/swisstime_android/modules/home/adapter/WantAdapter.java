/*
 * Binds purchase requests into RecyclerView rows: a title built from brand, series and product
 * number, a formatted creation time, an optional detail remark, a contact line and the first of
 * the request's pictures. Each bind rewrites every text view, so recycled holders show only the
 * current request. Taps on the container are forwarded by position to the item click listener.
 * Only rows bound after setItemClickListener was called get a handler.
 */
package com.calvevex.swisstime_android.modules.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.calvevex.swisstime_android.R;
import com.calvevex.swisstime_android.modules.home.bean.HomeWantWatchBean;
import com.calvevex.swisstime_android.utils.FileUtils;
import com.calvevex.swisstime_android.utils.ImageOptions;
import com.calvevex.swisstime_android.widget.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class WantAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<HomeWantWatchBean> dataList;
    private WantItemClickListener itemClickListener;

    private int itemWidth;

    public interface WantItemClickListener {
        void onItemClick(int position);
    }


    public void setItemClickListener(WantItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public WantAdapter(List<HomeWantWatchBean> dataList, Context context) {
        this.context = context;
        this.dataList = dataList;

    }

    /**
     * 图片布局 item holder
     */
    class WantViewHolder extends RecyclerView.ViewHolder {
        ImageView coverImage;
        TextView titleView, addressView, detailView, buyerView;
        RelativeLayout containerLayout;

        public WantViewHolder(View itemView) {
            super(itemView);
            coverImage = (ImageView) itemView.findViewById(R.id.item_avr_iv);
            titleView = (TextView) itemView.findViewById(R.id.item_want_title_tv);
            addressView = (TextView) itemView.findViewById(R.id.item_want_address_tv);
            detailView = (TextView) itemView.findViewById(R.id.item_want_detail_tv);
            buyerView = (TextView) itemView.findViewById(R.id.item_want_buyer_tv);
            containerLayout = (RelativeLayout) itemView.findViewById(R.id.item_contain_rl);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        WantViewHolder viewHolder = (WantViewHolder) holder;
        bindWantViewHolder(viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createWantViewHolder(parent, viewType);
    }

    public WantViewHolder createWantViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_want_watch, parent, false);
        return new WantViewHolder(view);
    }

    public void bindWantViewHolder(WantViewHolder holder, final int position) {
        try {
            final HomeWantWatchBean bean = dataList.get(position);
            // Non-empty parts are joined with no separator, so brand "A", series "B" and number
            // "123" give "AB123"; empty parts are skipped.
            StringBuilder titleContent = new StringBuilder();
            if (!com.nanchen.compresshelper.StringUtil.isEmpty(bean.getBrand_name())) {
                String brandName = bean.getBrand_name();
                titleContent.append(brandName);
            }
            if (!com.nanchen.compresshelper.StringUtil.isEmpty(bean.getBrand_series_name())) {
                String subBrandName = bean.getBrand_series_name();
                titleContent.append(subBrandName);
            }
            if (!com.nanchen.compresshelper.StringUtil.isEmpty(bean.getProduct_num())) {
                String productId = bean.getProduct_num();
                titleContent.append(productId);
            }
            holder.titleView.setText(titleContent.toString());
            String time = bean.getCreate_time();
            StringBuilder addressContent = new StringBuilder();
            // A null time throws NumberFormatException here just as non-numeric text does, and
            // either case shows an empty string. "60" becomes 60000 ms.
            try {
                // create time is in seconds
                Long val = new Long(time) * 1000;
                time = FileUtils.formatDate(val);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                time = "";
            }
            addressContent.append(time);
            // The address line carries only the formatted time.
            holder.addressView.setText(addressContent.toString());

            // A remark gets the fixed detail prefix. With no remark the line is cleared, so a
            // recycled row drops its old remark.
            if (!TextUtils.isEmpty(bean.getRemark())) {
                String detailValue = bean.getRemark();
                String detailFormat = "[详细需求]" + detailValue;
                holder.detailView.setText(detailFormat);
            } else {
                holder.detailView.setText("");
            }

            // A null or empty contact shows the placeholder after the requester label.
            if (!com.nanchen.compresshelper.StringUtil.isEmpty(bean.getContact())) {
                String contact = bean.getContact() == null ? "" : bean.getContact();
                String buyerFormat = "求购人: " + (contact == null ? "" : contact);
                holder.buyerView.setText(buyerFormat);
            } else {
                String buyerFormat = "求购人: 暂无";
                holder.buyerView.setText(buyerFormat);
            }

            // only the first of several comma-separated pictures is shown
            String uri;
            // A null file_pic passes a null uri, which clears the recycled row's old picture.
            if (bean.getFile_pic() != null && bean.getFile_pic().contains(",")) {
                // split drops trailing empty strings. So "a.jpg,b.jpg" gives "a.jpg", ",b.jpg"
                // gives an empty uri, and "," gives a zero-length array, which the length check
                // turns into an empty uri.
                String[] uriArray = bean.getFile_pic().split(",");
                uri = uriArray.length > 0 ? uriArray[0] : "";
            } else
                uri = bean.getFile_pic();
            ImageLoader.getInstance().displayImage(uri, holder.coverImage, ImageOptions.getCoverOptions());

            // The listener is checked at bind time. A row bound while no listener is set gets no
            // new handler and keeps any handler its recycled holder already had.
            if (itemClickListener != null) {
                holder.containerLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The position reported is the one captured when the row was bound.
                        itemClickListener.onItemClick(position);
                    }
                });
            }
        } catch (Exception e) {
            // The stack trace is printed, and the remaining views keep the recycled holder's
            // earlier values.
            e.printStackTrace();
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return dataList != null ? dataList.size() : 0;
    }

    /**
     * This empties the list without notifying observers; a later addData does notify.
     */
    public void clearData() {
        if (dataList != null) {
            dataList.clear();
        }
    }

    public void addData(List<HomeWantWatchBean> list) {
        if (dataList == null) {
            dataList = new ArrayList<>();
        }
        // A null list argument throws NullPointerException. The new size is logged under TOT
        // before the refresh.
        dataList.addAll(list);

        LogUtils.log("TOT", "mList= " + dataList.size());
        notifyDataSetChanged();
    }

    public List<HomeWantWatchBean> getDataList() {
        return dataList;
    }
}
