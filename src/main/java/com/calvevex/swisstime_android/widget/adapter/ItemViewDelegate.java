/*
 * Supplies the layout, the type match test and the binding for one kind of list item.
 */
package com.calvevex.swisstime_android.widget.adapter;

public interface ItemViewDelegate<T> {
    int getItemViewLayoutId();

    boolean isForViewType(T item, int position);

    void convert(CommonViewHolder viewHolder, T item, int position);
}
