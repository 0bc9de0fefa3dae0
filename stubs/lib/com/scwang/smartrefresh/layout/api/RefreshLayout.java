// Stand-in for SmartRefreshLayout's com.scwang.smartrefresh.layout.api.RefreshLayout: the layout as
// its listeners receive it; SmartRefreshLayout is one.
package com.scwang.smartrefresh.layout.api;

/**
 * Empty in this stub; the library's RefreshLayout declares methods, such as finishRefresh, that
 * listeners call to end a refresh.
 */
public interface RefreshLayout {
}
