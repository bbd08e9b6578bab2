/*
 * Unlike the library's three-colour loader, setCircleColors here only tints a plain spinner with
 * color1 and ignores the other two.
 */
package com.yanzhenjie.loading;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Stand-in for com.yanzhenjie:loading 1.0.2's LoadingView, which SwipeRecyclerView 1.1.4's
 * default load-more footer inflates and colours. 1.0.2 is not served, and the served 1.0.0 lacks
 * setCircleColors, so useDefaultLoadMore() would fail at run time. A plain spinner in the first
 * colour.
 */
public class LoadingView extends ProgressBar {

    public LoadingView(Context context) {
        super(context);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCircleColors(int color1, int color2, int color3) {
        setIndeterminateTintList(ColorStateList.valueOf(color1));
    }
}
