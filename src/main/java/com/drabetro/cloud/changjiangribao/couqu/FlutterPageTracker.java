package com.drabetro.cloud.changjiangribao.couqu;

import android.app.Activity;
import android.content.Intent;

import com.drabetro.cloud.base.BaseFragmentActivity;

import de.greenrobot.event.EventBus;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.view.FlutterView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The native side of the live (couqu) Flutter pages, on one channel per page. The page's calls open
 * the create, detail and push screens, ask for permissions, show or hide the player's seek bar and
 * close its screen; native code tells the page of resume, back presses, permission answers and the
 * room's live info. The last attached or activated page is the one that gets permission answers.
 */
public class FlutterPageTracker {
    /**
     * The Flutter side must use this same channel name for the calls to meet.
     */
    public static final String CHANNEL = "couqu/native";
    private static FlutterView currentView;

    /** Sets up a new page's channel and makes it the current page. */
    public static void attachView(final FlutterView view) {
        // Attaching also makes this page the one that gets permission answers.
        currentView = view;
        new MethodChannel(view, CHANNEL).setMethodCallHandler(new MethodChannel.MethodCallHandler() {
            @Override
            public void onMethodCall(MethodCall call, MethodChannel.Result result) {
                // The page must sit in an Activity; any other context fails this cast.
                Activity activity = (Activity) view.getContext();
                switch (call.method) {
                    case "openCreate":
                        activity.startActivity(new Intent(activity, CouQuCreateActivity.class));
                        break;
                    case "openDetail":
                        activity.startActivity(new Intent(activity, CouQuDetailActivity.class)
                                .putExtra("liveId", (String) call.argument("liveId")));
                        break;
                    case "openPushBefore":
                        activity.startActivity(new Intent(activity, CouQuPushBeforeActivity.class)
                                .putExtra("couquDetail", new HashMap<>((Map<?, ?>) call.arguments)));
                        break;
                    case "openPush":
                        activity.startActivity(new Intent(activity, CouQuPushDetailActivity.class)
                                .putExtra("liveId", (String) call.argument("liveId")));
                        break;
                    case "requestPermissions":
                        // The arguments must be a list of permission names.
                        String[] permissions = ((List<?>) call.arguments).toArray(new String[0]);
                        if (!(activity instanceof BaseFragmentActivity)) {
                            // Request code 1; the answer arrives in the activity's
                            // onRequestPermissionsResult, not here.
                            activity.requestPermissions(permissions, 1);
                        } else if (((BaseFragmentActivity) activity).checkPerms(permissions)) {
                            sendPermissionResult("granted");
                        }
                        break;
                    case "setSeekBarVisible":
                        // A null or non-boolean argument hides the seek bar.
                        EventBus.getDefault().post(new SeekBarVisibilityEvent(Boolean.TRUE.equals(call.arguments)));
                        break;
                    case "finish":
                        activity.finish();
                        break;
                    default:
                        // Unknown methods get notImplemented and skip the success reply below.
                        result.notImplemented();
                        return;
                }
                // Handled calls answer at once with null; a permission answer comes later as its
                // own permissionResult call.
                result.success(null);
            }
        });
    }

    /** The page shows again (resumed or its tab selected): it becomes the current page. */
    public static void activateView(FlutterView view) {
        currentView = view;
        // The page hears onResume each time it becomes the current page.
        send(view, "onResume", null);
    }

    public static void notifyBackPressed(FlutterView view) {
        send(view, "onBackPressed", null);
    }

    public static void sendLiveInfo(FlutterView view, Map<String, Object> liveInfo) {
        send(view, "liveInfo", liveInfo);
    }

    /** The answer to the current page's permission request: "granted" or "denied". */
    public static void sendPermissionResult(String result) {
        // Nothing is sent before any page has attached.
        if (currentView != null) {
            send(currentView, "permissionResult", result);
        }
    }

    private static void send(FlutterView view, String method, Object arguments) {
        // A channel on the same name reaches the page's handler; no result callback is given, so
        // the page's reply is dropped.
        new MethodChannel(view, CHANNEL).invokeMethod(method, arguments);
    }
}
