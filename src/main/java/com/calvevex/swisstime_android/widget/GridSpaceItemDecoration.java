package com.calvevex.swisstime_android.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calvevex.swisstime_android.utils.ScreenUtils;

/**
 * Space between the rows of a grid.
 */
public class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = ScreenUtils.dpToPx(10);
    }
}
