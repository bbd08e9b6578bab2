package com.calvevex.swisstime_android.widget.clippager;

import android.os.Build;
import android.util.SparseArray;
import android.view.View;

/**
 * Keeps detached page views per view type, keyed by the position they last showed, so an adapter
 * can reuse them.
 */
public class RecycleBin {
    private SparseArray<View>[] scrapViews;
    private int viewTypeCount;
    private SparseArray<View> currentScrap;
    private View[] activeViews = new View[0];
    private int[] activeViewTypes = new int[0];


    /**
     * Must be called before any other method, because scrapViews and currentScrap stay null until
     * then. Calling it again drops every scrap view held.
     */
    public void setViewTypeCount(int viewTypeCount) {
        if (viewTypeCount < 1) {
            throw new IllegalArgumentException("Can't have a viewTypeCount < 1");
        }

        //noinspection unchecked
        SparseArray<View>[] scrapViews = new SparseArray[viewTypeCount];
        for (int i = 0; i < viewTypeCount; i++) {
            scrapViews[i] = new SparseArray<View>();
        }
        this.viewTypeCount = viewTypeCount;
        currentScrap = scrapViews[0];
        this.scrapViews = scrapViews;
    }

    /**
     * Negative types, such as IGNORE_ITEM_VIEW_TYPE (-1), are never scrapped.
     */
    protected boolean shouldRecycleViewType(int viewType) {
        return viewType >= 0;
    }

    /**
     * Returns a scrap view of the given type for the position, or null if the type is out of range.
     */
    View getScrapView(int position, int type) {
        // With a single type, the type argument is ignored.
        if (viewTypeCount == 1) {
            return scrapViewFromArray(currentScrap, position);
        } else {
            int whichScrap = type;
            if (whichScrap >= 0 && whichScrap < scrapViews.length) {
                return scrapViewFromArray(scrapViews[whichScrap], position);
            }
        }
        return null;
    }

    /**
     * Puts a view into the list of scrap views.
     *
     * @param scrap The view to add
     */
    void addScrapView(View scrap, int index, int type) {
        if (viewTypeCount == 1) {
            currentScrap.put(index, scrap);
        } else {
            // type must be in 0..viewTypeCount-1 or this throws ArrayIndexOutOfBoundsException. A
            // view already stored for index is replaced.
            scrapViews[type].put(index, scrap);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // Clearing the delegate (API 14+) stops a reused view from keeping the previous
            // accessibility behaviour.
            scrap.setAccessibilityDelegate(null);
        }
    }

    /**
     * Move all views remaining in activeViews to scrapViews.
     */
    void scrapActiveViews() {
        // Each active slot is cleared before its view is scrapped, so a view is never both active
        // and scrap.
        final View[] activeViews = this.activeViews;
        final int[] activeViewTypes = this.activeViewTypes;
        final boolean multipleTypes = this.viewTypeCount > 1;
        SparseArray<View> scrapViews = this.currentScrap;
        final int activeViewCount = activeViews.length;
        for (int i = activeViewCount - 1; i >= 0; i--) {
            final View victim = activeViews[i];
            if (victim != null) {
                final int whichScrap = activeViewTypes[i];

                activeViews[i] = null;
                activeViewTypes[i] = -1;

                if (!shouldRecycleViewType(whichScrap)) {
                    // This view type is not recycled
                    continue;
                }

                if (multipleTypes) {
                    scrapViews = this.scrapViews[whichScrap];
                }

                scrapViews.put(i, victim);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    victim.setAccessibilityDelegate(null);
                }
            }
        }

        pruneScrapViews();
    }

    /**
     * Makes sure that the size of scrapViews does not exceed the size of activeViews.
     */
    private void pruneScrapViews() {
        final int maxViews = activeViews.length;
        final int viewTypeCount = this.viewTypeCount;
        final SparseArray<View>[] scrapViews = this.scrapViews;
        for (int i = 0; i < viewTypeCount; ++i) {
            final SparseArray<View> scrapPile = scrapViews[i];
            int size = scrapPile.size();
            final int extras = size - maxViews;
            size--;
            for (int j = 0; j < extras; j++) {
                scrapPile.remove(scrapPile.keyAt(size--));
            }
        }
    }

    /**
     * Takes a view out of the given scrap array, preferring the one stored for the given index,
     * otherwise the last one.
     *
     * @param scrapViews The scrap array to take the view from.
     * @param index The index of the item for which you want a reusable View.
     * @return A view that can be used for the item at <code>index</code>, or <code>null</code> if the array is empty.
     */
    static View scrapViewFromArray(SparseArray<View> scrapViews, int index) {
        final int size = scrapViews.size();
        if (size > 0) {
            // See if we still have a view for this position
            for (int i = 0; i < size; i++) {
                int fromPosition = scrapViews.keyAt(i);
                View view = scrapViews.get(fromPosition);
                if (fromPosition == index) {
                    scrapViews.remove(fromPosition);
                    return view;
                }
            }
            int lastIndex = size - 1;
            View lastView = scrapViews.valueAt(lastIndex);
            scrapViews.remove(scrapViews.keyAt(lastIndex));
            return lastView;
        } else {
            return null;
        }
    }
}
