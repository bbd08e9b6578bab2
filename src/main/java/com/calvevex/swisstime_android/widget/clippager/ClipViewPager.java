/*
 * A ViewPager that, on each finger lift, finds which page child lies under the touch and reads its
 * child index. The event is then always passed on to the normal ViewPager dispatch, so paging
 * behaves as in the base class. It also holds an item-click listener that receives a GoodsBean.
 */
package com.calvevex.swisstime_android.widget.clippager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.calvevex.swisstime_android.modules.watch.bean.GoodsBean;

public class ClipViewPager extends ViewPager{

    public interface OnItemClickListener {
	    public void onItemClick(GoodsBean goods);
	}

    private OnItemClickListener itemClickListener;

	public void setOnItemClickListener(OnItemClickListener listener) {
	    itemClickListener = listener;
	}
    
    public ClipViewPager(Context context) {
		super(context);
	}
    
    public ClipViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
    
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            View view = findChildUnderEvent(event);
            if (view != null) {
                int position = indexOfChild(view);
                if (getCurrentItem() != position) {
                }
            }}
		return super.dispatchTouchEvent(event);
    }
    
    /**
     * Walks children in child order and returns the first whose horizontal screen span, from
     * getLocationOnScreen, together with the pager's own top and bottom, contains the event's x
     * and y. Edges are exclusive, and null means no child matched.
     */
    private View findChildUnderEvent(MotionEvent event) {
        final int count = getChildCount();
        int[] location = new int[2];
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            view.getLocationOnScreen(location);
            int left = location[0];
            int top = getTop();
            int right = location[0] + view.getWidth();
            int bottom = getBottom();
            float x = event.getX();
            float y = event.getY();

            if (x > left && x < right && y > top && y < bottom) {
                return view;
            }
        }
        return null;
    }
}
