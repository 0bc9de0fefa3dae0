package com.drabetro.cloud.base;

import android.content.Context;

import com.cmstopcloud.librarys.utils.AppUtil;
import com.cmstopcloud.librarys.utils.XmlUtils;
import com.drabetro.cloud.changjiangribao.list.utils.AreaSiteManager;
import com.drabetro.cloud.changjiangribao.netease.NimApplication;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.zt.player.BaseIjkVideoView;

import org.xutils.x;

import java.io.IOException;
import java.io.InputStream;

/**
 * The app's Application: the IM SDK (through NimApplication), the image loader, the request
 * client's configuration and xUtils (the uploads' HTTP client).
 */
public class CmsCloudApplication extends NimApplication {

    /** Images load over Wi-Fi only (the image loader's downloader reads it); set from the settings screen. */
    public static boolean isOnlyWifiLoadImage;

    @Override
    public void onCreate() {
        // NimApplication sets up first, so the IM SDK is ready before the loaders and request
        // client below.
        super.onCreate();
        // The downloader checks the flag on every network fetch, so a change from settings applies
        // to the next fetch without a new init.
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this).imageDownloader(new BaseImageDownloader(this) {
            @Override
            protected InputStream getStreamFromNetwork(String imageUri, Object extra) throws IOException {
                // the settings' Wi-Fi only switch: no network image off Wi-Fi
                if (isOnlyWifiLoadImage && !AppUtil.isWifi(context)) {
                    // The loader treats this as a failed load, so the views show their fail
                    // placeholder.
                    throw new IOException("images load over Wi-Fi only");
                }
                return super.getStreamFromNetwork(imageUri, extra);
            }
        }).build());
        // Both switches are off when never saved.
        isOnlyWifiLoadImage = XmlUtils.getInstance(this).getKeyBooleanValue("isloadimage", false);
        BaseIjkVideoView.is4GVideoPlay = XmlUtils.getInstance(this).getKeyBooleanValue("IS_4G_VIDEO_PLAY", false);
        initMediaCloudRequestConfig(this);
        // xUtils must be initialised before any upload runs.
        x.Ext.init(this);
    }

    /**
     * Configures the request client for the current area site; called at start and again after an
     * area switch.
     */
    public static void initMediaCloudRequestConfig(Context context) {
        CTMediaCloudRequest.getInstance().init(context);
        AreaSiteManager.getSiteId(context);
    }
}
