/*
 * Streamer-side live page built on AVStreamingActivity. It loads the detail, shows the
 * "liveDetail:" Flutter page with role "1" in flutter_container over the streaming views, then
 * calls onContentViewReady. When the base class calls checkLiveStatus, the server's status decides
 * between ending as "push stopped" (status 3) and leaving with a network toast. Back presses go to
 * Flutter through notifyBackPressed instead of popping a route.
 */
package com.drabetro.cloud.changjiangribao.couqu;

import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import cn.cjn.zscd.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.changjiangribao.couqu.qiniu.activity.AVStreamingActivity;
import com.drabetro.cloud.listener.KeyboardHeightListener;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.utils.FastJsonTools;
import com.cmstopcloud.librarys.utils.ToastUtils;

import io.flutter.facade.Flutter;
import io.flutter.view.FlutterView;

import java.util.HashMap;
import java.util.Map;

public class CouQuPushDetailActivity extends AVStreamingActivity {
    private static final String TAG = CouQuPushDetailActivity.class.getSimpleName();
    private FlutterView flutterView;
    private LoadingView loadingView;
    private String liveId;
    private OpenCmsClient cmsClient;
    private KeyboardHeightListener keyboardListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // liveId is set before super.onCreate so it is already there if the base setup leads to
        // initViews and loadDetail.
        if (getIntent() != null) {
            liveId = getIntent().getStringExtra("liveId");
        }
        super.onCreate(savedInstanceState);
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

    @Override
    public void initViews() {
        super.initViews();
        loadingView = findViewById(R.id.loading_view);
        // The retry button clears the failed state and requests the detail again.
        loadingView.setFailedClickListener(new LoadingView.FailedClickListener() {
            @Override
            public void onFailedClick() {
                loadingView.hideLoading();
                loadDetail();
            }
        });
        // The first detail request starts as soon as the views are found.
        loadDetail();
    }

    private void showDetail(String data) {
        String flutterEntryPoint = "";
        try {
            // The detail sits at data.detail.data; any missing level throws.
            JSONObject detail = JSON.parseObject(data).getJSONObject("data").getJSONObject("detail").getJSONObject("data");
            Map<String, Object> routeArgs = new HashMap<>();
            // Role "1" here; CouQuDetailActivity passes "2" for the same route.
            routeArgs.put("role", "1");
            routeArgs.put("data", detail);
            flutterEntryPoint = "liveDetail:" + FastJsonTools.createJsonString(routeArgs);
        } catch (Exception e) {
            // Any parse failure shows the failed state, and no Flutter page is built.
            loadingView.showFailed();
            return;
        }
        //创建FlutterView
        flutterView = Flutter.createView(this, null, flutterEntryPoint);
        // A translucent surface drawn on top lets the streaming view show through the page's
        // transparent parts.
        flutterView.setZOrderOnTop(true);
        flutterView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
        FlutterPageTracker.attachView(flutterView);
        final FrameLayout flutterContainer = findViewById(R.id.flutter_container);
        flutterContainer.addView(flutterView);
        // Posted to the current thread's looper, so onContentViewReady runs after showDetail has
        // returned and the view has been added.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                onContentViewReady();
            }
        });
        keyboardListener = new KeyboardHeightListener(this);
        keyboardListener.setKeyboardCallback(new KeyboardHeightListener.KeyboardCallback() {
            @Override
            public void onKeyboardShow(int keyboardHeight) {
                // The cast needs flutter_container's parent to be a RelativeLayout; the keyboard
                // height lifts the overlay, and hiding resets the margin to 0.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) flutterContainer.getLayoutParams();
                params.bottomMargin = keyboardHeight;
                flutterContainer.setLayoutParams(params);
            }

            @Override
            public void onKeyboardHide() {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) flutterContainer.getLayoutParams();
                params.bottomMargin = 0;
                flutterContainer.setLayoutParams(params);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && flutterView != null) {
            // Flutter is told about the back press and decides itself; the activity stays open.
            FlutterPageTracker.notifyBackPressed(flutterView);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void checkLiveStatus() {
        CTMediaCloudRequest.getInstance().getCouquLiveInfo(liveId, new CmsSubscriber<String>(this) {
            @Override
            public void onSuccess(String data) {
                Log.i(TAG, "getCouquLiveInfo --> " + data);
                // Status sits at data.basic.data.status; getIntValue gives 0 when it is missing,
                // which takes the else branch.
                int liveStatus = JSON.parseObject(data).getJSONObject("data").getJSONObject("basic").getJSONObject("data").getIntValue("status");
                // Only status 3 ends as push-stopped; any other status, like a failed request,
                // shows the network toast and leaves.
                if (3 == liveStatus) {
                    onPushStopped();
                } else {
                    ToastUtils.show(CouQuPushDetailActivity.this, R.string.network_disconnect);
                    CouQuPushDetailActivity.this.onBackPressed();
                }
            }

            @Override
            public void onFailure(String msg) {
                Log.i(TAG, "getCouquLiveInfo errStr --> " + msg);
                ToastUtils.show(CouQuPushDetailActivity.this, R.string.network_disconnect);
                CouQuPushDetailActivity.this.onBackPressed();
            }
        });
    }

    private void onPushStopped() {
        ToastUtils.show(this, R.string.toast_streaming_push_stopped);
        FrameLayout flutterContainer = findViewById(R.id.flutter_container);
        // The Flutter view leaves its container before onBackPressed runs.
        flutterContainer.removeView(flutterView);
        onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the stored detail request so its callbacks don't reach a destroyed page.
        if (cmsClient != null) {
            cmsClient.cancelRequests();
        }
    }
}
