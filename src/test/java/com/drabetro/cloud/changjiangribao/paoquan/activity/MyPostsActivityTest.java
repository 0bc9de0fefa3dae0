/*
 * Covers the Me page's entries and the my-posts screen against a CmsServer that is started before
 * each test and stopped after it, with one account signed in. An entry is checked by the class of
 * the activity that tapping it starts. The post tests build MyPostsActivity, walk its tabs with
 * visitTabs and read each tab's list with list; the complaints test reuses both helpers. A
 * deletion is checked on screen and in the stored posts that WriteTesting.myPosts reads back.
 */
package com.drabetro.cloud.changjiangribao.paoquan.activity;

import static cn.cjn.zscd.testing.WriteTesting.clickInDialog;
import static com.drabetro.ctmediacloud.CmsRequestFailureTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.drabetro.cloud.activities.LoginActivity;
import com.drabetro.cloud.activities.SplashActivity;
import com.drabetro.cloud.adapters.LazyFragmentPagerAdapter;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.ReplySensitive;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.ErrorInfoSubscriber;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicBoolean;

import cms.server.CmsServer;
import cn.cjn.zscd.R;
import cn.cjn.zscd.testing.Screens;
import cn.cjn.zscd.testing.WriteTesting;

/**
 * The Me page's entries; my posts in three review tabs, deleting one's own post in its tab; my
 * complaints open on the tab of their status.
 */
@RunWith(RobolectricTestRunner.class)
public class MyPostsActivityTest {

    @Before
    public void setUp() {
        CmsServer.start();
        Screens.login(RuntimeEnvironment.getApplication(), "10001", "13800000001");
    }

    @After
    public void tearDown() {
        CmsServer.stop();
    }

    @Test
    public void meTabOpensMyPostsMyComplaintsAndTheComplaintForm() {
        // Clearing the account makes the first my-posts tap go to login.
        AccountUtils.clearAccountEntity(RuntimeEnvironment.getApplication());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.findViewById(R.id.tab_me).performClick();
        // Runs the work posted by the tab switch so the Me page's views exist before they are
        // looked up.
        ShadowLooper.idleMainLooper();
        assertEquals(ComplaintsActivity.class.getName(), click(splash, R.id.my_new_complaint));
        // Signed out, my posts leads to LoginActivity, while the complaint form on the line above
        // opens without a sign-in.
        assertEquals(LoginActivity.class.getName(), click(splash, R.id.my_posts));
        // Signing in again without rebuilding the splash is enough for the same entry to open
        // MyPostsActivity.
        Screens.login(RuntimeEnvironment.getApplication(), "10001", "13800000001");
        assertEquals(MyPostsActivity.class.getName(), click(splash, R.id.my_posts));
        assertEquals(MyComplaintsActivity.class.getName(), click(splash, R.id.my_complaints));
    }

    private static String click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // getNextStartedActivity takes the intent off Robolectric's queue, so each call sees only
        // the activity started by its own tap.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void postDeletedFromItsTabOnly() throws Exception {
        MyPostsActivity activity = Robolectric.buildActivity(MyPostsActivity.class).setup().get();
        visitTabs(activity);
        RecyclerView pass = list(activity, 1);
        RecyclerView reject = list(activity, 2);
        // Tab 1 holds one passed post and tab 2 holds one rejected post.
        await(() -> pass.getChildCount() == 1 && reject.getChildCount() == 1);
        assertEquals("江滩的樱花开了", ((TextView) pass.getChildAt(0).findViewById(R.id.text)).getText().toString().trim());
        assertEquals("转让二手自行车", ((TextView) reject.getChildAt(0).findViewById(R.id.text)).getText().toString().trim());

        pass.getChildAt(0).findViewById(R.id.delete_post).performClick();
        // Delete asks for confirmation, and the dialog's positive button confirms it.
        clickInDialog(R.id.base_dialog_positive);
        await(() -> pass.getChildCount() == 0);
        // The rejected tab keeps its row, so the delete touched only the tab where it was tapped.
        assertEquals(1, reject.getChildCount());
        // The server no longer lists any post for this user under pass.
        assertTrue(WriteTesting.myPosts(1, "pass").isEmpty());
    }

    @Test
    public void deleteConfirmedAfterTheRowShowsAnotherPostDeletesTheTappedOne() throws Exception {
        MyPostsActivity activity = Robolectric.buildActivity(MyPostsActivity.class).setup().get();
        visitTabs(activity);
        RecyclerView pass = list(activity, 1);
        await(() -> pass.getChildCount() == 1);
        // The confirmation dialog is left open while the list changes underneath it.
        pass.getChildAt(0).findViewById(R.id.delete_post).performClick();

        // before the confirmation a new post passes and a refresh shows it in the tapped row
        AtomicBoolean sent = new AtomicBoolean();
        // Sends a new post as the same account straight through the request API; the subscriber
        // only records that it succeeded.
        CTMediaCloudRequest.getInstance().sendPoster("10001", "新发的帖子", "内容", "", 0, "2", null, null,
                ReplySensitive.class, new ErrorInfoSubscriber<ReplySensitive>(activity) {
                    public void onSuccess(ReplySensitive data) {
                        sent.set(true);
                    }

                    public void onFailure(Throwable e) {
                    }
                });
        await(sent::get);
        // Pulls the refresh on the pass list's SmartRefreshLayout so that the list shows two rows
        // before the dialog is confirmed.
        Screens.first(((View) pass.getParent()), SmartRefreshLayout.class).autoRefresh();
        await(() -> pass.getChildCount() == 2);
        clickInDialog(R.id.base_dialog_positive);
        // Confirming now removes the post that was tapped, not the one now shown in that row: the
        // single post left on the server is the new one.
        await(() -> pass.getChildCount() == 1);
        JSONArray left = WriteTesting.myPosts(1, "pass");
        assertEquals(1, left.size());
        assertEquals("新发的帖子", left.getJSONObject(0).getString("title"));
    }

    @Test
    public void repliedComplaintOpensOnThePassedTab() {
        // The complaint item is parsed with status 2 and passed as the newItem extra.
        NewItem replied = JSON.parseObject("{\"contentid\":\"3004\",\"style\":\"tousu\",\"status\":2}", NewItem.class);
        MyComplaintsActivity activity = Robolectric.buildActivity(MyComplaintsActivity.class,
                new Intent().putExtra("newItem", replied)).setup().get();
        // Status 2 opens the pager on page 1.
        assertEquals(1, activity.viewPager.getCurrentItem());
        // The title bar shows the my_leave_message text.
        assertEquals(activity.getString(R.string.my_leave_message), ((TextView) activity.titleView.findViewById(R.id.title_middle)).getText().toString());
    }

    /** Tabs in any order: 审核中, 已通过, 未通过, back to 已通过 (the first page's view made again). */
    static void visitTabs(MyPostsActivity activity) {
        // Visits pages 1, then 2, then 1 again; a ViewPager starts on page 0, so all three pages
        // are visited and page 1 ends up current.
        for (int tab : new int[]{1, 2, 1}) {
            activity.viewPager.setCurrentItem(tab);
            // Idling after each switch lets the work it posted run before the next switch.
            ShadowLooper.idleMainLooper();
        }
    }

    static RecyclerView list(MyPostsActivity activity, int tab) {
        // The page's view comes from the adapter's getItem, so the page must already have been
        // made before its list is read.
        View page = ((LazyFragmentPagerAdapter) activity.viewPager.getAdapter()).getItem(tab).getView();
        return page.findViewById(R.id.recycler_view);
    }
}
