// Stand-in for SmartRefreshLayout's OnRefreshLoadmoreListener (obfuscated c.d): both listeners.
package com.scwang.smartrefresh.layout.c;

public interface d extends a, c {
}
