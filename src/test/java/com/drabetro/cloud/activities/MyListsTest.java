/*
 * Checks the Me page's list screens against a local CmsServer that is restarted for each test. A
 * test first signs in member 10001 where it needs to, then creates server records through
 * CTMediaCloudRequest (reads, a collection). After that it opens the list activity and inspects
 * the rendered rows. The rows helper waits for an exact child count and collects each row's title
 * text. loadingText waits for the LoadingView to stop loading and returns its message, and tap
 * clicks a row and returns the intent it started. One test stops the server partway through to
 * force the failed state and its retry.
 */
package com.drabetro.cloud.activities;

import static com.drabetro.ctmediacloud.CmsRequestFailureTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drabetro.cloud.changjiangribao.paoquan.activity.PaoQuanDetailActivity;
import com.drabetro.cloud.changjiangribao.paoquan.activity.PkDetailActivity;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.atomic.AtomicReference;

import cms.server.CmsServer;
import cn.cjn.zscd.R;
import cn.cjn.zscd.testing.Screens;

/**
 * The Me page's lists over the server: footprints by day, the mailbox, collections and my
 * comments, with their empty and failed states; a row opens its item.
 */
@RunWith(RobolectricTestRunner.class)
public class MyListsTest {
    /**
     * Built without setup; it only serves as a Context for sign-in, request subscribers and string
     * lookups.
     */
    private final Activity context = Robolectric.buildActivity(Activity.class).get();

    @Before
    public void setUp() {
        CmsServer.start();
    }

    @After
    public void tearDown() {
        CmsServer.stop();
    }

