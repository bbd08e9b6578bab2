/*
 * Backs a three-column picture picker grid in which each entry is a picture location loaded by
 * Glide, and a null entry stands for an add slot. onBindViewHolder sizes every cell from
 * ScreenUtils and sets margins by column. It then either shows the add icon and wires the add
 * listener, or loads the picture and wires the delete listener. Listeners should be set before
 * binding, since one set later only reaches cells bound after it. The list passed in is held, not
 * copied, and clearPics and addPics edit it in place.
 */
package com.calvevex.swisstime_android.modules.service.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.calvevex.swisstime_android.R;
import com.calvevex.swisstime_android.utils.ScreenUtils;
import com.calvevex.swisstime_android.widget.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片选择适配器
 */

public class PicSelectAdapter extends RecyclerView.Adapter<PicSelectAdapter.PicViewHolder> {
    private List<String> pics;
    private Context context;

    /**
     * Optional; when null, delete icons get no click listener.
     */
    private OnDeleteClickListener deleteClickListener;

    public void setDeleteClickListener(OnDeleteClickListener clickListener) {
        this.deleteClickListener = clickListener;
    }

    /**
     * Optional; when null, add slots get no click listener and the listeners on loaded pictures
     * are not cleared.
     */
    private OnAddClickListener addClickListener;

    public void setAddClickListener(OnAddClickListener deleteListener) {
        this.addClickListener = deleteListener;
    }

    public PicSelectAdapter(Context context, List<String> list) {
        this.context = context;
        this.pics = list;
    }

    @Override
    public PicViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.item_findpic_select, viewGroup, false);
        return new PicViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PicViewHolder holder, final int position) {
        //每行显示3个，通过设置margin控制间距
        int rightMargin = ScreenUtils.dpToPx(30);
        int topMargin = ScreenUtils.dpToPx(20);
        int middleMargin = ScreenUtils.dpToPx(10);
        GridLayoutManager.LayoutParams params = ScreenUtils.createGridThirdParams();
        // Reuses the holder's own params so that only size and margins change; the cast relies on
        // the item being laid out by a GridLayoutManager.
        GridLayoutManager.LayoutParams cellParams = (GridLayoutManager.LayoutParams) holder.totalContainer.getLayoutParams();
        cellParams.width = params.width;
        cellParams.height = params.height;
        // Column comes from position % 3: 0 is left, 2 is right and 1 is middle. For example,
        // position 4 is a middle cell and gets 10dp on both sides, while position 5 gets 10dp left
        // and 30dp right; every cell gets 20dp on top.
        if (position % 3 == 0) {
            cellParams.setMargins(topMargin, topMargin, middleMargin, 0);
        } else if (position % 3 == 2) {
            cellParams.setMargins(middleMargin, topMargin, rightMargin, 0);
        } else {
            cellParams.setMargins(middleMargin, topMargin, middleMargin, 0);
        }
        holder.totalContainer.setLayoutParams(cellParams);

        ViewGroup.LayoutParams imageParams = holder.picImage.getLayoutParams();
        // The image is 5dp narrower and 5dp shorter than the cell size from createGridThirdParams.
        imageParams.width = params.width - ScreenUtils.dpToPx(5);
        imageParams.height = params.height - ScreenUtils.dpToPx(5);
        holder.picImage.setLayoutParams(imageParams);

        // Add slot: the delete icon is hidden and a tap on the image calls onAddClick with this
        // position.
        if (pics.get(position) == null) {
            holder.deleteButton.setVisibility(View.GONE);
            // 设置显示+
            if (addClickListener != null) {
                holder.picImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        addClickListener.onAddClick(position);
                    }
                });
            }

            // Only the first three positions have the add icon set here.
            switch (position) {
                case 0:
                case 1:
                case 2:
                    holder.picImage.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_add_bg));
                    break;
            }
        } else {
            holder.deleteButton.setVisibility(View.VISIBLE);
            RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
            // Same disk caching as the banner adapter, but without cropping.
            Glide.with(context).load(pics.get(position)).apply(options).into(holder.picImage);
            if (addClickListener != null) {
                // Drops the add-slot click a recycled holder may still carry, so tapping a loaded
                // picture no longer calls onAddClick.
                holder.picImage.setOnClickListener(null);
            }

            if (deleteClickListener != null) {
                // Taps on the delete icon are reported through onDeleteClick with the icon view and
                // position.
                holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteClickListener.onDeleteClick(v, position);
                    }
                });
            }
        }
    }


    @Override
    public long getItemId(int position) {
        // Uses the position as the id; RecyclerView uses ids only when stable ids are enabled.
        return position;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items.
        return (pics != null) ? pics.size() : 0;
    }

    public void clearPics() {
        if (pics != null) {
            // Clears without notifying the adapter.
            pics.clear();
        }
    }

    public void addPics(List<String> list) {
        if (pics == null) {
            pics = new ArrayList<>();
        }
        pics.addAll(list);
        LogUtils.log("TOT", "mList= " + pics.size());
        // Full refresh after appending; the list is created first if none was given.
        notifyDataSetChanged();
    }

    public void setPics(List<String> list) {
        // Swaps the list reference without notifying, so the grid shows the new list only after
        // the next notify.
        this.pics = list;
    }

    /**
     * Looks up the item's views once per inflated row so that binding does no findViewById.
     */
    class PicViewHolder extends RecyclerView.ViewHolder {
        ImageView picImage;
        ImageView deleteButton;
        RelativeLayout picContainer;
        RelativeLayout totalContainer;

        public PicViewHolder(View itemView) {
            super(itemView);

            picImage = (ImageView) itemView.findViewById(R.id.item_show_iv);
            deleteButton = (ImageView) itemView.findViewById(R.id.item_delete_iv);
            picContainer = (RelativeLayout) itemView.findViewById(R.id.pic_container);
            totalContainer = (RelativeLayout) itemView.findViewById(R.id.total_container);
        }
    }

    //item点击监听
    public interface OnDeleteClickListener {
        /**
         * position is the bind-time adapter position of the tapped cell.
         */
        void onDeleteClick(View view, int position);
    }

    //item点击监听
    public interface OnAddClickListener {
        /**
         * position is that of the tapped add slot, whose entry is null.
         */
        void onAddClick(int position);
    }
}
