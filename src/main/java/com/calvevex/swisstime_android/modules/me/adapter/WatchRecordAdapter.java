/*
 * Binds a list of SaleWatchBean records to ListView rows, each built from the item_watch_record
 * layout and reused through a ViewHolder kept in the row's tag. A row shows the cover image,
 * title, price and formatted creation time. It also shows a status label whose text, colour and
 * action button depend on the record's exchange stage. A tap on the action button is passed, with
 * the row position, to the OnSellClickListener set through setClickListener. clearList and addList
 * change the held list in place and then call notifyDataSetChanged so the ListView redraws.
 */
package com.calvevex.swisstime_android.modules.me.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.calvevex.swisstime_android.R;
import com.calvevex.swisstime_android.common.ThrottledClickListener;
import com.calvevex.swisstime_android.modules.login.bean.SaleWatchBean;
import com.calvevex.swisstime_android.utils.FileUtils;
import com.calvevex.swisstime_android.utils.ImageOptions;

import java.util.ArrayList;
import java.util.List;

public class WatchRecordAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference, so the list passed to the constructor is the one that clearList, addList
     * and getSaleList work on, and the caller sees those changes in its own list. It may be null
     * until addList creates one.
     */
    private List<SaleWatchBean> saleList;
    private OnSellClickListener clickListener;

    /**
     * Caches a row's child views so a recycled row skips findViewById; one holder is made per
     * inflated row and stored in its tag.
     */
    public static class ViewHolder {
        ImageView coverImage;
        TextView goodsName, goodsPrice, goodsPriceHas, orderTime;
        TextView submitButton, statusName;
    }

    /**
     * Receives the adapter position of the row whose action button was tapped.
     */
    public interface OnSellClickListener {
        void onSellClick(int position);
    }

    public void setClickListener(OnSellClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public WatchRecordAdapter(List<SaleWatchBean> saleList, Context context) {
        this.saleList = saleList;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView shows no rows.
        return saleList == null ? 0 : saleList.size();
    }

    @Override
    public Object getItem(int position) {
        return saleList == null ? null : saleList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes when rows are cleared or added
        // before it.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means no row is free for reuse, so one is inflated, its views are
        // looked up once and the holder goes into the tag; otherwise the holder stored in the tag
        // is reused.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_watch_record, null);

            viewHolder.coverImage = (ImageView) convertView.findViewById(R.id.item_order_avr_iv);
            viewHolder.goodsName = (TextView) convertView.findViewById(R.id.item_goods_name_tv);
            viewHolder.goodsPrice = (TextView) convertView.findViewById(R.id.item_goods_price_tv);
            viewHolder.goodsPriceHas = (TextView) convertView.findViewById(R.id.item_goods_price_has_tv);
            viewHolder.orderTime = (TextView) convertView.findViewById(R.id.item_order_time_tv);
            viewHolder.statusName = (TextView) convertView.findViewById(R.id.item_status_name_tv);
            viewHolder.submitButton = (TextView) convertView.findViewById(R.id.item_submit_tv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        SaleWatchBean sale = (SaleWatchBean) getItem(position);
        ImageLoader.getInstance().displayImage(sale.getCover_pic(), viewHolder.coverImage, ImageOptions.getDefaultOptions());
        viewHolder.goodsName.setText(sale.getTitle());
        viewHolder.goodsPrice.setText(sale.getPrice());

        // create_time holds whole seconds, and multiplying by 1000 gives the milliseconds passed
        // to FileUtils.formatDateTime. For example, "1500000000" becomes 1500000000000.
        String createTime = sale.getCreate_time();
        // A null or empty create_time sets empty text so a recycled row does not keep the previous
        // item's time; a non-numeric value makes Long.parseLong throw NumberFormatException.
        if (createTime != null && !"".equals(createTime)) {
            long create_time = Long.parseLong(createTime);
            create_time *= 1000;
            viewHolder.orderTime.setText(FileUtils.formatDateTime(create_time));
        } else {
            viewHolder.orderTime.setText("");
        }

        String order_status = sale.getExchange_stage();
        //10-正在售卖,20-交易中,30-交易完成,40-售卖取消
        if ("10".equals(order_status)) {
            viewHolder.statusName.setText("售卖中");
            viewHolder.statusName.setTextColor(ContextCompat.getColor(context, R.color.order_red));
            viewHolder.submitButton.setText("取消售卖");
            viewHolder.submitButton.setTextColor(ContextCompat.getColor(context, R.color.default_font_black));
            viewHolder.submitButton.setBackgroundResource(R.drawable.submit_gray_bg);
            viewHolder.submitButton.setVisibility(View.VISIBLE);
        } else if ("20".equals(order_status)) {
            viewHolder.statusName.setText("交易中");
            viewHolder.statusName.setTextColor(ContextCompat.getColor(context, R.color.main_blue));
            viewHolder.submitButton.setVisibility(View.GONE);
            viewHolder.submitButton.setTextColor(ContextCompat.getColor(context, R.color.white));
        } else if ("30".equals(order_status)) {
            viewHolder.statusName.setText("交易完成");
            viewHolder.statusName.setTextColor(ContextCompat.getColor(context, R.color.main_blue));
            viewHolder.submitButton.setVisibility(View.GONE);
            viewHolder.submitButton.setTextColor(ContextCompat.getColor(context, R.color.white));
        } else if ("40".equals(order_status)) {
            viewHolder.statusName.setText("售卖取消");
            viewHolder.statusName.setTextColor(ContextCompat.getColor(context, R.color.default_input_hint_font));
            viewHolder.submitButton.setText("再次售卖");
            viewHolder.submitButton.setTextColor(ContextCompat.getColor(context, R.color.white));
            viewHolder.submitButton.setBackgroundResource(R.drawable.submit_red_bg);
            viewHolder.submitButton.setVisibility(View.VISIBLE);
        }

        // A new listener is set on every bind because it captures this call's position; without
        // that, a recycled row would report the position of the item it showed before. The call is
        // skipped while no listener is set.
        viewHolder.submitButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                if (clickListener != null) {
                    clickListener.onSellClick(position);
                }
            }
        });

        return convertView;
    }

    /**
     * 清空列表数据
     */
    public void clearList() {
        // Does nothing when there is no list; otherwise empties it in place, which also empties
        // the list the caller passed to the constructor.
        if (saleList != null) {
            saleList.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * 刷新载入列表数据
     */
    public void addList(List<SaleWatchBean> newList) {
        // Creates the list on first use when the constructor got null; new items go after existing
        // ones, so successive pages append in order.
        if (saleList == null) {
            saleList = new ArrayList<>();
        }
        saleList.addAll(newList);
        notifyDataSetChanged();
    }

    /**
     * 获取列表数据
     */
    public List<SaleWatchBean> getSaleList() {
        // Returns the live list, not a copy, so changes made through it alter what the rows show
        // once notifyDataSetChanged runs.
        return saleList;
    }

}
