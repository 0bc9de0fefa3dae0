// Stand-in for SmartRefreshLayout's OnLoadmoreListener (obfuscated c.a): a(j) loads the next page.
// Implementations take the layout either as a.j or as api.RefreshLayout; each form hands on to the
// other, so an implementation overrides one of them.
package com.scwang.smartrefresh.layout.c;

import com.scwang.smartrefresh.layout.a.j;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface a {
    default void a(j refreshLayout) {
        a((RefreshLayout) refreshLayout);
    }

    default void a(RefreshLayout refreshLayout) {
        a((j) refreshLayout);
    }
}
