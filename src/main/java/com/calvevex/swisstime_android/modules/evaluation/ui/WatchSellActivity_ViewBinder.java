/*
 * Hands binding for WatchSellActivity to WatchSellBinding, passing the activity, the Finder and
 * the source to search for views.
 */
package com.calvevex.swisstime_android.modules.evaluation.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class WatchSellActivity_ViewBinder implements ViewBinder<WatchSellActivity> {
  @Override
  public Unbinder bind(Finder finder, WatchSellActivity target, Object source) {
    return new WatchSellBinding<>(target, finder, source);
  }
}
