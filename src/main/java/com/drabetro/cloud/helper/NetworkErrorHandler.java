package com.drabetro.cloud.helper;

import android.app.Activity;
import android.text.TextUtils;

import com.cmstopcloud.librarys.utils.ToastUtils;

import java.io.IOException;

import cn.cjn.zscd.R;

/**
 * Tells the user why a request failed: the server's message, or a network error when the server
 * could not be reached.
 */
public class NetworkErrorHandler {

    public static void handleError(Activity activity, Throwable error) {
        // A missing or finishing activity gets no toast.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // IO errors mean the server was not reached, so they show the generic network error. A
        // null or empty message does too.
        String message = error == null || error instanceof IOException ? null : error.getMessage();
        if (TextUtils.isEmpty(message)) {
            ToastUtils.show(activity, R.string.cms_network_error);
        } else {
            ToastUtils.show(activity, message);
        }
    }
}
