/*
 * Makes app bar flings follow the direction of the latest nested pre-scroll and, for upward
 * RecyclerView flings, marks them consumed once the list has scrolled past its first few items.
 */
package com.calvevex.swisstime_android.modules.sell.utils;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public final class FlingBehavior extends AppBarLayout.Behavior {

    private static final int FLING_THRESHOLD = 3;
    private boolean isScrollingDown;

    public FlingBehavior() {
    }

    /**
     * Lets the behavior be created from a layout attribute.
     */
    public FlingBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onNestedFling(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target,
                                 float velocityX, float velocityY, boolean consumed) {
        // Forces the sign to match isScrollingDown: a velocity of 1200 after a pre-scroll dy of -8
        // becomes -1200.
        if ((velocityY > 0 && !isScrollingDown) || (velocityY < 0 && isScrollingDown)) {
            velocityY = velocityY * -1;
        }
        if (target instanceof RecyclerView && velocityY < 0) {
            final RecyclerView recyclerView = (RecyclerView) target;
            final View firstChild = recyclerView.getChildAt(0);
            final int childAdapterPosition = recyclerView.getChildAdapterPosition(firstChild);
            // Uses the adapter position of the first attached child, so a position of 5 gives true
            // and 3 gives false.
            consumed = childAdapterPosition > FLING_THRESHOLD;
        }
        return super.onNestedFling(coordinatorLayout, child, target, velocityX, velocityY, consumed);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx,
                                  int dy, int[] consumed) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed);
        // Set after super so that the next fling sees this pre-scroll's direction.
        isScrollingDown = dy > 0;
    }
}
