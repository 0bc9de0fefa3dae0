/*
 * Sets up each screen in a fixed order in onCreate: the layout, then the ButterKnife binding, then
 * the subclass's initData, initView and afterViewInit, so view fields are bound before any init
 * step runs. It also offers small helpers for toasts, starting and finishing screens with a
 * transition, and hiding the keyboard. Runtime permissions go through checkPerms, which asks only
 * for the missing ones. onRequestPermissionsResult then passes the denied list to the single
 * callback set by setPermissionCallback, which a fragment can also set on its host.
 */
package com.drabetro.cloud.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;

/**
 * The screens' base: setContentView(getLayoutId()), then the ButterKnife binding, then
 * initData, initView and afterViewInit. Clicks come to onClick. Permissions asked through
 * checkPerms are answered to the PermissionCallback.
 */
public abstract class BaseFragmentActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * Marks answers to checkPerms, so answers with other request codes are passed over.
     */
    private static final int PERMISSION_REQUEST = 0x5e;

    protected Activity activity;
    protected ImageLoader imageLoader;
    /**
     * Only one callback is held: setting a new one replaces the last, and with none set the
     * answers are dropped.
     */
    private PermissionCallback permissionCallback;

    /**
     * Answers a checkPerms request: the list holds the permissions still denied, and is empty
     * when all were granted.
     */
    public interface PermissionCallback {
        void noPermission(List<String> denied);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        imageLoader = ImageLoader.getInstance();
        setContentView(getLayoutId());
        // Must come after setContentView, because the binding looks its views up in the content
        // that call just set.
        ButterKnife.bind(this);
        initData(savedInstanceState);
        initView();
        afterViewInit();
    }

    protected abstract int getLayoutId();

    protected abstract void initData(Bundle savedInstanceState);

    protected abstract void initView();

    protected abstract void afterViewInit();

    @Override
    public abstract void onClick(View v);

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        return (T) findViewById(id);
    }

    public void showToast(int resId) {
        ToastUtils.show(this, resId);
    }

    public void startActi(Class<?> cls) {
        startActivity(new Intent(this, cls));
        AnimationUtil.setActivityAnimation(this, 0);
    }

    /**
     * Finishes the activity with the transition of the given type.
     */
    public void finishActi(Activity activity, int type) {
        activity.finish();
        AnimationUtil.setActivityAnimation(activity, type);
    }

    protected void closeKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // With no focused view there is no window token to hide the keyboard against, so nothing
        // is done.
        if (imm != null && getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    public void setPermissionCallback(PermissionCallback callback) {
        permissionCallback = callback;
    }

    /**
     * True when every permission is already granted. Otherwise asks for the missing ones and
     * returns false; the answer goes to the PermissionCallback.
     */
    public boolean checkPerms(String[] permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            // Below API 23 permissions are granted at install, so nothing is ever missing there
            // and checkPerms returns true.
            if (Build.VERSION.SDK_INT >= 23 && checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return true;
        }
        // Activity.requestPermissions exists only from API 23, and it is reached only when missing
        // is non-empty, which needs API 23.
        requestPermissions(missing.toArray(new String[0]), PERMISSION_REQUEST);
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Answers to other request codes, such as a fragment's own, are ignored, and so is every
        // answer while no callback is set.
        if (requestCode != PERMISSION_REQUEST || permissionCallback == null) {
            return;
        }
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            // A permission with no matching grant result counts as denied. Example: asking for
            // camera and storage with results granted and denied gives [storage].
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        // Called even when denied is empty, which is how the callback learns that every permission
        // was granted.
        permissionCallback.noPermission(denied);
    }

    public void cancelApiRequest(OpenCmsClient client) {
        // A null client is allowed and does nothing.
        if (client != null) {
            client.cancelRequests();
        }
    }
}
