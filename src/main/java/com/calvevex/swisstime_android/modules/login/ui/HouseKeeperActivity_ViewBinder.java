/*
 * Implements ButterKnife's ViewBinder: bind casts the target to HouseKeeperActivity and delegates
 * to bindActivity, which returns a new HouseKeeperActivityBinding as the Unbinder.
 */
package com.calvevex.swisstime_android.modules.login.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class HouseKeeperActivity_ViewBinder implements ViewBinder {
  @Override public Unbinder bind(Finder finder, Object target, Object source) {return bindActivity(finder, (HouseKeeperActivity) target, source);}

  public Unbinder bindActivity(final Finder finder, final HouseKeeperActivity target,
      Object source) {return new HouseKeeperActivityBinding<HouseKeeperActivity>(target, finder, source);}
}
