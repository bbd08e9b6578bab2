/*
 * Shows GoodsBean items as a banner that appears to wrap around. The constructor builds every page
 * view up front in a list laid out as a copy of the last item, the real items, and a copy of the
 * first item, so swiping past either end lands on a copy; onPageSelected then jumps to the
 * matching real page without animation. It keeps the tag and title labels visible only on the
 * selected page by hiding them on every attached child, then showing them on the new one.
 */
package com.calvevex.swisstime_android.widget.clippager;

import android.content.Context;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.calvevex.swisstime_android.R;
import com.calvevex.swisstime_android.modules.watch.bean.GoodsBean;
import com.calvevex.swisstime_android.utils.StringUtils;

import java.util.LinkedList;
import java.util.List;

public class HotBannerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener{

	private LayoutInflater inflater;
	/**
	 * Stays null when goods is null or empty, which makes getCount return 0; with one item it
	 * holds a single view and no copies.
	 */
	private LinkedList<View> views;
	private Context context ;
	private ViewPager viewPager ;
	private List<GoodsBean> goods;
	
	
	public HotBannerAdapter(Context context,ViewPager viewPager,List<GoodsBean> goods) {
		this.context = context ;
		this.inflater = LayoutInflater.from(context);
		this.viewPager = viewPager;
		this.goods = goods;
		// For 3 items the list is [copy of 3rd, 1st, 2nd, 3rd, copy of 1st], five views. Only
		// index 1, the real first item, is bound with its labels showing.
		if(null != goods && goods.size() > 0) {
			views = new LinkedList<View>();
			View last = inflater.inflate(R.layout.hot_vp_item, null);
			bindItem(last, goods.get(goods.size()-1),false);
			views.add(last);
			if(goods.size() > 1){
				for (int i = 0; i < goods.size(); i++) {
					View current = inflater.inflate(R.layout.hot_vp_item, null);
					if(i == 0){
						bindItem(current, goods.get(i),true);
					}else{
						bindItem(current, goods.get(i),false);
					}
					views.add(current);
				}
				View first = inflater.inflate(R.layout.hot_vp_item, null);
				bindItem(first, goods.get(0),false);
				views.add(first);
			}
		}
	
	}

	private void bindItem(View view,GoodsBean good,boolean showLabels){
		ImageView itemIv = (ImageView) view.findViewById(R.id.item_hot_iv);
		TextView tagTv = (TextView) view.findViewById(R.id.hot_item_tag_tv);
		TextView itemNameTv = (TextView) view.findViewById(R.id.item_hot_name_tv);
		TextView itemBrandTv = (TextView) view.findViewById(R.id.item_hot_brand_tv);
		TextView itemPriceTv = (TextView) view.findViewById(R.id.hot_price_tv);
		TextView itemPriceCnTv = (TextView) view.findViewById(R.id.hot_price_cn_tv);
		RelativeLayout labelBlock = (RelativeLayout) view.findViewById(R.id.hot_item_block);
		if(null != good){

			ImageLoader.getInstance().displayImage(good.getCover_pic(), itemIv);
			itemNameTv.setText(good.getTitle());
			itemBrandTv.setText(good.getBrand_name());
			// Both branches below overwrite this text with the formatted market price in black.
			itemPriceTv.setText(good.getPrice());

			String originalPrice = good.getOriginal_price();
			String marketPrice = good.getMarket_price();
			// The zero test compares text, so a value such as "0.00" takes the formatting branch.
			if ("0".equals(marketPrice)) {
				itemPriceTv.setTextColor(ContextCompat.getColor(context, R.color.black));
				itemPriceTv.setText(StringUtils.formatThousands("0"));
			} else {
				itemPriceTv.setTextColor(ContextCompat.getColor(context, R.color.black));
				itemPriceTv.setText(StringUtils.formatThousands(marketPrice));
			}
			if ("0".equals(originalPrice)) {
				// A zero original price shows fixed placeholder text instead of a struck-through
				// number.
				itemPriceCnTv.setText("暂无");
			} else {
				// setFlags replaces the paint's flags with strike-through alone instead of adding
				// to them.
				itemPriceCnTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
				itemPriceCnTv.setText(StringUtils.formatThousands(originalPrice));
			}
			if(showLabels){
				tagTv.setVisibility(View.VISIBLE);
				itemNameTv.setVisibility(View.VISIBLE);
			}else{
				tagTv.setVisibility(View.GONE);
				itemNameTv.setVisibility(View.GONE);
			}
			// The GoodsBean is stored as the page view's tag, so click handling can read the item
			// back from the view.
			view.setTag(good);
		}
	}

	@Override
	public int getCount() {
		return views == null ? 0 : views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object){
		// Removes the stored view for the position, which is the same object instantiateItem
		// returned, since isViewFromObject compares identity.
		container.removeView(views.get(position));
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = views.get(position);
		// A view can have only one parent, and addView throws IllegalStateException otherwise, so
		// a view still attached from an earlier call is detached first.
		if (view.getParent() != null)
			((ViewGroup) view.getParent()).removeView(view);
		container.addView(view);
		return view;
	}

	@Override
	public void onPageSelected(int position) {
		// Jumps from a placeholder to its real twin without animation, and position follows so
		// labels land on the real page. With n=3 the pages are 0..4: selecting 0 goes to 3, and
		// selecting 4 goes to 1.
		if(views.size() > 1){
			if (position<1){
				// 左侧占位页 --> 最后一个真实页面
				position = goods.size() ;
				viewPager.setCurrentItem(position, false);
			}else if (position>goods.size()){
				// 右侧占位页 --> 第一个真实页面
				position = 1;
				viewPager.setCurrentItem(position, false);
			}
		}
		hideLabels();

		// After remapping, position is a real page index, so the labels go on the real page and
		// not on the copy that was left.
		View view = views.get(position);
		if(view != null){
			TextView tagTv = (TextView) view.findViewById(R.id.hot_item_tag_tv);
			TextView itemNameTv = (TextView) view.findViewById(R.id.item_hot_name_tv);
			RelativeLayout labelBlock = (RelativeLayout) view.findViewById(R.id.hot_item_block);
			tagTv.setVisibility(View.VISIBLE);
			itemNameTv.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels){}

	@Override
	public void onPageScrollStateChanged(int state) {}

	private void hideLabels(){
		try{
			// Loops up to the adapter count but reads pager children, which exist only for
			// attached pages; indexes past the child count give null and are skipped. Any
			// exception is printed and swallowed, leaving the labels as they were.
			for (int x = 0; x < viewPager.getAdapter().getCount(); x++) {
				View view = viewPager.getChildAt(x);
				if(view != null){
					TextView tagTv = (TextView) view.findViewById(R.id.hot_item_tag_tv);
					TextView itemNameTv = (TextView) view.findViewById(R.id.item_hot_name_tv);
					RelativeLayout labelBlock = (RelativeLayout) view.findViewById(R.id.hot_item_block);
					tagTv.setVisibility(View.GONE);
					itemNameTv.setVisibility(View.GONE);
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
