/*
 * Butter Knife ViewBinder for InforListActivity that binds its annotated views by returning an
 * InforListActivityBinding built from the given finder, target and source.
 */
package com.calvevex.swisstime_android.modules.home.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public final class InforListActivity_ViewBinder
    implements ViewBinder<InforListActivity> {
  @Override
  public Unbinder bind(Finder finder, InforListActivity target, Object source) {
    return new InforListActivityBinding<>(target, finder, source);
  }
}
