/*
 * Binds FreeSaleBean records to expandable list rows. getView reuses rows through a
 * FreeSaleListViewHolder tag. It writes brand, contact, phone, time, price, remark and an error
 * reason, and it derives the status label, color and reason visibility from status "0", "1" or
 * "2". It shows the comma-separated picture URLs in a three-column PicAdapter grid. The open state
 * of each row's detail area is kept in the bean's show flag, which the more icon flips before
 * rebinding. clearFreeSales and addFreeSales change the list passed to the constructor in place.
 */
package com.calvevex.swisstime_android.modules.me.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvevex.swisstime_android.R;
import com.calvevex.swisstime_android.modules.me.bean.FreeSaleBean;
import com.calvevex.swisstime_android.utils.FileUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 自由出售列表
 *
 */
public class FreeSaleListAdapter extends BaseAdapter
{
	private OnMoreClickListener clickListener;
	private OnItemClickListener itemListener;
	/**
	 * Overwritten on every bind, so it holds only the show flag of the most recently bound row.
	 */
	private boolean expanded = false;
	
	public void setOnMoreClickListener(
			OnMoreClickListener listener)
	{
		this.clickListener = listener;
	}
	
	public void setOnItemClickListener(
			OnItemClickListener listener)
	{
		this.itemListener = listener;
	}
	
	public interface OnMoreClickListener {
		void onItemClick(int position);
	}

	public interface OnItemClickListener{
		void onItemClick(int position);
	}
	
	/**
	 * Held by reference and may be null. getCount then reports zero until addFreeSales creates a
	 * list.
	 */
	private List<FreeSaleBean> freeSales;
	private Context context;

	public FreeSaleListAdapter(List<FreeSaleBean> freeSales, Context context)
	{
		super();
		this.freeSales = freeSales;
		this.context = context;
	}
	
	@Override
	public int getCount()
	{
		return freeSales == null ? 0 : freeSales.size();
	}

	@Override
	public Object getItem(int position)
	{
		// There is no bounds check, so an out-of-range position makes List.get throw
		// IndexOutOfBoundsException.
		return freeSales == null ? null : freeSales.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		FreeSaleListViewHolder viewHolder = null;
		// Inflation and lookups happen only for a fresh row. A recycled row brings its holder back
		// through the tag.
		if(convertView == null) {
			viewHolder = new FreeSaleListViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_search_watch_record, null);
			viewHolder.brandTv = (TextView) convertView.findViewById(R.id.item_goods_brand_tv);
			viewHolder.statusTv = (TextView) convertView.findViewById(R.id.item_status_name_tv);
			viewHolder.nameTv = (TextView) convertView.findViewById(R.id.item_goods_name_tv);
			viewHolder.timeTv = (TextView) convertView.findViewById(R.id.item_order_time_tv);
			viewHolder.phoneTv = (TextView) convertView.findViewById(R.id.item_goods_phone_tv);
			viewHolder.addressTv = (TextView) convertView.findViewById(R.id.item_goods_address_tv);
			viewHolder.reasonLayout = (LinearLayout) convertView.findViewById(R.id.reason_ll);
			viewHolder.errorLayout = (LinearLayout) convertView.findViewById(R.id.item_error_ll);
			viewHolder.errorDetailLayout = (LinearLayout) convertView.findViewById(R.id.item_error_detail_ll);
			viewHolder.price2Tv = (TextView) convertView.findViewById(R.id.item_goods_price2_tv);
			viewHolder.recyclerView = (RecyclerView) convertView.findViewById(R.id.listview);
			viewHolder.remarkTv = (TextView) convertView.findViewById(R.id.item_goods_remark_tv);
			viewHolder.moreIv = (ImageView) convertView.findViewById(R.id.item_more_iv);
			viewHolder.errorTv = (TextView) convertView.findViewById(R.id.item_error_tv);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (FreeSaleListViewHolder) convertView.getTag();
		}

		FreeSaleBean watch = (FreeSaleBean) getItem(position);

		// Brand and series are joined with a space, and the product number is appended only when
		// non-empty. "A", "B" and "C" give "A B C".
		String brandNum = watch.getBrand_name() + " " + watch.getBrand_series_name();
		if(TextUtils.isEmpty(watch.getProduct_num())){
			viewHolder.brandTv.setText(brandNum);
		}else {
			brandNum += " " + watch.getProduct_num();
			viewHolder.brandTv.setText(brandNum);
		}
		
		viewHolder.nameTv.setText(watch.getContact());
		viewHolder.phoneTv.setText(watch.getTel());

		// Seconds times 1000 gives milliseconds. A null or empty time clears the text; non-digits
		// make parseLong throw.
		String create_time = watch.getCreate_time();
		if(!TextUtils.isEmpty(create_time)) {
			// For example, "1500000000" becomes 1500000000000 milliseconds before formatting.
			long millis = Long.parseLong(create_time) * 1000;
			String time = FileUtils.formatDate(millis);
			viewHolder.timeTv.setText(time);
		}else {
			viewHolder.timeTv.setText("");
		}
		
