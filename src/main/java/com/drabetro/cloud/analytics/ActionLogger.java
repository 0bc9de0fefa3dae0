/*
 * Collects app analytics events and sends them in batches to a logging endpoint. Each add method
 * fills a map with device, network, location, site and account fields from buildCommonParams, adds
 * its own event fields, turns the map into one JSON line with toJson, appends it to the shared
 * pendingLogs list and calls flushLogs. flushLogs holds entries until ten are queued, unless it is
 * called as a startup flush, then joins them into one content parameter, clears the queue and
 * posts through RequestManager. reportAction instead forwards the zan, collect and share actions
 * straight to CTMediaCloudRequest, and getInstance hands out one shared instance.
 */
package com.drabetro.cloud.analytics;

import android.content.Context;
import android.os.Build;

import cn.cjn.zscd.R;

import com.alibaba.fastjson.JSON;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.changjiangribao.list.utils.AreaSiteManager;
import com.drabetro.cloud.network.RequestManager;
import com.drabetro.cloud.utils.LogUtils;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.Params;
import com.drabetro.ctmediacloud.util.DeviceUtils;
import com.cmstopcloud.librarys.utils.LocationUtils;
import com.cmstopcloud.librarys.utils.NetWorkUtil;
import com.cmstopcloud.librarys.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

public class ActionLogger {

    private static ActionLogger instance = null;

    /**
     * Creates the shared instance on the first call; the second null check inside the class lock
     * stops two threads that both saw null from each building one.
     */
    public static ActionLogger getInstance() {
        if (instance == null) {
            synchronized (ActionLogger.class) {
                if (instance == null) {
                    instance = new ActionLogger();
                }
            }
        }
        return instance;
    }

    /**
     * Number of queued entries needed before a non-startup flush sends anything; with fewer,
     * entries stay queued.
     */
    private final int batchSize = 10;

    // A path under CTMediaCloudRequest.getBaseUrl(), which RequestManager puts before it.
    private String logUrl = "v2/";

    {
        // Traced on the starting value "v2/": neither "m.api" nor "m-api" occurs in it, so only
        // the last replace applies and logUrl ends up as "log".
        logUrl = logUrl.replace("m.api", "logs").replace("m-api", "logs").replace("v2/", "log");
    }

    /**
     * Queue of JSON lines waiting to be sent, filled by every add method and emptied by flushLogs;
     * it is public, so code outside this class can read or change it.
     */
    public List<String> pendingLogs = new ArrayList<>();

    /**
     * Fills the given map, or a new HashMap when null is passed, with fields common to every event
     * and returns that same map. Longitude and latitude fall back to "-1" when LocationUtils has
     * no location. member_id is added only when AccountUtils returns a non-empty id, so such
     * events lack the key rather than carrying an empty value.
     */
    private Map<String, String> buildCommonParams(Map<String, String> params, Context mContext) {
        if (params == null) {
            params = new HashMap<>();
        }
        params.put("time", System.currentTimeMillis() + "");
        params.put("from", "android");
        params.put("ip_address", NetWorkUtil.getIPAddress(mContext));
        params.put("longitude", LocationUtils.getInstance().getLocation() == null ? "-1" : LocationUtils.getInstance().getLocation().getLongitude() + "");
        params.put("latitude", LocationUtils.getInstance().getLocation() == null ? "-1" : LocationUtils.getInstance().getLocation().getLatitude() + "");
        params.put("network_type", NetWorkUtil.getCurrentNetworkType(mContext));
        params.put("os_type", "android");
        params.put("os_build", "android " + Build.VERSION.RELEASE + " (" + Build.ID + ")");
        params.put("device_name", Build.MANUFACTURER + " " + Build.MODEL);
        params.put("device_id", DeviceUtils.getDeviceId(mContext));
        params.put("site_id", AreaSiteManager.getSiteId(mContext));
        params.put("app_name", mContext.getResources().getString(R.string.app_name));
        params.put("version_name", "1.0.0");
        // Records which server base URL the event was built against.
        params.put("base_url", CTMediaCloudRequest.getBaseUrl());
        if (!StringUtils.isEmpty(AccountUtils.getMemberId(mContext))) {
            params.put("member_id", AccountUtils.getMemberId(mContext));
        }
        return params;
    }

