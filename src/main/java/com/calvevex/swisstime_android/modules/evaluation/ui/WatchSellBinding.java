/*
 * Binds the sell button text view and the top image view of a WatchSellActivity layout into the
 * activity's fields, and construction fails if either id is missing or has the wrong type. unbind
 * nulls both fields and drops the target, and it throws if called a second time.
 */
package com.calvevex.swisstime_android.modules.evaluation.ui;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.calvevex.swisstime_android.R;

public class WatchSellBinding<T extends WatchSellActivity> implements Unbinder {
  protected T target;

  public WatchSellBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mSellBtnTv = finder.findRequiredViewAsType(source, R.id.sell_btn_tv, "field 'mSellBtnTv'", TextView.class);
    target.mTopViewIv = finder.findRequiredViewAsType(source, R.id.sell_top_view_iv, "field 'mTopViewIv'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mSellBtnTv = null;
    target.mTopViewIv = null;

    this.target = null;
  }
}
