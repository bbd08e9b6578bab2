package com.calvevex.swisstime_android.modules.home.support;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calvevex.swisstime_android.utils.ScreenUtils;

/**
 * 两列布局的间距：左列与右列的左右边距互换
 */

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int topSpacing;
    private int innerSpacing;
    private int edgeSpacing;
    private int screenWidth;

    public SpacingItemDecoration(Context context, int topSpacing, int innerSpacing, int edgeSpacing) {
        this.topSpacing = topSpacing;
        this.innerSpacing = innerSpacing;
        this.edgeSpacing = edgeSpacing;

        screenWidth = ScreenUtils.getScreenWidth();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        // Every item gets topSpacing, the first row included.
        outRect.top = topSpacing;
        // The column is the span the grid gives the item before it lays it out; the view's left
        // edge is 0 or a recycled view's old one then. Column 0 gets edge on the left and inner on
        // the right; column 1 gets them swapped.
        int position = ((GridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
        if (position == 0) {
            outRect.left = edgeSpacing;
            outRect.right = innerSpacing;
        } else {
            outRect.left = innerSpacing;
            outRect.right = edgeSpacing;
        }
    }
}
