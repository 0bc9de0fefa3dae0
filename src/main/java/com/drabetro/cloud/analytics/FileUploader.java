/*
 * Uploads one local file as a multipart POST to the v2/upload path under the media cloud base URL
 * and reports progress and the result to an UploadCallback. upload assembles the query parameters:
 * device and site fields from addCommonParams, the module, an optional public app id, and the file
 * type and identifier. It signs them with SignUtils.sign, attaches the file and hands the request
 * to the xUtils HTTP client. The response is parsed with FastJsonTools into a BaseResultEntity,
 * and its common data into the FileEntity passed to the callback.
 */
package com.drabetro.cloud.analytics;

import android.content.Context;

import com.drabetro.cloud.entities.FileEntity;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.BaseResultEntity;
import com.drabetro.ctmediacloud.util.DeviceUtils;
import com.cmstopcloud.librarys.utils.NetWorkUtil;
import com.cmstopcloud.librarys.utils.FastJsonTools;
import org.xutils.common.Callback;
import org.xutils.common.util.KeyValue;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;
import java.util.HashMap;

import com.drabetro.cloud.changjiangribao.list.utils.AreaSiteManager;

public class FileUploader {

    /**
     * Results of a single upload. Exactly one of onSuccess or onFailure is expected per upload,
     * with onProgress possibly before it.
     */
    public interface UploadCallback {
        void onProgress(long total, long current, boolean finished, String filePath);

        void onFailure();

        public void onSuccess(FileEntity fileEntity);
    }

    /**
     * A null callback is allowed, since every use of it is guarded. moduleid is sent as "common:"
     * plus the id, so 5 becomes common:5, and isPublic adds appid 210.
     */
    public static void upload(final Context mContext, String fileType, String fileIdentifier, final String filePath, boolean isPublic, final UploadCallback callback, int moduleid) {
        String url = CTMediaCloudRequest.getBaseUrl() + "v2/upload";
        RequestParams params = new RequestParams(url);
        addCommonParams(mContext, params);
        params.addQueryStringParameter("modules", "common:" + moduleid);
        if (isPublic) {
            params.addQueryStringParameter("appid", "210");
        }
        params.addQueryStringParameter("file_type", fileType);
        params.addQueryStringParameter("file_identifier", fileIdentifier);

        // Snapshot of the query parameters taken before sign and time are added, so the signature
        // covers every field set above but neither of those two. A parameter added after this loop
        // is not signed.
        HashMap<String, String> table = new HashMap<String, String>();
        for (KeyValue value : params.getQueryStringParams()) {
            table.put(value.key, value.value + "");
        }

        // One millisecond value is used both as the timestamp passed to sign and as the time
        // parameter that is sent.
        long time = System.currentTimeMillis();
        String timestamp = "" + time;
        params.addQueryStringParameter("sign", SignUtils.sign(table, timestamp));
        params.addQueryStringParameter("time", time + "");

        // Multipart mode puts the file in the request body, while the signed fields stay in the
        // query string.
        params.setMultipart(true);
        params.addBodyParameter("file", new File(filePath));

        x.http().post(params, new Callback.ProgressCallback<String>() {
            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                if (callback != null) {
                    // finished once the whole outgoing body is sent.
                    callback.onProgress(total, current, current >= total, filePath);
                }
            }

            @Override
            public void onSuccess(String content) {
                parseResult(content);
            }

            // Success needs state true, non-null data and non-null common data. Any other
            // response, or an exception while parsing, ends in onFailure.
            public void parseResult(String content) {
                try {
                    BaseResultEntity baseResultEntity = FastJsonTools.createJsonBean(content, BaseResultEntity.class);
                    if (baseResultEntity.isState() && baseResultEntity.getData() != null && baseResultEntity.getData().getCommon() != null) {
                        FileEntity fileEntity = FastJsonTools.createJsonBean(baseResultEntity.getData().getCommon(), FileEntity.class);
                        if (callback != null) {
                            callback.onSuccess(fileEntity);
                        }
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (callback != null) {
                    callback.onFailure();
                }
            }

            // Network errors and cancellation both map to onFailure, so the callback cannot tell
            // them apart.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (callback != null) {
                    callback.onFailure();
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                if (callback != null) {
                    callback.onFailure();
                }
            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onStarted() {

            }

            @Override
            public void onWaiting() {

            }
        });
    }

    /**
     * Must run before the signature table is built so that these fields are included in what is
     * signed.
     */
    private static void addCommonParams(Context mContext, RequestParams params) {
        params.addQueryStringParameter("device_id", DeviceUtils.getDeviceId(mContext));
        params.addQueryStringParameter("siteid", AreaSiteManager.getSiteId(mContext));
        params.addQueryStringParameter("clientid", "1");
        params.addQueryStringParameter("ip", NetWorkUtil.getIPAddress(mContext));
        params.addQueryStringParameter("system_name", "1.0.0");
        params.addQueryStringParameter("type", "android");
    }
}
