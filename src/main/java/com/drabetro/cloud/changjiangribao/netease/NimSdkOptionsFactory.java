/*
 * Builds the SDKOptions passed to NIMClient.init and supplies the storage directory shared with
 * the UI kit cache. buildSdkOptions applies the status bar config first, which also writes it back
 * to preferences. It then sets storage, database key, thumbnail, notifier and feature flags, and
 * finally server and vendor push settings. The database key is created once and reused from
 * NimPrefs. NeteaseCache must already hold a context.
 */
package com.drabetro.cloud.changjiangribao.netease;

import android.content.Context;
import android.graphics.Color;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;

import cn.cjn.zscd.R;

import com.drabetro.cloud.activities.SplashActivity;
import com.netease.nim.uikit.NeteaseCache;
import com.netease.nim.uikit.api.wrapper.MessageRevokeTip;
import com.netease.nim.uikit.api.wrapper.NimUserInfoProvider;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderThumbBase;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.ServerAddresses;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.mixpush.MixPushConfig;
import com.netease.nimlib.sdk.msg.MessageNotifierCustomization;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.IOException;
import java.security.SecureRandom;

class NimSdkOptionsFactory {

    static SDKOptions buildSdkOptions(Context context) {
        SDKOptions options = new SDKOptions();// 如果将新消息通知提醒托管给SDK完成，需要添加以下配置。
        applyStatusBarConfig(options);

        // 配置保存图片，文件，log等数据的目录
        options.sdkStorageRootPath = getStorageDir(context) + "/nim";

        // 配置数据库加密秘钥: made at random once per install and kept in the app's private preferences
        options.databaseEncryptKey = getDatabaseEncryptKey();

        // 配置是否需要预下载附件缩略图
        options.preloadAttach = true;

        //是否启用多端登录同步已读功能
        options.sessionReadAck = true;

        // 配置附件缩略图的尺寸大小
        options.thumbnailSize = MsgViewHolderThumbBase.getImageMaxEdge();

        // 用户信息提供者
        options.userInfoProvider = new NimUserInfoProvider(context);

        options.messageNotifierCustomization = notifierCustomization;

        //是否尽可能缩小SDK体积
        options.reducedIM = false;

        //动图缩略规则
        options.animatedImageThumbnailEnabled = true;

        //是否异步初始化SDK
        options.asyncInitSDK = true;

        // 配置是否检查清单文件中的配置项的正确性
        options.checkManifestConfig = false;

        //是否启用群组消息已读
        options.enableTeamMsgAck = true;
        //是否考虑已撤回消息的未读数
        options.shouldConsiderRevokedMessageUnreadCount = true;

        // Server settings are applied near the end; appKey and serverConfig change only when
        // NimServerSettings returns values.
        applyServerConfig(options);
        //第三方厂商杀进程推送补偿配置
        options.mixPushConfig = buildMixPushConfig();

        return options;
    }

