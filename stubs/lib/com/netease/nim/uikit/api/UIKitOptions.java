// Stand-in for the NetEase IM UIKit's com.netease.nim.uikit.api.UIKitOptions: the kit's options.
package com.netease.nim.uikit.api;

public class UIKitOptions {
    public String appCacheDir;
}
