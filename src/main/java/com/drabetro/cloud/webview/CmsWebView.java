package com.drabetro.cloud.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The app's WebView for server HTML (agreements, articles), with JavaScript on.
 */
public class CmsWebView extends WebView {

    public CmsWebView(Context context) {
        this(context, null);
    }

    public CmsWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDefaultTextEncodingName("UTF-8");
    }

    public void loadHtmlWithBaseUrl(String baseUrl, String html, String mimeType, String encoding, String historyUrl) {
        loadDataWithBaseURL(baseUrl, html == null ? "" : html, mimeType, encoding, historyUrl);
    }
}