    //存储路径
    static String getStorageDir(Context context) {
        // Returns the canonical external cache path. If there is no external cache dir, or
        // resolving it throws, it falls back to the external storage root plus "/" and the package
        // name.
        String dir = null;
        try {
            if (context.getExternalCacheDir() != null) {
                dir = context.getExternalCacheDir().getCanonicalPath();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return TextUtils.isEmpty(dir) ? Environment.getExternalStorageDirectory()
                + "/" + context.getPackageName() : dir;
    }

    private static String getDatabaseEncryptKey() {
        // On first use, 16 random bytes are Base64-encoded without line wrapping into a
        // 24-character key. Later calls return the stored string unchanged.
        String key = NimPrefs.getPrefs().getString("database_encrypt_key", null);
        if (key == null) {
            byte[] bytes = new byte[16];
            new SecureRandom().nextBytes(bytes);
            key = Base64.encodeToString(bytes, Base64.NO_WRAP);
            // commit writes synchronously, so the key is stored before this method returns.
            NimPrefs.getPrefs().edit().putString("database_encrypt_key", key).commit();
        }
        return key;
    }

    private static void applyServerConfig(SDKOptions options) {
        String appKey = NimServerSettings.getAppKey();
        if (!TextUtils.isEmpty(appKey)) {
            options.appKey = appKey;
        }

        ServerAddresses serverConfig = NimServerSettings.getServerAddresses();
        if (serverConfig != null) {
            options.serverConfig = serverConfig;
        }
    }

    /**
     * Returning null from the first two methods keeps the SDK's default notification texts; revoke
     * tips come from the UI kit helper.
     */
    private static MessageNotifierCustomization notifierCustomization = new MessageNotifierCustomization() {
        @Override
        public String makeNotifyContent(String nick, IMMessage message) {
            return null; // 采用SDK默认文案
        }

        @Override
        public String makeTicker(String nick, IMMessage message) {
            return null; // 采用SDK默认文案
        }

        @Override
        public String makeRevokeMsgTip(String revokeAccount, IMMessage item) {
            return MessageRevokeTip.getRevokeTipContent(item, revokeAccount);
        }
    };

    /**
     * Builds the default notification config on each call and also stores it in NeteaseCache. That
     * cached copy stays the default one even when applyStatusBarConfig switches to a saved config.
     */
    private static StatusBarNotificationConfig buildStatusBarConfig() {
        StatusBarNotificationConfig config = new StatusBarNotificationConfig();
        /**
         * 点击通知后的跳转，不需要跳转时不需要设置这项
         */
        config.notificationEntrance = SplashActivity.class;

        // 通知icon样式
        config.notificationSmallIconId = R.drawable.ic_launcher;

        config.notificationColor = Color.parseColor("#ff3a9efb");

        // 指定新消息通知铃声
        config.notificationSound = "android.resource://" + NeteaseCache.getContext().getPackageName() + "/raw/msg";

        //设置notificationfolded属性
        config.notificationFolded = true;
        config.ledARGB = Color.GREEN;
        // The LED stays on for 1000 ms and off for 1500 ms per cycle.
        config.ledOnMs = 1000;
        config.ledOffMs = 1500;
        config.showBadge = true;
        NeteaseCache.setNotificationConfig(config);
        return config;
    }

    private static void applyStatusBarConfig(SDKOptions options) {
        // load current config
        StatusBarNotificationConfig config = buildStatusBarConfig();
        StatusBarNotificationConfig savedConfig = NimNotifyPrefs.getStatusBarConfig();
        // A saved config keeps the user's own fields, such as ring, vibrate and quiet hours.
        // Entrance, folding and colour are always taken from the defaults.
        if (savedConfig != null) {
            // update some items
            savedConfig.notificationEntrance = config.notificationEntrance;
            savedConfig.notificationFolded = config.notificationFolded;
            savedConfig.notificationColor = config.notificationColor;
            config = savedConfig;
        }
        // The merged config is written back so the next load sees the same entrance, folding and
        // colour.
        NimNotifyPrefs.saveStatusBarConfig(config);
        options.statusBarNotificationConfig = config;
    }

    /**
     * 第三方厂商杀进程推送补偿配置
     */
    private static MixPushConfig buildMixPushConfig() {
        // 第三方推送配置
        MixPushConfig config = new MixPushConfig();

        // 小米推送
        config.xmAppId = "YOUR_XM_APP_ID";
        config.xmAppKey = "YOUR_XM_APP_KEY";
        config.xmCertificateName = "DEMO_MI_PUSH";

        // 华为推送
        config.hwCertificateName = "DEMO_HW_PUSH";

        // 魅族推送
        config.mzAppId = "YOUR_MZ_APP_ID";
        config.mzAppKey = "YOUR_MZ_APP_KEY";
        config.mzCertificateName = "DEMO_MZ_PUSH";

        // FCM
        config.fcmCertificateName = "DEMO_FCM_PUSH";

        return config;
    }
}
