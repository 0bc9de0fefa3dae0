/*
 * Exercises the post editor PostActivity with a CmsServer started before each test and stopped
 * after it, the user signed in and camera permission granted. Tests fill the title and body and
 * insert a topic through the TopicActivity picker, which is built from the intent the editor
 * started. Photos are added by feeding gallery, camera or preview results back with receiveResult,
 * and the post is sent with the title bar's right button. What was sent is checked on the stored
 * post read through WriteTesting.myPosts, down to its attachments. One test makes an upload fail
 * and sends again.
 */
package com.drabetro.cloud.changjiangribao.paoquan.activity;

import static cn.cjn.zscd.testing.WriteTesting.awaitFailure;
import static cn.cjn.zscd.testing.WriteTesting.awaitToast;
import static cn.cjn.zscd.testing.WriteTesting.clickInDialog;
import static cn.cjn.zscd.testing.WriteTesting.uploadLosing;
import static com.drabetro.ctmediacloud.CmsRequestFailureTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.drabetro.cloud.activities.PicGalleryActivity;
import com.drabetro.cloud.activities.PicPreviewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;

import cms.server.CmsServer;
import cn.cjn.zscd.R;
import cn.cjn.zscd.testing.Screens;
import cn.cjn.zscd.testing.WriteTesting;

/** Writing a forum post: title, body with a #topic#, a photo, the category picked for it, sent and stored. */
@RunWith(RobolectricTestRunner.class)
public class PostActivityTest {
    /**
     * Built fresh in setUp for every test.
     */
    private PostActivity activity;

