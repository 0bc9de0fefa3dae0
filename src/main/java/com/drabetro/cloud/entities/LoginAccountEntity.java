package com.drabetro.cloud.entities;

import com.drabetro.cloud.listener.LoginType;

/** Posted on EventBus after a sign-in, to the afterLogin subscribers. */
public class LoginAccountEntity {

    /**
     * What the sign-in was for. afterLogin compares it with MYCOMMENT using ==.
     */
    public LoginType loginType;

    public LoginAccountEntity(LoginType loginType) {
        this.loginType = loginType;
    }
}
