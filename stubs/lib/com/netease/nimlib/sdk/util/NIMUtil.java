// Stand-in for the NetEase IM SDK's com.netease.nimlib.sdk.util.NIMUtil: tells the app's main process
// (named after the package) from its other processes.
package com.netease.nimlib.sdk.util;

import android.app.Application;
import android.content.Context;

public class NIMUtil {
    public static boolean isMainProcess(Context context) {
        String process = Application.getProcessName();
        return process == null || process.equals(context.getPackageName());
    }
}
