/*
 * Follows a PK item from its feed row to PkDetailActivity and back, with a CmsServer started and
 * stopped around the test. The detail is opened signed out. While the login screen is open,
 * another account votes through the request API; signing in must then make the detail reload its
 * count. A vote cast in the detail must then show both in the detail and in the feed's row. agreed
 * reads the agree count on either screen.
 */
package com.drabetro.cloud.changjiangribao.paoquan.activity;

import static cn.cjn.zscd.testing.Screens.first;
import static cn.cjn.zscd.testing.Screens.next;
import static cn.cjn.zscd.testing.Screens.text;
import static com.drabetro.ctmediacloud.CmsRequestFailureTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.drabetro.cloud.activities.LoginActivity;
import com.drabetro.cloud.activities.SplashActivity;
import com.drabetro.cloud.changjiangribao.neighbor.activity.CjrbCommentActivity;
import com.drabetro.cloud.changjiangribao.paoquan.view.PKView;
import com.drabetro.cloud.listener.LoginType;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import cms.server.CmsServer;
import cn.cjn.zscd.R;

/** A PK item's detail, opened from its feed row: sign-in and reload, a vote reaching the feed, comments. */
@RunWith(RobolectricTestRunner.class)
public class PkDetailActivityTest {

    @Before
    public void setUp() {
        CmsServer.start();
    }

    @After
    public void tearDown() {
        CmsServer.stop();
    }

    private static String agreed(View root) {
        // Reads the agree count from the first PKView under the given root; the feed and the
        // detail each have one.
        return first(root, PKView.class).<TextView>findViewById(R.id.agree_count).getText().toString();
    }

    @Test
    public void voteInTheDetailAfterSigningInReachesTheFeed() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        View feed = splash.getWindow().getDecorView();
        await(() -> first(feed, PKView.class) != null);
        // The tap starts the detail with the item's content id, 3003, and its feed position, 1, as
        // extras.
        first(feed, PKView.class).performClick();
        PkDetailActivity detail = next(splash, PkDetailActivity.class);
        assertEquals("3003", detail.getIntent().getStringExtra("contentId"));
        assertEquals(1, detail.getIntent().getIntExtra("position", -1));
        View page = detail.getWindow().getDecorView();
        await(() -> text(page, "支持，飞线充电太危险了。") != null);
        assertNotNull(text(page, "PK详情"));
        // The count starts at 12.
        assertEquals("12", agreed(page));

        detail.findViewById(R.id.comment_write).performClick();
        LoginActivity login = next(detail, LoginActivity.class);
        // Signed out, the comment button opens login with LoginType.PK_DETAIL.
        assertEquals(LoginType.PK_DETAIL, login.getIntent().getSerializableExtra(LoginActivity.EXTRA_LOGIN_TYPE));
        AtomicReference<String> other = new AtomicReference<>();
        // A second account, 10002, votes 1 on item 3003 while the login screen is open, so the
        // count on the detail is now out of date.
        CTMediaCloudRequest.getInstance().pkAction("3003", "10002", "1", String.class, new CmsSubscriber<String>(detail) {
            public void onSuccess(String data) {
                other.set(data);
            }

            public void onFailure(String message) {
            }
        });
        await(other);
        ((EditText) login.findViewById(R.id.login_account)).setText("13800000001");
        // Signing in must reload the detail, which then shows 13 with the other account's vote
        // included.
        login.findViewById(R.id.login_button).performClick();
        await(() -> "13".equals(agreed(page)));
        assertEquals("13", agreed(page));

        first(page, PKView.class).findViewById(R.id.image_agree).performClick();
        // Voting in the detail raises the count to 14 and starts CjrbCommentActivity with votetype
        // 1.
        await(() -> "14".equals(agreed(page)));
        assertEquals("1", next(detail, CjrbCommentActivity.class).getIntent().getStringExtra("votetype"));
        // The feed's row shows 14 as well.
        assertEquals("14", agreed(feed));

        detail.findViewById(R.id.comment_write).performClick();
        // After the vote, the comment button opens the comment screen directly, with the same
        // votetype.
        assertEquals("1", next(detail, CjrbCommentActivity.class).getIntent().getStringExtra("votetype"));
    }
}
