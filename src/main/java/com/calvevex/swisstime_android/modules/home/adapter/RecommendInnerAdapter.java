/*
 * Fills a two-column goods grid for one RecommendBean theme, taking the goods list from its
 * watch_data at construction. Each cell shows the brand, the title with the brand name removed, a
 * price, a collect icon and an overlay image, and sizes both images from columnWidth. Even
 * positions get a 10dp left margin and odd positions a 10dp right margin. Taps on the collect icon
 * and on the content area go to the OnCollectClickListener and OnSelectListener, which must be set
 * before cells bind, because handlers are attached only for listeners that are non-null at bind
 * time.
 */
package com.calvevex.swisstime_android.modules.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nanchen.compresshelper.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.calvevex.swisstime_android.R;
import com.calvevex.swisstime_android.modules.home.bean.RecommendBean;
import com.calvevex.swisstime_android.modules.home.support.ExchangeRateHelper;
import com.calvevex.swisstime_android.modules.login.bean.RateBean;
import com.calvevex.swisstime_android.modules.search.ui.SearchResultActivity;
import com.calvevex.swisstime_android.modules.watch.bean.GoodsBean;
import com.calvevex.swisstime_android.utils.ScreenUtils;
import com.calvevex.swisstime_android.utils.ImageOptions;
import com.calvevex.swisstime_android.widget.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 内部 主题适配器
 */
public class RecommendInnerAdapter extends RecyclerView.Adapter<RecommendInnerAdapter.ViewHolder> {
    private Context context;
    private List<GoodsBean> goods;
    private OnCollectClickListener onCollectListener;
    private OnSelectListener onSelectListener;
    private int columnWidth;
    private RecommendBean recommend;
    private RateBean rate;

    public void setOnCollectListener(OnCollectClickListener listener) {
        this.onCollectListener = listener;
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.onSelectListener = listener;
    }

    /**
     * The theme must be non-null, since its watch_data is read here; a null watch_data gives an
     * adapter with zero cells.
     */
    public RecommendInnerAdapter(Context context, RecommendBean recommend, int columnWidth) {
        this.context = context;
        this.recommend = recommend;
        this.goods = recommend.getWatch_data();
        this.columnWidth = columnWidth;
        this.rate = ExchangeRateHelper.loadRate();
    }

    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_home_watch, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final GoodsBean bean;
        String brandName;
        bean = goods.get(position);
        // A null brand becomes an empty string, and replacing an empty string leaves the title
        // unchanged. With brand "Omega" and title "Omega Seamaster" the name shown is "
        // Seamaster", leading space kept.
        brandName = bean.getBrand_name() == null ? "" : bean.getBrand_name();
        holder.brandView.setText(brandName);
        if (!StringUtil.isEmpty(bean.getTitle())) {
            String name = bean.getTitle().replace(brandName, "");
            holder.nameView.setText(name);
        } else {
            holder.nameView.setText("");
        }
        // When the market price equals this fixed string, the plain price is shown in its place;
        // any other value, null included, shows the market price.
        if ("\uffe50".equals(bean.getMarket_price())) {
            holder.priceView.setText(bean.getPrice());
        } else {
            holder.priceView.setText(bean.getMarket_price());
        }

        // The collect icon is shown only when the grid lives in a SearchResultActivity, but its
        // selected state is still set below for every cell.
        if (context instanceof SearchResultActivity) {
            holder.collectView.setVisibility(View.VISIBLE);
        } else {
            holder.collectView.setVisibility(View.GONE);
        }

        if ("1".equals(bean.getIs_collection())) {
            holder.collectView.setSelected(true);
        } else {
            holder.collectView.setSelected(false);
        }
        String exchangeStage = bean.getExchange_stage();
        // The overlay image is shown only for stage "20" or "30"; any other value, null included,
        // hides it.
        if ("20".equals(exchangeStage) || "30".equals(exchangeStage)) {
            holder.coverView.setVisibility(View.VISIBLE);
        } else {
            holder.coverView.setVisibility(View.GONE);
        }

        int margin = ScreenUtils.dpToPx(10f);
        ViewGroup.LayoutParams imageParams = holder.imageView.getLayoutParams();

        // With columnWidth 600 the picture is 300 by 300 and the overlay 300 by 302, the overlay 2
        // pixels taller.
        imageParams.width = columnWidth / 2;
        imageParams.height = columnWidth / 2;
        holder.imageView.setLayoutParams(imageParams);

        ViewGroup.LayoutParams coverParams = holder.coverView.getLayoutParams();
        coverParams.width = columnWidth / 2;
        coverParams.height = columnWidth / 2 + 2;
        holder.coverView.setLayoutParams(coverParams);
        // In the two-column grid, even positions form the left column and odd positions the right,
        // so the margins add 10dp of space on each outer edge.
        if (position % 2 == 0) {//双数
            ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(margin, 0, 0, 0);
            holder.itemView.setLayoutParams(params);
        } else {
            ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, margin, 0);
            holder.itemView.setLayoutParams(params);
        }

        ImageLoader.getInstance().displayImage(goods.get(position).getCover_pic(), holder.imageView, ImageOptions.getDefaultOptions());
        // A reused holder keeps any handler set by an earlier bind when the listener is null now.
        if (onCollectListener != null) {
            holder.collectView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LogUtils.log("TOT", "RecommendInnerAdapter-collect");
                    // The position and item passed here are those captured at bind time, not read
                    // again at the moment of the tap.
                    onCollectListener.onCollect(bean, position);
                }
            });
        }

        if (onSelectListener != null) {
            holder.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LogUtils.log("TOT", "RecommendInnerAdapter-select");
                    // Passes the owning theme along with the item, so the receiver knows which
                    // theme the tap came from.
                    onSelectListener.onSelect(recommend, bean, position);
                }
            });
        }

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        // A null goods list shows zero cells.
        return (goods != null) ? goods.size() : 0;
    }

    /**
     * Empties the list without notifying, so the cells shown stay until the next redraw.
     */
    public void clear() {
        if (goods != null)
            goods.clear();
    }

    public void addAll(List<GoodsBean> list) {
        if (goods == null)
            goods = new ArrayList<>();
        // Creates the list on first use when the theme had none, then appends, reloads the
        // exchange rate and redraws.
        goods.addAll(list);
        //汇率信息
        rate = ExchangeRateHelper.loadRate();

        notifyDataSetChanged();
    }

    /**
     * Returns the list the adapter binds from, not a copy.
     */
    public List<GoodsBean> getGoods() {
        return goods;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        ImageView coverView;
        TextView brandView;
        TextView nameView;
        TextView priceView;
        ImageView collectView;
        View contentLayout;

        public ViewHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.item_avr_iv);
            coverView = (ImageView) view.findViewById(R.id.item_cover_iv);
            brandView = (TextView) view.findViewById(R.id.item_commodity_brand_tv);
            nameView = (TextView) view.findViewById(R.id.item_commodity_name_tv);
            priceView = (TextView) view.findViewById(R.id.item_commodity_price_tv);
            collectView = (ImageView) view.findViewById(R.id.item_collect_iv);
            contentLayout = view.findViewById(R.id.item_content_layout);
        }
    }

    public interface OnCollectClickListener {
        void onCollect(GoodsBean goods, int position);

    }

    public interface OnSelectListener {
        void onSelect(RecommendBean recommend, GoodsBean goods, int position);
    }
}
