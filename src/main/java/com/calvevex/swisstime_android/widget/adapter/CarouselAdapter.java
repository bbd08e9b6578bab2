/*
 * Sizes each item of a horizontal list to a fixed share of the screen width, and scales items
 * while scrolling so the one in the centre slot grows toward full size as its neighbours shrink to
 * sideScale. New views start shrunk and sized in createItemViewHolder. The scroll listener
 * installed in onAttachedToRecyclerView has two jobs. Its onScrolled derives currentPosition from
 * the scroll offset and animates the three views around getCenterPosition. Its idle callback snaps
 * each laid-out view to full or side scale. scrollOffset and currentPosition are shared between
 * the listener and getCenterPosition.
 */
package com.calvevex.swisstime_android.widget.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class CarouselAdapter<T> extends SingleItemAdapter<T> {

    /**
     * Scale of every item outside the centre slot, and also the starting scale of each new view.
     */
    private float sideScale = 0.85f;

    /**
     * With the value 1.0, every alpha formula in onScrolled yields 1, so alpha only changes if
     * this is lowered.
     */
    private float sideAlpha = 1.0f;

    //显示几个Item
    private int visibleCount = 3;
    private int scrollOffset;
    /**
     * Index derived from the scroll offset in onScrolled; only the scroll listener sets it, so it
     * is 0 until the first scroll.
     */
    private int currentPosition;

    public CarouselAdapter(Context context, int layoutId, List<T> list) {
        super(context, layoutId, list);
    }

    @Override public CommonViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        CommonViewHolder holder = super.createItemViewHolder(parent, viewType);

        // New views start at side scale and alpha; the scroll listener later brings the centre one
        // up to full size.
        holder.getItemView().setScaleX(sideScale);
        holder.getItemView().setScaleY(sideScale);
        holder.getItemView().setAlpha(sideAlpha);
        //设置每一项的宽
        holder.getItemView().getLayoutParams().width = getItemWidth();
        return holder;
    }

    @Override
    public void bindItem(CommonViewHolder holder, int position) {
        super.bindItem(holder, position);
    }

    public int getItemWidth() {
        // Integer division of the screen width, for example 1080 px / 3 = 360 px, with any
        // remainder dropped.
        return mContext.getResources().getDisplayMetrics().widthPixels/ visibleCount;
    }

    public int getCenterPosition() {
        // With three visible items, integer division makes this currentPosition + 1, the middle of
        // the three slots.
        return currentPosition + visibleCount / 2;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Replaces any listener set through setOnScrollListener on this RecyclerView. The view
        // fields below persist between callbacks, so the idle pass compares against the centerView
        // found by the last onScrolled.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            public View prevView, centerView, nextView;
            public int centerPosition;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Walks every adapter position. findViewByPosition gives null for positions
                    // that are not laid out, so only on-screen views are snapped to full or side
                    // scale; alpha is not touched here.
                    for (int i = 0; i < CarouselAdapter.this.getItemCount(); i++) {
                        View view = recyclerView.getLayoutManager().findViewByPosition(i);
                        if (view != null) {
                            if (centerView != view) {
                                view.setScaleX(sideScale);
                                view.setScaleY(sideScale);
                            } else {
                                view.setScaleX(1);
                                view.setScaleY(1);
                            }
                        }
                    }
                }
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                scrollOffset = recyclerView.computeHorizontalScrollOffset();

                // Adds 0.1 before truncating, so an offset within a tenth of an item of the next
                // boundary counts as the next item. With width 360, offset 1000 gives 2.78 + 0.1,
                // which truncates to 2, and offset 1050 gives 2.92 + 0.1, which truncates to 3.
                currentPosition = (int) (scrollOffset * 1.0 / getItemWidth() + 0.1f);

                centerPosition = getCenterPosition();
                // Fraction of the current item still to scroll past, floored at 0.0001. With width
                // 360 and offset 180, currentPosition is 0 and percent is abs(360 - 180) / 360 =
                // 0.5; at offset 0 it is 1.
                float percent = (float) Math.max(
                        Math.abs((currentPosition + 1) * getItemWidth() - scrollOffset) * 1.0
                                / getItemWidth(), 0.0001);
                /* 获取ItemView */
                if (centerPosition > 0) {
                    // When the guard fails, prevView keeps the view from an earlier call; nextView
                    // below behaves the same way.
                    prevView = recyclerView.getLayoutManager().findViewByPosition(centerPosition - 1);
                }
                centerView = recyclerView.getLayoutManager().findViewByPosition(centerPosition);
                if (centerPosition < recyclerView.getAdapter().getItemCount() - 1) {
                    nextView = recyclerView.getLayoutManager().findViewByPosition(centerPosition + 1);
                }
                /*这里是实现的关键点，动画目前只针对这三个View，所以Recyclerview的LayoutManager必须是LinearLayoutManager,并且是横向的。*/

                if (prevView != null) {
                    prevView.setScaleY(sideScale);
                    prevView.setScaleX(sideScale);
                }
                if (centerView != null) {
                    // Moves the centre view from sideScale toward 1 as percent grows. With percent
                    // 0.5 and sideScale 0.85, the scale is 0.15 * 0.5 + 0.85 = 0.925.
                    centerView.setScaleY((1 - sideScale) * percent + sideScale);
                    centerView.setScaleX((1 - sideScale) * percent + sideScale);
                    centerView.setAlpha((1 - sideAlpha) * percent + sideAlpha);
                }
                if (nextView != null) {
                    // Mirrors the centre formula in reverse: percent 1 gives scale 0.85 and
                    // percent 0.5 gives 0.925, so the two views meet halfway.
                    nextView.setScaleY((sideScale - 1) * percent + 1);
                    nextView.setScaleX((sideScale - 1) * percent + 1);
                    nextView.setAlpha((sideAlpha - 1) * percent + 1);
                }

                super.onScrolled(recyclerView, dx, dy);
            }
        });
        super.onAttachedToRecyclerView(recyclerView);
    }
}
