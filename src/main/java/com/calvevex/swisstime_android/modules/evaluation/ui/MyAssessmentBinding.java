/*
 * Binds the views of a MyAssessmentActivity layout into the activity's fields and routes clicks on
 * five of them to its onViewClicked method, following ButterKnife's Unbinder pattern. The
 * constructor finds each view by resource id through the Finder and casts it into the matching
 * target field. For each clickable view it also keeps the view in a private field and attaches a
 * listener. unbind nulls every target field, removes those listeners and drops the target, so it
 * can run only once after construction.
 */
package com.calvevex.swisstime_android.modules.evaluation.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.calvevex.swisstime_android.R;

/**
 * The type bound lets one binding serve MyAssessmentActivity and its subclasses, writing the
 * fields they inherit.
 */
public class MyAssessmentBinding<T extends MyAssessmentActivity> implements Unbinder {
  protected T target;

  /**
   * The five clickable views are kept here, apart from the target fields, so unbind can still
   * detach their listeners after it clears the target's references.
   */
  private View sellAddressView;

  private View sellBrandView;

  private View sellTipsView;

  private View submitView;

  private View countryCodeView;

  public MyAssessmentBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredView throws an exception naming the description when the id is absent from
    // source, so a layout missing any of these views stops binding here. castView likewise rejects
    // a view that is not a TextView.
    view = finder.findRequiredView(source, R.id.sell_address_tv, "field 'mSellAddressTv' and method 'onViewClicked'");
    target.mSellAddressTv = finder.castView(view, R.id.sell_address_tv, "field 'mSellAddressTv'", TextView.class);
    sellAddressView = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still being
    // handled. Each listener passes on the clicked view, so onViewClicked can tell the five
    // sources apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.sell_brand_tv, "field 'mSellBrandTv' and method 'onViewClicked'");
    target.mSellBrandTv = finder.castView(view, R.id.sell_brand_tv, "field 'mSellBrandTv'", TextView.class);
    sellBrandView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views with no click handler are found and cast in one step and need no private field,
    // because unbind only has to null the target's reference.
    target.mSellInputNameEt = finder.findRequiredViewAsType(source, R.id.sell_input_name_et, "field 'mSellInputNameEt'", EditText.class);
    target.mSellInputIphoneEt = finder.findRequiredViewAsType(source, R.id.sell_input_iphone_et, "field 'mSellInputIphoneEt'", EditText.class);
    view = finder.findRequiredView(source, R.id.sell_tips_tv, "field 'mSellTipsTv' and method 'onViewClicked'");
    target.mSellTipsTv = finder.castView(view, R.id.sell_tips_tv, "field 'mSellTipsTv'", TextView.class);
    sellTipsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mInputRemarkEt = finder.findRequiredViewAsType(source, R.id.input_remark_et, "field 'mInputRemarkEt'", EditText.class);
    view = finder.findRequiredView(source, R.id.sell_submit_tv, "field 'mSubmitTv' and method 'onViewClicked'");
    target.mSubmitTv = finder.castView(view, R.id.sell_submit_tv, "field 'mSubmitTv'", TextView.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.sell_country_code_tv, "field 'mCountryCodeTv' and method 'onViewClicked'");
    target.mCountryCodeTv = finder.castView(view, R.id.sell_country_code_tv, "field 'mCountryCodeTv'", TextView.class);
    countryCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call finds target null and throws instead of touching views that were already
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mSellAddressTv = null;
    target.mSellBrandTv = null;
    target.mSellInputNameEt = null;
    target.mSellInputIphoneEt = null;
    target.mSellTipsTv = null;
    target.mRecyclerView = null;
    target.mInputRemarkEt = null;
    target.mSubmitTv = null;
    target.mCountryCodeTv = null;

    // Removing the listeners means the views no longer hold the anonymous listeners, which
    // reference the target activity.
    sellAddressView.setOnClickListener(null);
    sellAddressView = null;
    sellBrandView.setOnClickListener(null);
    sellBrandView = null;
    sellTipsView.setOnClickListener(null);
    sellTipsView = null;
    submitView.setOnClickListener(null);
    submitView = null;
    countryCodeView.setOnClickListener(null);
    countryCodeView = null;

    this.target = null;
  }
}
