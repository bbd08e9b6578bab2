/*
 * Stand-in for RollViewPager 1.4.x (com.jude:rollviewpager), written for this project from its
 * callers (only the members the app calls), because no reachable registry serves the library.
 */
package com.jude.rollviewpager.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/** StaticPagerAdapter: one view per page, built by {@link #getView(ViewGroup, int)}. */
public abstract class StaticPagerAdapter extends PagerAdapter {

    /** Builds the page shown at position. */
    public abstract View getView(ViewGroup container, int position);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = getView(container, position);
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /** Pages are rebuilt after notifyDataSetChanged(). */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