    @Before
    public void setUp() {
        CmsServer.start();
        Screens.login(RuntimeEnvironment.getApplication(), "10001", "13800000001");
        // The camera permission is granted before the editor is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        activity = Robolectric.buildActivity(PostActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        CmsServer.stop();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void postWithTopicAndPhotoIsStored() throws Exception {
        // Waits until the category view carries tag 1 before anything is typed.
        await(() -> "1".equals(activity.findViewById(R.id.tv_poster_type).getTag()));
        ((EditText) activity.findViewById(R.id.et_title)).setText("江滩夜景");
        EditText content = activity.findViewById(R.id.et_content);
        content.setText("今晚的江滩灯光很美，适合散步拍照。");
        // With the cursor at the end, the topic is appended: the body, then #江滩春日#, then a space.
        content.setSelection(content.length());
        pickFirstTopic();
        assertEquals("今晚的江滩灯光很美，适合散步拍照。#江滩春日# ", content.getText().toString());

        ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.image_video_layout)).getChildAt(0)).getChildAt(0).performClick();
        // base_option_1 is the gallery entry of the add dialog; base_option_0, used in the camera
        // test, is the camera entry.
        clickInDialog(R.id.base_option_1);
        Intent gallery = shadowOf(activity).getNextStartedActivity();
        assertEquals(PicGalleryActivity.class.getName(), gallery.getComponent().getClassName());
        // The gallery is started with a limit of 9 photos.
        assertEquals(9, gallery.getIntExtra("max", 0));
        // The gallery's pick comes back as a list of strings under selectPhotos, here one photo.
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().putStringArrayListExtra("selectPhotos",
                new ArrayList<>(Arrays.asList(WriteTesting.photo("a.jpg")))));

        activity.findViewById(R.id.title_right).performClick();
        // Off Wi-Fi the upload asks first.
        clickInDialog(R.id.base_dialog_positive);
        awaitToast(R.string.has_published);
        // Publishing ends with the has_published toast and the editor finishing.
        assertTrue(activity.isFinishing());
        JSONObject post = WriteTesting.myPosts(1, "pass").getJSONObject(0);
        assertEquals("江滩夜景", post.getString("title"));
        // The stored summary is the body without the topic text that was appended to it.
        assertEquals("今晚的江滩灯光很美，适合散步拍照。", post.getString("summary"));
        assertTrue(post.getString("content_array").contains("2001"));
        assertEquals(1, post.getJSONArray("attachments").size());
    }

    /** The topic button, then the first topic in the picker it opens. */
    private void pickFirstTopic() throws InterruptedException {
        activity.findViewById(R.id.at_personal).performClick();
        ShadowLooper.idleMainLooper();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        TopicActivity picker = Robolectric.buildActivity(TopicActivity.class, pick).setup().get();
        RecyclerView topics = picker.findViewById(R.id.recycler_view);
        // At least two rows must load, because row 1 is the one tapped.
        await(() -> topics.getChildCount() > 1);
        topics.getChildAt(1).performClick();
        // The picker was built apart from the editor, so its result code and intent are handed
        // back by hand.
        shadowOf(activity).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void topicPickedInsideTheTextGoesWhereTheCursorWas() throws Exception {
        EditText content = activity.findViewById(R.id.et_content);
        content.setText("今晚的江滩灯光很美");
        // Cursor after the third character: the topic and its trailing space go between 今晚的 and
        // 江滩灯光很美.
        content.setSelection(3);
        pickFirstTopic();
        assertEquals("今晚的#江滩春日# 江滩灯光很美", content.getText().toString());
    }

    @Test
    public void cameraPhotoIsAddedAndThePreviewDeletesIt() throws Exception {
        ViewGroup media = activity.findViewById(R.id.image_video_layout);
        ((ViewGroup) media.getChildAt(0)).getChildAt(0).performClick();
        // The camera entry starts an ACTION_IMAGE_CAPTURE intent.
        clickInDialog(R.id.base_option_0);
        Intent camera = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera's result comes back with a null intent, and the editor still adds a photo.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        ViewGroup row = (ViewGroup) media.getChildAt(0);
        // Two children: the new photo first, then the add button that was tapped.
        assertEquals(2, row.getChildCount());

        row.getChildAt(0).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        PicPreviewActivity preview = Robolectric.buildActivity(PicPreviewActivity.class, open).setup().get();
        // The preview's right title button deletes the photo and finishes the preview.
        preview.findViewById(R.id.title_right).performClick();
        assertTrue(preview.isFinishing());
        shadowOf(activity).receiveResult(open, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
        // Only the add button is left.
        assertEquals(1, ((ViewGroup) media.getChildAt(0)).getChildCount());
    }

    @Test
    public void sentAgainAfterAFailedUploadSendsEachPhotoOnce() throws Exception {
        await(() -> "1".equals(activity.findViewById(R.id.tv_poster_type).getTag()));
        ((EditText) activity.findViewById(R.id.et_title)).setText("江滩夜景");
        ((EditText) activity.findViewById(R.id.et_content)).setText("今晚的江滩灯光很美。");
        // b's path is kept so that b can be taken away and brought back later.
        String b = WriteTesting.photo("b.jpg");
        ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.image_video_layout)).getChildAt(0)).getChildAt(0).performClick();
        clickInDialog(R.id.base_option_1);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("selectPhotos", new ArrayList<>(Arrays.asList(WriteTesting.photo("a.jpg"), b))));
        // a goes up, b is gone and fails; the user gives up and sends again once b is back
        activity.findViewById(R.id.title_right).performClick();
        // uploadLosing waits until the upload dialog exists.
        uploadLosing(() -> activity.uploadDialog != null, b);
        awaitFailure();
        // The negative button gives up after the failure, and the editor stays open with both
        // photos.
        clickInDialog(R.id.base_dialog_negative);
        // Calling photo again for b.jpg brings b back before the retry.
        WriteTesting.photo("b.jpg");
        activity.findViewById(R.id.title_right).performClick();
        clickInDialog(R.id.base_dialog_positive);
        awaitToast(R.string.has_published);
        // Exactly 2 attachments are stored, so the retry did not upload a a second time.
        assertEquals(2, WriteTesting.myPosts(1, "pass").getJSONObject(0).getJSONArray("attachments").size());
    }

    @Test
    public void sendFollowsEachKeystrokeAndTheSwitchNeedsTwentyCharacters() throws Exception {
        // Any category tag will do here.
        await(() -> activity.findViewById(R.id.tv_poster_type).getTag() != null);
        TextView send = activity.findViewById(R.id.title_right);
        ((EditText) activity.findViewById(R.id.et_title)).setText("标题");
        // A title alone leaves send disabled.
        assertFalse(send.isEnabled());
        ((EditText) activity.findViewById(R.id.et_content)).getText().append("短");
        // One character appended to the body enables send right away.
        assertTrue(send.isEnabled());

        ((Switch) activity.findViewById(R.id.cb_register)).setChecked(true);
        // With cb_register checked, the one-character body is refused with the poster_length_limit
        // toast.
        send.performClick();
        awaitToast(R.string.poster_length_limit);
        assertFalse(activity.isFinishing());
    }
}
