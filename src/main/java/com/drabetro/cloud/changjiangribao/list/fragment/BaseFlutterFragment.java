/*
 * Fragment that shows a Flutter view in place of a layout resource, opened at the route given in
 * its "route" argument or "/" otherwise. The view is built in onCreateView and attached to
 * FlutterPageTracker. It is activated again on resume and whenever the fragment becomes visible to
 * the user. Activity results go to the Flutter plugin registry, and back presses pop a Flutter
 * route. A permission callback, installed in onCreate, reports "denied" or "granted" to the
 * tracker and shows a toast when a refused permission has no rationale left to show. The
 * BaseFragment layout hooks are empty.
 */
package com.drabetro.cloud.changjiangribao.list.fragment;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.cjn.zscd.R;

import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.base.BaseFragmentActivity.PermissionCallback;
import com.drabetro.cloud.changjiangribao.couqu.FlutterPageTracker;
import com.cmstopcloud.librarys.utils.ToastUtils;

import io.flutter.facade.Flutter;
import io.flutter.view.FlutterView;

import java.util.List;

public class BaseFlutterFragment extends BaseFragment {

    /**
     * Protected so subclasses can fix a route; getRoute is the value actually passed to Flutter.
     */
    protected String route = "/";
    private FlutterView flutterView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createFlutterView(inflater, container, savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // If arguments exist but hold no "route" key, Bundle.getString returns null and
            // replaces the "/" default.
            route = getArguments().getString("route");
        }
        setPermissionCallback(permissionCallback);
    }

    /**
     * Receives the permissions that were not granted; an empty list is reported to Flutter as
     * "granted".
     */
    PermissionCallback permissionCallback = new PermissionCallback() {
        @Override
        public void noPermission(List<String> permissions) {
            boolean neverShowAgain = false;
            if (!permissions.isEmpty()) {
                for (String permission : permissions) {
                    // Stops at the first permission that is still refused and for which the system
                    // will show no rationale, which is when asking again gives the user no prompt.
                    if (ContextCompat.checkSelfPermission(currentActivity, permission) != PackageManager.PERMISSION_GRANTED && !ActivityCompat.shouldShowRequestPermissionRationale(currentActivity, permission)) {
                        neverShowAgain = true;
                        break;
                    }
                }
            }
            if (neverShowAgain) {
                ToastUtils.show(currentActivity, R.string.please_grant_camera_perm);
            }
            // The string sent to Flutter depends only on whether the list is empty, not on the
            // toast check above.
            FlutterPageTracker.sendPermissionResult(!permissions.isEmpty() ? "denied" : "granted");
        }
    };

    @Override
    protected void initView(View contentView) {

    }

    @Override
    protected int getLayoutId() {
        // No layout resource is used, because onCreateView returns the Flutter view directly.
        return 0;
    }

    @Override
    protected void afterViewInit() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View v) {

    }

    public FlutterView createFlutterView(LayoutInflater inflater, ViewGroup container,
                                         Bundle savedInstanceState) {
        // Routing through getRoute() lets a subclass choose the initial Flutter route without
        // touching the route field.
        flutterView = Flutter.createView(getActivity(), null, getRoute());
        flutterView.setBackgroundColor(Color.TRANSPARENT);
        // Attaching here means later activateView calls refer to a view the tracker already knows.
        FlutterPageTracker.attachView(flutterView);
        return flutterView;
    }

    protected String getRoute() {
        return route;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // setUserVisibleHint can run before onCreateView, so the null check skips activation until
        // the view exists.
        if (flutterView != null && isVisibleToUser) {
            FlutterPageTracker.activateView(flutterView);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (flutterView != null) {
            FlutterPageTracker.activateView(flutterView);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (flutterView != null) {
            // super is not called; results are forwarded to Flutter plugins only once the view has
            // been created.
            flutterView.getPluginRegistry().onActivityResult(requestCode, resultCode, data);
        }
    }

    //   flutter页面点击返回自己执行pop的操作
    @Override
    public boolean onKeyCodeBack() {
        // Returns true once the pop is handed to Flutter, and returns false only before the view
        // exists.
        if (flutterView != null) {
            flutterView.popRoute();
            return true;
        }
        return false;
    }
}
