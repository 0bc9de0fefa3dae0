/*
 * Keeps the current area site id and secret in static fields and in XmlUtils key storage, and
 * switches between sites. saveSite writes to both places. The getters read from storage with fixed
 * fallbacks and overwrite the static fields as they go. saveSiteAndClearCache saves, shows a
 * progress dialog, binds the site for a logged-in member, then clears caches and data on a
 * background thread, saves again and restarts through SplashActivity. The isSite checks read only
 * the static siteId, so they reflect the last save or getSiteId call.
 */
package com.drabetro.cloud.changjiangribao.list.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import com.drabetro.cloud.activities.SplashActivity;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.AppData;
import com.drabetro.cloud.base.CmsCloudApplication;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.cmstopcloud.librarys.utils.ClearDataUtils;
import com.cmstopcloud.librarys.utils.DialogUtils;
import com.cmstopcloud.librarys.utils.XmlUtils;

public class AreaSiteManager {

    /**
     * Null until saveSite or getSiteId runs, and while it is null every isSite check returns
     * false.
     */
    public static String siteId;
    public static String secret;

    public static void saveSite(Context context, String siteId_, String secret_) {
        siteId = siteId_;
        secret = secret_;
        XmlUtils.getInstance(context).saveKey("current_area_site_id", siteId_);
        XmlUtils.getInstance(context).saveKey("current_area_secret", secret_);
    }

    public static String getSiteId(Context context) {
        // Reading also overwrites the static field, so this call changes what the isSite checks
        // see.
        siteId = XmlUtils.getInstance(context).getKeyStringValue("current_area_site_id", "10021");
        return siteId;
    }

    public static String getSecret(Context context) {
        secret = XmlUtils.getInstance(context).getKeyStringValue("current_area_secret", "YOUR_AREA_SECRET");
        return secret;
    }

    /**
     * 保存站点信息的同时会清除之前的缓存数据，相当于重启APP
     */
    public static void saveSiteAndClearCache(Context context, String siteId_, String secret_) {
        saveSite(context, siteId_, secret_);
        clearCacheAndBind(context, siteId_, secret_);
    }


    public static void clearCacheAndBind(Context context, String siteId_, String secret_){
        final Dialog progressDialog = DialogUtils.getInstance(context).createProgressDialog(null);/*创建菊花*/
        // If the dialog can't be created or is already showing, nothing else happens: no bind, no
        // clearing and no restart.
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();/*显示菊花*/

            if (AccountUtils.isLogin(context)) {/*绑定站点*/
                // The bind is only sent for a logged-in member, and it is sent before the clearing
                // thread starts.
                CTMediaCloudRequest.getInstance().userBindSiteInfo(AccountUtils.getMemberId(context), siteId_, null);
            }
            new Thread() {/*starts a new thread*/
                @Override
                public void run() {
                    /*清除时间戳等SharedPreferences数据*/
                    CTMediaCloudRequest.getInstance().clearCacheTimePrefs();
                    /*清除缓存*/
                    ClearDataUtils.clearExternalCache(context);
                    ClearDataUtils.clearFiles(context);
                    ClearDataUtils.clearInternalCache(context);
                    ClearDataUtils.deleteDir(context.getCacheDir());
                    /*清除数据*/
                    AppData.getInstance().cleanAllData();

                    // Saving again after the clearing steps keeps the new site whatever those
                    // steps removed from storage.
                    AreaSiteManager.saveSite(context,siteId_,secret_);

                    /*消除菊花*/
                    progressDialog.dismiss();
                    //重启
                    restartApp(context);
                }
            }.start();
        }
    }

    /**
     * 重开app
     */
    public static void restartApp(Context context) {
         /* 结束当前的activity */
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
            /* 重新启动 */
        Intent intent = new Intent(context, SplashActivity.class);
        // Together with finishing the current activity, this makes the splash screen the start of
        // a fresh launch.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);

        //重新初始化请求配置
        CmsCloudApplication.initMediaCloudRequestConfig(context.getApplicationContext());
    }

    /**
     * Calling equals on the literal means a null siteId gives false instead of throwing.
     */
    public static boolean isSite10006(){
        return "10006".equals(siteId);
    }

    public static boolean isSite10001(){
        return "10001".equals(siteId);
    }

    public static boolean isSite10004(){
        return "10004".equals(siteId);
    }
}
