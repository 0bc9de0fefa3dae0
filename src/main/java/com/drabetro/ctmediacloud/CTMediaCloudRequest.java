package com.drabetro.ctmediacloud;

import android.content.Context;
import android.text.TextUtils;

import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.ctmediacloud.base.ErrorInfoSubscriber;
import com.drabetro.ctmediacloud.base.Params;

import java.io.IOException;

import cn.cjn.zscd.R;

/**
 * The app's requests to the CMS server. Each method is one POST to the path named after it
 * (getBaseUrl() + "requestPaoQuanHome"), its parameters sent as form fields under the names they
 * have here (ints as decimal text, booleans as true/false, nulls left out). The server answers
 * {"state":true,"message":"","data":…} or {"state":false,"message":"why"}; data is parsed into
 * the Class the caller passes (String.class, or no Class: a string data as it is, anything else as
 * its JSON text) and handed to the subscriber on the main thread. Paged lists take page (from 1)
 * and pageSize and answer with their items and nextpage (true while another page follows).
 */
public class CTMediaCloudRequest {

    /** System property that overrides the string resource cms_base_url, for runs and tests. */
    public static final String BASE_URL_PROPERTY = "cms.base.url";

    /**
     * This is an eager singleton: getInstance always returns this one object.
     */
    private static final CTMediaCloudRequest INSTANCE = new CTMediaCloudRequest();

    /**
     * This is static so that getBaseUrl and message can use it without the instance. Only the
     * application context is held, never an Activity.
     */
    private static Context appContext;

    public static CTMediaCloudRequest getInstance() {
        return INSTANCE;
    }

    /** Configures the client; the Application calls it once at start. */
    public void init(Context context) {
        // The application context outlives any screen, so the client keeps no Activity alive.
        // Calling init again just replaces the context.
        appContext = context.getApplicationContext();
    }

    /**
     * The server address, ending in "/": the system property cms.base.url if set, else the string
     * resource cms_base_url. Every request URL is derived from it.
     */
    public static String getBaseUrl() {
        // The property is read on every call, so setting or clearing it takes effect on the next
        // request.
        String url = System.getProperty(BASE_URL_PROPERTY);
        if (TextUtils.isEmpty(url)) {
            // Without the property, init must have run first. An empty property counts as unset
            // and falls through to the resource.
            if (appContext == null) {
                throw new IllegalStateException("CTMediaCloudRequest.init(Context) has not been called");
            }
            url = appContext.getString(R.string.cms_base_url);
        }
        // A value ending "api" becomes "api/", so appending "login" gives "api/login" with exactly
        // one slash either way.
        return url.endsWith("/") ? url : url + "/";
    }

    /** The forum's menus (its sections), as PaoQuanMenuListEntity. */
    public <T> OpenCmsClient requestPaoQuanMenus(Class<T> clazz, CmsSubscriber<T> subscriber) {
        return request("requestPaoQuanMenus", clazz, subscriber);
    }

    /** One page of the forum home feed for the member (empty when logged out), as MenuListEntity. */
    public <T> OpenCmsClient requestPaoQuanHome(String memberId, int page, int pageSize, Class<T> clazz, CmsSubscriber<T> subscriber) {
        // An empty memberId is still sent as a field. Only null values are left out.
        return request("requestPaoQuanHome", clazz, subscriber, "memberId", memberId, "page", page, "pageSize", pageSize);
    }

    /** One page of the posts filed under the menu menuId, as PaoQuanTopicEntity. */
    public <T> OpenCmsClient requestPaoQuanTopicList(String memberId, String menuId, int page, int pageSize, Class<T> clazz, CmsSubscriber<T> subscriber) {
        return request("requestPaoQuanTopicList", clazz, subscriber, "memberId", memberId, "menuId", menuId, "page", page, "pageSize", pageSize);
    }

    /** One post or complaint with the member's own state on it (liked, collected, followed), as NewItem; counts as a read in the member's footprints. */
    public <T> OpenCmsClient requestPaoQuanDetail(String memberId, String contentId, Class<T> clazz, CmsSubscriber<T> subscriber) {
        return request("requestPaoQuanDetail", clazz, subscriber, "memberId", memberId, "contentId", contentId);
    }

