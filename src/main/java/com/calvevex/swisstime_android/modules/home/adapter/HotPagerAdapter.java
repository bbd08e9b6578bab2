/*
 * Feeds a clip view pager of hot goods: one recycled page per GoodsBean, inflated from
 * hot_vp_item, showing its picture, brand, name, tag, current price and struck-through original
 * price. appendData adds to the adapter's own list, marks a middle item to show its title, and
 * notifies the pager. Each getView also rewires the separate prev and next views so that tapping
 * them opens the goods beside the page the pager currently shows. Those handlers read the list and
 * the current item at tap time, not at bind time.
 */
package com.calvevex.swisstime_android.modules.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.calvevex.swisstime_android.R;
import com.calvevex.swisstime_android.modules.watch.bean.GoodsBean;
import com.calvevex.swisstime_android.modules.watch.navigation.GoodsNavigator;
import com.calvevex.swisstime_android.utils.StringUtils;
import com.calvevex.swisstime_android.widget.clippager.ClipViewPagerNew;
import com.calvevex.swisstime_android.widget.clippager.RecyclingPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class HotPagerAdapter extends RecyclingPagerAdapter {

    private final Context context;
    /**
     * Owned by the adapter; appendData copies entries in, so later changes to the caller's list do
     * not reach it.
     */
    private final List<GoodsBean> goods = new ArrayList<>();
    private int offset = 0;
    /**
     * Read only when prev or next is tapped, to find the page currently shown.
     */
    private ClipViewPagerNew pager;
    private RelativeLayout prevView;
    private RelativeLayout nextView;

    public HotPagerAdapter(Context context, ClipViewPagerNew pager, RelativeLayout prev, RelativeLayout next) {
        this.context = context;
        this.prevView = prev;
        this.nextView = next;
        this.pager = pager;
    }

    /**
     * Passing null makes addAll throw before any notification.
     */
    public void appendData(List<GoodsBean> datas) {
        goods.addAll(datas);

        // mark the item near the middle so its title is shown
        if (goods != null && goods.size() > 0) {
            {
                // The marked index is size / 2 - 1, floored at 0: 6 items mark index 2, 4 mark
                // index 1, and 3 or fewer mark index 0. The flag is only ever set, never cleared,
                // so an item marked after an earlier append stays marked when a later append moves
                // the middle.
                int middle = 0;
                if(goods.size() / 2  - 1 > 0){
                    middle = goods.size() / 2  - 1;
                }
                if(goods.size() > middle) {
                    if(goods.get(middle) != null) {
                        goods.get(middle).setShowTitle(true);
                    }
                }

            }
        }

        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public int getCount() {
        return goods.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup container) {
        // Recycled pages keep their holder under tag_holder. Each bind also records the page's
        // position under tag_position.
        HotViewHolder holder = null;
        if (convertView == null) {
            // Inflated with no parent, so layout params declared on the item's root are not
            // applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.hot_vp_item, null);
            holder = new HotViewHolder(convertView);
            convertView.setTag(R.id.tag_holder, holder);
        } else {
            holder = (HotViewHolder) convertView.getTag(R.id.tag_holder);
        }
        convertView.setTag(R.id.tag_position, position);

        final GoodsBean item = goods.get(position);
        if (item != null) {
            ImageLoader.getInstance().displayImage(item.getCover_pic(), holder.hotImage);

            final String brandName = item.getBrand_name() == null ? "" : item.getBrand_name();
            holder.brandText.setText(brandName);
            if (!com.nanchen.compresshelper.StringUtil.isEmpty(item.getTitle())) {
                String name = item.getTitle().replace(brandName, "");
                holder.nameText.setText(name);
            } else {
                holder.nameText.setText("");
            }
            // This text is always replaced by the branch below.
            holder.priceText.setText(item.getPrice());

            final String price = item.getPrice();
            final String originalPrice = item.getOriginal_price();
            final String marketPrice = item.getMarket_price();
            // Here the market price is compared with "0", without a currency sign. Empty or "0"
            // shows the current price; any other value shows the market price. Both are prefixed
            // with ￥, passed through formatThousands and drawn in black.
            if (TextUtils.isEmpty(marketPrice) || "0".equals(marketPrice)) {
                holder.priceText.setTextColor(ContextCompat.getColor(context, R.color.black));
                holder.priceText.setText(
                        "￥" + StringUtils.formatThousands(price));
            } else {
                holder.priceText.setTextColor(ContextCompat.getColor(context, R.color.black));
                holder.priceText.setText("￥" + StringUtils.formatThousands(marketPrice));
            }

            // An original price of "0" shows fixed text, not struck through, instead of an amount.
            // Any other value is shown struck through.
            if ("0".equals(originalPrice)) {
                // Strike-through is cleared or set on every bind because a recycled page keeps the
                // paint flags of the goods it showed before.
                holder.cnPriceText.setPaintFlags(holder.cnPriceText.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                holder.cnPriceText.setText("暂无");
            } else {
                holder.cnPriceText.setPaintFlags(holder.cnPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                holder.cnPriceText.setText("￥" + StringUtils.formatThousands(originalPrice));
            }

            holder.tagText.setText(item.getTag());
            // Every bind shows the name and hides the cover image, resetting whatever a recycled
            // page had.
            holder.nameText.setVisibility(View.VISIBLE);
            holder.coverImage.setVisibility(View.GONE);


            // Opens the detail page for this item's gid with an empty last argument; the context
            // must be an Activity for the cast.
            holder.hotImage.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) {
                    GoodsNavigator.openGoodsDetail(R.string.go_back, (Activity) context,
                            item.getGid(), "");
                }
            });
            // The prev view opens the item before the page the pager shows when it is clicked: the
            // pager also builds the pages beside it, so the last built page is not the shown one.
            if(prevView != null) {
                prevView.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View view) {
                        int shown = pager.getCurrentItem();
                        // With page 0 shown there is no earlier item and the tap does nothing;
                        // with page 3 shown it opens item 2.
                        if (shown - 1 >= 0 && goods.get(shown - 1) != null) {
                            GoodsNavigator.openGoodsDetail(R.string.go_back, (Activity) context,
                                    goods.get(shown - 1).getGid(), "");
                        }
                    }
                });
            }
            // The next view opens the item after the shown page; on the last page it does nothing.
            if(nextView != null) {
                nextView.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View view) {
                        int shown = pager.getCurrentItem();
                        // With 5 goods and page 4 shown, 5 > 5 fails and the tap does nothing;
                        // with page 2 shown it opens item 3.
                        if (goods.size() > shown + 1 && goods.get(shown + 1) != null) {
                            GoodsNavigator.openGoodsDetail(R.string.go_back, (Activity) context,
                                    goods.get(shown + 1).getGid(), "");
                        }
                    }
                });
            }
        }

        return convertView;
    }

    /**
     * Holds the views of one inflated page so recycling can skip the lookups.
     */
    public class HotViewHolder {
        ImageView hotImage;
        TextView tagText;
        TextView nameText;
        TextView brandText;
        TextView priceText;
        TextView cnPriceText;
        RelativeLayout blockLayout;
        ImageView coverImage;

        public HotViewHolder(View v) {
            hotImage = (ImageView) v.findViewById(R.id.item_hot_iv);
            tagText = (TextView) v.findViewById(R.id.hot_item_tag_tv);
            nameText = (TextView) v.findViewById(R.id.item_hot_name_tv);
            brandText = (TextView) v.findViewById(R.id.item_hot_brand_tv);
            priceText = (TextView) v.findViewById(R.id.hot_price_tv);
            cnPriceText = (TextView) v.findViewById(R.id.hot_price_cn_tv);
            blockLayout = (RelativeLayout) v.findViewById(R.id.hot_item_block);
            coverImage = (ImageView) v.findViewById(R.id.item_cover_iv);
        }
    }
}
