// Stand-in for the NetEase IM SDK's com.netease.nimlib.sdk.auth.AuthService: signing in (a sign-in
// service; the stand-in accepts the account given).
package com.netease.nimlib.sdk.auth;

public interface AuthService {
    void login(LoginInfo info);
}
