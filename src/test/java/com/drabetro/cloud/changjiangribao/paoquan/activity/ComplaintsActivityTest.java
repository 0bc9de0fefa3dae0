/*
 * Tests ComplaintsActivity's complaint form against CmsServer with a logged-in member and the
 * camera permission granted. Each test builds a fresh screen and waits until no dialog is showing.
 * The private helpers pick a section and a department through their picker dialogs, fill the text
 * fields, attach photos through a faked gallery result and click commit. WriteTesting.uploadLosing
 * makes a named photo go missing once the upload dialog exists, which makes that upload fail, and
 * calling WriteTesting.photo again makes the file available for a retry. Stored complaints are
 * read back with WriteTesting.myPosts.
 */
package com.drabetro.cloud.changjiangribao.paoquan.activity;

import static cn.cjn.zscd.testing.WriteTesting.awaitFailure;
import static cn.cjn.zscd.testing.WriteTesting.awaitToast;
import static cn.cjn.zscd.testing.WriteTesting.clickInDialog;
import static cn.cjn.zscd.testing.WriteTesting.uploadLosing;
import static com.drabetro.ctmediacloud.CmsRequestFailureTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.drabetro.cloud.changjiangribao.paoquan.dialog.WebViewDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import cms.server.CmsServer;
import cn.cjn.zscd.R;
import cn.cjn.zscd.testing.Screens;
import cn.cjn.zscd.testing.WriteTesting;

/** Filing a complaint: section and department, the form's checks in order, photos uploaded (a failed one retried) and the complaint stored. */
@RunWith(RobolectricTestRunner.class)
public class ComplaintsActivityTest {
    private ComplaintsActivity activity;

    @Before
    public void setUp() throws Exception {
        CmsServer.start();
        Screens.login(RuntimeEnvironment.getApplication(), "10001", "13800000001");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        activity = Robolectric.buildActivity(ComplaintsActivity.class).setup().get();
        // Startup can show dialogs while it loads, so tests begin only once none is showing.
        awaitNoDialog();
    }

    @After
    public void tearDown() {
        CmsServer.stop();
        // Clearing the seed property keeps a seed set by one test from carrying into the next.
        System.clearProperty(CmsServer.SEED_PROPERTY);
    }

    @Test
    public void complaintWithRetriedPhotoIsStored() throws Exception {
        pickSectionAndDepartment();
        fillForm();
        String b = WriteTesting.photo("b.jpg");
        attach(WriteTesting.photo("a.jpg"), b);
        click(R.id.commit_btn);
        // b is gone before it goes up: its upload fails, and "continue" uploads it again.
        uploadLosing(() -> activity.uploadDialog != null, b);
        // Waits for the upload-failure dialog, whose positive button is "continue".
        awaitFailure();
        // Recreating b before clicking continue lets the retried upload find the file.
        WriteTesting.photo("b.jpg");
        clickInDialog(R.id.base_dialog_positive);
        // Success here is signalled by the cyan_login_success toast, after which the screen
        // finishes.
        awaitToast(R.string.cyan_login_success);
        assertTrue(activity.isFinishing());

        // The stored complaint is the first entry myPosts returns. Its source is the chosen
        // department's name.
        JSONObject complaint = WriteTesting.myPosts(2, "audit").getJSONObject(0);
        assertEquals("路灯坏了", complaint.getString("title"));
        assertEquals("城管局", complaint.getString("source"));
        // Two attachments: a, and b once after its retry.
        assertEquals(2, complaint.getJSONArray("attachments").size());
    }

    @Test
    public void fieldsAreCheckedInOrder() throws Exception {
        // Each commit click with a field missing shows that field's toast, and the checks run in
        // form order: section, department, title, content, content length, name, phone, address,
        // then agreement.
        expectToast(activity.getString(R.string.please_select_a_section));
        pickSection();
        expectToast(activity.getString(R.string.please_select));
        pickDepartment();
        expectToast(activity.getString(R.string.please_input_title));
        ((EditText) activity.findViewById(R.id.title_et)).setText("路灯坏了");
        expectToast(activity.getString(R.string.please_input_content));
        ((EditText) activity.findViewById(R.id.content_et)).setText("小区门口的路灯坏了");
        // The content just set has 9 characters, under the minimum of 20, and the next text has
        // 26.
        expectToast(activity.getString(R.string.question_des_no_less_then, 20));
        ((EditText) activity.findViewById(R.id.content_et)).setText("小区门口的路灯已经坏了一个多星期，晚上出行很不方便。");
        expectToast(activity.getString(R.string.please_input_name));
        ((EditText) activity.findViewById(R.id.name_et)).setText("李明");
        expectToast(activity.getString(R.string.input_phonenum));
        ((EditText) activity.findViewById(R.id.mobile_et)).setText("13800000001");
        expectToast(activity.getString(R.string.input_address));
        ((EditText) activity.findViewById(R.id.address_et)).setText("江岸区解放大道1号");
        expectToast(activity.getString(R.string.please_complaint_read));
        // Until the agreement text is clicked the commit button stays disabled, and the click on
        // read_text_view enables it.
        assertTrue(!activity.findViewById(R.id.commit_btn).isEnabled());
        click(R.id.read_text_view);
        assertTrue(activity.findViewById(R.id.commit_btn).isEnabled());
    }

