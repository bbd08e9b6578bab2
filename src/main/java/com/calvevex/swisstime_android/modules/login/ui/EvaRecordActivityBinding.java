/*
 * Binds the evaluation-record activity's views and click handling. The constructor looks up each
 * view id in source through Finder, stores the view in the target's fields, and attaches debounced
 * click listeners to the promise and submit views. unbind() reverses all of this. The binding
 * keeps the target and the two clickable views as its own state so unbind() can clear them, and
 * unbind() may be called only once.
 */
package com.calvevex.swisstime_android.modules.login.ui;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.calvevex.swisstime_android.R;

public class EvaRecordActivityBinding<T extends EvaRecordActivity> implements Unbinder {
  /**
   * Becomes null in unbind(), which is how a second unbind() call is detected.
   */
  protected T target;

  /**
   * Kept alongside the target's evaPromiseTv field so unbind() can detach the click listener even
   * after that field has been nulled.
   */
  private View promiseView;

  private View submitView;

  /**
   * Each required lookup throws if its id is missing from source, so a layout lacking any of these
   * views fails here rather than leaving a null field.
   */
  public EvaRecordActivityBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.evaGoodsBrandTv = finder.findRequiredViewAsType(source, R.id.eva_goods_brand_tv, "field 'evaGoodsBrandTv'", TextView.class);
    target.evaGoodsRemarkTv = finder.findRequiredViewAsType(source, R.id.eva_goods_remark_tv, "field 'evaGoodsRemarkTv'", TextView.class);
    target.evaGoodsAddressTv = finder.findRequiredViewAsType(source, R.id.eva_goods_address_tv, "field 'evaGoodsAddressTv'", TextView.class);
    target.evaHighPriceTv = finder.findRequiredViewAsType(source, R.id.eva_high_price_tv, "field 'evaHighPriceTv'", TextView.class);
    target.evaMidPriceTv = finder.findRequiredViewAsType(source, R.id.eva_mid_price_tv, "field 'evaMidPriceTv'", TextView.class);
    target.evaLowPriceTv = finder.findRequiredViewAsType(source, R.id.eva_low_price_tv, "field 'evaLowPriceTv'", TextView.class);
    target.evaCheckbox = finder.findRequiredViewAsType(source, R.id.eva_checkbox, "field 'evaCheckbox'", CheckBox.class);
    promiseView = finder.findRequiredView(source, R.id.eva_promise_tv, "field 'evaPromiseTv' and method 'onViewClicked'");
    target.evaPromiseTv = finder.castView(promiseView, R.id.eva_promise_tv, "field 'evaPromiseTv'", TextView.class);
    // Both clickable views forward to the same onViewClicked(View), so the activity must tell them
    // apart by the view passed in. The debouncing listener drops repeated clicks that arrive in
    // quick succession.
    promiseView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    submitView = finder.findRequiredView(source, R.id.eva_submit_tv, "field 'evaSubmitTv' and method 'onViewClicked'");
    target.evaSubmitTv = finder.castView(submitView, R.id.eva_submit_tv, "field 'evaSubmitTv'", Button.class);
    submitView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    target.priceSectionTv = finder.findRequiredViewAsType(source, R.id.eva_price_section_tv, "field 'priceSectionTv'", TextView.class);
    target.watchStatusTv = finder.findRequiredViewAsType(source, R.id.eva_watch_status_tv, "field 'watchStatusTv'", TextView.class);
    target.watchStatusIv = finder.findRequiredViewAsType(source, R.id.eva_watch_status_iv, "field 'watchStatusIv'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.evaGoodsBrandTv = null;
    target.evaGoodsRemarkTv = null;
    target.evaGoodsAddressTv = null;
    target.evaHighPriceTv = null;
    target.evaMidPriceTv = null;
    target.evaLowPriceTv = null;
    target.evaCheckbox = null;
    target.evaPromiseTv = null;
    target.evaSubmitTv = null;
    target.priceSectionTv = null;
    target.watchStatusTv = null;
    target.watchStatusIv = null;

    // The anonymous listeners capture target, so clearing them stops the views from keeping the
    // activity reachable.
    promiseView.setOnClickListener(null);
    promiseView = null;
    submitView.setOnClickListener(null);
    submitView = null;

    this.target = null;
  }
}
