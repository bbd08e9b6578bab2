/*
 * Routes each list row to one of several registered ItemViewDelegate objects. getItemViewType asks
 * the delegate manager for a type based on the item and its position. createItemViewHolder
 * inflates that type's layout and attaches the click listeners once. bindItem then hands the item
 * to the delegate manager for binding. Delegates must be registered through addItemViewDelegate
 * before the list is laid out, because both type lookup and inflation depend on them.
 */
package com.calvevex.swisstime_android.widget.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 支持多种类型的Item
 */
public class MultiItemAdapter<T> extends RecyclerView.Adapter<CommonViewHolder> {

    protected Context context;
    protected List<T> data;
    protected ItemViewDelegateManager<T> delegates;

    public MultiItemAdapter(Context context, List<T> data) {
        this.context = context;
        this.data = data;
        delegates = new ItemViewDelegateManager<>();
    }

    @Override
    public CommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(CommonViewHolder holder, int position) {
        bindItem(holder,position);
    }

    @Override
    public int getItemViewType(int position) {
        // Without delegates this returns the base class's default type; otherwise the manager
        // chooses a type from the item and its position.
        return !hasItemViewDelegates() ? super.getItemViewType(position) :
                delegates.getItemViewType(data.get(position), position);
    }

    public CommonViewHolder createItemViewHolder(ViewGroup parent, int viewType) {

        // 获取该ItemView的layoutId
        int itemViewLayoutId = delegates.getItemViewDelegate(viewType).getItemViewLayoutId();
        //根据itemLayoutId获取对应的ViewHolder
        CommonViewHolder holder = CommonViewHolder.inflate(context, parent, itemViewLayoutId);

        // Hook called once for each new holder, before listeners are attached; it is empty here so
        // subclasses can override it.
        onViewHolderCreated(holder, holder.getItemView());

        // Listeners are attached at creation rather than at bind, so a recycled holder keeps the
        // same listeners.
        setItemListeners(parent, holder, viewType);

        return holder;
    }

    public void onViewHolderCreated(final CommonViewHolder holder, View itemView) {

    }

    /**
     *  将数据绑定在holder上
     * @param holder
     * @param item
     */
    public void convertItem(CommonViewHolder holder, T item) {
        // Passes the holder's current adapter position to the delegate, not the position that was
        // given to bindItem.
        delegates.convert(holder, item, holder.getAdapterPosition());
    }

    /**
     * item加载完成
     * @param holder
     * @param position
     */
    public void bindItem(CommonViewHolder holder, int position) {
        convertItem(holder, data.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    public List<T> getData() {
        return data;
    }

    /**
     * Returns this so that registrations can be chained.
     */
    public MultiItemAdapter<T> addItemViewDelegate( ItemViewDelegate<T> itemViewDelegate) {
        delegates.addDelegate(itemViewDelegate);
        return this;
    }


    /**
     * Registers the delegate under the given viewType and returns this for chaining.
     */
    public MultiItemAdapter<T> addItemViewDelegate(int viewType, ItemViewDelegate<T> itemViewDelegate) {
        delegates.addDelegate(viewType, itemViewDelegate);
        return this;
    }

    protected boolean hasItemViewDelegates() {
        return delegates.getDelegateCount() > 0;
    }

    protected OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Returns true for every type, so each holder gets click and long-click listeners unless a
     * subclass overrides this.
     */
    protected boolean isItemClickEnabled(int itemType) {
        return true;
    }

    protected void setItemListeners(ViewGroup parent, final CommonViewHolder holder, final int viewType) {
        // item的点击事件
        if (isItemClickEnabled(viewType)) {
            holder.getItemView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // Read at click time so the position reflects any moves since binding; it
                        // can be RecyclerView.NO_POSITION if the item has been removed.
                        int position = holder.getAdapterPosition();
                        onItemClickListener.onItemClick(v, holder, position);
                    }
                }
            });

            holder.getItemView().setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (onItemClickListener != null) {
                        int position = holder.getAdapterPosition();
                        return onItemClickListener.onItemLongClick(v, holder, position);
                    }
                    // Returning false leaves the long press unconsumed when no listener is set.
                    return false;
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position);

        boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int position);
    }
}