    /** One PK (agree/disagree vote) item with its pkinfo counts and the member's vote, as NewItem; counts as a read. */
    public <T> OpenCmsClient requestPkDetail(String contentId, String memberId, Class<T> clazz, CmsSubscriber<T> subscriber) {
        return request("requestPkDetail", clazz, subscriber, "contentId", contentId, "memberId", memberId);
    }

    /**
     * One page of the comments on content contentId of app appId, or, with isReply, of the replies
     * to the comment whose id is contentId; as CommentEntity.
     */
    public <T> OpenCmsClient requestCommentList(boolean isReply, String memberId, String contentId, int appId, int page, int pageSize, Class<T> clazz, CmsSubscriber<T> subscriber) {
        // isReply is sent as "true" or "false", and appId and the paging values as decimal text.
        return request("requestCommentList", clazz, subscriber, "isReply", isReply, "memberId", memberId, "contentId", contentId, "appId", appId, "page", page, "pageSize", pageSize);
    }

    /**
     * One page of the member's own posts (postType 1) or complaints (postType 2) whose review
     * status is listStatus ("audit", "pass" or "reject"), as MenuListEntity.
     */
    public <T> OpenCmsClient requstMyPosts(String memberId, int postType, String listStatus, int page, int pageSize, Class<T> clazz, CmsSubscriber<T> subscriber) {
        return request("requstMyPosts", clazz, subscriber, "memberId", memberId, "postType", postType, "listStatus", listStatus, "page", page, "pageSize", pageSize);
    }

    /** Deletes the member's own post contentId. */
    public <T> OpenCmsClient deletePost(String memberId, String contentId, Class<T> clazz, CmsSubscriber<T> subscriber) {
        return request("deletePost", clazz, subscriber, "memberId", memberId, "contentId", contentId);
    }

    /** The member's vote on PK item contentId: vote "1" agree, "2" disagree (once per member). */
    public <T> OpenCmsClient pkAction(String contentId, String memberId, String vote, Class<T> clazz, CmsSubscriber<T> subscriber) {
        // vote is a string and is sent exactly as given.
        return request("pkAction", clazz, subscriber, "contentId", contentId, "memberId", memberId, "vote", vote);
    }

    /**
     * A like by memberId, once per member: type 1 on content contentId of app appId (the item's
     * digg count), type 2 on the comment whose id is contentId (its zan_count). toMemberId is the
     * liked item's author, "" if none.
     */
    public OpenCmsClient zan(String memberId, String toMemberId, int appId, String contentId, int type, CmsSubscriber<? super String> subscriber) {
        // With String.class, the subscriber gets a string data as it is, and any other data as its
        // JSON text.
        return request("zan", String.class, subscriber, "memberId", memberId, "toMemberId", toMemberId, "appId", appId, "contentId", contentId, "type", type);
    }

    /** The member follows content contentId of app appId, or stops following it when cancel is "1". */
    public OpenCmsClient concern(int appId, String memberId, String contentId, String cancel, CmsSubscriber<? super String> subscriber) {
        return request("concern", String.class, subscriber, "appId", appId, "memberId", memberId, "contentId", contentId, "cancel", cancel);
    }

    /**
     * A comment by memberId on content contentId of app appId, or a reply to comment replyId
     * ("" for none) written to member toId; voteType is the side the writer took on a PK item.
     * Answers ReplySensitive: the new comment's id in data, hasSensitive 1 when held for review.
     */
    public <T> OpenCmsClient comment(String memberId, String toId, String content, int appId, String contentId, String replyId, String voteType, Class<T> clazz, ErrorInfoSubscriber<T> subscriber) {
        // This goes through write, not request, so the subscriber's onFailure receives the
        // Throwable itself rather than a message string.
        return write("comment", clazz, subscriber, "memberId", memberId, "toId", toId, "content", content, "appId", appId, "contentId", contentId, "replyId", replyId, "voteType", voteType);
    }

