/*
 * Opens post details from the feed that SplashActivity shows, with a CmsServer started before each
 * test and stopped after it. setUp waits until the feed shows 来自. open then taps the PosterView
 * row holding a given title, takes the PaoQuanDetailActivity the splash started, and waits for
 * either the comments or the failure text. The tests read the header, the counts and the bottom
 * bar. They check likes, collects and shares both on screen and in the server store's counts.
 */
package com.drabetro.cloud.changjiangribao.paoquan.activity;

import static cn.cjn.zscd.testing.Screens.first;
import static cn.cjn.zscd.testing.Screens.next;
import static cn.cjn.zscd.testing.Screens.text;
import static com.drabetro.ctmediacloud.CmsRequestFailureTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.drabetro.cloud.activities.LoginActivity;
import com.drabetro.cloud.activities.SplashActivity;
import com.drabetro.cloud.changjiangribao.paoquan.view.PosterReplyView;
import com.drabetro.cloud.changjiangribao.paoquan.view.PosterView;
import com.drabetro.cloud.listener.LoginType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import cms.server.CmsServer;
import cn.cjn.zscd.R;
import cn.cjn.zscd.testing.Screens;

/** A post's detail: from the feed, its header, comments and counts, and its bottom bar. */
@RunWith(RobolectricTestRunner.class)
public class PaoQuanDetailActivityTest {

    /**
     * The feed screen that every detail is opened from.
     */
    private Activity splash;

    @Before
    public void setUp() throws Exception {
        CmsServer.start();
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // 来自 appears only once feed rows are shown, so the feed has data before any test looks for
        // a row.
        await(() -> text(splash.getWindow().getDecorView(), "来自") != null);
    }

    @After
    public void tearDown() {
        CmsServer.stop();
    }

    /** The detail of the feed row whose title holds title, opened by a tap on the row. */
    private PaoQuanDetailActivity open(String title) throws InterruptedException {
        RecyclerViewWithHeaderFooter list = first(splash.getWindow().getDecorView(), RecyclerViewWithHeaderFooter.class);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Every PosterView row whose text holds the title is tapped; rows of other types are
            // skipped even when their text matches.
            if (row instanceof PosterView && text(row, title) != null) {
                row.performClick();
            }
        }
        PaoQuanDetailActivity detail = next(splash, PaoQuanDetailActivity.class);
        // The wait ends either on a loaded page, with the 评论 text and at least one
        // PosterReplyView, or on the failure text, so it also returns when the server is down.
        await(() -> text(detail.getWindow().getDecorView(), "评论") != null && first(detail.getWindow().getDecorView(), PosterReplyView.class) != null
                || text(detail.getWindow().getDecorView(), "加载失败") != null);
        return detail;
    }

    private static TextView view(Activity activity, int id) {
        return activity.findViewById(id);
    }

    @Test
    public void rowOpensTheDetailWithItsCommentsAndTheirCount() throws Exception {
        PaoQuanDetailActivity detail = open("江滩的樱花开了");
        View root = detail.getWindow().getDecorView();
        // A forum post opens under the 帖子详情 title.
        assertEquals("帖子详情", view(detail, R.id.paoquan_title).getText().toString());
        assertNotNull(text(root, "周末带孩子去江滩"));
        assertNotNull(text(root, "拍得真好，这周末也去看看。"));
        // the one top-level comment (the other is its reply) reaches header and bar
        assertEquals("评论 1", ((TextView) first(root, RecyclerViewWithHeaderFooter.class).findViewById(R.id.comment_count)).getText().toString());
        // The bar shows the same count as the header, padded with two spaces on each side.
        assertEquals("  1  ", ((TextView) detail.findViewById(R.id.bottom_view).findViewById(R.id.comment_count)).getText().toString());
        assertEquals("赞 5", view(detail, R.id.digg_count).getText().toString());
        // the loaded post's team chat is shown and opens its room
        View chat = detail.findViewById(R.id.chat);
        assertEquals(View.VISIBLE, chat.getVisibility());
        chat.performClick();
        // The chat button starts an activity whose roomId extra is team-3001.
        assertEquals("team-3001", shadowOf(detail).getNextStartedActivity().getStringExtra("roomId"));

        // The first detail is finished before the splash opens another one; a complaint row opens
        // the same activity under the 留言详情 title.
        detail.finish();
        assertEquals("留言详情", view(open("路边占道经营影响通行"), R.id.paoquan_title).getText().toString());
    }

    @Test
    public void failedDetailOffersARetry() throws Exception {
        // With the server stopped before the detail opens, its load fails.
        CmsServer.stop();
        PaoQuanDetailActivity detail = open("江滩的樱花开了");
        View root = detail.getWindow().getDecorView();
        TextView failed = text(root, "加载失败");
        assertNotNull(failed);
        // The server is restarted first, and then the failure text's parent is tapped to reload.
        CmsServer.start();
        ((View) failed.getParent()).performClick();
        await(() -> text(root, "拍得真好") != null);
        // The failure text is removed once the reload succeeds.
        assertNull(text(root, "加载失败"));
    }

    @Test
    public void barLikesCollectsAndSharesAndACommentIsLiked() throws Exception {
        // Signs in as a second account before the detail is opened.
        Screens.login(splash, "10002", "13800000002");
        PaoQuanDetailActivity detail = open("江滩的樱花开了");
        View bar = detail.findViewById(R.id.bottom_view);

        bar.findViewById(R.id.zan).performClick();
        // The digg count goes from 5 to 6 only after the like's request returns.
        await(() -> "赞 6".equals(view(detail, R.id.digg_count).getText().toString()));
        assertEquals("赞 6", view(detail, R.id.digg_count).getText().toString());

        bar.findViewById(R.id.collect).performClick();
        await(() -> ShadowToast.showedToast("收藏成功"));
        // The second collect tap undoes the first one.
        bar.findViewById(R.id.collect).performClick();
        // the collect's points toast may come after it
        await(() -> ShadowToast.showedToast("已取消收藏"));
        assertTrue(ShadowToast.showedToast("已取消收藏"));

        bar.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        // Share starts a chooser whose wrapped EXTRA_INTENT has the ACTION_SEND action.
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        // like, collect and share are counted
        String[] actions = {"zan", "collect", "share"};
        // For post 3001, each action's count in the store must reach exactly 1; the wait covers
        // requests that are still in flight when share returns.
        await(() -> Arrays.stream(actions).allMatch(action -> CmsServer.store().count(action, "3001") == 1));
        for (String action : actions) {
            assertEquals(action, 1, CmsServer.store().count(action, "3001"));
        }

        // The first comment view on the page is the one that gets liked.
        PosterReplyView comment = first(detail.getWindow().getDecorView(), PosterReplyView.class);
        comment.findViewById(R.id.comment_digg_layout).performClick();
        TextView likes = comment.findViewById(R.id.comment_digg_count);
        // Its like count goes to 4 once the like's request comes back.
        await(() -> "4".equals(likes.getText().toString()));
        assertEquals("4", likes.getText().toString());
    }

    @Test
    public void writingACommentNeedsASignIn() throws Exception {
        PaoQuanDetailActivity detail = open("江滩的樱花开了");
        // Signed out, writing a comment starts LoginActivity with LoginType.LOGIN instead of
        // opening a comment screen.
        detail.findViewById(R.id.comment_write).performClick();
        LoginActivity login = next(detail, LoginActivity.class);
        assertEquals(LoginType.LOGIN, login.getIntent().getSerializableExtra(LoginActivity.EXTRA_LOGIN_TYPE));
    }
}