    private static <T extends Activity> T open(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    /** The rows' first text (title) once the list has count rows. */
    private static String[] rows(Activity activity, int list, int count) throws InterruptedException {
        // The list fills asynchronously, so the helper waits until exactly count children are
        // attached before reading them.
        ViewGroup rows = activity.findViewById(list);
        await(() -> rows.getChildCount() == count);
        String[] titles = new String[rows.getChildCount()];
        for (int i = 0; i < titles.length; i++) {
            // Every row, the day header included, must carry an R.id.title TextView; the footprint
            // test reads the date from row 0 this way.
            titles[i] = ((TextView) rows.getChildAt(i).findViewById(R.id.title)).getText().toString();
        }
        return titles;
    }

    private static String loadingText(Activity activity) throws InterruptedException {
        LoadingView loading = activity.findViewById(R.id.loading_view);
        // Waits for loading to end. If the loading view is then hidden because rows arrived, it
        // returns "", so comparing with the empty or failed message fails clearly.
        await(() -> !loading.isLoading());
        return loading.getVisibility() == View.VISIBLE ? ((TextView) loading.findViewById(R.id.loading_text)).getText().toString() : "";
    }

    /** Member 10001 reads a post, or watches a live room ("live:ID"). */
    private void read(String contentId) throws InterruptedException {
        // Set on success or on failure, so await returns either way; the outcome itself is not
        // checked here.
        AtomicReference<String> done = new AtomicReference<>();
        CmsSubscriber<String> subscriber = new CmsSubscriber<String>(context) {
            @Override
            public void onSuccess(String data) {
                done.set(data);
            }

            @Override
            public void onFailure(String message) {
                done.set(message);
            }
        };
        // "live:5001" goes to getCouquDetail with "5001", since substring(5) drops the five
        // characters of "live:". Any other id goes to requestPaoQuanDetail; both are sent as
        // member "10001".
        if (contentId.startsWith("live:")) {
            CTMediaCloudRequest.getInstance().getCouquDetail("10001", contentId.substring(5), String.class, subscriber);
        } else {
            CTMediaCloudRequest.getInstance().requestPaoQuanDetail("10001", contentId, String.class, subscriber);
        }
        await(done);
    }

    /** The screen a tap on row i of the list starts. */
    private static Intent tap(Activity activity, int i) {
        ((ViewGroup) activity.findViewById(R.id.recycler_view)).getChildAt(i).performClick();
        // Robolectric's shadow removes the intent it returns, so each tap reads only the activity
        // that this click started.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void footprintsListTheReadsUnderTheirDayNewestFirst() throws Exception {
        Screens.login(context, "10001", "13800000001");
        read("3001");
        read("3002");
        read("live:5001");
        MyFooterprintActivity footprints;
        // Leaving the block releases the store, so the queued request then completes and the rows
        // below can appear.
        synchronized (CmsServer.store()) {
            // The server answers nothing while its store is held: the screen shows it is loading,
            // and stays busy, so a second load can't start meanwhile.
            footprints = open(MyFooterprintActivity.class);
            LoadingView loading = footprints.findViewById(R.id.loading_view);
            assertTrue(loading.isLoading());
            assertEquals(View.VISIBLE, loading.getVisibility());
        }

        // Four rows: today's date header, then the three reads newest first (live 5001, post 3002,
        // post 3001).
        String[] titles = rows(footprints, R.id.recycler_view, 4);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), titles[0]);
        assertEquals("江滩夜景直播", titles[1]);
        assertEquals("巷子里的老字号热干面", titles[2]);
        assertEquals("江滩的樱花开了", titles[3]);
        // a row opens its live room or its post
        assertEquals("5001", tap(footprints, 1).getStringExtra("liveId"));
        Intent post = tap(footprints, 3);
        assertEquals(PaoQuanDetailActivity.class.getName(), post.getComponent().getClassName());
        assertEquals("3001", post.getStringExtra("contentId"));
    }

    @Test
    public void footprintsWithNoReadsAreEmptyAndAFailureOffersARetry() throws Exception {
        Screens.login(context, "10001", "13800000001");
        // With no reads recorded, the list loads successfully but empty and shows base_load_empty.
        assertEquals(context.getString(R.string.base_load_empty), loadingText(open(MyFooterprintActivity.class)));

        // With the server stopped, the load fails and the screen shows base_load_failed instead of
        // empty.
        CmsServer.stop();
        MyFooterprintActivity failed = open(MyFooterprintActivity.class);
        assertEquals(context.getString(R.string.base_load_failed), loadingText(failed));
        CmsServer.start();
        read("3001");
        // Clicking the loading view retries on the same activity; two rows are expected, the date
        // header and post 3001.
        failed.findViewById(R.id.loading_view).performClick();
        assertEquals("江滩的樱花开了", rows(failed, R.id.recycler_view, 2)[1]);
    }

    @Test
    public void mailboxListsTheMembersMessagesWithTheAnswers() throws Exception {
        Screens.login(context, "10001", "13800000001");
        FiveWebsiteMailActivity mailbox = open(FiveWebsiteMailActivity.class);
        // The mailbox wraps its list in a PullToRefreshRecyclerView, so rows are read from its
        // inner refreshable view rather than through the rows helper.
        RecyclerView list = ((com.cmstopcloud.librarys.views.refresh.PullToRefreshRecyclerView) mailbox.findViewById(R.id.pull_to_recyclerview)).getRefreshableView();
        await(() -> list.getChildCount() == 2);
        String answered = ((TextView) list.getChildAt(1).findViewById(R.id.desc)).getText().toString();
        // The answered message is row 1, and its desc ends with the reply; the text is passed as
        // the failure message to show what was rendered.
        assertTrue(answered, answered.endsWith("回复：已安排执法人员现场处理，并将加强夜间巡查。"));
    }

    @Test
    public void mailboxWithNobodySignedInFailsInsteadOfCrashing() throws Exception {
        // With nobody signed in, the mailbox load ends in the failed state instead of throwing.
        assertEquals(context.getString(R.string.base_load_failed), loadingText(open(FiveWebsiteMailActivity.class)));
    }

    @Test
    public void collectionsListWhatTheMemberCollected() throws Exception {
        // Checked before signing in: collections show the empty state.
        assertEquals(context.getString(R.string.base_load_empty), loadingText(open(FiveCollectsNewsActivity.class)));

        Screens.login(context, "10001", "13800000001");
        AtomicReference<String> done = new AtomicReference<>();
        // Adds post 3002 to member 10001's collections; the remaining arguments are passed as they
        // stand.
        CTMediaCloudRequest.getInstance().addCollect("10001", "10004", 800, "3002", "", new CmsSubscriber<String>(context) {
            @Override
            public void onSuccess(String data) {
                done.set(data);
            }

            @Override
            public void onFailure(String message) {
                done.set(message);
            }
        });
        await(done);
        FiveCollectsNewsActivity collects = open(FiveCollectsNewsActivity.class);
        assertEquals("巷子里的老字号热干面", rows(collects, R.id.recycler_view, 1)[0]);
        assertEquals("3002", tap(collects, 0).getStringExtra("contentId"));
    }

    @Test
    public void myCommentsShowEachCommentUnderItsItem() throws Exception {
        Screens.login(context, "10001", "13800000001");
        MyCommentListActivity comments = open(MyCommentListActivity.class);
        // One row, titled with the item that was commented on.
        assertEquals("小区该不该统一安装充电桩？", rows(comments, R.id.recycler_view, 1)[0]);
        String line = ((TextView) ((ViewGroup) comments.findViewById(R.id.recycler_view)).getChildAt(0).findViewById(R.id.desc)).getText().toString();
        // The row's desc starts with the comment's own text.
        assertTrue(line, line.startsWith("支持，飞线充电太危险了。"));
        // the commented PK post opens its PK detail
        Intent pk = tap(comments, 0);
        assertEquals(PkDetailActivity.class.getName(), pk.getComponent().getClassName());
        assertEquals("3003", pk.getStringExtra("contentId"));
    }
}
