/*
 * Tests the agree vote of a PK card on the home feed against CmsServer. An unsigned tap must open
 * login with the PK_LIST type. Meanwhile another member votes through the request API, and that
 * vote must show once the sign-in reloads the feed. The signed-in vote must then raise the count
 * by one, disable both buttons and open the comment screen for the same content.
 */
package com.drabetro.cloud.changjiangribao.paoquan.view;

import static cn.cjn.zscd.testing.Screens.first;
import static cn.cjn.zscd.testing.Screens.next;
import static com.drabetro.ctmediacloud.CmsRequestFailureTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.drabetro.cloud.activities.LoginActivity;
import com.drabetro.cloud.activities.SplashActivity;
import com.drabetro.cloud.changjiangribao.neighbor.activity.CjrbCommentActivity;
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

/** Voting in a PK card of the home feed. */
@RunWith(RobolectricTestRunner.class)
public class PKViewTest {

    @Before
    public void setUp() {
        CmsServer.start();
    }

    @After
    public void tearDown() {
        CmsServer.stop();
    }

    @Test
    public void voteSignsInFirstThenCountsOnceAndOpensTheComment() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        View root = splash.getWindow().getDecorView();
        await(() -> first(root, PKView.class) != null);
        PKView pk = first(root, PKView.class);
        TextView agreed = pk.findViewById(R.id.agree_count);
        // The count the card starts with, before either vote.
        assertEquals("12", agreed.getText().toString());

        pk.findViewById(R.id.image_agree).performClick();
        LoginActivity login = next(splash, LoginActivity.class);
        assertEquals(LoginType.PK_LIST, login.getIntent().getSerializableExtra(LoginActivity.EXTRA_LOGIN_TYPE));

        // meanwhile another member votes; the feed reloads after the sign-in and shows it
        AtomicReference<String> other = new AtomicReference<>();
        // A second member votes on content 3003 straight through the request API; it is the same
        // id the comment screen receives at the end. await on the reference blocks until the
        // answer arrives.
        CTMediaCloudRequest.getInstance().pkAction("3003", "10002", "1", String.class, new CmsSubscriber<String>(splash) {
            public void onSuccess(String data) {
                other.set(data);
            }

            public void onFailure(String message) {
            }
        });
        await(other);
        ((EditText) login.findViewById(R.id.login_account)).setText("13800000001");
        login.findViewById(R.id.login_button).performClick();
        // The count can only go from 12 to 13 through the other member's vote, so seeing 13 shows
        // the feed reloaded after the sign-in.
        await(() -> "13".equals(first(root, PKView.class).<TextView>findViewById(R.id.agree_count).getText().toString()));
        // The reload can replace the card view, so the card is looked up again instead of reusing
        // the old reference.
        pk = first(root, PKView.class);
        assertEquals("13", pk.<TextView>findViewById(R.id.agree_count).getText().toString());

        pk.findViewById(R.id.image_agree).performClick();
        // voted is a final copy of pk for the lambda, because pk is reassigned above and cannot be
        // captured.
        PKView voted = pk;
        await(() -> "14".equals(voted.<TextView>findViewById(R.id.agree_count).getText().toString()));
        assertEquals("14", pk.<TextView>findViewById(R.id.agree_count).getText().toString());
        // After one vote both buttons are disabled, so no second tap can count again.
        assertFalse(pk.findViewById(R.id.image_agree).isEnabled());
        assertFalse(pk.findViewById(R.id.image_disagree).isEnabled());
        // The vote opens the comment screen with vote type "1" and the PK's content id.
        CjrbCommentActivity comment = next(splash, CjrbCommentActivity.class);
        assertEquals("1", comment.getIntent().getStringExtra("votetype"));
        assertEquals("3003", comment.getIntent().getStringExtra("content_id"));
    }
}
