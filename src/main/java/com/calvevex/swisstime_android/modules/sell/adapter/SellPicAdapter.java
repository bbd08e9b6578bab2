/*
 * Binds a grid of photo slots for a sell form from a list of paths, where a null entry marks an
 * empty "add" slot and a non-null entry is a picture to show. Cells are sized from one third of
 * the grid and get margins by column, reading position % 3. Empty slots 0 to 7 each show their own
 * sample image and tip and report taps to OnPicClickListener. Filled slots are loaded with Glide
 * and report taps on their delete icon to OnPicDeleteListener. Both listeners receive the adapter
 * position that was bound.
 */
package com.calvevex.swisstime_android.modules.sell.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.calvevex.swisstime_android.R;
import com.calvevex.swisstime_android.utils.ScreenUtils;
import com.calvevex.swisstime_android.widget.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class SellPicAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Kept as the caller's list reference; null entries are add slots, and clearPics and addPics
     * change this same list in place.
     */
    private List<String> picPaths;
    private OnPicDeleteListener deleteListener;
    private OnPicClickListener clickListener;

    public void setOnPicDeleteListener(OnPicDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public void setOnPicClickListener(OnPicClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Listeners must be set before items bind, since bindPicItem only attaches a handler when a
     * listener is already present.
     */
    public SellPicAdapter(Context context, List<String> picPaths) {
        this.context = context;
        this.picPaths = picPaths;
    }

    public PicViewHolder createPicHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_sellpic_select, parent, false);
        PicViewHolder picViewHolder = new PicViewHolder(view);

        return picViewHolder;
    }

    /**
     * Position is captured in the click handlers, so a handler reports the position from its last
     * bind until the item is bound again.
     */
    public void bindPicItem(final PicViewHolder holder, final int position) {
        // Columns by position % 3: 0 gives margins left 20dp, top 20dp, right 10dp; 1 gives 10,
        // 20, 10; 2 gives 10, 20, 30. Position 5 has 5 % 3 = 2, so it gets a 30dp right margin.
        int rightMargin = ScreenUtils.dpToPx(30f);
        int topMargin = ScreenUtils.dpToPx(20f);
        int middleMargin = ScreenUtils.dpToPx(10f);

        GridLayoutManager.LayoutParams thirdParams = ScreenUtils.createGridThirdParams();
        // Copies only width and height onto the cell's own GridLayoutManager params so that the
        // grid keeps its other layout fields.
        GridLayoutManager.LayoutParams cellParams = (GridLayoutManager.LayoutParams)holder.totalContainer.getLayoutParams();
        cellParams.width = thirdParams.width;
        cellParams.height = thirdParams.height;
        if (position % 3 == 0) {
            cellParams.setMargins(topMargin, topMargin, middleMargin, 0);
        }else if (position % 3 == 2) {
            cellParams.setMargins(middleMargin, topMargin, rightMargin, 0);
        }else {
            cellParams.setMargins(middleMargin, topMargin, middleMargin, 0);
        }
        holder.totalContainer.setLayoutParams(cellParams);
        ViewGroup.LayoutParams imageParams = holder.picImage.getLayoutParams();
        // The image is 5dp narrower and 5dp shorter than the cell in each dimension.
        imageParams.width = thirdParams.width - ScreenUtils.dpToPx(5f);
        imageParams.height = thirdParams.height - ScreenUtils.dpToPx(5f);
        holder.picImage.setLayoutParams(imageParams);

        if (picPaths.get(position) == null) {//表示当前项是“+”

            holder.deleteIcon.setVisibility(View.GONE);
            holder.addIcon.setVisibility(View.VISIBLE);
            holder.addTip.setVisibility(View.VISIBLE);
            if (clickListener != null) {
                holder.picImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickListener.onPicClick(position);
                    }
                });
            }
            // Positions 0 to 7 each get their own sample image and tip; at position 8 or later no
            // case matches, so a recycled holder keeps the image and tip it showed last.
            switch (position) {
                case 0:
                    holder.picImage.setImageDrawable(context.getResources().getDrawable(R.mipmap.sell_img_positive));
                    holder.addTip.setText(context.getString(R.string.sellimg_tip_positive));
                    break;
                case 1:
                    holder.picImage.setImageDrawable(context.getResources().getDrawable(R.mipmap.sell_img_back));
                    holder.addTip.setText(context.getString(R.string.sellimg_tip_backe));
                    break;
                case 2:
                    holder.picImage.setImageDrawable(context.getResources().getDrawable(R.mipmap.sell_img_side1));
                    holder.addTip.setText(context.getString(R.string.sellimg_tip_side1));
                    break;
                case 3:
                    holder.picImage.setImageDrawable(context.getResources().getDrawable(R.mipmap.sell_img_side2));
                    holder.addTip.setText(context.getString(R.string.sellimg_tip_side2));
                    break;
                case 4:
                    holder.picImage.setImageDrawable(context.getResources().getDrawable(R.mipmap.sell_img_clasp));
                    holder.addTip.setText(context.getString(R.string.sellimg_tip_clasp));
                    break;
                case 5:
                    holder.picImage.setImageDrawable(context.getResources().getDrawable(R.mipmap.sell_img_securitycard));
                    holder.addTip.setText(context.getString(R.string.sellimg_tip_card));
                    break;
                case 6:
                    holder.picImage.setImageDrawable(context.getResources().getDrawable(R.mipmap.sell_img_accessorisess));
                    holder.addTip.setText(context.getString(R.string.sellimg_tip_accessories));
                    break;
                case 7:
                    holder.picImage.setImageDrawable(context.getResources().getDrawable(R.mipmap.sell_img_watchband));
                    holder.addTip.setText(context.getString(R.string.sellimg_tip_bracelet));
                    break;
            }
        }else
            {
                //表示当前项是真实的图片
                holder.deleteIcon.setVisibility(View.VISIBLE);
                holder.addIcon.setVisibility(View.GONE);
                holder.addTip.setVisibility(View.GONE);
            //使用Glide框架加载图片
            RequestOptions requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);

            Glide.with(context).load(picPaths.get(position)).apply(requestOptions).into(holder.picImage);
            if (clickListener != null) {
                // Removes the add-slot tap handler that a recycled holder may still carry, so
                // tapping a real picture does not open the picker.
                holder.picImage.setOnClickListener(null);
            }
            if (deleteListener != null) {
                holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteListener.onPicDelete(position);
                    }
                });
            }
        }

    }

    /**
     * Swaps the list reference without notifying, so the caller must call a notify method
     * afterwards.
     */
    public void setPics(List<String> picPaths) {
        this.picPaths = picPaths;
    }

    /**
     * Empties the shared list in place and does not notify.
     */
    public void clearPics() {
        if (picPaths != null) {
            picPaths.clear();
        }
    }

    /**
     * Creates the list when none is held, appends every entry in order and redraws all items; a
     * null argument throws from addAll.
     */
    public void addPics(List<String> pics) {
        if (this.picPaths == null) {
            this.picPaths = new ArrayList<>();
        }
        this.picPaths.addAll(pics);
        LogUtils.log("TOT", "mList= "+picPaths.size());
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindPicItem((PicViewHolder) viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createPicHolder(viewGroup, viewType);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items, so no bind happens before paths are supplied.
        return picPaths != null ? picPaths.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes when an entry before it is removed.
        return position;
    }

    /**
     * Holds the views of one cell; totalContainer is the grid child whose layout params
     * bindPicItem rewrites.
     */
    class PicViewHolder extends RecyclerView.ViewHolder {

        ImageView picImage;
        ImageView deleteIcon;
        RelativeLayout picContainer, totalContainer;
        ImageView addIcon;
        TextView addTip;

        public PicViewHolder(View itemView) {
            super(itemView);
            picImage = (ImageView) itemView.findViewById(R.id.item_show_iv);
            deleteIcon = (ImageView) itemView.findViewById(R.id.item_delete_iv);
            picContainer = (RelativeLayout) itemView.findViewById(R.id.pic_container);
            totalContainer = (RelativeLayout) itemView.findViewById(R.id.total_container);
            addIcon = (ImageView) itemView.findViewById(R.id.item_selladd_iv);
            addTip = (TextView) itemView.findViewById(R.id.item_selladdtip_tv);
        }
    }

    public interface OnPicDeleteListener {
        void onPicDelete(int position);
    }

    public interface OnPicClickListener {
        void onPicClick(int position);
    }
}
