/*
 * Binds the information list screen by finding several views in source and storing them on the
 * target: four clickable header views, the list, the refresh layout and the empty-state view.
 * Clicks on the four clickable views are forwarded to the target's onViewClicked. The binding
 * keeps its own references to those four views, so unbind can still detach their listeners after
 * it has cleared the target's fields.
 */
package com.calvevex.swisstime_android.modules.home.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.calvevex.swisstime_android.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class InforListActivityBinding<T extends InforListActivity> implements Unbinder {
  protected T target;

  /**
   * These four references exist only so unbind can remove the click listeners; the target's fields
   * that point at the same views are nulled before the listeners are removed.
   */
  private View inforBackIvView;

  private View inforTitleAllTvView;

  private View inforTitleArticleTvView;

  private View inforTitleVideoTvView;

  public InforListActivityBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    view = finder.findRequiredView(source, R.id.infor_back_iv, "field 'inforBackIv' and method 'onViewClicked'");
    target.inforBackIv = finder.castView(view, R.id.infor_back_iv, "field 'inforBackIv'", ImageView.class);
    inforBackIvView = view;
    // All four views share target.onViewClicked, which receives the clicked view and so has to
    // tell them apart itself. The debouncing listener drops a click that arrives right after
    // another one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.infor_title_all_tv, "field 'inforTitleAllTv' and method 'onViewClicked'");
    target.inforTitleAllTv = finder.castView(view, R.id.infor_title_all_tv, "field 'inforTitleAllTv'", TextView.class);
    inforTitleAllTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.infor_title_article_tv, "field 'inforTitleArticleTv' and method 'onViewClicked'");
    target.inforTitleArticleTv = finder.castView(view, R.id.infor_title_article_tv, "field 'inforTitleArticleTv'", TextView.class);
    inforTitleArticleTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.infor_title_video_tv, "field 'inforTitleVideoTv' and method 'onViewClicked'");
    target.inforTitleVideoTv = finder.castView(view, R.id.infor_title_video_tv, "field 'inforTitleVideoTv'", TextView.class);
    inforTitleVideoTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mListView = finder.findRequiredViewAsType(source, R.id.infor_list, "field 'mListView'", RecyclerView.class);
    target.mRefreshLayout = finder.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", RefreshLayout.class);
    // mNodataView is stored as a plain View with no cast, so any widget type under that id is
    // accepted.
    target.mNodataView = finder.findRequiredView(source, R.id.no_data_lay, "field 'mNodataView'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.inforBackIv = null;
    target.inforTitleAllTv = null;
    target.inforTitleArticleTv = null;
    target.inforTitleVideoTv = null;
    target.mListView = null;
    target.mRefreshLayout = null;
    target.mNodataView = null;

    // Each listener captures the final target. Leaving the listeners attached would keep the
    // activity reachable from its views after unbind.
    inforBackIvView.setOnClickListener(null);
    inforBackIvView = null;
    inforTitleAllTvView.setOnClickListener(null);
    inforTitleAllTvView = null;
    inforTitleArticleTvView.setOnClickListener(null);
    inforTitleArticleTvView = null;
    inforTitleVideoTvView.setOnClickListener(null);
    inforTitleVideoTvView = null;

    this.target = null;
  }
}
