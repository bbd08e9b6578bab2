/*
 * Binds goods listings into RecyclerView rows showing the brand, a model name, a current price, a
 * struck-through counter price, the seller and a cover picture, with a content area of half width.
 * Prices pass through StringUtils.formatThousands. Missing or zero-like values are replaced by a
 * fallback before they are shown. Tapping a row's content area opens the goods detail screen for
 * that item's gid, so the constructor's context has to be an Activity.
 */
package com.calvevex.swisstime_android.modules.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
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
import com.calvevex.swisstime_android.modules.watch.bean.GoodsBean;
import com.calvevex.swisstime_android.modules.watch.navigation.GoodsNavigator;
import com.calvevex.swisstime_android.utils.ScreenUtils;
import com.calvevex.swisstime_android.utils.ImageOptions;
import com.calvevex.swisstime_android.utils.StringUtils;
import com.calvevex.swisstime_android.widget.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class ReleaseAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<GoodsBean> dataList;
    private ReleaseItemClickListener itemClickListener;

    private int itemWidth;

    public interface ReleaseItemClickListener {
        void onItemClick(int position);
    }

    public void setItemClickListener(ReleaseItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public ReleaseAdapter(List<GoodsBean> dataList, Context context) {
        this.context = context;
        this.dataList = dataList;
        // This is computed once from ScreenUtils with a 40 dp argument, and each row's content
        // area later takes half of it.
        itemWidth = ScreenUtils.getContentWidth(ScreenUtils.dpToPx(40.0F));
    }

    /**
     * 图片布局 item holder
     */
    class ReleaseViewHolder extends RecyclerView.ViewHolder {
        ImageView coverImage, avatarImage;
        TextView brandView, nameView, priceView, oldPriceView, oldPriceTipView, sellerView;
        LinearLayout contentLayout;

        public ReleaseViewHolder(View itemView) {
            super(itemView);
            coverImage = (ImageView) itemView.findViewById(R.id.item_cover_iv);
            avatarImage = (ImageView) itemView.findViewById(R.id.item_avr_iv);
            brandView = (TextView) itemView.findViewById(R.id.item_release_brand_tv);
            nameView = (TextView) itemView.findViewById(R.id.item_release_name_tv);
            priceView = (TextView) itemView.findViewById(R.id.item_release_price_tv);
            oldPriceTipView = (TextView) itemView.findViewById(R.id.item_release_old_price_tv_tip);
            oldPriceView = (TextView) itemView.findViewById(R.id.item_release_old_price_tv);
            sellerView = (TextView) itemView.findViewById(R.id.item_release_seller_tv);

            contentLayout = (LinearLayout) itemView.findViewById(R.id.item_content_layout);

        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ReleaseViewHolder viewHolder = (ReleaseViewHolder) holder;
        bindReleaseViewHolder(viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createReleaseViewHolder(parent, viewType);
    }

    public ReleaseViewHolder createReleaseViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_release_watch, parent, false);
        return new ReleaseViewHolder(view);
    }

    public void bindReleaseViewHolder(ReleaseViewHolder holder, final int position) {
        // All binding sits in one try, so a failure leaves the rest of a recycled holder showing
        // the previous row's values.
        try {
            final GoodsBean goods = dataList.get(position);
            String brand = goods.getBrand_name() == null ? "" : goods.getBrand_name();
            holder.brandView.setText(brand);
            // the name is the title without the brand name
            if (!com.nanchen.compresshelper.StringUtil.isEmpty(goods.getTitle())) {
                // String.replace removes every occurrence of the brand. For example, the title
                // "Alpha Sport" with brand "Alpha" gives " Sport", keeping the leading space. An
                // empty brand leaves the title unchanged.
                String name = goods.getTitle().replace(brand, "");
                holder.nameView.setText(name);
            } else {
                holder.nameView.setText("");
            }
            String price = goods.getPrice();
            String oldPrice = goods.getOriginal_price();
            String marketPrice = goods.getMarket_price();
            // Market price is used when it is set and is neither "0" nor "￥0"; otherwise the plain
            // price is formatted. For example, market "0" with price "12000" shows the formatted
            // 12000.
            if (TextUtils.isEmpty(marketPrice) || "￥0".equals(marketPrice) || "0".equals(marketPrice)) {
                holder.priceView.setText(StringUtils.formatThousands(price));
            } else {
                holder.priceView.setText(StringUtils.formatThousands(marketPrice));
            }
            if (TextUtils.isEmpty(oldPrice) || "￥0".equals(oldPrice) || "0".equals(oldPrice)) {
                holder.oldPriceTipView.setText("专柜：");
                // The strike-through flag is cleared explicitly because a recycled view may still
                // carry it from an earlier row that had a counter price.
                holder.oldPriceView.setPaintFlags(holder.oldPriceView.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                holder.oldPriceView.setText("暂无");
            } else {
                holder.oldPriceTipView.setText("专柜：");
                holder.oldPriceView.setText(StringUtils.formatThousands(oldPrice));
                holder.oldPriceView.setPaintFlags(holder.oldPriceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //此方法的效果为常见的带横线的字样
            }

            // A null or empty username shows the placeholder after the seller label.
            if (!com.nanchen.compresshelper.StringUtil.isEmpty(goods.getUsername())) {
                String sellerFormat = "卖家: " + goods.getUsername();
                holder.sellerView.setText(sellerFormat);
            } else {
                String sellerFormat = "卖家: 暂无";
                holder.sellerView.setText(sellerFormat);
            }

            String state = goods.getExchange_stage();
            // Only these two exchange stage values show the coverImage view; any other value, or
            // null, hides it.
            if ("20".equals(state) || "30".equals(state)) {
                holder.coverImage.setVisibility(View.VISIBLE);
            } else {
                holder.coverImage.setVisibility(View.GONE);
            }

            ViewGroup.LayoutParams params = holder.contentLayout.getLayoutParams();
            // This is the integer half of itemWidth, so 1000 px gives 500 px, and the height is
            // left to follow the content.
            params.width = itemWidth / 2;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            holder.contentLayout.setLayoutParams(params);

            // The cover picture URL goes into avatarImage; coverImage is only shown or hidden by
            // the stage check above.
            ImageLoader.getInstance().displayImage(goods.getCover_pic(), holder.avatarImage, ImageOptions.getCoverOptions());
            holder.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The Activity cast runs at tap time. The listener is rebuilt on each bind, so
                    // it opens the goods now shown in the row.
                    GoodsNavigator.openGoodsDetail(R.string.go_back, (Activity) context, goods.getGid(), "");
                }
            });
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
        // A null list counts as zero rows.
        return dataList != null ? dataList.size() : 0;
    }

    /**
     * This empties the list without notifying. Callers must refresh the view or follow with
     * addData.
     */
    public void clearData() {
        if (dataList != null) {
            dataList.clear();
        }
    }

    public void addData(List<GoodsBean> list) {
        if (dataList == null) {
            dataList = new ArrayList<>();
        }
        // A null list argument throws NullPointerException. The new size is logged under TOT
        // before observers are notified.
        dataList.addAll(list);

        LogUtils.log("TOT", "mList= " + dataList.size());
        notifyDataSetChanged();
    }

    public List<GoodsBean> getDataList() {
        return dataList;
    }
}
