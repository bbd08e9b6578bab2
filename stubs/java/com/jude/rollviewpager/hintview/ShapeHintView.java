/*
 * Stand-in for RollViewPager 1.4.x (com.jude:rollviewpager), written for this project from its
 * callers (only the members the app calls), because no reachable registry serves the library.
 */
package com.jude.rollviewpager.hintview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jude.rollviewpager.HintView;

/** A row of marks, one per page: the current page's mark uses the focus drawable. */
public abstract class ShapeHintView extends LinearLayout implements HintView {

    private ImageView[] marks = new ImageView[0];
    private Drawable focus;
    private Drawable normal;
    private int current = -1;

    public ShapeHintView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public abstract Drawable makeFocusDrawable();

    public abstract Drawable makeNormalDrawable();

    @Override
    public void initView(int length, int gravity) {
        removeAllViews();
        setGravity(gravity | Gravity.CENTER_VERTICAL);
        focus = makeFocusDrawable();
        normal = makeNormalDrawable();
        int gap = (int) (4 * getResources().getDisplayMetrics().density);
        marks = new ImageView[length];
        for (int i = 0; i < length; i++) {
            marks[i] = new ImageView(getContext());
            marks[i].setImageDrawable(normal);
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.setMargins(gap, 0, gap, 0);
            addView(marks[i], lp);
        }
        current = -1;
        setCurrent(0);
    }

    @Override
    public void setCurrent(int position) {
        if (position < 0 || position >= marks.length) return;
        if (current >= 0 && current < marks.length) marks[current].setImageDrawable(normal);
        marks[position].setImageDrawable(focus);
        current = position;
    }
}
