/*
 * Serves a two-page pager over a pair of fragments that are created once in the constructor and
 * returned again on every getItem call: position 0 gives the free-sale page and any other position
 * gives the quick page. setNavInfo stores one shared info object, passes it to both fragments and
 * asks the pager to refresh. The pager calls setPrimaryItem, which records the root view of the
 * page now shown so callers can read it through getPrimaryView. Page titles are always empty
 * strings.
 */
package com.calvevex.swisstime_android.modules.sell.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.calvevex.swisstime_android.R;
import com.calvevex.swisstime_android.modules.sell.bean.SellNavInfo;
import com.calvevex.swisstime_android.modules.sell.ui.SellFreeFragment;
import com.calvevex.swisstime_android.modules.sell.ui.SellQuickFragment;

public class SellPagerAdapter extends FragmentPagerAdapter {

    /**
     * getCount returns this, so it must stay in step with getItem, which maps 0 to the free page
     * and everything else to the quick page.
     */
    final int pageCount = 2;
    private SellFreeFragment freeFragment;
    private SellQuickFragment quickFragment;
    private Context context;
    private View primaryView;
    private int[] titleResIds = new int[]{
            R.string.need_title1_desc, R.string.need_title2_desc
    };
    private SellNavInfo navInfo;
    public SellPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        // Built once and reused, so navInfo pushed through setNavInfo reaches the very instances
        // the pager shows.
        freeFragment = SellFreeFragment.newInstance();
        quickFragment  =SellQuickFragment.newInstance();
        this.context = context;
    }

    public SellNavInfo getNavInfo() {
        return navInfo;
    }

    /**
     * Both fragments share the same object; each fragment shows it at once if its views exist, or
     * else when it creates its view.
     */
    public void setNavInfo(SellNavInfo navInfo) {
        this.navInfo = navInfo;
        this.freeFragment.setNavInfo(navInfo);
        this.quickFragment.setNavInfo(navInfo);
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return position == 0 ? freeFragment : quickFragment;
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return "";
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        if (object instanceof View) {
            primaryView = (View) object;
        } else if (object instanceof Fragment) {
            primaryView = ((Fragment)object).getView();
        }
    }

    public View getPrimaryView() {
        return primaryView;
    }
}
