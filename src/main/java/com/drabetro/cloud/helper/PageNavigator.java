package com.drabetro.cloud.helper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.drabetro.ctmediacloud.CTMediaCloudRequest;

/**
 * Opens a page of the CMS by its id: its web page on the CMS server, in the browser.
 */
public class PageNavigator {

    /**
     * title: the page's name; pageId: its id on the CMS; showTitle, index and from (the screen it
     * is opened from) describe the page's frame, which the browser draws itself.
     */
    public static void openPage(Activity activity, String title, String pageId, boolean showTitle, int index, String from) {
        // The url is the base url, then "content/", then pageId; for example, pageId "12" gives
        // base url + "content/12".
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(CTMediaCloudRequest.getBaseUrl() + "content/" + pageId));
        intent.putExtra(Intent.EXTRA_TITLE, title);
        // startActivity throws ActivityNotFoundException when no app handles the url.
        activity.startActivity(intent);
    }
}
