// Stand-in for the com.zt.player library's StandardIjkVideoView: BaseIjkVideoView with its controls
// (top bar, bottom bar with progress and full-screen/tiny-window buttons, start button, loading, failed
// and replay views, and the app's flutter_container overlay), shown by play state. The render view is
// a plain panel: nothing is decoded.
package com.zt.player;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.cjn.zscd.R;

public class StandardIjkVideoView extends BaseIjkVideoView {
    private static final int MATCH = ViewGroup.LayoutParams.MATCH_PARENT;

    protected OrientationHelper orientationHelper;
    protected boolean isLive;
    protected View fullScreenBtn;
    protected View tinyWindowBtn;
    protected ViewGroup topLayout;
    protected ViewGroup bottomLayout;
    protected View videoProgressLayout;
    protected View failedLayout;
    protected View replayView;
    protected ProgressBar loadingProgressBar;
    private View startButton;
    private FrameLayout renderContainer;
    private View renderView;

    private final Runnable hideControls = new Runnable() {
        @Override
        public void run() {
            if (playState == STATE_PLAYING) {
                setViewsVisible(INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE);
            }
        }
    };

    public StandardIjkVideoView(Context context) {
        super(context);
        init();
    }

    public StandardIjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StandardIjkVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        initView();
        changeUIWithState(playState);
    }

    protected void initView() {
        Context context = getContext();
        orientationHelper = new OrientationHelper();
        setBackgroundColor(Color.BLACK);
        renderContainer = new FrameLayout(context);
        addView(renderContainer, new LayoutParams(MATCH, MATCH));
        renderView = new View(context);
        renderView.setBackgroundColor(0xFF37474F);

        RelativeLayout controls = new RelativeLayout(context);
        addView(controls, new LayoutParams(MATCH, MATCH));
        FrameLayout flutterContainer = new FrameLayout(context);
        flutterContainer.setId(R.id.flutter_container);
        flutterContainer.setVisibility(GONE);
        controls.addView(flutterContainer, new RelativeLayout.LayoutParams(MATCH, MATCH));

        topLayout = new LinearLayout(context);
        topLayout.setBackgroundColor(0x80000000);
        RelativeLayout.LayoutParams top = new RelativeLayout.LayoutParams(MATCH, dp(48));
        top.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        controls.addView(topLayout, top);

        LinearLayout bottom = new LinearLayout(context);
        bottom.setGravity(Gravity.CENTER_VERTICAL);
        bottom.setBackgroundColor(0x80000000);
        bottomLayout = bottom;
        RelativeLayout.LayoutParams bottomParams = new RelativeLayout.LayoutParams(MATCH, dp(48));
        bottomParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        controls.addView(bottom, bottomParams);
        videoProgressLayout = new SeekBar(context);
        bottom.addView(videoProgressLayout, new LinearLayout.LayoutParams(0, MATCH, 1));
        fullScreenBtn = label("⛶");
        bottom.addView(fullScreenBtn, new LinearLayout.LayoutParams(dp(40), MATCH));
        tinyWindowBtn = label("▭");
        bottom.addView(tinyWindowBtn, new LinearLayout.LayoutParams(dp(40), MATCH));

        loadingProgressBar = new ProgressBar(context);
        startButton = label("▶");
        startButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                handleStartBtnClick();
            }
        });
        failedLayout = label("!");
        replayView = label("↻");
        replayView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                handleStartBtnClick();
            }
        });
        for (View center : new View[]{loadingProgressBar, startButton, failedLayout, replayView}) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(dp(56), dp(56));
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            controls.addView(center, params);
        }
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                changeUIWithState(playState);
            }
        });
    }

    protected FrameLayout.LayoutParams getRenderViewLayoutParams() {
        return new FrameLayout.LayoutParams(MATCH, MATCH, Gravity.CENTER);
    }

    protected boolean isForceVideoSize() {
        return false;
    }

    protected void setViewsVisible(int videoProgressVisible, int bottomIconsVisible, int bottomLayoutVisible, int startButtonVisible, int lightProgressLayoutVisible, int tinyTipsVisible, int topLayoutVisible) {
        videoProgressLayout.setVisibility(videoProgressVisible);
        bottomLayout.setVisibility(bottomLayoutVisible);
        startButton.setVisibility(startButtonVisible);
        topLayout.setVisibility(topLayoutVisible);
    }

    @Override
    protected void changeUIWithState(int playState) {
        removeCallbacks(hideControls);
        boolean showing = playState == STATE_PREPARING || playState == STATE_PLAYING || playState == STATE_PAUSED;
        if (showing && renderView.getParent() == null) {
            renderContainer.addView(renderView, isForceVideoSize() ? getRenderViewLayoutParams()
                    : new FrameLayout.LayoutParams(MATCH, MATCH, Gravity.CENTER));
        } else if (!showing) {
            renderContainer.removeView(renderView);
        }
        loadingProgressBar.setVisibility(playState == STATE_PREPARING ? VISIBLE : GONE);
        failedLayout.setVisibility(playState == STATE_ERROR ? VISIBLE : GONE);
        replayView.setVisibility(playState == STATE_COMPLETE ? VISIBLE : GONE);
        int bars = playState == STATE_PLAYING || playState == STATE_PAUSED ? VISIBLE : INVISIBLE;
        int start = playState == STATE_IDLE || playState == STATE_PAUSED ? VISIBLE : INVISIBLE;
        setViewsVisible(bars, bars, bars, start, INVISIBLE, INVISIBLE, bars);
        if (playState == STATE_PLAYING) {
            startControlViewTimer();
        }
    }

    /** Hides the controls a while after playback starts or they are shown. */
    protected void startControlViewTimer() {
        postDelayed(hideControls, 3000);
    }

    private TextView label(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setTextSize(20);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
