/*
 * Checks how the app's startup configures the NIM instant-messaging SDK under Robolectric, where
 * CmsCloudApplication has already run onCreate before each test. Each call to app.onCreate()
 * stands for the next launch. The first test merges the built notification config with one saved
 * through NimNotifyPrefs: the user's sound, LED colour and quiet hours are kept, while entrance,
 * colour and folding come from the build. The second follows the UI kit's room-entry callback into
 * ChatMemberActivity. The third checks that the database encryption key survives a relaunch but
 * changes once the saved preferences are cleared.
 */
package com.drabetro.cloud.changjiangribao.netease;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;

import com.drabetro.cloud.activities.SplashActivity;
import com.drabetro.cloud.base.CmsCloudApplication;
import com.netease.nim.uikit.NeteaseCache;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.chatroom.ChatMemberActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.cjn.zscd.R;

@RunWith(RobolectricTestRunner.class)
public class NimApplicationTest {

    @Test
    public void startGivesImSdkTheBuiltConfigMergedWithTheSavedOne() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof CmsCloudApplication);
        // The first start has no saved account: no login, the built config.
        assertNull(NIMClient.getLoginInfo());
        StatusBarNotificationConfig built = NIMClient.getSDKOptions().statusBarNotificationConfig;
        // The built entrance is SplashActivity, so tapping a notification opens the splash screen.
        assertEquals(SplashActivity.class, built.notificationEntrance);
        assertEquals(R.drawable.ic_launcher, built.notificationSmallIconId);

        // A signed-in NIM account whose own notification settings were saved.
        NimPrefs.getPrefs().edit().putString("account", "Alice").putString("token", "t0k").commit();
        // NeteaseCache gets a lower-case account, so the later check for the capitalised name
        // shows that login info is taken from NimPrefs.
        NeteaseCache.setAccount("alice");
        StatusBarNotificationConfig saved = new StatusBarNotificationConfig();
        // Entrance, colour and folding are saved with values the build overrides, while sound, LED
        // and quiet hours are values the merge keeps.
        saved.notificationEntrance = ChatMemberActivity.class;
        saved.notificationColor = Color.BLACK;
        saved.notificationFolded = false;
        saved.notificationSound = "content://sounds/ding";
        saved.ledARGB = Color.RED;
        saved.downTimeBegin = "22:00";
        NimNotifyPrefs.saveStatusBarConfig(saved);

        // This relaunch reads the saved account and the saved config.
        app.onCreate();

        StatusBarNotificationConfig merged = NIMClient.getSDKOptions().statusBarNotificationConfig;
        assertEquals("content://sounds/ding", merged.notificationSound);
        assertEquals(Color.RED, merged.ledARGB);
        assertEquals("22:00", merged.downTimeBegin);
        assertEquals(SplashActivity.class, merged.notificationEntrance);
        // The build's colour replaces the saved black, and folding is switched back on.
        assertEquals(Color.parseColor("#ff3a9efb"), merged.notificationColor);
        assertTrue(merged.notificationFolded);
        assertEquals("Alice", NIMClient.getLoginInfo().getAccount());
        // The merged config is saved back, so the stored entrance is SplashActivity too.
        assertEquals(SplashActivity.class, NimNotifyPrefs.getStatusBarConfig().notificationEntrance);
    }

    @Test
    public void kitRoomEntryOpensChatMemberActivityWithRoomId() {
        Application app = RuntimeEnvironment.getApplication();
        // tjRoomIn is the kit's room-entry callback, and the app answers it by starting the member
        // screen from the application.
        NimUIKit.getUpdateCallback().tjRoomIn("room42");

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ChatMemberActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("room42", started.getStringExtra("roomId"));
        // Starting an activity from an Application context requires FLAG_ACTIVITY_NEW_TASK, or
        // startActivity throws.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // Resolving the intent confirms the activity is declared in the manifest.
        assertNotNull(app.getPackageManager().resolveActivity(started, 0));
        ChatMemberActivity activity = Robolectric.buildActivity(ChatMemberActivity.class, started).setup().get();
        assertEquals("room42", activity.getRoomId());
        assertNotNull(activity.findViewById(com.netease.nim.uikit.R.id.container));
    }

    @Test
    public void messageDatabaseKeyIsMadePerInstallAndKept() {
        Application app = RuntimeEnvironment.getApplication();
        String key = NIMClient.getSDKOptions().databaseEncryptKey;
        assertNotNull(key);
        app.onCreate();
        // A relaunch must reuse the key, or messages stored earlier could no longer be read.
        assertEquals(key, NIMClient.getSDKOptions().databaseEncryptKey);

        // Another install (no saved preferences) gets a key of its own.
        NimPrefs.getPrefs().edit().clear().commit();
        app.onCreate();
        assertNotEquals(key, NIMClient.getSDKOptions().databaseEncryptKey);
    }
}
