// Stand-in for the NetEase IM SDK's com.netease.nimlib.sdk.ServerAddresses (private IM servers);
// the app only passes it along.
package com.netease.nimlib.sdk;

public class ServerAddresses {
}
