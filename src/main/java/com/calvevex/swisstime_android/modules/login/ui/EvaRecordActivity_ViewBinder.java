/*
 * Implements ButterKnife's ViewBinder: bind casts the target to EvaRecordActivity and delegates to
 * bindActivity, which returns a new EvaRecordActivityBinding as the Unbinder.
 */
package com.calvevex.swisstime_android.modules.login.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class EvaRecordActivity_ViewBinder implements ViewBinder {
  @Override public Unbinder bind(Finder finder, Object target, Object source) {return bindActivity(finder, (EvaRecordActivity) target, source);}

  public Unbinder bindActivity(final Finder finder, final EvaRecordActivity target,
      Object source) {return new EvaRecordActivityBinding<EvaRecordActivity>(target, finder, source);}
}
