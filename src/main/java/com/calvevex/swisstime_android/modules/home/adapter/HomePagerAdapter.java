/*
 * Serves the three home tab fragments and their titles to a ViewPager, and remembers the view of
 * whichever page the pager marks as primary.
 */
package com.calvevex.swisstime_android.modules.home.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.calvevex.swisstime_android.R;
import com.calvevex.swisstime_android.modules.home.ui.child.HomeDealFragment;
import com.calvevex.swisstime_android.modules.home.ui.child.HomeReleaseFragment;
import com.calvevex.swisstime_android.modules.home.ui.child.HomeWantFragment;

/**
 * Three fixed home tabs. pageCount, titleResIds and the branches in getItem must keep the same size and
 * order.
 */
public class HomePagerAdapter extends FragmentPagerAdapter {
  private Context context;
  private View currentView;
  final int pageCount = 3;

  private int[] titleResIds = {R.string.main_history_new_release, R.string.main_history_new_buy,
      R.string.main_history_new_deal};

  public HomePagerAdapter(FragmentManager fm, Context context) {
    super(fm);
    this.context = context;

  }

  @Override
  public Fragment getItem(int position) {
    // Positions 0 and 1 pick their own fragments; every other position, including 2, falls through
    // to HomeDealFragment.
    return position == 0 ? HomeReleaseFragment.newInstance() : position == 1 ? HomeWantFragment.newInstance()
        : HomeDealFragment.newInstance();
  }

  @Override
  public int getCount() {
    return pageCount;
  }

  @Override
  public CharSequence getPageTitle(int position) {
    // position must be 0 to 2, otherwise the array lookup throws ArrayIndexOutOfBoundsException.
    return context.getString(titleResIds[position]);
  }

  @Override
  public void setPrimaryItem(ViewGroup container, int position, Object object) {
    // currentView stays null until the first call, and a Fragment's getView is null before its
    // view has been created.
    if (object instanceof View) {
      currentView = (View) object;
    } else if (object instanceof Fragment) {
      currentView = ((Fragment) object).getView();
    }
  }

  public View getCurrentView() {
    return currentView;
  }


}
