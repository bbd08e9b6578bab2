/*
 * Shows a two-column RecyclerView grid of watch goods, each row inflated from item_home_watch and
 * filled from a GoodsBean in the list the caller passes in. onCreateViewHolder and
 * onBindViewHolder hand off to public create and bind methods. Binding sizes the images from the
 * column width, chooses which price to show, and attaches select and collect callbacks that hold
 * the bound position. The list is shared with the caller, so clear and appendData change the
 * caller's list too, and appendData is the path that refreshes the rows with notifyDataSetChanged.
 */
package com.calvevex.swisstime_android.modules.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.calvevex.swisstime_android.R;
import com.calvevex.swisstime_android.modules.home.support.ExchangeRateHelper;
import com.calvevex.swisstime_android.modules.login.bean.RateBean;
import com.calvevex.swisstime_android.modules.search.ui.SearchResultActivity;
import com.calvevex.swisstime_android.modules.watch.bean.GoodsBean;
import com.calvevex.swisstime_android.utils.ScreenUtils;
import com.calvevex.swisstime_android.utils.ImageOptions;
import com.calvevex.swisstime_android.widget.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class GoodsAdapter extends RecyclerView.Adapter {

    /**
     * Held by reference, not copied. It may be null until appendData creates it, and getItemCount
     * reports 0 in that case.
     */
    private List<GoodsBean> dataList;
    /**
     * Pixel width the images are sized from; each image side is half of it.
     */
    private int columnWidth;
    private OnGoodsSelectListener selectListener;
    private OnGoodsCollectListener collectListener;
    private Context context;
    /**
     * Reloaded from ExchangeRateHelper at construction and on each append.
     */
    private RateBean rate;

    public GoodsAdapter(Context context, List<GoodsBean> dataList, int columnWidth) {
        this.context = context;
        this.dataList = dataList;
        this.columnWidth = columnWidth;
        this.rate = ExchangeRateHelper.loadRate();
    }

    @Override public GoodsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createGoodsViewHolder(parent, viewType);
    }

    public void setSelectListener(OnGoodsSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public void setCollectListener(OnGoodsCollectListener collectListener) {
        this.collectListener = collectListener;
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindGoodsViewHolder((GoodsViewHolder) holder, position);
    }

    public GoodsViewHolder createGoodsViewHolder(ViewGroup parent, int viewType) {
        View view =
                LayoutInflater.from(context).inflate(R.layout.item_home_watch, parent, false);
        GoodsViewHolder holder = new GoodsViewHolder(view);
        return holder;
    }

    /**
     * Any exception thrown while binding, for example an index past the end of the list, is
     * printed and swallowed. The row then keeps what the holder showed before, plus any fields set
     * before the failure.
     */
    public void bindGoodsViewHolder(GoodsViewHolder holder, final int position) {
        try{
            final GoodsBean mGoodsBean = dataList.get(position);
            // A null brand becomes an empty string, so the replace below and setText both receive
            // a string.
            final String brand =
                    mGoodsBean.getBrand_name() == null ? "" : mGoodsBean.getBrand_name();
            holder.brandText.setText(brand);
            if (!com.nanchen.compresshelper.StringUtil.isEmpty(mGoodsBean.getTitle())) {
                // Every occurrence of the brand is removed from the title: brand "ABC" and title
                // "ABC Model 1" give " Model 1", leading space kept. An empty brand leaves the
                // title unchanged.
                String name = mGoodsBean.getTitle().replace(brand, "");
                holder.nameText.setText(name);
            } else {
                holder.nameText.setText("");
            }
            String marketPrice = mGoodsBean.getMarket_price();
            // The market price is preferred. An empty value, or exactly "￥0" including its
            // currency sign, falls back to the plain price, so a value such as "￥0.00" is still
            // shown as the market price.
            if (TextUtils.isEmpty(marketPrice) || "￥0".equals(marketPrice)) {
                holder.priceText.setText(mGoodsBean.getPrice());
            } else {
                holder.priceText.setText(mGoodsBean.getMarket_price());
            }
            // The collect icon is visible only when the adapter was built with a
            // SearchResultActivity context. Elsewhere it is hidden, though its selected state and
            // listener are still set.
            if(context instanceof SearchResultActivity){
                holder.collectIcon.setVisibility(View.VISIBLE);
            }else {
                holder.collectIcon.setVisibility(View.GONE);
            }

            // Only the string "1" marks the item as collected. Null or any other value clears the
            // selected state, which a recycled holder may still carry.
            if("1".equals(mGoodsBean.getIs_collection())){
                holder.collectIcon.setSelected(true);
            }else {
                holder.collectIcon.setSelected(false);
            }


            // Exchange stages "20" and "30" show the cover image over the picture; every other
            // value, null included, hides it.
            String exchangeStage = mGoodsBean.getExchange_stage();
            if ("20".equals(exchangeStage) || "30".equals(exchangeStage)) {
                holder.coverImage.setVisibility(View.VISIBLE);
            } else {
                holder.coverImage.setVisibility(View.GONE);
            }

            int padding = ScreenUtils.dpToPx(10);
            ViewGroup.LayoutParams imageParams = holder.avrImage.getLayoutParams();
            // Both images are squares of half the column width, the cover 2 px taller: a width of
            // 500 gives a 250 by 250 picture and a 250 by 252 cover. Integer division drops the
            // extra pixel of an odd width.
            imageParams.width = columnWidth / 2;
            imageParams.height = columnWidth / 2;
            holder.avrImage.setLayoutParams(imageParams);

            ViewGroup.LayoutParams coverParams = holder.coverImage.getLayoutParams();
            coverParams.width = columnWidth / 2;
            coverParams.height = columnWidth / 2 + 2;
            holder.coverImage.setLayoutParams(coverParams);

            ImageLoader.getInstance()
                    .displayImage(mGoodsBean.getCover_pic(), holder.avrImage,
                            ImageOptions.getDefaultOptions());
            // even positions sit in the left column, odd ones in the right
            if (position % 2 == 0) {
                // Each item view gets fresh LinearLayout params that fill the width, with a 10 dp
                // margin only on the outer side: left for even positions, right for odd ones.
                LinearLayout.LayoutParams mLayoutParams =
                        new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                mLayoutParams.setMargins(padding, 0, 0, 0);
                holder.itemView.setLayoutParams(mLayoutParams);
            } else {
                LinearLayout.LayoutParams mLayoutParams =
                        new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                mLayoutParams.setMargins(0, 0, padding, 0);
                holder.itemView.setLayoutParams(mLayoutParams);
            }

            // The listeners capture the position passed to this bind. That position stays correct
            // because appendData rebinds every row through notifyDataSetChanged. A listener set
            // after binding reaches only rows bound later.
            if (selectListener != null) {
                holder.contentLayout.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View view) {
                        selectListener.onSelect(position);
                    }
                });
            }

            if(collectListener != null){
                holder.collectIcon.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View view) {
                        collectListener.onCollect(view,position);
                    }
                });
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Ids are the positions themselves, so an item's id changes when items before it move.
     */
    @Override public long getItemId(int position) {
        return position;
    }

    @Override public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    /**
     * Empties the shared list without any change notification, so rows already on screen stay
     * until the next notifyDataSetChanged, such as the one appendData sends.
     */
    public void clear() {
        if (dataList != null) {
            dataList.clear();
        }
    }

    /**
     * A null list argument makes addAll throw. Otherwise the items are added at the end and every
     * row is rebound.
     */
    public void appendData(List<GoodsBean> list) {
        if (null == dataList)
            dataList = new ArrayList<>();
        dataList.addAll(list);
        rate = ExchangeRateHelper.loadRate();
        notifyDataSetChanged();
    }

    public List<GoodsBean> getData() {
        return dataList;
    }

    /**
     * Finds the row's views once per inflated view, so binding only sets their contents.
     */
    class GoodsViewHolder extends RecyclerView.ViewHolder {

        RoundImageView avrImage;
        RoundImageView coverImage;
        TextView brandText;
        TextView nameText;
        TextView priceText;
        ImageView collectIcon;
        View contentLayout;

        public GoodsViewHolder(View itemView) {
            super(itemView);

            avrImage = (RoundImageView) itemView.findViewById(R.id.item_avr_iv);
            coverImage = (RoundImageView) itemView.findViewById(R.id.item_cover_iv);
            brandText = (TextView) itemView.findViewById(R.id.item_commodity_brand_tv);
            nameText = (TextView) itemView.findViewById(R.id.item_commodity_name_tv);
            priceText = (TextView) itemView.findViewById(R.id.item_commodity_price_tv);
            collectIcon = (ImageView) itemView.findViewById(R.id.item_collect_iv);
            contentLayout = itemView.findViewById(R.id.item_content_layout);
        }
    }

    /**
     * Called with the clicked collect icon and the row's position.
     */
    public interface OnGoodsCollectListener{
        void onCollect(View item, int position);
    }

    public interface OnGoodsSelectListener {
        void onSelect(int position);
    }
}
