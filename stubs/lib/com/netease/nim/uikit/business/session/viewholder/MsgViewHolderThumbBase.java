// Stand-in for the NetEase IM UIKit's com.netease.nim.uikit.business.session.viewholder
// .MsgViewHolderThumbBase: the longest edge of an image thumbnail in a chat (half the screen's
// shorter side).
package com.netease.nim.uikit.business.session.viewholder;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public class MsgViewHolderThumbBase {
    public static int getImageMaxEdge() {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return Math.min(metrics.widthPixels, metrics.heightPixels) / 2;
    }
}
