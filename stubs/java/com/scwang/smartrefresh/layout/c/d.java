/*
 * Stand-in for SmartRefreshLayout 1.0.x's OnRefreshListener (listener package, obfuscated as c.d),
 * written for this project from its callers (only the members the app calls), because no registry
 * reachable here serves the library. The method keeps the decompiler's name a_ (onRefresh) that
 * every caller overrides.
 */
package com.scwang.smartrefresh.layout.c;

import com.scwang.smartrefresh.layout.a.h;

public interface d {

    /** onRefresh */
    void a_(h refreshlayout);
}
