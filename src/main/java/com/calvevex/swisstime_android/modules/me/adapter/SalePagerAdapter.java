/*
 * Supplies three titled fragment pages to a pager and records the view of the page currently
 * shown. getItem builds a new fragment for a given index, and FragmentPagerAdapter asks for it
 * only when no fragment exists yet for that position. getCurrentView exposes the recorded view.
 */
package com.calvevex.swisstime_android.modules.me.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.calvevex.swisstime_android.R;
import com.calvevex.swisstime_android.modules.me.ui.FastSaleFragment;
import com.calvevex.swisstime_android.modules.me.ui.FreeSaleFragment;
import com.calvevex.swisstime_android.modules.me.ui.SellWatchFragment;

/**
 * Three tabs. The titles in titleResIds must follow the same order as the fragment mapping in getItem.
 */
public class SalePagerAdapter extends FragmentPagerAdapter
{
	final int count = 3;
	private Context context;
	private View currentView;
	private int[] titleResIds = new int[] {
			R.string.sale_tab1, 
			R.string.sale_tab2, 
			R.string.sale_tab3 
	};

	public SalePagerAdapter(FragmentManager fragmentManager,
			Context context) {
		super(fragmentManager);
		this.context = context;
	}

	@Override
	public Fragment getItem(int index) {
		// Index 0, like any index other than 1 or 2, produces FreeSaleFragment.
		if(index == 1) {
			return FastSaleFragment.newInstance();
		}else if(index == 2) {
			return SellWatchFragment.newInstance();
		}else {
			return FreeSaleFragment.newInstance();
		}
	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public CharSequence getPageTitle(final int position)
	{
		// A position outside 0 to 2 makes the array access throw ArrayIndexOutOfBoundsException.
		return context.getString(titleResIds[position]);
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object)
	{
		super.setPrimaryItem(container, position, object);
		if(object instanceof View) {
			this.currentView = (View) object;
		}else if(object instanceof Fragment) {
			Fragment fragment = (Fragment)object;
			// Fragment.getView returns null until the fragment has created its view, so
			// currentView can be null.
			this.currentView = fragment.getView();
		}
	}
	
	/**
	 * Returns the view recorded by the latest setPrimaryItem call, or null before the first call.
	 */
	public View getCurrentView() {
		return currentView;
	}
}
