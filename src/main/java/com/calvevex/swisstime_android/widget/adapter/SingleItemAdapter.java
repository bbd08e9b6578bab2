package com.calvevex.swisstime_android.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import java.util.List;

/**
 * 定义一些全局属性和方法
 */
public abstract class SingleItemAdapter<T> extends MultiItemAdapter<T> {

    protected int layoutId;
    protected Context mContext;
    protected LayoutInflater inflater;
    protected List<T> mData;

    /**
     * Registers one delegate that accepts every item, so every row uses layoutId and is bound
     * through convert. mContext and mData point at the same objects as the parent's context and
     * data.
     */
    public SingleItemAdapter(Context context, final int layoutId, List<T> data) {
        super(context, data);
        this.mContext = context;
        this.inflater = LayoutInflater.from(context);
        this.layoutId = layoutId;
        this.mData = data;

        addItemViewDelegate(new ItemViewDelegate<T>() {
            @Override public int getItemViewLayoutId() {
                return layoutId;
            }

            @Override public boolean isForViewType(T item, int position) {
                return true;
            }

            @Override public void convert(CommonViewHolder holder, T item, int position) {
                SingleItemAdapter.this.convert(holder, item, position);
            }
        });
    }

    protected abstract void convert(CommonViewHolder holder, T item, int position);

}
