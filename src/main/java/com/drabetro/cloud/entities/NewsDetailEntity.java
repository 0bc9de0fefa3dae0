/*
 * Serializable bean for an item's detail: its id, title, summary, body content, and the link and
 * image used for sharing, plus an appId that the caller fills in. NewsShareHelper builds the
 * shared text from the title, the summary and share_url.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

public class NewsDetailEntity implements Serializable {
    private String contentid;
    private String title;
    private String summary;
    private String content;
    /**
     * NewsShareHelper puts it as the last line of the shared text, after the title and the
     * summary.
     */
    private String share_url;
    private String share_image;

    /**
     * App the shared item belongs to; set by the caller, not sent by the server.
     */
    public int appId;

    public String getContentid() {
        return contentid;
    }

    public void setContentid(String contentid) {
        this.contentid = contentid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public String getShare_image() {
        return share_image;
    }

    public void setShare_image(String share_image) {
        this.share_image = share_image;
    }
}
