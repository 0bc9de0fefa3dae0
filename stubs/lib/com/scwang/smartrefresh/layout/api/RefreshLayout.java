// Stand-in for SmartRefreshLayout's com.scwang.smartrefresh.layout.api.RefreshLayout: the layout as
// its listeners receive it. The app also names this type by its obfuscated name a.j, which extends
// it; SmartRefreshLayout is both.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
}