		String status = watch.getStatus();
		// A status outside "0", "1" and "2" matches no branch. The label, color and reason
		// visibility then stay as this view last showed them.
		if("0".equals(status)) {
			viewHolder.statusTv.setText(context.getString(R.string.sale_status0));
			viewHolder.statusTv.setTextColor(ContextCompat.getColor(context,R.color.sale_red));
			viewHolder.reasonLayout.setVisibility(View.GONE);
		}else if("1".equals(status)) {
			viewHolder.statusTv.setText(context.getString(R.string.sale_status1));
			viewHolder.statusTv.setTextColor(ContextCompat.getColor(context,R.color.sale_green));
			viewHolder.reasonLayout.setVisibility(View.GONE);
		}else if("2".equals(status)) {
			viewHolder.statusTv.setText(context.getString(R.string.sale_status2));
			viewHolder.statusTv.setTextColor(ContextCompat.getColor(context,R.color.sale_gray));
			// Only status "2" shows the reason area.
			viewHolder.reasonLayout.setVisibility(View.VISIBLE);
		}
		
		viewHolder.price2Tv.setText(watch.getExpectation_price());
		viewHolder.remarkTv.setText(watch.getRemark());
		// A null report result is turned into an empty string before it becomes the format
		// argument.
		String errorReason = TextUtils.isEmpty(watch.getReport_result()) ? "" : watch.getReport_result();
		viewHolder.errorTv.setText(context.getString(R.string.sell_error_reason, errorReason));
		viewHolder.moreIv.setVisibility(View.VISIBLE);
		//图片
		String picStr = watch.getFile_pic();
		// Clearing the grid's adapter first keeps a recycled row from showing the previous item's
		// pictures when this item has none.
		viewHolder.recyclerView.setAdapter(null);
		if(!TextUtils.isEmpty(picStr)) {
			// split drops trailing empty strings. "a.jpg,b.jpg," gives two URLs, and a string of
			// only commas gives an empty array, which the length check skips.
			String[] picUrls = picStr.split(",");
			if(picUrls.length > 0) {
				List<String> pics = new ArrayList<String>();
				for(int i = 0; i < picUrls.length; i++) {
					pics.add(picUrls[i]);
				}
				// The three columns match PicAdapter's margin rules, which work from position % 3.
				viewHolder.recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
				viewHolder.recyclerView.setAdapter(new PicAdapter(context, pics));
			}
		}
		
		// The state is read from the bean, so each recycled row shows its own item's state.
		expanded = watch.isShow();
		if(expanded) {
			viewHolder.errorDetailLayout.setVisibility(View.VISIBLE);
			viewHolder.moreIv.setImageResource(R.mipmap.icon_takeup);
		}else {
			viewHolder.errorDetailLayout.setVisibility(View.GONE);
			viewHolder.moreIv.setImageResource(R.mipmap.icon_open1);
		}
		
		// The tag keeps the state as bound so the click handler can invert it. A row bound open
		// (true) gets show set to false.
		viewHolder.moreIv.setTag(expanded);
		viewHolder.moreIv.setOnClickListener(new View.OnClickListener()
		{	
			@Override
			public void onClick(View v) {
				if (v.getTag() instanceof Boolean) {
					Boolean flag = (Boolean) v.getTag();
					// Guards against the list having shrunk since this row was bound with the
					// captured position.
					if(freeSales.size() > position) {
						if(freeSales.get(position) != null) {
							freeSales.get(position).setShow(!flag);
						}
					}
					
				}
				// Rebinding lets getView switch the detail layout and the icon to the flipped
				// flag.
				notifyDataSetChanged();
			}
		});

		return convertView;
	}

	/**
	 * This clears the caller's list in place. With a null list nothing is notified.
	 */
	public void clearFreeSales() {
		if(freeSales != null) {
			freeSales.clear();
            notifyDataSetChanged();
		}
	}
	
	/**
	 * Creates the list lazily when it is null, then appends. A null argument makes addAll throw
	 * NullPointerException.
	 */
	public void addFreeSales(List<FreeSaleBean> list) {
		if(freeSales == null) {
			freeSales = new ArrayList<>();
		}
        freeSales.addAll(list);
		notifyDataSetChanged();
	}
	
	/**
	 * Returns the live list. Changes made through it only appear after notifyDataSetChanged.
	 */
	public List<FreeSaleBean> getFreeSales(){
		return freeSales;
	}
	
	public static class FreeSaleListViewHolder {
		TextView brandTv;
		TextView statusTv;
		TextView nameTv;
		TextView timeTv;
		TextView phoneTv;
		TextView addressTv;
		LinearLayout reasonLayout;
		LinearLayout errorLayout;
		LinearLayout errorDetailLayout;
		TextView price2Tv;
		RecyclerView recyclerView;
		TextView remarkTv;
		TextView errorTv;
		ImageView moreIv;
	}
}
