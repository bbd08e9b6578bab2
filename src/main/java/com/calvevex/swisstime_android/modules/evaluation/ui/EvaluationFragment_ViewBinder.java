/*
 * Binds EvaluationFragment's views for ButterKnife: bind passes straight to bindFragment, which
 * returns a new EvaluationFragmentUnbinder built from the target, finder and source.
 */
package com.calvevex.swisstime_android.modules.evaluation.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class EvaluationFragment_ViewBinder implements ViewBinder<EvaluationFragment> {
  @Override
  public Unbinder bind(Finder finder, EvaluationFragment target, Object source) {
    return bindFragment(finder, target, source);
  }

  public Unbinder bindFragment(Finder finder, EvaluationFragment target, Object source) {
    return new EvaluationFragmentUnbinder<>(target, finder, source);
  }
}
