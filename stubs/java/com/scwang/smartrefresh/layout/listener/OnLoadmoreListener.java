/*
 * Stand-in for SmartRefreshLayout 1.0.x's OnLoadmoreListener,
 * written for this project from its callers (only the members the app calls), because no registry
 * reachable here serves the library.
 */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadmoreListener {

    void onLoadmore(RefreshLayout refreshlayout);
}
