package com.drabetro.cloud.changjiangribao.couqu.qiniu.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import cn.cjn.zscd.R;

/**
 * The host's push screen: the camera preview with the page's content over it (flutter_container)
 * and the stream pushed to the live room. The camera and the push are a device, here a plain
 * stand-in: the preview is a plain panel, the push runs from onContentViewReady until the screen is
 * left, and a push cut off by the network or an error comes in through onStreamingDisconnected,
 * which leaves it to checkLiveStatus.
 */
public class AVStreamingActivity extends FragmentActivity {
    /**
     * Set from onContentViewReady until a disconnect, a back press or destroy.
     */
    private boolean streaming;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_av_streaming);
        // initViews runs after setContentView, so subclasses can look up their views.
        initViews();
    }

    /** Looks up the screen's views; subclasses add theirs. */
    public void initViews() {
    }

    /** The content is in place: the push starts. */
    protected void onContentViewReady() {
        streaming = true;
    }

    /** The device's report that the running push was cut off. */
    public void onStreamingDisconnected() {
        // Only the first report for a running push reaches checkLiveStatus; repeated reports, or
        // reports after leaving, are dropped.
        if (streaming) {
            streaming = false;
            checkLiveStatus();
        }
    }

    /** What a cut-off push means for the room; subclasses ask the server. */
    protected void checkLiveStatus() {
    }

    @Override
    public void onBackPressed() {
        // Cleared first, so a disconnect reported while leaving does not trigger a status check.
        streaming = false;
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Same as on back: a disconnect after destroy is ignored.
        streaming = false;
        super.onDestroy();
    }
}