    /**
     * A new post by memberId in menu menuId: title, content, attachments (JSON list of uploaded
     * files), register (1 when the post's register switch is on, else 0), topicIds (topic content
     * ids each followed by ",", null for none), editItems (JSON of the mentions and topics in the
     * text). Answers ReplySensitive (the post's id; hasSensitive 1 when held for review).
     */
    public <T> OpenCmsClient sendPoster(String memberId, String title, String content, String attachments, int register, String menuId, String topicIds, String editItems, Class<T> clazz, ErrorInfoSubscriber<T> subscriber) {
        // topicIds is null when there are no topics, which leaves the field out of the form
        // entirely.
        return write("sendPoster", clazz, subscriber, "memberId", memberId, "title", title, "content", content, "attachments", attachments, "register", register, "menuId", menuId, "topicIds", topicIds, "editItems", editItems);
    }

    /**
     * A new complaint by memberId to department departmentId: title, content, attachments (JSON
     * list of uploaded files), register (-1: complaints have no switch), and the contact's name,
     * mobile and address. Answers ReplySensitive; it starts in status 0 (pending).
     */
    public <T> OpenCmsClient sendComplaint(String memberId, String title, String content, String attachments, int register, String departmentId, String contactName, String contactMobile, String contactAddress, Class<T> clazz, ErrorInfoSubscriber<T> subscriber) {
        // register is sent as whatever the caller passes. This method does not force -1 itself.
        return write("sendComplaint", clazz, subscriber, "memberId", memberId, "title", title, "content", content, "attachments", attachments, "register", register, "departmentId", departmentId, "contactName", contactName, "contactMobile", contactMobile, "contactAddress", contactAddress);
    }

    /** The cities and their departments of complaint section fid, as ComplaintCityGroupEntity. */
    public <T> OpenCmsClient obtainComplaintCityGroup(int fid, Class<T> clazz, CmsSubscriber<T> subscriber) {
        return request("obtainComplaintCityGroup", clazz, subscriber, "fid", fid);
    }

    /** The complaint agreement's text (content, HTML), as NewsDetailEntity. */
    public <T> OpenCmsClient obtainComplaintAgreement(Class<T> clazz, CmsSubscriber<T> subscriber) {
        return request("obtainComplaintAgreement", clazz, subscriber);
    }

    /** The member rates the reply to their complaint contentId: level 1..3, once. */
    public <T> OpenCmsClient sendReplyEvaluate(String memberId, String contentId, int level, Class<T> clazz, CmsSubscriber<T> subscriber) {
        return request("sendReplyEvaluate", clazz, subscriber, "memberId", memberId, "contentId", contentId, "level", level);
    }

    /** One page of the topics whose title contains keyword (all topics when it is empty), as NewsItemEntity. */
    public <T> OpenCmsClient searchTopic(String keyword, int page, Class<T> clazz, CmsSubscriber<T> subscriber) {
        // No pageSize is sent here, so the page length is whatever the server uses.
        return request("searchTopic", clazz, subscriber, "keyword", keyword, "page", page);
    }

    /** One page of the posts joined to topic topicId, newest first, as NewsItemEntity. */
    public <T> OpenCmsClient topicNewList(String memberId, String topicId, int page, int pageSize, Class<T> clazz, CmsSubscriber<T> subscriber) {
        return request("topicNewList", clazz, subscriber, "memberId", memberId, "topicId", topicId, "page", page, "pageSize", pageSize);
    }

    /** One page of the published items whose title or summary holds keyword, newest first, as NewsItemEntity. */
    public <T> OpenCmsClient searchNews(String memberId, String keyword, int page, int pageSize, Class<T> clazz, CmsSubscriber<T> subscriber) {
        return request("searchNews", clazz, subscriber, "memberId", memberId, "keyword", keyword, "page", page, "pageSize", pageSize);
    }

    /** One page of the hot topics of list listId, most read first, as NewsItemEntity. */
    public <T> OpenCmsClient hotTopicList(int listId, int page, int pageSize, Class<T> clazz, CmsSubscriber<T> subscriber) {
        return request("hotTopicList", clazz, subscriber, "listId", listId, "page", page, "pageSize", pageSize);
    }

