// Stand-in for the NetEase IM SDK's com.netease.nimlib.sdk.mixpush.MixPushConfig: vendor push
// credentials, kept as set (no vendor push here).
package com.netease.nimlib.sdk.mixpush;

public class MixPushConfig {
    public String xmAppId;
    public String xmAppKey;
    public String xmCertificateName;
    public String hwCertificateName;
    public String mzAppId;
    public String mzAppKey;
    public String mzCertificateName;
    public String fcmCertificateName;
}
