/*
 * Stand-in for RollViewPager 1.4.x (com.jude:rollviewpager), written for this project from its
 * callers (only the members the app calls), because no reachable registry serves the library.
 * This is adapter.StaticPagerAdapter under the obfuscated name every caller uses (adapter.c,
 * with getView(ViewGroup,int) as a(ViewGroup,int)).
 */
package com.jude.rollviewpager.a;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/** StaticPagerAdapter: one view per page, built by {@link #a(ViewGroup, int)}. */
public abstract class c extends PagerAdapter {

    /** getView(container, position): builds the page shown at position. */
    public abstract View a(ViewGroup container, int position);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = a(container, position);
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
