package com.calvevex.swisstime_android.modules.home.support;

import android.content.Context;
import android.graphics.Rect;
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

        // The size is read once here, so the halfway split below does not follow later size
        // changes.
        screenWidth = ScreenUtils.getScreenWidth();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        // Every item gets topSpacing, the first row included.
        outRect.top = topSpacing;
        int position = (int) view.getLeft();

        // With screenWidth 1080 the split is at 540. A view whose left is 0 gets edge on the left
        // and inner on the right; one at 560 gets them swapped.
        if (position < (int) (screenWidth / 2)) {
            outRect.left = edgeSpacing;
            outRect.right = innerSpacing;
        } else {
            outRect.left = innerSpacing;
            outRect.right = edgeSpacing;
        }
    }
}
