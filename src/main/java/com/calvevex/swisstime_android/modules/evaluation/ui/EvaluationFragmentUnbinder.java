/*
 * Binds five views of an evaluation fragment. The constructor looks up each required view by id
 * through the Finder and stores it in a field of the target, and unbind() later sets those same
 * fields to null and drops the target. unbind() may succeed only once per binding; a second call
 * finds target null and throws IllegalStateException.
 */
package com.calvevex.swisstime_android.modules.evaluation.ui;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.calvevex.swisstime_android.R;

public class EvaluationFragmentUnbinder<T extends EvaluationFragment> implements Unbinder {
  protected T target;

  public EvaluationFragmentUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.mTopViewIv = finder.findRequiredViewAsType(source, R.id.ea_top_view_iv, "field 'mTopViewIv'", ImageView.class);
    target.mBtn1Tv = finder.findRequiredViewAsType(source, R.id.ea_btn1_tv, "field 'mBtn1Tv'", TextView.class);
    target.mBtn2Tv = finder.findRequiredViewAsType(source, R.id.ea_btn2_tv, "field 'mBtn2Tv'", TextView.class);
    target.mBtn3Tv = finder.findRequiredViewAsType(source, R.id.ea_btn3_tv, "field 'mBtn3Tv'", TextView.class);
    target.mBottomIv = finder.findRequiredViewAsType(source, R.id.imageView2, "field 'mBottomIv'", ImageView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    if(target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTopViewIv = null;
    target.mBtn1Tv = null;
    target.mBtn2Tv = null;
    target.mBtn3Tv = null;
    target.mBottomIv = null;

    // Clearing the reference is what makes a repeated unbind() fail the null check above.
    this.target = null;
  }
}
