/*
 * Both lookups return null, so applyServerConfig leaves appKey and server addresses as they were.
 */
package com.drabetro.cloud.changjiangribao.netease;

import com.netease.nimlib.sdk.ServerAddresses;

class NimServerSettings {

    static ServerAddresses getServerAddresses() {
        return null;
    }

    static String getAppKey() {
        return null;
    }
}
