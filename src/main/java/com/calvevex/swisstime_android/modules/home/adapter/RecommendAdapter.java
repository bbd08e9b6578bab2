/*
 * Shows recommended goods as RecyclerView cells from item_detail_recommend_watch, each with a
 * brand, the title without the brand, a price, a favorite toggle, and a cover over goods whose
 * exchange stage is "20" or "30". Cell images are sized from the cellSize passed in, and only the
 * last cell gets a right divider. Tapping a cell opens the goods detail page. Tapping the favorite
 * icon either opens login or sends an add or remove request; on success that request flips the
 * item's is_collection flag, rebinds just that icon and posts an IntBox event. The context must be
 * a BaseActivity, because it is cast to one both for the application and for sending requests.
 */
package com.calvevex.swisstime_android.modules.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.calvevex.swisstime_android.R;
import com.calvevex.swisstime_android.application.BaseApplication;
import com.calvevex.swisstime_android.bean.Wrappers;
import com.calvevex.swisstime_android.modules.home.support.ExchangeRateHelper;
import com.calvevex.swisstime_android.modules.login.bean.RateBean;
import com.calvevex.swisstime_android.modules.watch.navigation.GoodsNavigator;
import com.calvevex.swisstime_android.modules.watch.bean.GoodsBean;
import com.calvevex.swisstime_android.ui.BaseActivity;
import com.calvevex.swisstime_android.utils.ApiUrls;
import com.calvevex.swisstime_android.utils.BaseNavigator;
import com.calvevex.swisstime_android.utils.ScreenUtils;
import com.calvevex.swisstime_android.utils.ImageOptions;
import com.calvevex.swisstime_android.utils.RequestBuilder;
import com.calvevex.swisstime_android.widget.LogUtils;
import com.calvevex.swisstime_android.widget.RoundImageView;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RecommendAdapter extends RecyclerView.Adapter<RecommendAdapter.RecommendHolder>{
	
	private Context context;
	private int cellSize;
	private List<GoodsBean> goods;
	/**
	 * Refreshed from the application's login state on each favorite tap, so it holds the state
	 * seen at the last tap.
	 */
	private boolean loggedIn = false;

	private RateBean rate;
	private BaseApplication app;
	
	public RecommendAdapter(Context context, List<GoodsBean> recommends, 
			int cellSize) {
		
		this.context = context;
		this.goods = recommends;
		this.cellSize = cellSize;
		
		this.rate = ExchangeRateHelper.loadRate();
		
		// Throws ClassCastException if the context is not a BaseActivity.
		app = (BaseApplication) ((BaseActivity) this.context).getApplication();
	}
	
	@Override
	public RecommendHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_detail_recommend_watch, parent, false);
		return new RecommendHolder(view);
	}

	@Override
	public void onBindViewHolder(RecommendHolder holder, final int position) {
		
		// Any exception while binding is printed and swallowed, so a bad item leaves the row
		// partly filled instead of crashing the list.
		try {
			
			GoodsBean goodsBean = goods.get(position);
			// 品牌名称
			String brandName;
			if (goodsBean.getBrand_name() == null){
				brandName = "";
			}else {
				brandName = goodsBean.getBrand_name();
			}
			holder.brandView.setText(brandName);
			// 去掉产品名称中的品牌名称
			String name;
			if (com.nanchen.compresshelper.StringUtil.isEmpty(goodsBean.getTitle())){
				holder.nameView.setText("");
			}else {
				// Example: brand "Rolex" and title "Rolex Submariner" give " Submariner", with the
				// space kept; a null brand became "" above, and replacing "" leaves the title
				// unchanged.
				name = goodsBean.getTitle().replace(brandName, "");
				holder.nameView.setText(name);
			}
			// 价格
			if ("￥0".equals(goodsBean.getMarket_price())){
				holder.priceView.setText(goodsBean.getPrice());
			}else {
				holder.priceView.setText(goodsBean.getMarket_price());
			}
			
			// 收藏状态
			holder.collectView.setVisibility(View.VISIBLE);
			if ("1".equals(goodsBean.getIs_collection())){
				holder.collectView.setSelected(true);
			}else {
				holder.collectView.setSelected(false);
			}
			
			// 交易状态为20或30时显示蒙层
			String stage = goodsBean.getExchange_stage();
			if ("20".equals(stage) || "30".equals(stage)){
				holder.coverView.setVisibility(View.VISIBLE);
			}else {
				holder.coverView.setVisibility(View.GONE);
			}
			
			// 设置头像view布局大小
			ScreenUtils.dpToPx(10.0F);
			// 头像
			ViewGroup.LayoutParams ivLP = holder.avatarView.getLayoutParams();
			// Example: a cellSize of 300 makes the image 150 by 150 and the cover 150 by 152.
			ivLP.width = cellSize / 2;
			ivLP.height = cellSize / 2;
			holder.avatarView.setLayoutParams(ivLP);
			// 蒙层
			ViewGroup.LayoutParams coverLP = holder.coverView.getLayoutParams();
			coverLP.width = cellSize / 2;
			coverLP.height = cellSize / 2 + 2;
			holder.coverView.setLayoutParams(coverLP);
			
			ImageLoader.getInstance().displayImage(goodsBean.getCover_pic(), holder.avatarView, 
					ImageOptions.getDefaultOptions());
			
			if (goods != null){
				// Only the final cell shows the right divider.
				if (position == goods.size()-1) {// 最后一个加右分割线
					holder.rightSplitView.setVisibility(View.VISIBLE);
				} else {
					holder.rightSplitView.setVisibility(View.GONE);
				}
			}
			
			// 设置点击事件
			holder.contentView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The item is read again at tap time from the current list rather than taken
					// from the bind.
					if (goods == null || goods.get(position) == null){
						return ;
					}
					
					GoodsBean goodsBean = goods.get(position);
					GoodsNavigator.openGoodsDetail(R.string.go_back, (Activity)context, goodsBean.getGid(), "");
				}
			});
			
			// 收藏
			holder.collectView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// When not logged in, the tap opens login instead of sending a request; when
					// logged in, it sends type 2 to remove an item already marked "1" and type 1
					// otherwise.
					loggedIn = app.getLoginState();
					if (loggedIn){
						if (goods == null || goods.get(position) == null){
							return ;
						}else {
							GoodsBean goodsBean = goods.get(position);
							String collect = goodsBean.getIs_collection();
							String gid = goodsBean.getGid();
							if ("1".equals(collect)){// 收藏了，点击则为取消收藏
								requestCollect(2, gid, position);
							}else {
								requestCollect(1, gid, position);
							}
						}
					}else {
						BaseNavigator.openLogin(context, R.string.go_back, 0);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	@Override
	public void onBindViewHolder(RecommendHolder holder, int position,
			List<Object> payloads) {
		
		// Payloads come from notifyItemChanged(position, "reload") after a favorite request, so
		// only the icon's selected state is redrawn and the image is not loaded again.
		if (payloads.isEmpty()) {
			onBindViewHolder(holder, position);
		}else{// payloads 不为空，就只更新部分改变的内容
			
			if ("1".equals(goods.get(position).getIs_collection())){
				holder.collectView.setSelected(true);
			}else {
				holder.collectView.setSelected(false);
			}
		}
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they change when rows shift.
		return position;
	}

	@Override
	public int getItemCount() {
		return goods != null ? goods.size() : 0;
	}

	/**
	 * Empties the list in place without notifying, so the caller must refresh the view.
	 */
	public void clear() {
		if (goods != null) {
			goods.clear();
		}
	}
	
	/**
	 * 收藏请求
	 * @param typeAdd 1 为收藏，2 为取消收藏
	 * @param gid
	 * @param position
	 */
	private void requestCollect(final int typeAdd, String gid, 
			final int position) {
		Request request;
		// typeAdd goes to the request builder and gid is sent as data_id; the request goes out
		// through the hosting BaseActivity with what set to 0.
		request = RequestBuilder.getInstance().buildRequest(context, 
				ApiUrls.userCollectionUrl, typeAdd);
		
		request.add("data_id", gid); // 商品的gid
		
		((BaseActivity)context).request(0, request, new OnResponseListener<String>() {
			
			@Override
			public void onSucceed(int what, Response<String> response) {
				LogUtils.log("TOT", "为您推荐心愿收藏" + response.get());
				try {
					JSONObject jsonObj = new JSONObject(response.get()
							.toString());
					String errCode = jsonObj.get("errcode").toString();
					// Only errcode "0" changes local state; other codes, failures and unparsable
					// bodies leave the flag and the icon as they were.
					if ("0".equals(errCode)){
						if (typeAdd == 1){
							goods.get(position).setIs_collection("1");
						}else {
							goods.get(position).setIs_collection("0");
						}
						
						notifyItemChanged(position, "reload");
						
						// Each successful toggle posts IntBox(0) on the default EventBus for any
						// subscribers.
						org.greenrobot.eventbus.EventBus.getDefault().post(new Wrappers.IntBox(0));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailed(int what, Response<String> response) {
				
			}
			
			@Override
			public void onFinish(int what) {
				
			}
			
			@Override
			public void onStart(int what) {
				
			}
		});
	}
	
	/**
	 * 追加商品数据并刷新
	 * @param recommends
	 */
	public void addGoods(List<GoodsBean> recommends) {
		if (goods == null){
			goods = new ArrayList<>();
		}
		
		goods.addAll(recommends);
		
		// The exchange rate is reloaded on each append, as in the constructor.
		rate = ExchangeRateHelper.loadRate();
		
		notifyDataSetChanged();
	}
	
	// 获取当前展示的商品数据
	public List<GoodsBean> getGoods() {
		// Returns the adapter's own list rather than a copy.
		return goods;
	}
	
	class RecommendHolder extends RecyclerView.ViewHolder {
		RoundImageView avatarView, coverView;
    	TextView brandView, nameView, priceView;
    	ImageView collectView;
    	View leftSplitView, rightSplitView, contentView;
		public RecommendHolder(View itemView) {
			super(itemView);
			avatarView = (RoundImageView) itemView.findViewById(R.id.item_avr_iv);
			coverView = (RoundImageView) itemView.findViewById(R.id.item_cover_iv);
			brandView = (TextView) itemView.findViewById(R.id.item_commodity_brand_tv);
			nameView = (TextView) itemView.findViewById(R.id.item_commodity_name_tv);
			priceView = (TextView) itemView.findViewById(R.id.item_commodity_price_tv);
			collectView = (ImageView) itemView.findViewById(R.id.item_collect_iv);
			contentView = itemView.findViewById(R.id.item_content_layout);
			
			leftSplitView = itemView.findViewById(R.id.brand_left_spilt);
			rightSplitView = itemView.findViewById(R.id.brand_right_spilt);
		}
	}

}
