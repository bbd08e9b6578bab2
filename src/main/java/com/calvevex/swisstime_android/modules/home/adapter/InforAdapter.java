/*
 * Binds information items into RecyclerView rows with a title, an optional remark, a play icon
 * chosen by type and a square cover picture loaded through Glide. The cover size comes from the
 * screen width, which is read once in the constructor. Taps on a row's content area are forwarded
 * with the bound position to whichever listener is set when the tap happens.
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.calvevex.swisstime_android.R;
import com.calvevex.swisstime_android.modules.home.bean.InforBean;
import com.calvevex.swisstime_android.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class InforAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<InforBean> dataList;
    private InforItemClickListener itemClickListener;

    private int imageSize;

    public interface InforItemClickListener {
        void onItemClick(int position);
    }

    public void setItemClickListener(InforItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public InforAdapter(Context context, List<InforBean> dataList) {
        this.context = context;
        this.dataList = dataList;
        // This is captured once here, and every cover bound later uses half of it.
        imageSize = ScreenUtils.getScreenWidth();
    }

    /**
     * 图片布局 item holder
     */
    class InforViewHolder extends RecyclerView.ViewHolder {
        ImageView coverImage;
        ImageView playIcon;
        TextView playTimeView;
        TextView titleView;
        TextView contentView;
        LinearLayout contentLayout;


        public InforViewHolder(View itemView) {
            super(itemView);
            coverImage = (ImageView) itemView.findViewById(R.id.item_avr_iv);
            playIcon = (ImageView) itemView.findViewById(R.id.item_play_iv);
            playTimeView = (TextView) itemView.findViewById(R.id.item_play_time_tv);
            titleView = (TextView) itemView.findViewById(R.id.item_watch_name_tv);
            contentView = (TextView) itemView.findViewById(R.id.item_watch_content_tv);
            contentLayout = (LinearLayout) itemView.findViewById(R.id.item_content_layout);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        InforViewHolder viewHolder = (InforViewHolder) holder;
        bindInforViewHolder(viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createInforViewHolder(parent, viewType);
    }

    public InforViewHolder createInforViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_infor, parent, false);
        return new InforViewHolder(view);
    }

    public void bindInforViewHolder(InforViewHolder holder, final int position) {
        // No exceptions are caught in this method, so an out-of-range position throws from get and
        // reaches the RecyclerView.
        InforBean bean = dataList.get(position);
        holder.titleView.setText(bean.getTitle());
        String content = bean.getRemark();

        // The remark view is shown only for a non-empty remark and hidden otherwise, so a recycled
        // row never keeps an old remark visible.
        if (!com.nanchen.compresshelper.StringUtil.isEmpty(content)) {
            holder.contentView.setText(content);
            holder.contentView.setVisibility(View.VISIBLE);
        } else {
            holder.contentView.setVisibility(View.GONE);
        }

        // type "3" shows the play icon, type "2" hides it
        String type = bean.getType();
        // Types other than these two leave the icon's visibility as the recycled holder last had
        // it.
        if ("2".equals(type)) {
            holder.playIcon.setVisibility(View.GONE);
        } else if ("3".equals(type)) {
            holder.playIcon.setVisibility(View.VISIBLE);
        }

        holder.playTimeView.setVisibility(View.GONE);

        ViewGroup.LayoutParams params = holder.coverImage.getLayoutParams();
        // Integer halves of the screen width give a square cover. For example, a width of 1080 px
        // gives 540 x 540, and 1081 also gives 540.
        params.width = imageSize / 2;
        params.height = imageSize / 2;
        holder.coverImage.setLayoutParams(params);

        // DiskCacheStrategy.ALL lets Glide keep both the fetched data and the resized result in
        // its disk cache.
        RequestOptions requestOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(context).load(dataList.get(position).getCover_pic()).apply(requestOptions)
                .into(holder.coverImage);

        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is looked up at tap time, so one set after binding still receives
                // taps, and with none set the tap is ignored. The reported position is the one
                // captured when the row was bound.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return dataList != null ? dataList.size() : 0;
    }

    /**
     * This empties the list without notifying, so callers refresh the view themselves.
     */
    public void clearData() {
        if (dataList != null) {
            dataList.clear();
        }
    }

    public void addData(List<InforBean> list) {
        if (dataList == null) {
            dataList = new ArrayList<>();
        }
        // A null list argument throws NullPointerException. Otherwise items are appended and
        // observers are notified.
        dataList.addAll(list);

        notifyDataSetChanged();
    }

    public List<InforBean> getDataList() {
        return dataList;
    }
}
