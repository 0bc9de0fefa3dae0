/*
 * Settings screen that shows or hides account actions depending on login state, persists two
 * playback and image-loading switches, and measures and clears the app's caches. Cache work runs
 * on plain worker threads that report back through a Handler built in initData: message 1 shows
 * the measured size, and message 0 ends a clear. The switches write to XmlUtils and also set
 * static flags read elsewhere, so both stay in step. Logout is split in two: the dialog posts
 * EBLogoutActionEntity on EventBus, and the screen hides its account rows when an
 * EBLogoutResultEntity arrives through the subscription made in afterViewInit and removed in
 * onDestroy.
 */
package com.drabetro.cloud.activities;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Keep;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.cjn.zscd.R;

import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.AppConfig;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.base.CmsCloudApplication;
import com.drabetro.cloud.entities.EBLogoutActionEntity;
import com.drabetro.cloud.entities.EBLogoutResultEntity;
import com.drabetro.cloud.views.TitleView;
import com.cmstopcloud.librarys.utils.BgTool;
import com.cmstopcloud.librarys.utils.ClearDataUtils;
import com.cmstopcloud.librarys.utils.DialogUtils;
import com.cmstopcloud.librarys.utils.XmlUtils;
import com.zt.player.BaseIjkVideoView;

import de.greenrobot.event.EventBus;

import java.io.File;

/**
 * My Page Setting
 */
