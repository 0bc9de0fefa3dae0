/*
 * Thin wrappers over CTMediaCloudRequest for collects; each result goes to the caller's
 * CmsSubscriber.
 */
package com.drabetro.cloud.helper;

import android.content.Context;

import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;

/** Adds an item to the signed-in member's collects, or takes it out again. */
public class CollectHelper {

    /**
     * Reads the member id from AccountUtils and the site, app, content id and url from the item.
     */
    public static void addCollect(Context context, NewItem item, CmsSubscriber<? super String> subscriber) {
        CTMediaCloudRequest.getInstance().addCollect(AccountUtils.getMemberId(context), item.getSiteid(), item.getAppid(),
                item.getContentid(), item.getUrl(), subscriber);
    }

    /**
     * Unlike addCollect, it takes the member id and every item field as arguments and reads
     * neither the account nor a NewItem.
     */
    public static void cancelCollect(String memberId, String siteId, int appId, String contentId, String url,
                                     CmsSubscriber<? super String> subscriber) {
        CTMediaCloudRequest.getInstance().cancelCollect(memberId, siteId, appId, contentId, url, subscriber);
    }
}
