/*
 * Shows a list of picture sources in a RecyclerView, loading each one into its row with Glide. A
 * tap on a row's delete icon is reported by position to a registered listener. The adapter works
 * on the list it is handed, not on a copy, so clearPictures and addPictures also change the
 * caller's list, while setPictures replaces the reference outright. Rows are always built as
 * PicViewHolder from item_pic_select, which is why onBindViewHolder can cast without checking.
 */
package com.calvevex.swisstime_android.modules.evaluation.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.calvevex.swisstime_android.R;
import com.calvevex.swisstime_android.widget.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Description：图片操作相关的Adapter
 */
public class PicSelectAdapter extends RecyclerView.Adapter {

    private List<String> pictures;
    private Context context;
    private OnDeleteClickListener deleteClickListener;

    public PicSelectAdapter(Context context, List<String> list) {
        this.context = context;
        this.pictures = list;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so an item's id changes whenever an item before it is
        // removed.
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPicture((PicViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPicViewHolder(parent, viewType);
    }

    public PicViewHolder createPicViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_pic_select, parent, false);
        return new PicViewHolder(itemView);
    }

    public void setDeleteClickListener(OnDeleteClickListener listener) {
        this.deleteClickListener = listener;
    }

    public void bindPicture(PicViewHolder holder, final int position) {
        // ALL keeps both the original and the transformed images in Glide's disk cache, so a row
        // that is bound again can be served from disk.
        RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(context)
                .load(pictures.get(position))
                .apply(options)
                .into(holder.pictureView);
        // The listener is attached only while binding, so it must be set before rows are bound.
        // The position captured here is the row's index at bind time.
        if(deleteClickListener != null) {
            holder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    deleteClickListener.onDeleteClick(position);
                }
            });
        }
    }

    /**
     * 清空数据
     */
    public void clearPictures() {
        // Empties the list in place without notifying observers. addPictures does notify, so
        // clearing and then adding refreshes the view once.
        if(pictures != null) {
            pictures.clear();
        }
    }

    /**
     * 添加图片数据
     * @param list 图片数据
     */
    public void addPictures(List<String> list) {
        if(pictures == null) {
            pictures = new ArrayList<>();
        }
        // list must not be null, because addAll throws on a null argument.
        pictures.addAll(list);
        LogUtils.log("TOT", "mList= " + pictures.size());
        notifyDataSetChanged();
    }

    public void setPictures(List<String> pictures) {
        this.pictures = pictures;
    }

    @Override
    public int getItemCount() {
        return pictures != null ? pictures.size() : 0;
    }

    class PicViewHolder extends RecyclerView.ViewHolder {
        ImageView pictureView;
        ImageView deleteView;

        public PicViewHolder(View view) {
            super(view);
            pictureView = view.findViewById(R.id.item_show_iv);
            deleteView = view.findViewById(R.id.item_delete_iv);
        }
    }

    public interface OnDeleteClickListener{
        void onDeleteClick(int position);
    }
}
