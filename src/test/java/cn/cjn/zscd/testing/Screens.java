package cn.cjn.zscd.testing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.entities.AccountEntity;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.Consumer;

import cms.server.CmsServer;

/** Finding what a screen shows, following the screens it starts, and signing in a seed member. */
public final class Screens {

    /**
     * Static helpers only, never instantiated.
     */
    private Screens() {
    }

    /** The first shown TextView under root whose text holds text, or null. */
    public static TextView text(View root, String text) {
        // isShown needs the view and all its ancestors visible, so text in hidden tabs never
        // matches. The match is a substring, and the first hit in depth-first child order wins.
        if (root instanceof TextView && root.isShown() && ((TextView) root).getText().toString().contains(text)) {
            return (TextView) root;
        }
        // The condition is checked on every pass; a view that is not a group has no children to
        // search.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = text(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The first shown view of type under root (depth first), or null. */
    public static <T extends View> T first(View root, Class<T> type) {
        // root itself can match, before any child.
        if (type.isInstance(root) && root.isShown()) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = first(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The next screen from started, checked to be of type, and created as the system would. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        // Consumes the intent: a second call gives the next started screen or null.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("a screen was started", intent);
        // The started intent must name its component explicitly.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Built with that intent, so the new screen sees the extras it was started with.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Points the server replacement at a copy of cms-seed.json changed by edit (cleared with CmsServer.SEED_PROPERTY). */
    public static void seed(Consumer<JSONObject> edit) throws IOException {
        // Read afresh on every call from a path relative to the working directory, so edits never
        // pile up across calls.
        JSONObject seed = JSON.parseObject(new String(Files.readAllBytes(Paths.get("stubs/server/cms-seed.json")), StandardCharsets.UTF_8));
        edit.accept(seed);
        File file = File.createTempFile("seed", ".json");
        // Deleted only at JVM exit. The property stays set for later tests until cleared.
        file.deleteOnExit();
        Files.write(file.toPath(), seed.toJSONString().getBytes(StandardCharsets.UTF_8));
        System.setProperty(CmsServer.SEED_PROPERTY, file.getPath());
    }

    /** Signs in a seed member (cms-seed.json), as the login screen leaves it. */
    public static void login(Context context, String memberId, String mobile) {
        AccountEntity account = new AccountEntity();
        // memberid and account_id both take memberId; "10001" gives the nickname "member10001".
        account.setMemberid(memberId);
        account.setAccount_id(memberId);
        account.setNickname("member" + memberId);
        account.setMobile(mobile);
        AccountUtils.saveAccountEntity(context, account);
    }
}
