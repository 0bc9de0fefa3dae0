/*
 * Application that starts the IM SDK in every process and the UI kit only in the main process.
 * onCreate gives NeteaseCache the context first, because both preference helpers read it.
 * buildLoginInfo then reads the saved account and token, and the SDK is initialised with those and
 * the options from NimSdkOptionsFactory. In the main process it prepares the pinyin library and
 * sets up the UI kit with filters and callbacks. It then applies the notification toggle and
 * starts NimManager.
 */
package com.drabetro.cloud.changjiangribao.netease;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.drabetro.cloud.changjiangribao.netease.helper.CommentNavigator;
import com.netease.nim.uikit.NeteaseCache;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.UIKitOptions;
import com.netease.nim.uikit.api.wrapper.UpdateCallback;
import com.netease.nim.uikit.business.contact.core.query.PinYin;
import com.netease.nim.uikit.business.session.module.MsgForwardFilter;
import com.netease.nim.uikit.business.session.module.MsgRevokeFilter;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.util.NIMUtil;

public class NimApplication extends Application {

    private UIKitOptions buildUIKitOptions() {
        UIKitOptions options = new UIKitOptions();
        // 设置app图片/音频/日志等缓存目录
        options.appCacheDir = NimSdkOptionsFactory.getStorageDir(this) + "/app";

        return options;
    }

    /**
     * 基础sdk中的一些初始化
     */
    private void initNimUIKit() {
        // 初始化
        NimUIKit.init(this, buildUIKitOptions());
        // 设置消息撤回过滤器
        NimUIKit.setMsgRevokeFilter(new MsgRevokeFilter() {
            @Override
            public boolean shouldIgnore(IMMessage message) {
                return true;
            }
        });

        // 设置消息转发过滤器
        NimUIKit.setMsgForwardFilter(new MsgForwardFilter() {
            @Override
            public boolean shouldIgnore(IMMessage message) {
                return true;
            }
        });
        // Announcements and room entry are forwarded to the CommentNavigator singleton. Room entry
        // passes the application context rather than an activity.
        NimUIKit.setUpdateCallback(new UpdateCallback() {
            @Override
            public void addAnnouncement(String name, String content, String joinOutVisible, String showTips) {
                CommentNavigator.getInstance().addAnnouncement(name, content, joinOutVisible, showTips);
            }

            @Override
            public void tjRoomIn(String tid) {
                CommentNavigator.getInstance().enterRoom(getApplicationContext(), tid);
            }
        });
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();


        // SDK初始化（注册）
        // 注意：如果返回值为null，则表示不存在有效的缓存登录信息， 返回值非null时，既可以认为有一个有效的“自动登录”请求发起。
        NeteaseCache.setContext(this);
        LoginInfo loginInfo = buildLoginInfo();
        NIMClient.init(this, loginInfo, NimSdkOptionsFactory.buildSdkOptions(this));

        // 以下逻辑只在主进程初始化时执行
        if (NIMUtil.isMainProcess(this)) {
            //初始化拼音库
            PinYin.init(this);
            PinYin.validate();
            initNimUIKit();
            //推送服务开关状态初始化，默认开启
            NIMClient.toggleNotification(NimNotifyPrefs.isNotifyToggled());
            NimManager.getInstance().init(true);

        }
    }

    /**
     * 构造用户信息加载需要的用户信息
     */
    private LoginInfo buildLoginInfo() {
        // Both values come from the "netease_yun_xin" file; if either is null or empty there is no
        // login info.
        String account = NimPrefs.getAccount();
        String token = NimPrefs.getToken();
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(token)) {
            // The cache gets the lowercased account while LoginInfo keeps the stored case. For
            // example, "Alice" becomes "alice" in the cache and stays "Alice" for login.
            NeteaseCache.setAccount(account.toLowerCase());
            return new LoginInfo(account, token);
        } else {
            return null;
        }
    }
}
