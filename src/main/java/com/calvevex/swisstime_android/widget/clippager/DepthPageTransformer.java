package com.calvevex.swisstime_android.widget.clippager;

import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.View;

public class DepthPageTransformer implements ViewPager.PageTransformer {
    public static final float MAX_SCALE = 1.00f;
    public static final float MIN_SCALE = 0.85f;

    @Override
    public void transformPage(View view, float position) {
        // Clamping keeps far-off pages at MIN_SCALE instead of letting the scale drop below it.
        if (position < -1) { // [-Infinity,-1)
            // This page is way off-screen to the left.

            position = -1;

        } else if (position > 1) { // (1,+Infinity]
            // This page is way off-screen to the right.

            position = 1;
        }

        // Linear from 1.0 at the centre to 0.85 one page away. Position 0.5 gives 0.5 × 0.15 +
        // 0.85 = 0.925.
        float scale = (position < 0 ? 1 + position : 1 - position) *
                (MAX_SCALE - MIN_SCALE) + MIN_SCALE;

        view.setScaleX(scale);
        view.setScaleY(scale);

        // 4.4 以下缩放后需重新请求布局
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            view.getParent().requestLayout();
        }

    }
}