    /** Marks content contentId of app appId on site siteId as not of interest, so feeds leave it out; data is a message. */
    public OpenCmsClient noInterested(String contentId, int appId, String siteId, CmsSubscriber<? super String> subscriber) {
        return request("noInterested", String.class, subscriber, "contentId", contentId, "appId", appId, "siteId", siteId);
    }

    /** One page of the member's reads, newest first, grouped by day, as FooterprintEntity. */
    public <T> OpenCmsClient requestMyFooterprint(String memberId, int page, Class<T> clazz, CmsSubscriber<T> subscriber) {
        // No pageSize is sent here either.
        return request("requestMyFooterprint", clazz, subscriber, "memberId", memberId, "page", page);
    }

    /** The member's website mailbox (their messages and the answers), as WebsiteMailEntity. */
    public <T> OpenCmsClient requestWebsiteMailList(String memberId, Class<T> clazz, CmsSubscriber<T> subscriber) {
        return request("requestWebsiteMailList", clazz, subscriber, "memberId", memberId);
    }

    /** One page of the items the member collected, newest first, as NewsItemEntity (empty when logged out). */
    public <T> OpenCmsClient requestMyCollects(String memberId, int page, int pageSize, Class<T> clazz, CmsSubscriber<T> subscriber) {
        return request("requestMyCollects", clazz, subscriber, "memberId", memberId, "page", page, "pageSize", pageSize);
    }

    /**
     * One page of the member's comments, newest first, as NewsItemEntity: each the commented
     * item (contentid, title) with the comment as its summary and the comment's time as published.
     */
    public <T> OpenCmsClient requestMyComments(String memberId, int page, int pageSize, Class<T> clazz, CmsSubscriber<T> subscriber) {
        return request("requestMyComments", clazz, subscriber, "memberId", memberId, "page", page, "pageSize", pageSize);
    }

    /** The area sites the app can switch to (name, siteid, secret), as AreaSiteListEntity. */
    public <T> OpenCmsClient requestAreaSiteList(Class<T> clazz, CmsSubscriber<T> subscriber) {
        return request("requestAreaSiteList", clazz, subscriber);
    }

    /** Changes the member's password; oldPassword must match the one set before, if any. */
    public OpenCmsClient editPassword(String memberId, String oldPassword, String newPassword, CmsSubscriber<? super String> subscriber) {
        return request("editPassword", String.class, subscriber, "memberId", memberId, "oldPassword", oldPassword, "newPassword", newPassword);
    }

    /** Records that the member now uses area site siteId. */
    public OpenCmsClient userBindSiteInfo(String memberId, String siteId, CmsSubscriber<? super String> subscriber) {
        return request("userBindSiteInfo", String.class, subscriber, "memberId", memberId, "siteId", siteId);
    }

    /** The client keeps no answers, so there are no cache times to clear when the site changes. */
    public void clearCacheTimePrefs() {
    }

    /** Counts a like of content contentId of app appId on site siteId (statistics, no answer read). */
    public OpenCmsClient zanAction(String contentId, int appId, String siteId) {
        // No subscriber: the request is still sent, but its answer and any failure are dropped.
        return request("zanAction", String.class, null, "contentId", contentId, "appId", appId, "siteId", siteId);
    }

    /** Counts a collect of content contentId of app appId on site siteId (statistics, no answer read). */
    public OpenCmsClient collectAction(String contentId, int appId, String siteId) {
        return request("collectAction", String.class, null, "contentId", contentId, "appId", appId, "siteId", siteId);
    }

    /** Counts a share of content contentId of app appId on site siteId (statistics, no answer read). */
    public OpenCmsClient shareAction(String contentId, int appId, String siteId) {
        return request("shareAction", String.class, null, "contentId", contentId, "appId", appId, "siteId", siteId);
    }

    /** The member collects content contentId of app appId on site siteId (url: its page). */
    public OpenCmsClient addCollect(String memberId, String siteId, int appId, String contentId, String url, CmsSubscriber<? super String> subscriber) {
        return request("addCollect", String.class, subscriber, "memberId", memberId, "siteId", siteId, "appId", appId, "contentId", contentId, "url", url);
    }

