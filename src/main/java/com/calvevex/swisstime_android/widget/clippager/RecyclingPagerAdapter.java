package com.calvevex.swisstime_android.widget.clippager;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base adapter providing a way to recycle views after page changes.
 */
public abstract class RecyclingPagerAdapter extends PagerAdapter {
    /**
     * View type for which views are not recycled.
     */
    static final int IGNORE_ITEM_VIEW_TYPE = -1;
    private final RecycleBin recycleBin;

    public RecyclingPagerAdapter() {
        this(new RecycleBin());
    }

    /**
     * setViewTypeCount runs inside the constructor, so an overriding getViewTypeCount runs before
     * subclass fields are set. It must not depend on them.
     */
    RecyclingPagerAdapter(RecycleBin recycleBin) {
        this.recycleBin = recycleBin;
        recycleBin.setViewTypeCount(getViewTypeCount());
    }

    @Override
    public void notifyDataSetChanged() {
    // Active views go to scrap before the pager queries items again.
    recycleBin.scrapActiveViews();
    super.notifyDataSetChanged();
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        final int viewType = getItemViewType(position);
        View view = null;
        if (viewType != IGNORE_ITEM_VIEW_TYPE) {
            view = recycleBin.getScrapView(position, viewType);
        }
        view = getView(position, view, container);
        container.addView(view);
        return view;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);

        // The type is computed again from position, so getItemViewType must give the same answer
        // it gave when the view was created.
        final int viewType = getItemViewType(position);
        if (viewType != IGNORE_ITEM_VIEW_TYPE) {
            recycleBin.addScrapView(view, position, viewType);
        }
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Must be at least 1; RecycleBin.setViewTypeCount throws for smaller values.
     */
    public int getViewTypeCount() {
        return 1;
    }

    /**
     * Must return 0..getViewTypeCount()-1, or IGNORE_ITEM_VIEW_TYPE to opt out of recycling.
     */
    public int getItemViewType(int position) {
        return 0;
    }

    /**
     * Get a View that displays the data at the specified position in the data set.
     *
     * @param position The position of the item within the adapter's data set of the item whose view we want.
     * @param recycledView The old view to reuse, if possible.
     * @param container The parent that this view will eventually be attached to
     * @return A View corresponding to the data at the specified position.
     */
    public abstract View getView(int position, View recycledView, ViewGroup container);

}
