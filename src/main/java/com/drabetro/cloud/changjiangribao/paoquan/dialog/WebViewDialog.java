/*
 * A dialog that renders an HTML string in a CmsWebView, with a close button that dismisses it.
 * loadHtml loads the markup, shows the dialog, then resizes its window to the screen minus fixed
 * margins and centres it.
 */
package com.drabetro.cloud.changjiangribao.paoquan.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.cjn.zscd.R;

import com.drabetro.cloud.webview.CmsWebView;
import com.drabetro.ctmediacloud.util.DeviceUtils;

public class WebViewDialog extends Dialog {

    @BindView(R.id.close_view)
    ImageView closeView;
    @BindView(R.id.web_view)
    CmsWebView webView;
    public WebViewDialog(Context context) {
        this(context, R.style.custom_dialog);
    }

    public WebViewDialog(Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.webview_dialog, null);
        ButterKnife.bind(this, view);
        setContentView(view);
    }

    public void loadHtml(String html){
        // A null base URL with about:blank as the history URL, so relative links in the HTML have
        // no base to resolve against.
        webView.loadHtmlWithBaseUrl(null, html, "text/html", "UTF-8", "about:blank");
        // Shown before the window attributes change, so the sizing below applies to a window that
        // is already on screen.
        show();
        View decorView = getWindow().getDecorView();
        decorView.setBackgroundColor(Color.TRANSPARENT);
        decorView.measure(0, 0);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Screen width minus 12dp on each side; for example, 1080 px at density 3 gives 1080 −
        // 2×36 = 1008 px.
        params.width = DeviceUtils.getScreenWidth(getContext()) - getContext().getResources().getDimensionPixelSize(R.dimen.DIMEN_12DP) * 2;
        // Likewise, the screen height minus 20dp at the top and bottom.
        params.height = DeviceUtils.getScreenHeight(getContext()) - getContext().getResources().getDimensionPixelSize(R.dimen.DIMEN_20DP) * 2;
        params.gravity = Gravity.CENTER;
        getWindow().setAttributes(params);
    }

    /** The host activity's result for the page (CmsWebView.onActivityResult). */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        webView.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick(R.id.close_view)
    public void onViewClicked() {
        dismiss();
    }

}
