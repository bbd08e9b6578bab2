/*
 * Binds a list of EstimateBean records to list rows. getView inflates the row layout only when no
 * recycled view is offered, caches the child views in an EstimateViewHolder stored as the view's
 * tag, and then fills in brand, remark, city code, creation time and a status label whose colors
 * depend on the status string. The list given to the constructor is held by reference, so
 * clearEstimates and addEstimates change the caller's list in place and then ask the widget to
 * rebind.
 */
package com.calvevex.swisstime_android.modules.me.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvevex.swisstime_android.R;
import com.calvevex.swisstime_android.modules.login.bean.EstimateBean;
import com.calvevex.swisstime_android.utils.FileUtils;

import java.util.ArrayList;
import java.util.List;

public class EstimateAdapter extends BaseAdapter
{
	/**
	 * Backing rows. This may be null, and then getCount reports zero until addEstimates creates a
	 * list.
	 */
	private List<EstimateBean> estimates;
	private Context context;
	
	private OnMoreClickListener moreListener;
	private OnStatusClickListener statusListener;

	
	public void setOnMoreClickListener(
			OnMoreClickListener listener)
	{
		this.moreListener = listener;
	}


	public void setOnStatusClickListener(
			OnStatusClickListener listener)
	{
		this.statusListener = listener;
	}

	public EstimateAdapter(List<EstimateBean> estimates, Context context)
	{
		super();
		this.estimates = estimates;
		this.context = context;
	}
	
	@Override
	public int getCount()
	{
		return estimates == null ? 0 : estimates.size();
	}

	@Override
	public Object getItem(int position)
	{
		// There is no bounds check, so a position outside the list makes List.get throw
		// IndexOutOfBoundsException.
		return estimates == null ? null : estimates.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The position doubles as the id, so ids shift when rows are inserted or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		EstimateViewHolder viewHolder = null;
		// A null convertView means there is no row to recycle, so the layout is inflated and its
		// views are looked up once. Later calls reach them through the tag.
		if(convertView == null) {
			viewHolder = new EstimateViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_search_watch_record, null);
			viewHolder.brandTv = (TextView) convertView.findViewById(R.id.item_goods_brand_tv);
			viewHolder.statusTv = (TextView) convertView.findViewById(R.id.item_status_name_tv);
			viewHolder.nameTv = (TextView) convertView.findViewById(R.id.item_goods_name_tv);
			viewHolder.timeTv = (TextView) convertView.findViewById(R.id.item_order_time_tv);
			viewHolder.phoneTv = (TextView) convertView.findViewById(R.id.item_goods_phone_tv);
			viewHolder.errorLayout = (LinearLayout) convertView.findViewById(R.id.item_error_ll);
			viewHolder.price1Tv = (TextView) convertView.findViewById(R.id.item_goods_price1_tv);
			viewHolder.price2Tv = (TextView) convertView.findViewById(R.id.item_goods_price2_tv);
			viewHolder.recyclerView = (RecyclerView) convertView.findViewById(R.id.listview);
			viewHolder.remarkTv = (TextView) convertView.findViewById(R.id.item_goods_remark_tv);
			viewHolder.moreIv = (ImageView) convertView.findViewById(R.id.item_more_iv);
			viewHolder.errorTv = (TextView) convertView.findViewById(R.id.item_error_tv);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (EstimateViewHolder) convertView.getTag();
		}

		EstimateBean watch = (EstimateBean) getItem(position);

		viewHolder.brandTv.setText(watch.getBrand_name());
		
		String seriesText = watch.getRemark();
		viewHolder.nameTv.setText(seriesText);
		viewHolder.phoneTv.setText(watch.getCity_code());

        String create_time = watch.getCreate_time();
        // Only the empty string skips parsing. A null or non-numeric time reaches parseLong, which
        // throws NumberFormatException. Seconds are scaled to milliseconds, so "1500000000"
        // becomes 1500000000000.
        if(!"".equals(create_time)) {
            long millis = Long.parseLong(create_time) * 1000;
            viewHolder.timeTv.setText(FileUtils.formatDate(millis));
        }

		//评估状态:0评估中，其余已评估
		if("0".equals(watch.getStatus())) {
			// The "0".equals form keeps a null status from throwing, and a null status ends up in
			// the else branch.
			viewHolder.statusTv.setText("评估中");
			viewHolder.statusTv.setTextColor(ContextCompat.getColor(context, R.color.order_red));

			//灰色字体
			viewHolder.timeTv.setTextColor(ContextCompat.getColor(context,R.color.default_input_hint_font));
			viewHolder.brandTv.setTextColor(ContextCompat.getColor(context,R.color.default_input_hint_font));
			viewHolder.phoneTv.setTextColor(ContextCompat.getColor(context,R.color.default_input_hint_font));
			viewHolder.nameTv.setTextColor(ContextCompat.getColor(context,R.color.default_input_hint_font));
		}
		else {
			// Both branches set the same four text colors, so a recycled row does not keep colors
			// from a row with the other status.
			viewHolder.statusTv.setText("已评估");
			viewHolder.statusTv.setTextColor(ContextCompat.getColor(context,R.color.main_blue));

			//黑色字体
			viewHolder.timeTv.setTextColor(ContextCompat.getColor(context, R.color.default_font_black));
			viewHolder.brandTv.setTextColor(ContextCompat.getColor(context, R.color.default_font_black));
			viewHolder.phoneTv.setTextColor(ContextCompat.getColor(context, R.color.default_font_black));
			viewHolder.nameTv.setTextColor(ContextCompat.getColor(context, R.color.default_font_black));
		}

		return convertView;
	}

	/**
	 * This clears in place, which also empties the list the caller passed in. With a null list
	 * nothing is notified.
	 */
	public void clearEstimates() {
		if(estimates != null) {
			estimates.clear();
            notifyDataSetChanged();
		}
	}
	
	/**
	 * Creates the list lazily when the adapter was built with null. A null argument makes addAll
	 * throw NullPointerException. New rows are appended, never replaced.
	 */
	public void addEstimates(List<EstimateBean> list) {
		if(estimates == null) {
			estimates = new ArrayList<>();
		}
        estimates.addAll(list);
		notifyDataSetChanged();
	}
	
	/**
	 * Returns the live backing list. Changes made through it only appear after
	 * notifyDataSetChanged.
	 */
	public List<EstimateBean> getEstimates(){
		return estimates;
	}
	
	/**
	 * Caches a row's child views so that recycled rows skip findViewById.
	 */
	public static class EstimateViewHolder {
		TextView brandTv;
		TextView statusTv;
		TextView nameTv;
		TextView timeTv;
		TextView phoneTv;
		LinearLayout errorLayout;
		TextView price1Tv;
		TextView price2Tv;
		RecyclerView recyclerView;
		TextView remarkTv;
		ImageView moreIv;
		TextView errorTv;
	}


	public interface OnMoreClickListener {
		void onItemClick(int position);
	}


	public interface OnStatusClickListener {
		void onItemClick(int position);
	}
}
