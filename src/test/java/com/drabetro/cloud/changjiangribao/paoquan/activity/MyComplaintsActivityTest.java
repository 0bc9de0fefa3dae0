/*
 * Drives the complaints screen under Robolectric against a local CmsServer, which is started
 * before each test and stopped after it, with one account signed in. setUp builds the activity and
 * takes the pending list from pager page 0 and the replied list from page 1 through
 * MyPostsActivityTest.list. It then waits until each list shows one row, so every test starts from
 * one pending and one replied complaint. A rating is checked both on screen and in the stored
 * posts that WriteTesting.myPosts reads back. The detail screen is built from the intent the list
 * tried to start, and its result is handed back to the list with receiveResult.
 */
package com.drabetro.cloud.changjiangribao.paoquan.activity;

import static com.drabetro.cloud.changjiangribao.paoquan.activity.MyPostsActivityTest.list;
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

import com.drabetro.cloud.views.EvaluateView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import cms.server.CmsServer;
import cn.cjn.zscd.R;
import cn.cjn.zscd.testing.Screens;
import cn.cjn.zscd.testing.WriteTesting;

/**
 * My complaints: a replied one is rated once, from its row or from its detail (the level coming back
 * to the row); a pending one can't be rated.
 */
@RunWith(RobolectricTestRunner.class)
public class MyComplaintsActivityTest {
    /**
     * Rebuilt for every test in setUp; the two lists are the RecyclerViews inside the first two
     * pager pages.
     */
    private MyComplaintsActivity activity;
    private RecyclerView pending;
    private RecyclerView replied;

    @Before
    public void setUp() throws Exception {
        // The server is started before the sign-in and before the activity is built, so the
        // activity's first loads have a server to reach.
        CmsServer.start();
        Screens.login(RuntimeEnvironment.getApplication(), "10001", "13800000001");
        activity = Robolectric.buildActivity(MyComplaintsActivity.class).setup().get();
        pending = list(activity, 0);
        replied = list(activity, 1);
        // Both lists fill asynchronously, and waiting for one row in each keeps the tests from
        // reading empty lists.
        await(() -> pending.getChildCount() == 1 && replied.getChildCount() == 1);
    }

    @After
    public void tearDown() {
        CmsServer.stop();
    }

    @Test
    public void ratedFromTheRow() throws Exception {
        MyPostsActivityTest.visitTabs(activity);
        // The pending row hides its rate button, so only the replied row can open the rating
        // dialog.
        assertEquals(View.GONE, pending.getChildAt(0).findViewById(R.id.evaluate_button).getVisibility());
        View button = replied.getChildAt(0).findViewById(R.id.evaluate_button);
        button.performClick();
        // The rating opens as a dialog, and its decor view is searched for the level buttons and
        // for the submit button.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        dialog.findViewById(R.id.evaluate_level_1).performClick();
        submit(dialog).performClick();
        // The button hides only once the rating request has come back, so this wait covers the
        // whole round trip.
        await(() -> button.getVisibility() == View.GONE);
        // Level button 1 is stored as evaluate_level 2, and in the next test button 2 is stored as
        // 3, so the stored value is the button's index plus one.
        assertEquals(2, WriteTesting.myPosts(2, "pass").getJSONObject(0).getIntValue("evaluate_level"));
    }

    @Test
    public void ratedInTheDetailAndShownBackInTheList() throws Exception {
        ComplaintsDetailActivity detail = open(replied);
        assertEquals("路边占道经营影响通行", ((TextView) detail.findViewById(R.id.title)).getText().toString());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.answer_layout).getVisibility());
        // Submitting with no level chosen sends nothing (no progress shown).
        submit(detail.findViewById(R.id.evaluate)).performClick();
        // An empty list of shown dialogs means no progress dialog appeared and so no request went
        // out.
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());

        detail.findViewById(R.id.evaluate_level_2).performClick();
        submit(detail.findViewById(R.id.evaluate)).performClick();
        // The detail sets RESULT_OK only after the rating has been saved, which is why the wait
        // polls the result code.
        await(() -> shadowOf(detail).getResultCode() == Activity.RESULT_OK);
        // Once rated, empty_view is visible, the same state that a second opening of the detail
        // shows below.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.empty_view).getVisibility());
        assertEquals(3, WriteTesting.myPosts(2, "pass").getJSONObject(0).getIntValue("evaluate_level"));
        Intent result = shadowOf(detail).getResultIntent();
        // The result carries the row's position, 0 here, so the list knows which row to update.
        assertEquals(0, result.getIntExtra("position", -1));
        // The two activities were built separately, so the detail's result is handed to the list
        // by hand; open only peeked at the started intent, which leaves it queued to be taken
        // here.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, result);
        // The list hides the row's rate button from the result alone, without reloading.
        assertEquals(View.GONE, replied.getChildAt(0).findViewById(R.id.evaluate_button).getVisibility());

        // Rated already: the detail blocks the rating.
        assertEquals(View.VISIBLE, open(replied).findViewById(R.id.empty_view).getVisibility());
    }

    @Test
    public void pendingComplaintIsNotRated() throws Exception {
        ComplaintsDetailActivity detail = open(pending);
        detail.findViewById(R.id.evaluate_level_2).performClick();
        submit(detail.findViewById(R.id.evaluate)).performClick();
        // Runs any work posted by the submit before the result and the status are read.
        ShadowLooper.idleMainLooper();
        // The result stays RESULT_CANCELED, so no rating was accepted, and the status still shows
        // the pending_audit text.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(detail).getResultCode());
        assertEquals(activity.getString(R.string.pending_audit), ((TextView) detail.findViewById(R.id.status)).getText().toString());
    }

    /** Taps the list's only row and opens the detail it starts. */
    private ComplaintsDetailActivity open(RecyclerView list) {
        list.getChildAt(0).performClick();
        // peek leaves the intent queued for a later getNextStartedActivityForResult.
        Intent intent = shadowOf(activity).peekNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(ComplaintsDetailActivity.class, intent).setup().get();
    }

    /** The rating's submit button, under its row of levels. */
    private static View submit(View evaluate) {
        // Climbs two parents up from level 0 to the container whose second child is the submit
        // button; the same path works for the dialog and for the detail's evaluate view.
        return ((ViewGroup) evaluate.findViewById(R.id.evaluate_level_0).getParent().getParent()).getChildAt(1);
    }

    @Test
    public void ratingViewOfAnotherTypeKeepsTheLevelWithoutLevelButtons() {
        // The attribute set sets evaluate_type to 2 on a freshly built EvaluateView.
        EvaluateView view = new EvaluateView(activity, Robolectric.buildAttributeSet().addAttribute(R.attr.evaluate_type, "2").build());
        view.setEvaluateStatus(1, true);
        // The level passed to setEvaluateStatus must be readable back through getEvaluateLevel.
        assertEquals(1, view.getEvaluateLevel());
    }
}
