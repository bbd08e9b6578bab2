/*
 * Binds HouseKeeperActivity's sell button. The constructor finds the required view, casts it into
 * sellBtnTv and routes debounced clicks to the no-argument onViewClicked(). unbind() clears the
 * field and the listener, and throws if called a second time.
 */
package com.calvevex.swisstime_android.modules.login.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.calvevex.swisstime_android.R;

public class HouseKeeperActivityBinding<T extends HouseKeeperActivity> implements Unbinder {
  protected T target;

  private View sellBtnView;

  public HouseKeeperActivityBinding(final T target, Finder finder, Object source) {
    this.target = target;

    sellBtnView = finder.findRequiredView(source, R.id.sell_btn_tv, "field 'sellBtnTv' and method 'onViewClicked'");
    target.sellBtnTv = finder.castView(sellBtnView, R.id.sell_btn_tv, "field 'sellBtnTv'", TextView.class);
    sellBtnView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.sellBtnTv = null;

    // The listener holds the target, so it is removed before the view reference is dropped.
    sellBtnView.setOnClickListener(null);
    sellBtnView = null;

    this.target = null;
  }
}
