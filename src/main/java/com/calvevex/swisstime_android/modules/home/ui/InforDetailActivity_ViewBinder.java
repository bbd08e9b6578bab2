/*
 * Butter Knife ViewBinder for InforDetailActivity that binds its annotated views by returning an
 * InforDetailActivityBinding built from the given finder, target and source.
 */
package com.calvevex.swisstime_android.modules.home.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public final class InforDetailActivity_ViewBinder
    implements ViewBinder<InforDetailActivity> {
  @Override
  public Unbinder bind(Finder finder, InforDetailActivity target, Object source) {
    return new InforDetailActivityBinding<>(target, finder, source);
  }
}
