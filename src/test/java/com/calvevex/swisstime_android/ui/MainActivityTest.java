/*
 * Drives MainActivity under Robolectric through every bottom tab, from last to first. After each
 * click it checks that the current tab index, the tab views' selected state and the visible tagged
 * fragment all agree.
 */
package com.calvevex.swisstime_android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;

import com.calvevex.swisstime_android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * A tab's position in this array is its index: getCurrentTab() must return it, and its
     * fragment carries the tag "tab" plus that index.
     */
    private static final int[] TABS = {R.id.main_tab_home, R.id.main_tab_buy, R.id.main_tab_sell,
            R.id.main_tab_service, R.id.main_tab_me, R.id.main_tab_featured, R.id.main_tab_steward};

    @Test
    public void startsOnHomeAndSwitchesThroughEveryTab() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(MainActivity.TAB_HOME, activity.getCurrentTab());

        for (int i = TABS.length - 1; i >= 0; i--) {
            activity.findViewById(TABS[i]).performClick();
            // Runs the transactions the click queued, so the tag lookups below see the new
            // fragment state.
            activity.getSupportFragmentManager().executePendingTransactions();
            assertEquals(i, activity.getCurrentTab());
            assertTrue(activity.findViewById(TABS[i]).isSelected());
            Fragment shown = activity.getSupportFragmentManager().findFragmentByTag("tab" + i);
            assertTrue(shown.isAdded() && !shown.isHidden());
            for (int other = 0; other < TABS.length; other++) {
                Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("tab" + other);
                // Tabs not opened yet have no fragment, so they are skipped, and their tab view's
                // selected state goes unchecked.
                if (other != i && fragment != null) {
                    assertTrue(fragment.isHidden());
                    assertFalse(activity.findViewById(TABS[other]).isSelected());
                }
            }
        }
    }
}
