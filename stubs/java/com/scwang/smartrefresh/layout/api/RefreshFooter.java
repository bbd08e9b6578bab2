/*
 * Stand-in for SmartRefreshLayout 1.0.x's RefreshFooter interface,
 * written for this project from its callers (only what the app needs: a footer view to pass to
 * RefreshLayout.setRefreshFooter), because no registry reachable here serves the library.
 */
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshFooter {

    /** The view shown below the content while loading more. */
    View getView();

    /** Told when loading more starts (true) and ends (false). */
    void onLoading(boolean loading);
}
