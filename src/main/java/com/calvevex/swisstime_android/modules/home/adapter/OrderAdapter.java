/*
 * Binds a list of orders into RecyclerView rows built from item_order, filling in the cover image,
 * title, price and order number, then choosing which payment controls show. The constructor's
 * orderType picks between two modes: zero always shows a pay button, labelled for a transfer or a
 * normal payment, while any other value lets the order stage choose between a continue-pay button
 * with the paid amount, a transfer status tip, or nothing. The list given to the constructor is
 * kept and changed in place by addOrders and clear, and getOrders hands that same list back. Row
 * taps reach the listener from setOnItemClickListener as an adapter position.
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
import com.calvevex.swisstime_android.modules.watch.helper.OrderStageChecker;
import com.calvevex.swisstime_android.modules.watch.bean.OrderBean;
import com.calvevex.swisstime_android.utils.ImageOptions;
import com.calvevex.swisstime_android.widget.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>订单列表Adapter</p>
 *
 */
public class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.OrderHolder> {
	
	private Context context;
	/**
	 * Held by reference, not copied; a null list counts as zero rows and is created on the first
	 * addOrders.
	 */
	private List<OrderBean> orders;
	
	private OnItemClickListener listener;
	/**
	 * Rows that are already bound keep the click state they got at bind time until they are bound
	 * again.
	 */
	public void setOnItemClickListener(OnItemClickListener listener){
		this.listener = listener;
	}
	
	
	int orderType;// 为0时显示支付按钮，否则按订单状态显示
	
	
	public OrderAdapter(List<OrderBean> orders, Context context, int orderType) {
		this.context = context;
		this.orders = orders;
		this.orderType = orderType;
	}
	
	@Override
	public OrderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		
		View view = LayoutInflater.from(context).inflate(R.layout.item_order, 
				parent, false);
		
