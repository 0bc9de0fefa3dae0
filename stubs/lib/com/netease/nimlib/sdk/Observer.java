// Stand-in for the NetEase IM SDK's com.netease.nimlib.sdk.Observer: receives pushed events.
package com.netease.nimlib.sdk;

public interface Observer<T> {
    void onEvent(T t);
}
