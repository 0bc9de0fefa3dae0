/*
 * ButterKnife binding for WebViewDialog: it fills webView and closeView from the inflated layout
 * and routes close taps to onViewClicked, and unbind undoes all three.
 */
package com.drabetro.cloud.changjiangribao.paoquan.dialog;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cjn.zscd.R;

import com.drabetro.cloud.webview.CmsWebView;

public class WebViewDialog_ViewBinding<T extends WebViewDialog> implements Unbinder {
    protected T target;

    public WebViewDialog_ViewBinding(final T target, View source) {
        this.target = target;

        target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", CmsWebView.class);
        View view = Utils.findRequiredView(source, R.id.close_view, "field 'closeView' and method 'onViewClicked'");
        target.closeView = Utils.castView(view, R.id.close_view, "field 'closeView'", ImageView.class);

        this.closeViewButton = view;
        // DebouncingOnClickListener drops repeat taps in quick succession, so a double tap calls
        // onViewClicked only once.
        closeViewButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    private View closeViewButton;

    @Override
    public void unbind() {
        T target = this.target;
        // Unbinding twice throws instead of being ignored.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.webView = null;
        target.closeView = null;
        // Clearing the listener stops the view from holding the dialog through the click callback.
        closeViewButton.setOnClickListener(null);
        closeViewButton = null;
    }
}