    /** The member removes content contentId of app appId on site siteId from their collects. */
    public OpenCmsClient cancelCollect(String memberId, String siteId, int appId, String contentId, String url, CmsSubscriber<? super String> subscriber) {
        return request("cancelCollect", String.class, subscriber, "memberId", memberId, "siteId", siteId, "appId", appId, "contentId", contentId, "url", url);
    }

    /**
     * Live room liveId as seen by memberId; data is {"data":{"detail":{"data":{"title",
     * "status" (2 live, 3 ended), "play_back", …}}}}.
     */
    public <T> OpenCmsClient getCouquDetail(String memberId, String liveId, Class<T> clazz, CmsSubscriber<T> subscriber) {
        return request("getCouquDetail", clazz, subscriber, "memberId", memberId, "liveId", liveId);
    }

    /** The state of live room liveId; data is {"data":{"basic":{"data":{"status":2 live, 3 ended}}}}. */
    public OpenCmsClient getCouquLiveInfo(String liveId, CmsSubscriber<? super String> subscriber) {
        return request("getCouquLiveInfo", String.class, subscriber, "liveId", liveId);
    }

    /** Signs in by a mobile number or a name (no password; a new account when none matches), as AccountEntity. */
    public <T> OpenCmsClient login(String account, Class<T> clazz, CmsSubscriber<T> subscriber) {
        return request("login", clazz, subscriber, "account", account);
    }

    /** Binds mobile to the member's account; answers the updated AccountEntity. */
    public <T> OpenCmsClient bindMobile(String memberId, String mobile, Class<T> clazz, CmsSubscriber<T> subscriber) {
        return request("bindMobile", clazz, subscriber, "memberId", memberId, "mobile", mobile);
    }

    /** Awards the member the points of action (e.g. "SYS_READ", "SYS_COMMENT"); data is the points added, 0 when already awarded today. */
    public OpenCmsClient getIntegarl(String memberId, String action, CmsSubscriber<? super String> subscriber) {
        return request("getIntegarl", String.class, subscriber, "memberId", memberId, "action", action);
    }

    /**
     * Without a subscriber, both callbacks are null, so nothing is told of the outcome. Failures
     * reach the subscriber as text from message. The cast relies on the client parsing data into
     * clazz.
     */
    @SuppressWarnings("unchecked")
    private static <T> OpenCmsClient request(String method, Class<T> clazz, final CmsSubscriber<? super T> subscriber, Object... fields) {
        return new OpenCmsClient(getBaseUrl() + method, form(fields), clazz,
                subscriber == null ? null : data -> subscriber.onSuccess((T) data),
                subscriber == null ? null : e -> subscriber.onFailure(message(e)));
    }

    @SuppressWarnings("unchecked")
    private static <T> OpenCmsClient write(String method, Class<T> clazz, final ErrorInfoSubscriber<T> subscriber, Object... fields) {
        // This differs from request only in handing the raw Throwable to
        // ErrorInfoSubscriber.onFailure instead of a message string.
        return new OpenCmsClient(getBaseUrl() + method, form(fields), clazz,
                subscriber == null ? null : data -> subscriber.onSuccess((T) data),
                subscriber == null ? null : subscriber::onFailure);
    }

    private static Params form(Object... fields) {
        Params params = new Params();
        // fields alternate name and value. For example, ("memberId", "7", "page", 2) gives
        // memberId=7 and page=2. An odd count throws ArrayIndexOutOfBoundsException, and a name
        // that is not a String throws ClassCastException.
        for (int i = 0; i < fields.length; i += 2) {
            // A null value is stored as null and so left out of the form. Other values go through
            // String.valueOf, so 20 becomes "20" and true becomes "true".
            params.put((String) fields[i], fields[i + 1] == null ? null : String.valueOf(fields[i + 1]));
        }
        return params;
    }

    /** The server's message, or for an unreachable server the network error text. */
    private static String message(Throwable e) {
        // An IOException means the server gave no answer, so the subscriber gets the network error
        // text. That text needs a context, so before init the exception's own message is used
        // instead.
        if (e instanceof IOException && appContext != null) {
            return appContext.getString(R.string.cms_network_error);
        }
        // Falling back to toString means the subscriber never receives a null message.
        return e.getMessage() != null ? e.getMessage() : e.toString();
    }
}