		return new OrderHolder(view);
	}

	@Override
	public void onBindViewHolder(OrderHolder holder, final int position) {
		
		OrderBean order = orders.get(position);
		
		// A tap on the row goes to the registered listener; without one the row is left to its host.
		if (listener != null) {
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onItemClick(position);
				}
			});
		}
		
		// 图片
		ImageLoader.getInstance().displayImage(order.getCover_pic(), 
				holder.avatarView, ImageOptions.getDefaultOptions());
		
		// 商品名
		holder.goodsNameView.setText(order.getTitle());
		
		// 价格
		holder.priceView.setText(order.getPrice());
		
		// 订单号
		String sn = order.getBill_sn();
		// An empty order number clears timeView, so a recycled row shows no other order's number.
		// Any other value is shown after the label.
		if (!"".equals(sn)){
			holder.timeView.setText(context.getString(R.string.orderdetail_orderno) + sn);
		}else {
			holder.timeView.setText("");
		}
		
		// 支付状态
		String state = order.getOrder_stage();
		// Mode zero hides the paid amount and only swaps the button label and the offline tag,
		// depending on whether the stage counts as a transfer stage.
		if (orderType == 0){
			holder.paidPriceView.setVisibility(View.GONE);
			
			holder.submitView.setVisibility(View.VISIBLE);
			// 线下支付的标签
			if (OrderStageChecker.isTransferStage(state)){
				holder.submitView.setText(R.string.transfer_submit);
				holder.offlinePayView.setVisibility(View.VISIBLE);
			}else {
				holder.submitView.setText(R.string.order_state_pay);
				holder.offlinePayView.setVisibility(View.GONE);
			}
			
		}else if ("11".equals(state)){// 已支付，尾款未支付--> 显示继续支付按钮
			// Example: unpaid money "500" and paid money "1000" give a button with the
			// continue-pay text plus "(500)" and a second line of "(" + has-paid text + "1000)".
			holder.submitView.setVisibility(View.VISIBLE);
			
			String payContinue = context.getString(R.string.order_continue_pay);
			holder.submitView.setText(payContinue + "(" + order.getUnpaid_money() + ")");
				
			holder.paidPriceView.setVisibility(View.VISIBLE);
			String hasPaid = context.getString(R.string.has_paid);
			holder.paidPriceView.setText("(" + hasPaid + order.getPay_money() + ")");
			
			holder.offlinePayView.setVisibility(View.GONE);
			holder.offlineTipView.setVisibility(View.GONE);
			
		}else{
			// Every other stage hides both the button and the paid amount, and only the transfer
			// views may still show.
			holder.submitView.setVisibility(View.GONE);
			
			holder.paidPriceView.setVisibility(View.GONE);
			
			if ("20".equals(state)){// 显示转账待审核提示
				
				holder.offlinePayView.setVisibility(View.VISIBLE);
				holder.offlineTipView.setVisibility(View.VISIBLE);
				
				holder.offlineTipView.setText(context.getString(R.string.transfer_verify_wait));
				// Each transfer branch sets its own text color because the row view is reused
				// between orders.
				int color = context.getResources().getColor(R.color.main_tip_red);
				holder.offlineTipView.setTextColor(color);
				
			}else if ("31".equals(state)){// 显示转账确认
				
				holder.offlinePayView.setVisibility(View.VISIBLE);
				holder.offlineTipView.setVisibility(View.VISIBLE);
				
				holder.offlineTipView.setText(context.getString(R.string.transfer_verify_suc));
				int color = context.getResources().getColor(R.color.default_hint_font);
				holder.offlineTipView.setTextColor(color);
			}else{
				
				// Both transfer views are hidden here so that a recycled row from a transfer order
				// does not keep its tag.
				holder.offlinePayView.setVisibility(View.GONE);
				holder.offlineTipView.setVisibility(View.GONE);
			}
		}
		
	}

	
	@Override
	public long getItemId(int position) {
		// Ids are just positions, so an id follows the slot rather than the order and changes when
		// rows shift.
		return position;
	}

	@Override
	public int getItemCount() {
		return orders != null ? orders.size() : 0;
	}
	
	/**
	 * Empties the list in place and sends no change notification, so the caller must refresh the
	 * view itself.
	 */
	public void clear() {
		if (orders != null) {
			orders.clear();
		}
	}
	
	/**
	 * <p>订单列表holder</p>
	 *
	 */
	class OrderHolder extends RecyclerView.ViewHolder {
		
		/**
		 * Views are looked up once per inflated row and reused on every bind of that holder.
		 */
		ImageView avatarView;
    	TextView goodsNameView, priceView, paidPriceView, timeView, submitView, 
    	offlinePayView, offlineTipView;

		public OrderHolder(View itemView) {
			super(itemView);
			
			avatarView = (ImageView) itemView.findViewById(R.id.item_order_avr_iv);
			goodsNameView = (TextView) itemView.findViewById(R.id.item_goods_name_tv);
			priceView = (TextView) itemView.findViewById(R.id.item_goods_price_tv);
			paidPriceView = (TextView) itemView.findViewById(R.id.item_goods_price_has_tv);
			timeView = (TextView) itemView.findViewById(R.id.item_order_time_tv);
			submitView = (TextView) itemView.findViewById(R.id.item_submit_tv);
			
			offlinePayView = (TextView) itemView.findViewById(R.id.item_order_paytype_offline);
			offlineTipView = (TextView) itemView.findViewById(R.id.item_order_paytype_offline_tip);
		}
	}
	
	
	/**
	 * 追加订单数据并刷新
	 * @param orderBeans
	 */
	public void addOrders(List<OrderBean> orderBeans) {
		if (orders == null){
			orders = new ArrayList<>();
		}
		
		// orderBeans must not be null, since addAll is called on it, and the whole list is redrawn
		// after the append.
		orders.addAll(orderBeans);
		
		LogUtils.log("TOT", "mList= " + orders.size());
		
		notifyDataSetChanged();
	}
	
	// 获取当前展示的订单数据
	public List<OrderBean> getOrders() {
		// Returns the adapter's own list, so edits made through it appear only after the next
		// notify call.
		return orders;
	}
	
	
	/**
	 * <p>订单列表item点击监听</p>
	 *
	 */
	public interface OnItemClickListener{
		/**
		 * Receives the position captured when the row was bound.
		 */
		public void onItemClick(int position);
	}
}
