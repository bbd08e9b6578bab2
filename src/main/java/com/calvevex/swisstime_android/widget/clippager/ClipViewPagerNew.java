/*
 * A ViewPager with a tap test for side pages: interceptClick records where a press started and, on
 * lift, finds the child under the touch in raw screen coordinates. Each child must carry its page
 * index as an Integer tag under R.id.tag_position, since both methods unbox it. A lift that moved
 * less than TOUCH_SLOP on both axes, over a page other than the current one, returns true. All
 * other events go to the normal ViewPager dispatch.
 */
package com.calvevex.swisstime_android.widget.clippager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.calvevex.swisstime_android.R;

public class ClipViewPagerNew extends ViewPager {

	private Context context ;

	/**
	 * Press coordinates saved on ACTION_DOWN and compared on ACTION_UP, so the down and up events
	 * of one gesture must reach interceptClick in order.
	 */
	private float downX;
	private float downY;
    /**
     * Movement in pixels below which a press and lift count as a tap: 19 px on each axis is a tap,
     * 20 px is not.
     */
    private static final float TOUCH_SLOP = 20;
	int firstIndex = -1;
    int secondIndex = -1;

	public ClipViewPagerNew(Context context) {
		super(context);
		this.context = context ;
	}
	
	public ClipViewPagerNew(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		this.context = context ;
	}
	
	 @Override
	     public boolean dispatchTouchEvent(MotionEvent event) {
	         return super.dispatchTouchEvent(event);
	 }
	 
	 public  boolean interceptClick(MotionEvent event) {
		 boolean result = true;
	        if (event.getAction() == MotionEvent.ACTION_DOWN) {
	            downX = event.getX();
	            downY = event.getY();
	        } else if (event.getAction() == MotionEvent.ACTION_UP) {
	            float upX = event.getX();
	            float upY = event.getY();
	            View view = findChildUnderTouch(event);
	            if (view != null) {
	                // A child without this tag unboxes null and throws NullPointerException.
	                int position = (Integer) view.getTag(R.id.tag_position);
	                // 判断是否是点击事件
	                if (Math.abs(upX - downX) < TOUCH_SLOP && Math.abs(upY - downY) < TOUCH_SLOP && getCurrentItem() != position) {
	                    // 处理点击事件
	                	return result ;
	                }
	            }
	        }
	        
	       
	        return super.dispatchTouchEvent(event);

	 }
	    /**
	     * Bounds start as the child's laid-out screen rectangle; the branches below shift them
	     * according to the page's position relative to the current item, and the raw touch point
	     * is then tested with exclusive edges.
	     */
	    private View findChildUnderTouch(MotionEvent event) {
	        final int count = getChildCount();
	        int currentItem = getCurrentItem();
	        int[] location = new int[2];
	        for (int i = 0; i < count; i++) {
	            View view = getChildAt(i);
	            int position = (Integer) view.getTag(R.id.tag_position);
	            view.getLocationOnScreen(location);
	            int left = location[0];
	            int top = location[1];
	            int right = location[0] + view.getWidth();
	            int bottom = location[1] + view.getHeight();

	            float offset = 0 ;

	           if(position < currentItem) {
	                // For pages before the current one, both edges shift left by width × (1 -
	                // DepthPageTransformer.MIN_SCALE) × 0.5, that is width × 0.15 × 0.5: for
	                // example 30 px on a 400 px page.
	                right = (int) (right - (view.getWidth() * (1.0f - DepthPageTransformer.MIN_SCALE)*0.5 + view.getWidth() * Math.abs(offset) * 0.5));
	                left = (int) (left - (view.getWidth() * (1.0f - DepthPageTransformer.MIN_SCALE)*0.5 + view.getWidth() * Math.abs(offset) * 0.5));
	            } else if(position == currentItem) {
	                // With offset at 0, the current page and later pages keep their unshifted
	                // bounds; only pages before the current one move.
	                left = (int) (left + view.getWidth() * Math.abs(offset));
	            } else if(position > currentItem) {
	                right = (int) (right - view.getWidth() * Math.abs(offset) *0.5);
	                left = (int) (left - view.getWidth() * Math.abs(offset) *0.5);
	            }
	           
	            float x = event.getRawX();
	            float y = event.getRawY();

	            if (x > left && x < right && y > top && y < bottom) {
	                return view;
	            }
	        }
	        return null;
	    }


}
