/*
 * Finds seven views of the information detail screen in source, casts each to its widget type, and
 * stores it in a field of the target activity; unbind sets those fields back to null.
 */
package com.calvevex.swisstime_android.modules.home.ui;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.calvevex.swisstime_android.R;
import com.calvevex.swisstime_android.widget.video.SampleCoverVideo;

public class InforDetailActivityBinding<T extends InforDetailActivity> implements Unbinder {
  protected T target;

  /**
   * Each findRequiredViewAsType call throws when the id is missing or the view has another type.
   * The constructor then stops partway, leaving the later fields unset. The quoted string only
   * names the field in that error.
   */
  public InforDetailActivityBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mVideoView = finder.findRequiredViewAsType(source, R.id.h5_video, "field 'mVideoView'", SampleCoverVideo.class);
    target.mTopviewIv = finder.findRequiredViewAsType(source, R.id.h5_topview_iv, "field 'mTopviewIv'", ImageView.class);
    target.mWebview = finder.findRequiredViewAsType(source, R.id.h5_webview, "field 'mWebview'", BridgeWebView.class);
    target.mImageLL = finder.findRequiredViewAsType(source, R.id.h5_image_ll, "field 'mImageLL'", LinearLayout.class);
    target.mTitleTv = finder.findRequiredViewAsType(source, R.id.h5_title_tv, "field 'mTitleTv'", TextView.class);
    target.mTimeTv = finder.findRequiredViewAsType(source, R.id.h5_time_tv, "field 'mTimeTv'", TextView.class);
    target.linkServiceRl = finder.findRequiredViewAsType(source, R.id.link_service_rl, "field 'linkServiceRl'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is cleared at the end of the first unbind, so a second call on the same binding
    // throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mVideoView = null;
    target.mTopviewIv = null;
    target.mWebview = null;
    target.mImageLL = null;
    target.mTitleTv = null;
    target.mTimeTv = null;
    target.linkServiceRl = null;

    this.target = null;
  }
}
