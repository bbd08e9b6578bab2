/*
 * Looks up fifteen views of the "me" screen by resource id through a ButterKnife Finder, stores
 * each in a field of the target fragment, and sends clicks from twelve of them to the one handler
 * on the target. The constructor does every lookup in one pass, so a missing id or a wrong view
 * type fails while binding instead of at first use. The binding keeps its own reference to each
 * clickable view besides the target's field, which lets unbind detach listeners after the target's
 * fields are cleared. unbind may succeed only once per binding; a second call throws.
 */
package com.calvevex.swisstime_android.modules.me.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.calvevex.swisstime_android.R;

/**
 * Binds MeFragment's views by id and routes twelve clickable views to target.onViewClicked, which
 * must tell them apart by the clicked view's id.
 */
public class MeFragmentBinding<T extends MeFragment> implements Unbinder {
  /**
   * Non-null from construction until unbind, which sets it to null to mark the binding as already
   * cleared.
   */
  protected T target;

  /**
   * Same View object as target.meTopviewIv, held here so its click listener can still be removed
   * after unbind nulls the target field; the eleven fields below follow the same pattern for their
   * views.
   */
  private View topViewClickable;
  private View loginLayoutClickable;
  private View loginTvClickable;
  private View settingTvClickable;
  private View buyLayoutClickable;
  private View evaluationLayoutClickable;
  private View sellLayoutClickable;
  private View wishLayoutClickable;
  private View searchLayoutClickable;
  private View vipLayoutClickable;
  private View housekeeperLayoutClickable;
  private View serviceLayoutClickable;

  public MeFragmentBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source; the description string only feeds
    // that error message, naming the field and method being bound.
    view = finder.findRequiredView(source, R.id.me_topview_iv, "field 'meTopviewIv' and method 'onViewClicked'");
    // castView checks that the found view is an ImageView and fails with the field name otherwise;
    // the same object is then kept as the listener holder below.
    target.meTopviewIv = finder.castView(view, R.id.me_topview_iv, "field 'meTopviewIv'", ImageView.class);
    topViewClickable = view;
    // Each clickable view gets its own debouncing listener, so ButterKnife filters rapid repeated
    // taps before doClick runs; v is the tapped view and is passed on unchanged.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views with no click handler use the one-step findRequiredViewAsType, which finds and casts
    // together and needs no listener holder.
    target.meHeadIv = finder.findRequiredViewAsType(source, R.id.me_head_iv, "field 'meHeadIv'", ImageView.class);
    target.meNameTv = finder.findRequiredViewAsType(source, R.id.me_name_tv, "field 'meNameTv'", TextView.class);
    view = finder.findRequiredView(source, R.id.me_login_rl, "field 'meLoginRl' and method 'onViewClicked'");
    target.meLoginRl = finder.castView(view, R.id.me_login_rl, "field 'meLoginRl'", RelativeLayout.class);
    loginLayoutClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.me_login_tv, "field 'meLoginTv' and method 'onViewClicked'");
    target.meLoginTv = finder.castView(view, R.id.me_login_tv, "field 'meLoginTv'", TextView.class);
    loginTvClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.me_setting_tv, "field 'meSettingTv' and method 'onViewClicked'");
    target.meSettingTv = finder.castView(view, R.id.me_setting_tv, "field 'meSettingTv'", TextView.class);
    settingTvClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.me_buy_ll, "field 'meBuyLl' and method 'onViewClicked'");
    target.meBuyLl = finder.castView(view, R.id.me_buy_ll, "field 'meBuyLl'", LinearLayout.class);
    buyLayoutClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.me_evaluation_ll, "field 'meEvaluationLl' and method 'onViewClicked'");
    target.meEvaluationLl = finder.castView(view, R.id.me_evaluation_ll, "field 'meEvaluationLl'", LinearLayout.class);
    evaluationLayoutClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.me_sell_ll, "field 'meSellLl' and method 'onViewClicked'");
    target.meSellLl = finder.castView(view, R.id.me_sell_ll, "field 'meSellLl'", LinearLayout.class);
    sellLayoutClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.me_wish_ll, "field 'meWishLl' and method 'onViewClicked'");
    target.meWishLl = finder.castView(view, R.id.me_wish_ll, "field 'meWishLl'", LinearLayout.class);
    wishLayoutClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.me_search_ll, "field 'meSearchLl' and method 'onViewClicked'");
    target.meSearchLl = finder.castView(view, R.id.me_search_ll, "field 'meSearchLl'", LinearLayout.class);
    searchLayoutClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.me_vip_rl, "field 'meVipRl' and method 'onViewClicked'");
    target.meVipRl = finder.castView(view, R.id.me_vip_rl, "field 'meVipRl'", RelativeLayout.class);
    vipLayoutClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.me_housekeeper_rl, "field 'meHousekeeperRl' and method 'onViewClicked'");
    target.meHousekeeperRl = finder.castView(view, R.id.me_housekeeper_rl, "field 'meHousekeeperRl'", RelativeLayout.class);
    housekeeperLayoutClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.me_service_rl, "field 'meServiceRl' and method 'onViewClicked'");
    target.meServiceRl = finder.castView(view, R.id.me_service_rl, "field 'meServiceRl'", RelativeLayout.class);
    serviceLayoutClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Last lookup; a failure anywhere in the sequence aborts the constructor, and target fields
    // assigned before that point stay set.
    target.meVersionTv = finder.findRequiredViewAsType(source, R.id.me_version_tv, "field 'meVersionTv'", TextView.class);
  }

  @Override
  public void unbind() {
    // Reads the field into a local once so the guard and the clears below act on the same
    // reference.
    T target = this.target;
    // A second unbind stops here before touching any view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // All fifteen view fields on the fragment are released, including the three that never had
    // listeners.
    target.meTopviewIv = null;
    target.meHeadIv = null;
    target.meNameTv = null;
    target.meLoginRl = null;
    target.meLoginTv = null;
    target.meSettingTv = null;
    target.meBuyLl = null;
    target.meEvaluationLl = null;
    target.meSellLl = null;
    target.meWishLl = null;
    target.meSearchLl = null;
    target.meVipRl = null;
    target.meHousekeeperRl = null;
    target.meServiceRl = null;
    target.meVersionTv = null;

    // Each listener is removed before its holder is dropped, so the view can no longer call
    // onViewClicked on a target whose view fields are gone.
    topViewClickable.setOnClickListener(null);
    topViewClickable = null;
    loginLayoutClickable.setOnClickListener(null);
    loginLayoutClickable = null;
    loginTvClickable.setOnClickListener(null);
    loginTvClickable = null;
    settingTvClickable.setOnClickListener(null);
    settingTvClickable = null;
    buyLayoutClickable.setOnClickListener(null);
    buyLayoutClickable = null;
    evaluationLayoutClickable.setOnClickListener(null);
    evaluationLayoutClickable = null;
    sellLayoutClickable.setOnClickListener(null);
    sellLayoutClickable = null;
    wishLayoutClickable.setOnClickListener(null);
    wishLayoutClickable = null;
    searchLayoutClickable.setOnClickListener(null);
    searchLayoutClickable = null;
    vipLayoutClickable.setOnClickListener(null);
    vipLayoutClickable = null;
    housekeeperLayoutClickable.setOnClickListener(null);
    housekeeperLayoutClickable = null;
    serviceLayoutClickable.setOnClickListener(null);
    serviceLayoutClickable = null;

    // Cleared last, so the guard above only trips once every field and listener has been released.
    this.target = null;
  }
}
