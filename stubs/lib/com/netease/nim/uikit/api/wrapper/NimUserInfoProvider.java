// Stand-in for the NetEase IM UIKit's com.netease.nim.uikit.api.wrapper.NimUserInfoProvider: the
// provider of user names and avatars that the SDK is given.
package com.netease.nim.uikit.api.wrapper;

import android.content.Context;

import com.netease.nimlib.sdk.uinfo.UserInfoProvider;

public class NimUserInfoProvider implements UserInfoProvider {
    private final Context context;

    public NimUserInfoProvider(Context context) {
        this.context = context;
    }
}
