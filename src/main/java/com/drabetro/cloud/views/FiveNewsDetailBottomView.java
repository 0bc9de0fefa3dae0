package com.drabetro.cloud.views;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * A news detail's bottom bar. The forum's screens have their own bar and pass none of these to
 * the share helper.
 */
public class FiveNewsDetailBottomView extends LinearLayout {

    /**
     * There is only a code constructor, so this view cannot be inflated from XML.
     */
    public FiveNewsDetailBottomView(Context context) {
        super(context);
    }
}
