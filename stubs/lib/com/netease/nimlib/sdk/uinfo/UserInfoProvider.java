// Stand-in for the NetEase IM SDK's com.netease.nimlib.sdk.uinfo.UserInfoProvider: the type of
// SDKOptions.userInfoProvider.
package com.netease.nimlib.sdk.uinfo;

/**
 * Declares no methods here, unlike the SDK's interface, which asks the app for user info.
 */
public interface UserInfoProvider {
}
