package com.drabetro.cloud.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.drabetro.cloud.entities.VideoEntity;
import com.drabetro.cloud.helper.VideoUploadHelper;

import java.util.ArrayList;

/**
 * The app's WebView for server HTML (agreements, articles), with JavaScript on. In an Activity a
 * page has the JS-SDK object jsSdk: jsSdk.videoSelect(watermark) lets the user record or pick a
 * video (VideoUploadHelper); the Activity hands its result to onActivityResult, and the upload's
 * "videoSelect" result goes to the page's onJsSdkResult(result).
 */
public class CmsWebView extends WebView {

    private VideoUploadHelper videoUploadHelper;
    private ProgressBar uploadProgress;
    private int watermark;

    public CmsWebView(Context context) {
        this(context, null);
    }

    public CmsWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDefaultTextEncodingName("UTF-8");
        if (context instanceof Activity) {
            // Upload results arrive through a main-looper Handler, so the progress bar and the
            // page's callback are touched on the UI thread.
            videoUploadHelper = new VideoUploadHelper((Activity) context, new Handler(Looper.getMainLooper(), msg -> {
                uploadProgress.setVisibility(GONE);
                // msg.obj is inserted into the script as its text, so that text must be a
                // JavaScript expression, such as a JSON object.
                evaluateJavascript("onJsSdkResult(" + msg.obj + ")", null);
                return true;
            }));
            // This is a 12 px high horizontal bar at the top of the page that shows the upload's
            // progress.
            addView(uploadProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal), LayoutParams.MATCH_PARENT, 12);
            uploadProgress.setVisibility(GONE);
            // jsSdk is exposed only in an Activity, since the upload helper needs one.
            addJavascriptInterface(this, "jsSdk");
        }
    }

    /** The page's call, on the bridge's thread. */
    @JavascriptInterface
    public void videoSelect(int watermark) {
        // The watermark is kept for the upload that follows the Activity result.
        this.watermark = watermark;
        // post moves the call from the bridge's thread to the UI thread, where the chooser can be
        // shown.
        post(() -> videoUploadHelper.chooseVideoSource());
    }

    /** The Activity's result from VideoUploadActivity (VideoUploadHelper.REQUEST_VIDEO): uploads the video. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == VideoUploadHelper.REQUEST_VIDEO && resultCode == Activity.RESULT_OK) {
            ArrayList<VideoEntity> videos = data.getParcelableArrayListExtra("list");
            uploadProgress.setVisibility(VISIBLE);
            // When several videos come back, only the last one in the list is uploaded.
            videoUploadHelper.uploadVideo(videos.get(videos.size() - 1), uploadProgress, watermark);
        }
    }

    public void loadHtmlWithBaseUrl(String baseUrl, String html, String mimeType, String encoding, String historyUrl) {
        // A null html loads an empty page.
        loadDataWithBaseURL(baseUrl, html == null ? "" : html, mimeType, encoding, historyUrl);
    }
}
