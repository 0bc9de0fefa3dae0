// Stand-in for SmartRefreshLayout's OnRefreshListener (obfuscated c.c): b(j) reloads from the start.
// Implementations take the layout either as a.j or as api.RefreshLayout; each form hands on to the
// other, so an implementation overrides one of them.
package com.scwang.smartrefresh.layout.c;

import com.scwang.smartrefresh.layout.a.j;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface c {
    default void b(j refreshLayout) {
        b((RefreshLayout) refreshLayout);
    }

    default void b(RefreshLayout refreshLayout) {
        b((j) refreshLayout);
    }
}
