/*
 * Plays a live stream or its replay for a viewer, with a Flutter overlay page drawn on top. After
 * the BaseActivity hooks, loadDetail fetches the detail JSON and showDetail builds the
 * "liveDetail:" route with role "2", puts the Flutter view into CouQuLiveVideoView and starts
 * playback. When the page opened with status "2" (treated as live), completion or a player error
 * calls refreshLiveInfo, which fetches live info, sends it to Flutter with showLeave 1 and, while
 * the server still reports "2", restarts the player every 5 seconds until onPrepared sends
 * showLeave 0. One Handler carries these steps, and each clears its queue first, so at most one
 * task waits at a time.
 */
package com.drabetro.cloud.changjiangribao.couqu;

import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;

import cn.cjn.zscd.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drabetro.cloud.analytics.ActionLogger;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.changjiangribao.list.utils.AreaSiteManager;
import com.drabetro.cloud.listener.KeyboardHeightListener;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.utils.FastJsonTools;

import io.flutter.facade.Flutter;
import io.flutter.view.FlutterView;

import java.util.HashMap;
import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class CouQuDetailActivity extends BaseActivity implements IMediaPlayer.OnCompletionListener, IMediaPlayer.OnErrorListener, IMediaPlayer.OnPreparedListener {
    private FlutterView flutterView;
    private String title;
    private CouQuLiveVideoView videoView;
    private LoadingView loadingView;
    private String liveId;
    private String liveStatus;
    /**
     * Set in initData; onDestroy subtracts it from the current time to log how long the page was
     * open.
     */
    private long startTime;
    private OpenCmsClient cmsClient;
    /**
     * Shared by scheduleReload, refreshLiveInfo, onPrepared and onDestroy; every user clears all
     * its pending tasks before posting.
     */
    private Handler handler = new Handler();
    private KeyboardHeightListener keyboardListener;
    /**
     * Latest live info from fetchLiveInfo; null until the first successful refresh, and onPrepared
     * only forwards it once set.
     */
    private JSONObject liveInfo;

    @Override
    protected void initData(Bundle savedInstanceState) {
        if (getIntent() != null) {
            liveId = getIntent().getStringExtra("liveId");
        }
        startTime = System.currentTimeMillis();
    }

    @Override
    protected void initView() {
        videoView = findView(R.id.video_view);
        loadingView = findView(R.id.loading_view);
        // The retry button clears the failed state and asks for the detail again.
        loadingView.setFailedClickListener(new LoadingView.FailedClickListener() {
            @Override
            public void onFailedClick() {
                loadingView.hideLoading();
                loadDetail();
            }
        });
    }

    @Override
    protected void afterViewInit() {
        loadDetail();
    }

    private void loadDetail() {
        // Keeps a second request from starting while one is in flight.
        if (loadingView.isLoading()) {
            return;
        }
        loadingView.showLoading();
        cmsClient = CTMediaCloudRequest.getInstance().getCouquDetail(AccountUtils.getMemberId(this), liveId, String.class, new CmsSubscriber<String>(this) {
            @Override
            public void onSuccess(String data) {
                loadingView.hideLoading();
                showDetail(data);
            }

            @Override
            public void onFailure(String msg) {
                loadingView.showFailed();
            }
        });
    }

    private void showDetail(String data) {
        String flutterEntryPoint = "";
        String playUrl = null;
        try {
            // The detail sits at data.detail.data; any missing level throws and goes to the catch
            // below.
            JSONObject detail = JSON.parseObject(data).getJSONObject("data").getJSONObject("detail").getJSONObject("data");
            Map<String, Object> routeArgs = new HashMap<>();
            routeArgs.put("role", "2");
            routeArgs.put("data", detail);
            title = detail.getString("title");
            // Route and arguments are joined as one string: "liveDetail:" followed by the JSON of
            // a map with keys role ("2") and data (the detail).
            flutterEntryPoint = "liveDetail:" + FastJsonTools.createJsonString(routeArgs);
            liveStatus = detail.get("status").toString();
            // Status "2" plays play_url, any other status plays play_back.
            playUrl = detail.get("2".equals(liveStatus) ? "play_url" : "play_back").toString();
        } catch (Exception e) {
            // Without the detail there is no page to build; a missing status or url still shows it.
            if (flutterEntryPoint.isEmpty()) {
                loadingView.showFailed();
                return;
            }
        }
        //创建FlutterView
        flutterView = Flutter.createView(this, null, flutterEntryPoint);
        // Drawing the surface on top with a translucent format lets the video underneath show
        // through the transparent parts of the Flutter page.
        flutterView.setZOrderOnTop(true);
        flutterView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
        FlutterPageTracker.attachView(flutterView);
        videoView.setFlutterView(flutterView);
        // If the catch ran after the route was built, liveStatus can be null; "2".equals(null) is
        // false, so the view then behaves as a replay.
        videoView.setIsLive("2".equals(liveStatus));
        videoView.setVideoPath(playUrl);
        videoView.handleStartBtnClick();
        videoView.setOnErrorListener(this);
        videoView.setOnCompletionListener(this);
        videoView.setmOnPreparedListener(this);
        // The keyboard height becomes the Flutter container's bottom margin so the overlay sits
        // above the keyboard; hiding the keyboard sets it back to 0.
        keyboardListener = new KeyboardHeightListener(this);
        keyboardListener.setKeyboardCallback(new KeyboardHeightListener.KeyboardCallback() {
            @Override
            public void onKeyboardShow(int keyboardHeight) {
                videoView.setFlutterBottomMargin(keyboardHeight);
            }

            @Override
            public void onKeyboardHide() {
                videoView.resetFlutterBottomMargin();
            }
        });
    }

    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {
        // Only a live stream reacts to completion; a finished replay stays as it is.
        if ("2".equals(liveStatus)) {
            refreshLiveInfo();
        }
    }

    @Override
    public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
        // For live, the error is reported as handled (true) and info is refreshed; for a replay
        // false is returned, so the player's own error handling runs.
        if ("2".equals(liveStatus)) {
            refreshLiveInfo();
            return true;
        }
        return false;
    }

    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer) {
        // Playback is back: the loading bar is no longer forced hidden, any pending reload is
        // dropped, and Flutter gets the last live info with showLeave 0.
        videoView.setIsForceLoadingGone(false);
        handler.removeCallbacksAndMessages(null);
        if(liveInfo != null&&flutterView!=null){
            Map<String, Object> innerMap=liveInfo.getInnerMap();
            // getInnerMap is the JSONObject's own backing map, so this put also changes liveInfo.
            innerMap.put("showLeave",0);
            FlutterPageTracker.sendLiveInfo(flutterView, innerMap);
        }
    }

    /**
     * Restarts the player after 5000 ms; clearing the queue first keeps only one reload pending.
     */
    private void scheduleReload() {
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                videoView.onDestroy();
                videoView.handleStartBtnClick();
            }
        }, 5000);
    }

    /**
     * Clears pending reloads, then fetches from the handler; onFailure calls back here, so
     * fetching repeats until one succeeds or onDestroy clears the queue.
     */
    private void refreshLiveInfo() {
        handler.removeCallbacksAndMessages(null);
        handler.post(new Runnable() {
            @Override
            public void run() {
                fetchLiveInfo();
            }
        });
    }

    private void fetchLiveInfo() {
        cmsClient = CTMediaCloudRequest.getInstance().getCouquLiveInfo(liveId, new CmsSubscriber<String>(this) {
            @Override
            public void onSuccess(String data) {
                if(handler!=null){
                    handler.removeCallbacksAndMessages(null);
                }
                // Live info sits at data.basic.data; showLeave 1 is added before it goes to
                // Flutter.
                liveInfo = JSON.parseObject(data).getJSONObject("data").getJSONObject("basic").getJSONObject("data");
                Map<String, Object> innerMap=liveInfo.getInnerMap();
                innerMap.put("showLeave",1);
                FlutterPageTracker.sendLiveInfo(flutterView,innerMap);
                // While the stream is away, changeUIWithState keeps the loading bar hidden.
                videoView.setIsForceLoadingGone(true);
                // Example: page opened with "2" and the server still says "2" gives a reload in 5
                // s; any other server status leaves the player stopped with the info shown.
                if ("2".equals(liveStatus) && "2".equals(liveInfo.getString("status"))) {
                    scheduleReload();
                }
            }

            @Override
            public void onFailure(String msg) {
                refreshLiveInfo();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && flutterView != null) {
            flutterView.popRoute();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.aty_couqu_detail;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the handler and cancelling the last stored request keeps reloads and callbacks
        // from running after the activity is gone.
        handler.removeCallbacksAndMessages(null);
        cancelApiRequest(cmsClient);
        // The duration is now minus startTime; e.g. a page open for 90 seconds logs 90000 ms.
        ActionLogger.getInstance().addViewLog(this, 806, liveId, title, System.currentTimeMillis() - startTime,
                AreaSiteManager.siteId, this.getString(R.string.cou_qu), "", "0", "");
        if (keyboardListener != null) {
            keyboardListener.release();
        }
    }
}