    @Test
    public void agreementOpensInTheWebViewDialog() throws Exception {
        TextView read = activity.findViewById(R.id.read_text_view);
        ((Spanned) read.getText()).getSpans(0, read.length(), ClickableSpan.class)[0].onClick(read);
        await(() -> ShadowDialog.getLatestDialog() instanceof WebViewDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's WebView is filled through loadDataWithBaseURL, so the loaded HTML is
        // checked for the notice's title.
        assertTrue(shadowOf((WebView) dialog.findViewById(R.id.web_view)).getLastLoadDataWithBaseURL().data.contains("网上留言须知"));
        // Pending main-thread work is run before and after the close click so that the dismissal
        // has taken effect when it is checked.
        ShadowLooper.idleMainLooper();
        dialog.findViewById(R.id.close_view).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void removedPhotoIsDroppedAndUploadedOnesAreNotSentTwice() throws Exception {
        pickSectionAndDepartment();
        fillForm();
        String c = WriteTesting.photo("c.jpg");
        attach(WriteTesting.photo("a.jpg"), WriteTesting.photo("b.jpg"), c);
        click(R.id.commit_btn);
        // a and b go up, c is gone and fails; the user gives up, removes a, and sends again once c is back.
        uploadLosing(() -> activity.uploadDialog != null, c);
        awaitFailure();
        // The negative button gives up on the failed upload, leaving a and b already uploaded.
        clickInDialog(R.id.base_dialog_negative);
        ViewGroup row = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.image_video_layout)).getChildAt(0);
        ((ViewGroup) row.getChildAt(0)).getChildAt(1).performClick();
        WriteTesting.photo("c.jpg");
        click(R.id.commit_btn);
        // The second commit again stops at a dialog, which is confirmed with the positive button.
        clickInDialog(R.id.base_dialog_positive);
        awaitToast(R.string.cyan_login_success);

        JSONArray attachments = WriteTesting.myPosts(2, "audit").getJSONObject(0).getJSONArray("attachments");
        assertEquals(2, attachments.size());
        // Exactly two attachments with different URLs means a was dropped and b, uploaded earlier,
        // was not stored a second time alongside c.
        assertNotEquals(attachments.getJSONObject(0).getString("url"), attachments.getJSONObject(1).getString("url"));
    }

    @Test
    public void aSectionWithoutDepartmentsOffersNoneOfTheLastOnes() throws Exception {
        // Seeds one more entry, 环境保护, which the section picker then lists and which has no
        // departments under it.
        Screens.seed(seed -> seed.getJSONArray("departments").add(JSON.parseObject("{\"fid\":3,\"name\":\"环境保护\",\"parent\":0}")));
        // The server is started again so that it serves the new seed.
        CmsServer.start();
        // A new screen is built so its pickers load from the reseeded server.
        activity = Robolectric.buildActivity(ComplaintsActivity.class).setup().get();
        awaitNoDialog();
        pickSectionAndDepartment();
        click(R.id.section_view);
        await(() -> ShadowDialog.getLatestDialog().isShowing() && Screens.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "环境保护") != null);
        Screens.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "环境保护").performClick();
        clickInDialog(R.id.commit_view);
        awaitNoDialog();
        // its department picker is empty: confirming it picks nothing
        click(R.id.select_department_view);
        clickInDialog(R.id.commit_view);
        assertEquals("", ((TextView) activity.findViewById(R.id.select_department_et)).getText().toString());
        // With the field empty, commit again asks for a department.
        expectToast(activity.getString(R.string.please_select));
    }

    private void pickSectionAndDepartment() throws Exception {
        pickSection();
        pickDepartment();
    }

    /** The first section, 城市管理. */
    private void pickSection() throws Exception {
        click(R.id.section_view);
        clickInDialog(R.id.commit_view);
        // The section picker must be gone before the department picker opens, or clicks could land
        // in the wrong dialog.
        awaitNoDialog();
    }

    /** The first department of the section, 城管局. */
    private void pickDepartment() throws Exception {
        click(R.id.select_department_view);
        clickInDialog(R.id.commit_view);
    }

    private void fillForm() {
        ((EditText) activity.findViewById(R.id.title_et)).setText("路灯坏了");
        ((EditText) activity.findViewById(R.id.content_et)).setText("小区门口的路灯已经坏了一个多星期，晚上出行很不方便。");
        ((EditText) activity.findViewById(R.id.name_et)).setText("李明");
        ((EditText) activity.findViewById(R.id.mobile_et)).setText("13800000001");
        ((EditText) activity.findViewById(R.id.address_et)).setText("江岸区解放大道1号");
        click(R.id.read_text_view);
    }

    /** Picks the photos in the gallery that the add button opens. */
    private void attach(String... photos) throws Exception {
        ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.image_video_layout)).getChildAt(0)).getChildAt(0).performClick();
        clickInDialog(R.id.base_option_1);
        Intent gallery = shadowOf(activity).getNextStartedActivity();
        // The gallery's answer is faked as RESULT_OK with the photo paths in the selectPhotos
        // list.
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("selectPhotos", new ArrayList<>(Arrays.asList(photos))));
    }

    private void expectToast(String text) {
        click(R.id.commit_btn);
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // Running the main looper after each click lets posted UI work such as dialogs and toasts
        // happen before any assertion.
        ShadowLooper.idleMainLooper();
    }

    private static void awaitNoDialog() throws InterruptedException {
        // Checks every dialog shown so far and waits until none of them is still showing.
        await(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
    }
}
