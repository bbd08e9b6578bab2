/*
 * Keeps row delegates in a sparse array keyed by view type. An adapter can ask which type an item
 * has, find the delegate for a type when it creates rows, and have the claiming delegate fill a
 * holder. Each key holds one delegate, and an item that no delegate claims fails in both lookups.
 */
package com.calvevex.swisstime_android.widget.adapter;

import android.support.v4.util.SparseArrayCompat;

/**
 * The row types of a MultiItemAdapter: each delegate under its view type; an item's type is that
 * of the first delegate that claims it.
 */
public class ItemViewDelegateManager<T> {

    private final SparseArrayCompat<ItemViewDelegate<T>> delegates = new SparseArrayCompat<>();

    public int getDelegateCount() {
        return delegates.size();
    }

    public ItemViewDelegateManager<T> addDelegate(ItemViewDelegate<T> delegate) {
        // The next key is the current count, so delegates added this way get 0, 1, 2; after an
        // explicit addDelegate(1, d) on an empty manager, a plain add asks for key 1 again and
        // throws.
        return addDelegate(delegates.size(), delegate);
    }

    public ItemViewDelegateManager<T> addDelegate(int viewType, ItemViewDelegate<T> delegate) {
        if (delegates.get(viewType) != null) {
            throw new IllegalArgumentException("A delegate is already registered for view type " + viewType);
        }
        delegates.put(viewType, delegate);
        return this;
    }

    public int getItemViewType(T item, int position) {
        for (int i = delegates.size() - 1; i >= 0; i--) {
            if (delegates.valueAt(i).isForViewType(item, position)) {
                return delegates.keyAt(i);
            }
        }
        throw new IllegalArgumentException("No delegate claims the item at position " + position);
    }

    public ItemViewDelegate<T> getItemViewDelegate(int viewType) {
        return delegates.get(viewType);
    }

    public void convert(CommonViewHolder holder, T item, int position) {
        for (int i = 0; i < delegates.size(); i++) {
            ItemViewDelegate<T> delegate = delegates.valueAt(i);
            if (delegate.isForViewType(item, position)) {
                delegate.convert(holder, item, position);
                return;
            }
        }
        throw new IllegalArgumentException("No delegate claims the item at position " + position);
    }
}
