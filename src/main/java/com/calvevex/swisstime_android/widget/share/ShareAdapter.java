/*
 * Feeds a share menu list whose size getItemCount fixes at six rows. bindItemHolder picks each
 * row's icon and label from its position alone, and positions 0 to 3 each get their own pair. A
 * click on a row's icon reports the bound position to the OnShareItemClickListener, which
 * ShareDialog maps to a share action. The items list can be cleared, extended or read, and
 * addItems refreshes the list afterwards.
 */
package com.calvevex.swisstime_android.widget.share;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvevex.swisstime_android.R;

import java.util.ArrayList;
import java.util.List;

public class ShareAdapter extends RecyclerView.Adapter<ShareAdapter.ShareViewHolder> {
    private Context context;
    private List<Integer> items;
    public interface OnShareItemClickListener {
        void onItemClick(int position);
    }

    private OnShareItemClickListener itemClickListener;

    public void setOnShareItemClickListener(OnShareItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public ShareAdapter(Context context, List<Integer> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public ShareViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(ShareViewHolder holder, int position) {
        bindItemHolder(holder,position);
    }


    public ShareViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_share, parent, false);
        ShareViewHolder viewHolder = new ShareViewHolder(view);
        return viewHolder;
    }

    public void bindItemHolder(ShareViewHolder holder, final int position) {
        // Positions 4 and 5 match no branch, so this code sets no icon or label for them.
        if(position==0){
            holder.iconView.setImageResource(R.mipmap.img_wechat);
            holder.labelView.setText(context.getString(R.string.share_wx));
        }else  if(position == 1){
            holder.iconView.setImageResource(R.mipmap.img_friends);
            holder.labelView.setText(context.getString(R.string.share_circle));
        }else if(position ==2){
            holder.iconView.setImageResource(R.mipmap.img_weibo);
            holder.labelView.setText(context.getString(R.string.share_sina));
        }else if(position ==3) {
            holder.iconView.setImageResource(R.mipmap.img_connection);
            holder.labelView.setText(context.getString(R.string.share_copye));
        }

        // Only the icon takes clicks, and a new listener is set on each bind so that it captures
        // that bind's position.
        holder.iconView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if (itemClickListener!=null){
                    itemClickListener.onItemClick(position);
                }
            }

        });
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions; they only take effect if stable ids are turned on for this adapter.
        return position;
    }


    @Override
    public int getItemCount() {
        // The count is fixed and does not depend on items; ShareDialog builds six entries to
        // match.
        return 6;
    }



    class ShareViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        ImageView iconView;
        TextView labelView;

        public ShareViewHolder(View itemView) {
            super(itemView);
            // Views are found once per holder and reused on every bind.
            iconView = (ImageView) itemView.findViewById(R.id.item_headview_iv);
            labelView = (TextView) itemView.findViewById(R.id.item_headview_tv);
        }
    }


    public void clear() {
        if(items!=null){
            items.clear();
        }
    }

    public void addItems(List<Integer> newItems) {
        if (items == null) {
            // Creates the list on demand, so addItems works even if the adapter was constructed
            // with a null list.
            items = new ArrayList<>();
        }
        // newItems must not be null; addAll throws on null.
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    public List<Integer> getItems() {
        return items;
    }
}
