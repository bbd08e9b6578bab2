/*
 * Stand-in for SmartRefreshLayout 1.0.x's OnLoadmoreListener (listener package, obfuscated as c.b),
 * written for this project from its callers (only the members the app calls), because no registry
 * reachable here serves the library.
 */
package com.scwang.smartrefresh.layout.c;

import com.scwang.smartrefresh.layout.a.h;

public interface b {

    /** onLoadmore */
    void a(h refreshlayout);
}
