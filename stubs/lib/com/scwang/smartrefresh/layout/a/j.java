// Stand-in for SmartRefreshLayout's RefreshLayout under its obfuscated name a.j (the name the
// listeners c.a / c.c take); one type with api.RefreshLayout, see c.a and c.c.
package com.scwang.smartrefresh.layout.a;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface j extends RefreshLayout {
}
