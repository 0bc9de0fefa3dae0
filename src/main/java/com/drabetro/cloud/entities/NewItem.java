/*
 * Bean for one item as the server sends it, with one private field and one getter and setter per
 * JSON property, plus the client-only public highlightWord. CollectHelper reads siteid, appid,
 * contentid and url from an item to build its collect request. Flags such as ontop, live_is_start
 * and vote_status are plain ints, and is_subscribed and is_hot_content are booleans, so what their
 * values mean is settled by the code that reads them. Nothing is validated: an absent property
 * leaves null, 0 or false.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * One list or detail item (post, complaint, PK, topic, live room, ...); property names follow the server's JSON.
 */
public class NewItem extends NewsExtItem implements Serializable {
    private String title;
    /**
     * A String, while appid is an int; CollectHelper passes both unchanged to the collect request.
     */
    private String contentid;
    private int appid;
    private String siteid;
    private String url;
    private String thumb;
    private String summary;
    /**
     * Kept as the server's text; no date is parsed here.
     */
    private String published;
    private String source;
    /**
     * The counts pv, comments and thumbs_view_count are 0 when the server leaves them out.
     */
    private int pv;
    private int comments;
    /**
     * Its getter is isIs_subscribed because the bean rule for a boolean puts "is" before the field
     * name.
     */
    private boolean is_subscribed;
    private int evaluate_level;
    private int ontop;
    private int type;
    private boolean is_hot_content;
    private int poster_id;
    private int live_is_start;
    private int vote_status;
    private int thumbs_view_count;
    /**
     * The field is named palytime; the name stays as it is because property names follow the
     * server's JSON.
     */
    private String palytime;
    private String pageSource;

    /**
     * Keyword a search result was found with; set on the client only, never sent by the server.
     */
    public String highlightWord;

    /**
     * Leaves every field at its default: null for Strings, 0 for ints and false for booleans.
     */
    public NewItem() {
    }

    /**
     * Sets only the title, so for new NewItem("t"), getUrl() returns null and getPv() returns 0.
     */
    public NewItem(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContentid() {
        return contentid;
    }

    public void setContentid(String contentid) {
        this.contentid = contentid;
    }

    public int getAppid() {
        return appid;
    }

    public void setAppid(int appid) {
        this.appid = appid;
    }

    public String getSiteid() {
        return siteid;
    }

    public void setSiteid(String siteid) {
        this.siteid = siteid;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getPublished() {
        return published;
    }

    public void setPublished(String published) {
        this.published = published;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public int getPv() {
        return pv;
    }

    public void setPv(int pv) {
        this.pv = pv;
    }

    public int getComments() {
        return comments;
    }

    public void setComments(int comments) {
        this.comments = comments;
    }

    public boolean isIs_subscribed() {
        return is_subscribed;
    }

    public void setIs_subscribed(boolean is_subscribed) {
        this.is_subscribed = is_subscribed;
    }

    public int getEvaluate_level() {
        return evaluate_level;
    }

    public void setEvaluate_level(int evaluate_level) {
        this.evaluate_level = evaluate_level;
    }

    public int getOntop() {
        return ontop;
    }

    public void setOntop(int ontop) {
        this.ontop = ontop;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isIs_hot_content() {
        return is_hot_content;
    }

    public void setIs_hot_content(boolean is_hot_content) {
        this.is_hot_content = is_hot_content;
    }

    public int getPoster_id() {
        return poster_id;
    }

    public void setPoster_id(int poster_id) {
        this.poster_id = poster_id;
    }

    public int getLive_is_start() {
        return live_is_start;
    }

    public void setLive_is_start(int live_is_start) {
        this.live_is_start = live_is_start;
    }

    public int getVote_status() {
        return vote_status;
    }

    public void setVote_status(int vote_status) {
        this.vote_status = vote_status;
    }

    public int getThumbs_view_count() {
        return thumbs_view_count;
    }

    public void setThumbs_view_count(int thumbs_view_count) {
        this.thumbs_view_count = thumbs_view_count;
    }

    public String getPalytime() {
        return palytime;
    }

    public void setPalytime(String palytime) {
        this.palytime = palytime;
    }

    public String getPageSource() {
        return pageSource;
    }

    public void setPageSource(String pageSource) {
        this.pageSource = pageSource;
    }
}
