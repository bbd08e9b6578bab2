/*
 * Stand-in for SmartRefreshLayout 1.0.x's RefreshLayout interface (api package, obfuscated as a.h),
 * written for this project from its callers (only the members the app calls), because no registry
 * reachable here serves com.scwang.smartrefresh:SmartRefreshLayout.
 */
package com.scwang.smartrefresh.layout.a;

import com.scwang.smartrefresh.layout.c.b;

public interface h {

    /** setRefreshFooter */
    h b(d footer);

    /** setOnRefreshListener */
    h b(com.scwang.smartrefresh.layout.c.d listener);

    /** setOnLoadmoreListener */
    h b(b listener);

    /** setEnableRefresh */
    h B(boolean enable);

    /** setEnableLoadmore */
    h C(boolean enable);

    /** finishRefresh() */
    h B();

    /** finishLoadmore() */
    h A();

    /** finishRefresh(int delayed) */
    h l(int delayed);

    /** finishLoadmore(int delayed) */
    h k(int delayed);

    /** autoRefresh(): shows the header and calls the refresh listener, unless refresh is off or busy. */
    boolean r();
}
