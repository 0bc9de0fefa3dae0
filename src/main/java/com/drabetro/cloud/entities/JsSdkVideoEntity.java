/*
 * Plain bean for one video: its id, url, status, thumbnail and duration, with one getter and
 * setter per field and no checks, so each field stays null or 0 until it is set.
 */
package com.drabetro.cloud.entities;

public class JsSdkVideoEntity {
    /**
     * Kept as a long; nothing here fixes its unit.
     */
    private long videoDuration;
    private String videoId;
    private String videoUrl;
    private String status;
    private String thumb;

    public long getVideoDuration() {
        return videoDuration;
    }

    public void setVideoDuration(long videoDuration) {
        this.videoDuration = videoDuration;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }
}
