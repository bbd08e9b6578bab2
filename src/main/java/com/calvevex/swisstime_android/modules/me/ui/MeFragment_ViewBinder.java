package com.calvevex.swisstime_android.modules.me.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Creates the MeFragmentBinding whose Unbinder MeFragment keeps and releases in
 * onDestroyView.
 */
public final class MeFragment_ViewBinder implements ViewBinder<MeFragment> {
  @Override
  public Unbinder bind(Finder finder, MeFragment target, Object source) {
    return new MeFragmentBinding<>(target, finder, source);
  }
}
