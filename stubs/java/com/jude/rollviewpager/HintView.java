/*
 * Stand-in for RollViewPager 1.4.x (com.jude:rollviewpager), written for this project from its
 * callers (only the members the app calls), because no reachable registry serves the library.
 */
package com.jude.rollviewpager;

/** What {@link RollPagerView#setHintView(HintView)} accepts; the implementation must be a View. */
public interface HintView {

    /** Called whenever the page count changes; gravity is the horizontal placement of the marks. */
    void initView(int length, int gravity);

    /** Called whenever the shown page changes. */
    void setCurrent(int current);
}
