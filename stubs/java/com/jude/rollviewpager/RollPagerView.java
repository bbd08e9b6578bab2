/*
 * Stand-in for RollViewPager 1.4.x (com.jude:rollviewpager), written for this project from its
 * callers (only the members the app calls), because no reachable registry serves the library.
 */
package com.jude.rollviewpager;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * A ViewPager showing the adapter's pages, turning to the next page every play delay while it is
 * attached to a window (held while the user touches it), with a hint view along the bottom that
 * marks the current page. Page clicks are handled by the views the adapter builds.
 */
public class RollPagerView extends RelativeLayout {

    private final ViewPager pager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private PagerAdapter adapter;
    private HintView hintView;
    private int playDelay;
    private int hintLeft, hintTop, hintRight, hintBottom;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            int count = adapter == null ? 0 : adapter.getCount();
            if (count > 1) {
                pager.setCurrentItem((pager.getCurrentItem() + 1) % count, true);
            }
            schedule();
        }
    };

    private final DataSetObserver countWatcher = new DataSetObserver() {
        @Override
        public void onChanged() {
            initHint();
        }
    };

    public RollPagerView(Context context) {
        this(context, null);
    }

    /**
     * The attributes go only to RelativeLayout here, while RollViewPager reads its own play delay,
     * hint gravity and hint colour attributes from them.
     */
    public RollPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        pager.setId(View.generateViewId());
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (hintView != null) hintView.setCurrent(position);
            }
        });
    }

    public void setAdapter(PagerAdapter adapter) {
        if (this.adapter != null) this.adapter.unregisterDataSetObserver(countWatcher);
        this.adapter = adapter;
        pager.setAdapter(adapter);
        if (adapter != null) adapter.registerDataSetObserver(countWatcher);
        initHint();
        schedule();
    }

    /** hintView must be a View; it is laid along the bottom edge, full width. */
    public void setHintView(HintView hintView) {
        if (this.hintView instanceof View) removeView((View) this.hintView);
        this.hintView = hintView;
        if (hintView instanceof View) {
            View view = (View) hintView;
            view.setPadding(hintLeft, hintTop, hintRight, hintBottom);
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            lp.addRule(ALIGN_PARENT_BOTTOM);
            addView(view, lp);
        }
        initHint();
    }

    public void setHintPadding(int left, int top, int right, int bottom) {
        hintLeft = left;
        hintTop = top;
        hintRight = right;
        hintBottom = bottom;
        if (hintView instanceof View) ((View) hintView).setPadding(left, top, right, bottom);
    }

    /** Milliseconds per page; 0 or less stops the auto-play. */
    public void setPlayDelay(int delay) {
        playDelay = delay;
        schedule();
    }

    private void initHint() {
        if (hintView == null) return;
        // The marks are always centred here; RollViewPager takes the hint gravity from its layout
        // attributes.
        hintView.initView(adapter == null ? 0 : adapter.getCount(), Gravity.CENTER_HORIZONTAL);
        hintView.setCurrent(pager.getCurrentItem());
    }

    private void schedule() {
        handler.removeCallbacks(next);
        if (playDelay > 0 && adapter != null && getWindowToken() != null) {
            handler.postDelayed(next, playDelay);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            handler.removeCallbacks(next);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            schedule();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        schedule();
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
