/*
 * Seeds the complaint screen's agreement with a page whose script calls jsSdk.videoSelect(1),
 * starts CmsServer, then opens that agreement in a WebViewDialog by clicking the link in the read
 * text. Each test calls videoSelect through the web view's jsSdk interface, taps an option in the
 * dialog the host shows, and lets VideoUploadActivity return a clip file. It then hands that
 * result back to the host as the answer to its REQUEST_VIDEO start. The host's reply reaches the
 * page as an evaluated onJsSdkResult(...) script, whose JSON argument the tests parse. The server
 * runs only for one test: setUp starts it and tearDown stops it and clears its seed property.
 */
package com.drabetro.cloud.helper;

import static com.drabetro.ctmediacloud.CmsRequestFailureTest.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drabetro.cloud.activities.VideoUploadActivity;
import com.drabetro.cloud.changjiangribao.paoquan.activity.ComplaintsActivity;
import com.drabetro.cloud.changjiangribao.paoquan.dialog.WebViewDialog;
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
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import cms.server.CmsServer;
import cn.cjn.zscd.R;
import cn.cjn.zscd.testing.Screens;

/**
 * A page's jsSdk.videoSelect, in the complaint form's agreement: the user picks or records a
 * video, it is uploaded, the page gets the result and the complaint form gets no video.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoUploadHelperTest {

    /**
     * The bytes written as the picked video, later compared byte for byte with what the server
     * serves at videoUrl.
     */
    private final byte[] clip = "a short clip".getBytes();
    private String baseUrl;
    private ComplaintsActivity host;
    private CmsWebView webView;

    @Before
    public void setUp() throws Exception {
        // Seeding happens before the server starts and the screen is built, so the agreement
        // content already holds the videoSelect script.
        Screens.seed(seed -> seed.getJSONObject("agreement").put("content", "<p>请上传现场视频</p><script>jsSdk.videoSelect(1)</script>"));
        baseUrl = CmsServer.start();
        // setup() takes the activity through create, start and resume, so its views can be looked
        // up at once.
        host = Robolectric.buildActivity(ComplaintsActivity.class).setup().get();
        // The agreement link is the first ClickableSpan in this text; calling its onClick opens
        // the WebViewDialog.
        TextView read = host.findViewById(R.id.read_text_view);
        ((Spanned) read.getText()).getSpans(0, read.length(), ClickableSpan.class)[0].onClick(read);
        // The dialog appears only after posted work runs, so await keeps idling the main looper
        // until it is the latest dialog, giving up after 10 s.
        await(() -> ShadowDialog.getLatestDialog() instanceof WebViewDialog);
        webView = ShadowDialog.getLatestDialog().findViewById(R.id.web_view);
        // Confirms the seeded script reached the web view through loadDataWithBaseURL, so the
        // later calls come from this page.
        assertTrue(shadowOf(webView).getLastLoadDataWithBaseURL().data.contains("jsSdk.videoSelect(1)"));
    }

    @After
    public void tearDown() {
        CmsServer.stop();
        // Cleared so a later test does not start the server with this test's seed.
        System.clearProperty(CmsServer.SEED_PROPERTY);
    }

    @Test
    public void pageReceivesTheUploadedVideo() throws Exception {
        // Option 1 must start the chooser with isRecord false, meaning a picked rather than a
        // recorded clip.
        ShadowActivity.IntentForResult started = chooseVideo(R.id.base_option_1, false);
        // Delivering RESULT_OK with the chooser's result starts the upload in the host.
        shadowOf(host).receiveResult(started.intent, Activity.RESULT_OK, pickClip(started));
        // while it uploads, the page's next videoSelect is turned away
        ((CmsWebView) shadowOf(webView).getJavascriptInterface("jsSdk")).videoSelect(1);
        // Runs the posted work, so the refusal toast for the second call is already shown.
        ShadowLooper.idleMainLooper();
        assertEquals("视频正在上传，请稍候", ShadowToast.getTextOfLatestToast());
        // Blocks until the upload ends and the page has been answered.
        JSONObject answer = awaitAnswer();
        assertEquals("videoSelect", answer.getString("method"));
        JSONObject video = answer.getJSONObject("data");
        assertEquals("complete", video.getString("status"));
        // The upload must land under the test server's files/ path.
        assertTrue(video.getString("videoUrl").startsWith(baseUrl + "files/"));
        // Fetching videoUrl proves the server stored exactly the clip bytes.
        try (InputStream in = new URL(video.getString("videoUrl")).openStream()) {
            assertArrayEquals(clip, in.readAllBytes());
        }
        // the complaint form still offers only its add button and notice, no video
        assertEquals(2, ((ViewGroup) ((ViewGroup) host.findViewById(R.id.image_video_layout)).getChildAt(0)).getChildCount());
    }

    @Test
    public void failedUploadIsReportedToThePage() throws Exception {
        // Option 0 must start the chooser with isRecord true.
        ShadowActivity.IntentForResult started = chooseVideo(R.id.base_option_0, true);
        Intent recorded = pickClip(started);
        // The server is stopped after the clip is chosen but before the host gets it, so the
        // upload cannot connect.
        CmsServer.stop();
        shadowOf(host).receiveResult(started.intent, Activity.RESULT_OK, recorded);
        // The failure is still sent to the page, with status failed instead of an error thrown in
        // the app.
        assertEquals("failed", awaitAnswer().getJSONObject("data").getString("status"));
    }

    /** The page calls jsSdk.videoSelect, the user taps an option: the chooser the host starts. */
    private ShadowActivity.IntentForResult chooseVideo(int option, boolean record) {
        ((CmsWebView) shadowOf(webView).getJavascriptInterface("jsSdk")).videoSelect(1);
        // Lets the host show its option dialog before the tap.
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(option).performClick();
        // Takes the activity the host started for result after the tap; it must carry
        // REQUEST_VIDEO.
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(VideoUploadHelper.REQUEST_VIDEO, started.requestCode);
        // The default is the opposite of record, so a missing isRecord extra fails this check in
        // both cases.
        assertEquals(record, started.intent.getBooleanExtra("isRecord", !record));
        return started;
    }

    /** VideoUploadActivity returns a clip. */
    private Intent pickClip(ShadowActivity.IntentForResult started) throws Exception {
        // Built from the host's own intent, so it reads the same isRecord extra and starts its own
        // picker or camera.
        VideoUploadActivity chooser = Robolectric.buildActivity(VideoUploadActivity.class, started.intent).setup().get();
        File file = new File(host.getCacheDir(), "clip.mp4");
        // The clip is written into the host's cache dir, and the chooser later returns that file's
        // Uri.
        Files.write(file.toPath(), clip);
        // Answers the chooser's started activity with the file Uri, as a gallery or camera would.
        shadowOf(chooser).receiveResult(shadowOf(chooser).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // The chooser's finishing result is what the host would receive back.
        return shadowOf(chooser).getResultIntent();
    }

    private JSONObject awaitAnswer() throws InterruptedException {
        // Waits for any evaluated script, since the reply is posted to the main looper after the
        // upload.
        await(() -> shadowOf(webView).getLastEvaluatedJavascript() != null);
        String script = shadowOf(webView).getLastEvaluatedJavascript();
        assertTrue(script.startsWith("onJsSdkResult("));
        // Strips the leading "onJsSdkResult(" and the final ")" to get the JSON, so
        // "onJsSdkResult({...})" gives "{...}".
        return JSON.parseObject(script.substring("onJsSdkResult(".length(), script.length() - 1));
    }
}
