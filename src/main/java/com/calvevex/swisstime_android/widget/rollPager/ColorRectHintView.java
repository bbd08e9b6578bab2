/*
 * Supplies the two drawables a ShapeHintView shows for a banner's page marks; both are plain
 * colored rectangles built the same way and differ only in color.
 */
package com.calvevex.swisstime_android.widget.rollPager;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.jude.rollviewpager.hintview.ShapeHintView;

/**
 * Banner page marks drawn as small bars: focusColor for the current page, normalColor for the
 * others.
 */
public class ColorRectHintView extends ShapeHintView {

    private final int focusColor;
    private final int normalColor;

    public ColorRectHintView(Context context, int focusColor, int normalColor) {
        super(context);
        this.focusColor = focusColor;
        this.normalColor = normalColor;
    }

    @Override
    public Drawable makeFocusDrawable() {
        return rect(focusColor);
    }

    @Override
    public Drawable makeNormalDrawable() {
        return rect(normalColor);
    }

    private Drawable rect(int color) {
        // The bar is 12 by 2 density-independent pixels turned into device pixels and truncated,
        // so at density 3 it is 36 by 6 px and at 1.5 it is 18 by 3.
        float density = getResources().getDisplayMetrics().density;
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setSize((int) (12 * density), (int) (2 * density));
        return drawable;
    }
}
