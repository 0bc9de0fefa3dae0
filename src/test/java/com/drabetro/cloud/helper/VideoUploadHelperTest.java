package com.drabetro.cloud.helper;

import static com.drabetro.ctmediacloud.CmsRequestFailureTest.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drabetro.cloud.activities.VideoUploadActivity;
import com.drabetro.cloud.webview.CmsWebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import cms.server.CmsServer;
import cn.cjn.zscd.R;

/** A page's jsSdk.videoSelect: the user picks or records a video, it is uploaded, the page gets the result. */
@RunWith(RobolectricTestRunner.class)
public class VideoUploadHelperTest {

    private final byte[] clip = "a short clip".getBytes();
    private String baseUrl;
    private Activity page;
    private CmsWebView webView;

    @Before
    public void setUp() {
        baseUrl = CmsServer.start();
        page = Robolectric.buildActivity(Activity.class).setup().get();
        webView = new CmsWebView(page);
        page.setContentView(webView);
    }

    @After
    public void tearDown() {
        CmsServer.stop();
    }

    @Test
    public void pageReceivesTheUploadedVideo() throws Exception {
        webView.onActivityResult(VideoUploadHelper.REQUEST_VIDEO, Activity.RESULT_OK, chooseVideo(R.id.base_option_1, false));
        JSONObject answer = awaitAnswer();
        assertEquals("videoSelect", answer.getString("method"));
        JSONObject video = answer.getJSONObject("data");
        assertEquals("complete", video.getString("status"));
        assertTrue(video.getString("videoUrl").startsWith(baseUrl + "files/"));
        try (InputStream in = new URL(video.getString("videoUrl")).openStream()) {
            assertArrayEquals(clip, in.readAllBytes());
        }
    }

    @Test
    public void failedUploadIsReportedToThePage() throws Exception {
        Intent recorded = chooseVideo(R.id.base_option_0, true);
        CmsServer.stop();
        webView.onActivityResult(VideoUploadHelper.REQUEST_VIDEO, Activity.RESULT_OK, recorded);
        assertEquals("failed", awaitAnswer().getJSONObject("data").getString("status"));
    }

    /** The page calls jsSdk.videoSelect, the user taps an option, VideoUploadActivity returns a clip. */
    private Intent chooseVideo(int option, boolean record) throws Exception {
        ((CmsWebView) shadowOf(webView).getJavascriptInterface("jsSdk")).videoSelect(1);
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(option).performClick();
        ShadowActivity.IntentForResult started = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(VideoUploadHelper.REQUEST_VIDEO, started.requestCode);
        assertEquals(record, started.intent.getBooleanExtra("isRecord", !record));

        VideoUploadActivity chooser = Robolectric.buildActivity(VideoUploadActivity.class, started.intent).setup().get();
        File file = new File(page.getCacheDir(), "clip.mp4");
        Files.write(file.toPath(), clip);
        shadowOf(chooser).receiveResult(shadowOf(chooser).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        return shadowOf(chooser).getResultIntent();
    }

    private JSONObject awaitAnswer() throws InterruptedException {
        await(() -> shadowOf(webView).getLastEvaluatedJavascript() != null);
        String script = shadowOf(webView).getLastEvaluatedJavascript();
        assertTrue(script.startsWith("onJsSdkResult("));
        return JSON.parseObject(script.substring("onJsSdkResult(".length(), script.length() - 1));
    }
}