public class MySettingsActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    @BindView(R.id.title_view)
    TitleView titleView;
    @BindView(R.id.change_password_right)
    TextView changePasswordRight;
    @BindView(R.id.change_password)
    RelativeLayout changePassword;
    @BindView(R.id.my_textsize_right)
    TextView myTextsizeRight;
    @BindView(R.id.my_textsize_layout)
    RelativeLayout myTextsizeLayout;
    @BindView(R.id.my_4G_video_slideswitch)
    Switch my4GVideoSlideswitch;
    @BindView(R.id.my_wifi_slideswitch)
    Switch myWifiSlideswitch;
    @BindView(R.id.my_cleancache_right)
    TextView myCleancacheRight;
    @BindView(R.id.my_cleancache_size)
    TextView myCleancacheSize;
    @BindView(R.id.my_cleancache_layout)
    RelativeLayout myCleancacheLayout;
    @BindView(R.id.my_logout)
    Button myLogout;
    @BindView(R.id.my_cancellation_layout)
    RelativeLayout myCancellationLayout;

    /**
     * Written by the measuring thread before it sends message 1, and read by the handler.
     */
    private String cacheSize;
    private Dialog progressDialog;
    private Handler handler;

    @Override
    protected void initData(Bundle savedInstanceState) {
        // A Handler built without a Looper binds to the thread running initData. UI updates from
        // the worker threads are therefore routed through its messages.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {

                    case 0:
                        // Message 0 comes from clearCache. The check keeps a dialog that was never
                        // shown from being dismissed.
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        myCleancacheSize.setText("0KB");
                        break;
                    case 1:
                        myCleancacheSize.setText(cacheSize);
                        break;

                }
            }

        };
    }

    @Override
    protected void initView() {
        // Created once and reused. clearCache uses its showing state to block a second clear.
        progressDialog = DialogUtils.getInstance(this).createProgressDialog(null);
        titleView.setTitle(R.string.setting);
        Typeface typeface = BgTool.getTypeFace(this, true);
        changePasswordRight.setTypeface(typeface);
        myTextsizeRight.setTypeface(typeface);
        myCleancacheLayout.setOnClickListener(this);
        myWifiSlideswitch.setOnCheckedChangeListener(this);
        my4GVideoSlideswitch.setOnCheckedChangeListener(this);
        // Password change, logout and account cancellation are shown only for a logged-in user.
        // afterLogout hides the same three rows.
        boolean isLogin = AccountUtils.isLogin(this);
        changePassword.setVisibility(isLogin ? View.VISIBLE : View.GONE);
        changePassword.setOnClickListener(this);
        myTextsizeLayout.setOnClickListener(this);
        myLogout.setOnClickListener(this);
        myLogout.setVisibility(isLogin ? View.VISIBLE : View.GONE);
        myCancellationLayout.setOnClickListener(this);
        myCancellationLayout.setVisibility(isLogin ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void afterViewInit() {
        calculateCacheSize();
        boolean isLoadImage = XmlUtils.getInstance(this).getKeyBooleanValue("isloadimage", false);
        // Listeners are already attached, so a stored true changes the switch and fires
        // onCheckedChanged, which re-saves the value and sets the static flag. A stored false
        // leaves the switch unchanged and fires nothing.
        myWifiSlideswitch.setChecked(isLoadImage);

        boolean is4GVideoPlay = XmlUtils.getInstance(this).getKeyBooleanValue("IS_4G_VIDEO_PLAY", false);
        my4GVideoSlideswitch.setChecked(is4GVideoPlay);
        // Registers afterLogout by method name for EBLogoutResultEntity events (greenrobot
        // EventBus). onDestroy unregisters it.
        EventBus.getDefault().register(this, "afterLogout", EBLogoutResultEntity.class);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.change_password:
                startActivity(new Intent(this, EditPasswordActivity.class));
                break;
            case R.id.my_cleancache_layout:
                clearCache();
                break;
            case R.id.my_logout:
                showLogoutDialog();
                break;
            case R.id.my_textsize_layout:
                startActi(TextSizeActivity.class);
                break;
        }
    }

    @Keep
    public void afterLogout(EBLogoutResultEntity event) {
        changePassword.setVisibility(View.GONE);
        myLogout.setVisibility(View.GONE);
        myCancellationLayout.setVisibility(View.GONE);
    }

    private void showLogoutDialog() {
        DialogUtils.getInstance(this).createAlertDialog(null, getString(R.string.logout), null, null, new DialogUtils.OnAlertDialogListener() {
            @Override
            public void onPositiveClick(Dialog dialog, View view) {
                dialog.dismiss();
                // Logout is only requested here. The rows stay visible until afterLogout receives
                // the result event.
                EventBus.getDefault().post(new EBLogoutActionEntity());
            }

            @Override
            public void onNegativeClick(Dialog dialog, View view) {
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * clear data
     */
    private void clearCache() {
        // Starts a clear only when the dialog is not showing, so taps during a clear are ignored.
        // The size label changes only after message 0.
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
            new Thread() {

                @Override
                public void run() {
                    // Clears the external and internal caches, the cache directory, files under
                    // the video folder, and the image loader's disk and memory caches, all off the
                    // UI thread.
                    ClearDataUtils.clearExternalCache(activity);
                    ClearDataUtils.clearInternalCache(activity);
                    ClearDataUtils.deleteDir(getCacheDir());
                    ClearDataUtils.deleteFilesByDirectory(new File(AppConfig.VIDEO_FLODER_PATH));
                    imageLoader.clearDiskCache();
                    imageLoader.clearMemoryCache();
                    // Sent only after every delete call returns. The label is then set to "0KB"
                    // instead of measuring the size again.
                    handler.sendEmptyMessage(0);
                }
            }.start();
        }
    }

    private void calculateCacheSize() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // If measuring throws, the exception is swallowed and no message is sent, so
                    // the size label keeps its layout text.
                    cacheSize = ClearDataUtils.getTotalCacheSize(activity);
                    handler.sendEmptyMessage(1);
                } catch (Exception e) {
                }
            }
        }).start();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.my_4G_video_slideswitch:
                XmlUtils.getInstance(this).saveKey("IS_4G_VIDEO_PLAY", isChecked);
                // Saves the preference for later launches and sets the static flag read by the
                // video player in this process.
                BaseIjkVideoView.is4GVideoPlay = isChecked;
                break;
            case R.id.my_wifi_slideswitch:
                XmlUtils.getInstance(this).saveKey("isloadimage", isChecked);
                // Saves the preference and also updates the application-wide flag, so the new
                // image-loading rule applies without reading preferences again.
                CmsCloudApplication.isOnlyWifiLoadImage = isChecked;
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in afterViewInit.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields through MySettingsActivity_ViewBinding.
        ButterKnife.bind(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.aty_my_settings;
    }
}