    /**
     * Hand-built JSON, keys and values written as escaped JSON strings. A null value is written as
     * the text null inside quotes. Each object ends with a newline.
     */
    private String toJson(Map<String, String> params) {
        // Keys come out in the map's iteration order, which for the HashMap that buildCommonParams
        // creates is not fixed. The map is expected to hold at least one entry, as the common
        // fields always do, so the character removed below is the trailing comma.
        StringBuffer buffer = new StringBuffer();
        buffer.append("{");
        for (String key : params.keySet()) {
            buffer.append(JSON.toJSONString(key) + ":" + JSON.toJSONString(String.valueOf(params.get(key))) + ",");
        }
        //选择删除最后一位的逗号
        buffer.deleteCharAt(buffer.length() - 1);
        buffer.append("}\n");
        return buffer.toString();
    }

    /**
     * Sends the queued entries in one request. An empty queue returns at once. Without isStartup
     * the queue must hold at least batchSize (10) entries, so the ninth add returns here and the
     * tenth triggers a send. With isStartup true, any non-empty queue is sent.
     */
    public void flushLogs(Context mContext, boolean isStartup) {
        if (pendingLogs == null || pendingLogs.size() == 0) {
            return;
        }
        if (!isStartup && pendingLogs.size() < batchSize) {
            return;
        }
        Params params = new Params();
        String content = "";
        // Entries are joined with the "$drabetro$" separator, none after the last. For example,
        // three entries give a$drabetro$b$drabetro$c.
        for (int i = 0; i < pendingLogs.size(); i++) {
            if (i != pendingLogs.size() - 1) {
                content += pendingLogs.get(i) + "$drabetro$";
            } else {
                content += pendingLogs.get(i);
            }
        }
        LogUtils.debug("requestSendDataCollect", "行为 : content = " + content);
        // Cleared before the request starts, so events added while it runs begin a new batch;
        // onError only logs, so the entries of a failed batch are not queued again.
        pendingLogs.clear();
        params.put("content", content);
        // The response is only logged, and nothing in the queue depends on it.
        RequestManager.getInstance().request(logUrl, params, String.class, new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {
                LogUtils.debug("requestSendDataCollect", "onFailure error=" + throwable.getMessage());
            }

            @Override
            public void onNext(String content) {
                handleResult(content);
            }

            public void handleResult(String content) {
                LogUtils.debug("requestSendDataCollect", "onSuccess result=" + content);
            }
        });
    }

    /**
     * Same as the full overload, with an empty style.
     */
    public void addViewLog(Context mContext, int appId, String contentId, String title, long viewTime, String sharesiteId, String entrance, String url, String isCollected) {
        addViewLog(mContext, appId, contentId, title, viewTime, sharesiteId, entrance, url, isCollected, "");
    }

    /**
     * Queues a view event; viewTime and appId are stored as their decimal text.
     */
    public void addViewLog(Context mContext, int appId, String contentId, String title, long viewTime, String sharesiteId, String entrance, String url, String isCollected, String style) {

        Map<String, String> params = buildCommonParams(null, mContext);
        params.put("action", "view");
        params.put("content_id", contentId);
        params.put("viewtime", viewTime + "");
        params.put("share_site_id", sharesiteId);
        params.put("page_source", entrance);
        params.put("webbrowser", "webview");
        params.put("url", url);
        params.put("isCollected", isCollected);
        params.put("appid", appId + "");
        params.put("title", title);
        params.put("style", style);
        pendingLogs.add(toJson(params));
        flushLogs(mContext, false);
    }

    /**
     * Queues a start event that carries only the common fields and its action; it flushes like any
     * other add, not as a startup flush.
     */
    public void addStartLog(Context mContext) {
        Map<String, String> params = buildCommonParams(null, mContext);
        params.put("action", "start");
        pendingLogs.add(toJson(params));
        flushLogs(mContext, false);
    }

    /**
     * The video metrics arrive as text and are stored unchanged; entrance is stored under module.
     */
    public void addVideoLog(Context mContext, String contentId, String title, String shareSiteId, String entrance, String url, String videoType, String videoWatchTime, String videoPlayRate, String videoBufferCount) {
        Map<String, String> params = buildCommonParams(null, mContext);
        params.put("action", "video");
        params.put("content_id", contentId);
        params.put("title", title);
        params.put("share_site_id", shareSiteId);
        params.put("module", entrance);
        params.put("url", url);
        params.put("video_type", videoType);
        params.put("video_watch_time", videoWatchTime);
        params.put("video_play_rate", videoPlayRate);
        params.put("video_buffer_count", videoBufferCount);
        pendingLogs.add(toJson(params));
        flushLogs(mContext, false);
    }

    /**
     * Same shape as addVideoLog, with the audio play time and rate in place of the video fields.
     */
    public void addAudioLog(Context mContext, String contentId, String title, String shareSiteId, String entrance, String url, String audioPlayTime, String audio_play_rate) {
        Map<String, String> params = buildCommonParams(null, mContext);
        params.put("action", "audio");
        params.put("content_id", contentId);
        params.put("title", title);
        params.put("share_site_id", shareSiteId);
        params.put("module", entrance);
        params.put("url", url);
        params.put("audio_play_time", audioPlayTime);
        params.put("audio_play_rate", audio_play_rate);
        pendingLogs.add(toJson(params));
        flushLogs(mContext, false);
    }

    public void addListLog(Context mContext, String entrance, String title) {
        Map<String, String> params = buildCommonParams(null, mContext);
        params.put("action", "list");
        params.put("page_source", entrance);
        params.put("title", title);
        pendingLogs.add(toJson(params));
        flushLogs(mContext, false);
    }

    /**
     * Sends zan, collect and share right away through CTMediaCloudRequest instead of queueing
     * them; any other action string does nothing. A null action throws NullPointerException from
     * the string switch.
     */
    public void reportAction(String action, String articleId, String siteId, int appId) {
        switch (action) {
            case "zan":
                CTMediaCloudRequest.getInstance().zanAction(articleId, appId, siteId);
                break;
            case "collect":
                CTMediaCloudRequest.getInstance().collectAction(articleId, appId, siteId);
                break;
            case "share":
                CTMediaCloudRequest.getInstance().shareAction(articleId, appId, siteId);
                break;
        }
    }

    /**
     * For action "search", articleId holds the search text and is stored under key_word; for every
     * other action it is stored as content_id. A null isCollected is written as "null" by the
     * string concatenation, and module comes from appId through getModuleName.
     */
    public void addActionLog(Context mContext, String action, String articleId, String shareSiteId, String url, String topicId, int appId, Boolean isCollected) {
        Map<String, String> params = buildCommonParams(null, mContext);
        params.put("action", action);
        if ("search".equals(action)) {
            params.put("key_word", articleId);
        } else {
            params.put("content_id", articleId);
        }
        params.put("share_site_id", shareSiteId);
        params.put("isCollected", isCollected + "");
        params.put("url", url);
        params.put("topic_id", topicId);
        params.put("appid", appId + "");
        params.put("module", getModuleName(appId));
        pendingLogs.add(toJson(params));
        flushLogs(mContext, false);
    }

    /**
     * Queues a download event; videoId is stored as content_id and entrance as module.
     */
    public void addDownloadLog(Context mContext, String videoId, String subjectId, String entrance, String url) {
        Map<String, String> params = buildCommonParams(null, mContext);
        params.put("action", "download");
        params.put("content_id", videoId);
        params.put("subject_id", subjectId);
        params.put("module", entrance);
        params.put("url", url);
        pendingLogs.add(toJson(params));
        flushLogs(mContext, false);
    }

    /**
     * The module name is derived from appId, so for example appId 210 gives broke.
     */
    public void addPictureScaleLog(Context mContext, String imgId, String subjectId, int appId, String url) {
        Map<String, String> params = buildCommonParams(null, mContext);
        params.put("action", "picture_scale");
        params.put("content_id", imgId);
        params.put("subject_id", subjectId);
        params.put("module", getModuleName(appId));
        params.put("appid", appId + "");
        params.put("url", url);
        pendingLogs.add(toJson(params));
        flushLogs(mContext, false);
    }

    /**
     * Maps an app id to a module label. Ids 1 to 5, 8 and 10 to 13 give news, and so does any id
     * not listed, so 999 also returns news; only 210, -6, -4, -13, 700, 308 and 800 have labels of
     * their own.
     */
    public String getModuleName(int appId) {
        switch (appId) {
            case 210:
                return "broke";
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 10:
            case 11:
            case 12:
            case 13:
            case 8:
                return "news";
            case -6:
                return "tv_broadcast";
            case -4:
                return "consult";
            case -13:
                return "scan";
            case 700:
                return "poa";
            case 308:
                return "platform";
            case 800:
                return "paoquan";
            default:
                return "news";
        }
    }
}
