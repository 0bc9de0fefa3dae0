/*
 * Serializable holder for two opposing sides, each with a title, a content text and a count, plus
 * an integer status. Getters and setters map one-to-one onto the underscored fields with no
 * checks, so a count can be negative or a title null if the source data is. Being Serializable
 * lets the object travel whole as an Intent or Bundle extra, so any field added later must also be
 * serializable.
 */
package com.drabetro.cloud.changjiangribao.paoquan.entity;

import java.io.Serializable;

public class PKNewsItem implements Serializable{
    private String agree_title;
    private String agree_content;

    private String disagree_title;
    private String disagree_content;

    /**
     * status is kept as an opaque integer; no value of it is interpreted in this class.
     */
    private int status;
    private int agree_count;
    private int disagree_count;

    public String getAgree_title() {
        return agree_title;
    }

    public void setAgree_title(String agree_title) {
        this.agree_title = agree_title;
    }

    public String getAgree_content() {
        return agree_content;
    }

    public void setAgree_content(String agree_content) {
        this.agree_content = agree_content;
    }

    public String getDisagree_title() {
        return disagree_title;
    }

    public void setDisagree_title(String disagree_title) {
        this.disagree_title = disagree_title;
    }

    public int getAgree_count() {
        return agree_count;
    }

    public void setAgree_count(int agree_count) {
        this.agree_count = agree_count;
    }

    public String getDisagree_content() {
        return disagree_content;
    }

    public void setDisagree_content(String disagree_content) {
        this.disagree_content = disagree_content;
    }

    public int getDisagree_count() {
        return disagree_count;
    }

    public void setDisagree_count(int disagree_count) {
        this.disagree_count = disagree_count;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
