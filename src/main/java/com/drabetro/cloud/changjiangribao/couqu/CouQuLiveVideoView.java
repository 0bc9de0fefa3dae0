/*
 * Adapts StandardIjkVideoView for a full-screen live page: fullscreen, tiny-window and top
 * controls are hidden, the render view takes the whole screen, and a Flutter overlay lives in
 * flutter_container with a bottom margin that follows the keyboard. While attached it listens on
 * EventBus for SeekBarVisibilityEvent to show or hide the bottom bar, and detaching unregisters
 * and destroys the player. Owners set isLive, which hides the failure and replay views, and
 * forceLoadingGone, which keeps the loading bar hidden after every state change.
 */
package com.drabetro.cloud.changjiangribao.couqu;

import android.content.Context;
import android.support.annotation.Keep;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import cn.cjn.zscd.R;

import com.drabetro.ctmediacloud.util.DeviceUtils;
import com.zt.player.StandardIjkVideoView;

import de.greenrobot.event.EventBus;

public class CouQuLiveVideoView extends StandardIjkVideoView {
    private FrameLayout flutterContainer;
    private boolean forceLoadingGone = false;

    public CouQuLiveVideoView(Context context) {
        super(context);
    }

    public CouQuLiveVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CouQuLiveVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        super.initView();
        // Orientation changes are turned off, so the player never rotates itself.
        orientationHelper.setOrientationEnable(false);
        fullScreenBtn.setVisibility(GONE);
        tinyWindowBtn.setVisibility(GONE);
        flutterContainer = findViewById(R.id.flutter_container);
        flutterContainer.setVisibility(VISIBLE);
        topLayout.setVisibility(INVISIBLE);
        bottomLayout.setBackgroundColor(getResources().getColor(R.color.color_B2000000));
        bottomLayout.setPadding(0, 0, getResources().getDimensionPixelSize(R.dimen.DIMEN_16DP), 0);
    }

    @Override
    protected FrameLayout.LayoutParams getRenderViewLayoutParams() {
        // The render view gets the screen's full pixel size instead of matching its parent.
        int width = DeviceUtils.getScreenWidth(getContext());
        int height = DeviceUtils.getScreenHeight(getContext());
        return new FrameLayout.LayoutParams(width, height);
    }

    @Override
    protected void setViewsVisible(int videoProgressVisible, int bottomIconsVisible, int bottomLayoutVisible, int startButtonVisible, int lightProgressLayoutVisible, int tinyTipsVisible, int topLayoutVisible) {
        super.setViewsVisible(videoProgressVisible, bottomIconsVisible, bottomLayoutVisible, startButtonVisible, lightProgressLayoutVisible, tinyTipsVisible, topLayoutVisible);
        // Whatever topLayoutVisible the parent applied, the top bar stays invisible.
        topLayout.setVisibility(View.INVISIBLE);
        // A live stream shows neither the failure layout nor the replay button.
        if (isLive) {
            // 直播
            failedLayout.setVisibility(GONE);
            replayView.setVisibility(GONE);
        }
    }

    public void setFlutterView(View flutterView) {
        flutterContainer.removeAllViews();
        flutterContainer.addView(flutterView);
    }

    public void setFlutterBottomMargin(int bottomMargin) {
        // The cast needs flutter_container's parent to be a RelativeLayout; any other parent type
        // throws ClassCastException.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) flutterContainer.getLayoutParams();
        params.bottomMargin = bottomMargin;
        flutterContainer.setLayoutParams(params);
    }

    public void resetFlutterBottomMargin() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) flutterContainer.getLayoutParams();
        params.bottomMargin = 0;
        flutterContainer.setLayoutParams(params);
    }

    @Override
    protected void changeUIWithState(int playState) {
        super.changeUIWithState(playState);
        // After each state change the bottom bar takes the progress layout's visibility.
        bottomLayout.setVisibility(videoProgressLayout.getVisibility());
        if (forceLoadingGone) {
            loadingProgressBar.setVisibility(GONE);
        }
    }

    /**
     * Left empty, so the control-view timer never starts for this view.
     */
    @Override
    protected void startControlViewTimer() {

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Forces the view to fill its parent whatever size the layout XML gave it.
        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        setLayoutParams(params);
        // EventBus delivers SeekBarVisibilityEvent to the method named here; @Keep on
        // updateSeekBarVisi keeps that name so the lookup finds it.
        EventBus.getDefault().register(this, "updateSeekBarVisi", SeekBarVisibilityEvent.class);
    }

    @Keep
    public void updateSeekBarVisi(SeekBarVisibilityEvent event) {
        bottomLayout.setVisibility(event.visible ? VISIBLE : INVISIBLE);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Matches the register in onAttachedToWindow; the player is then released, so reattaching
        // needs a new start.
        EventBus.getDefault().unregister(this);
        onDestroy();
    }

    @Override
    protected boolean isForceVideoSize() {
        return true;
    }

    /**
     * Read by setViewsVisible to hide the failure and replay views.
     */
    public void setIsLive(boolean live) {
        isLive = live;
    }

    /**
     * True keeps the loading bar hidden in changeUIWithState; false lets the parent control it
     * again.
     */
    public void setIsForceLoadingGone(boolean gone){
        forceLoadingGone = gone;
    }
}
