/*
 * Holds data only, with no checks in the setters. Both backimg and list stay null until they are
 * set, so readers must handle either one being absent.
 */
package com.drabetro.cloud.changjiangribao.list.entity;

import com.drabetro.cloud.entities.NewItem;

import java.io.Serializable;
import java.util.List;

/**
 * A ranked hot list: an optional top image and the ranked items.
 */
public class HotNewsEntity implements Serializable {
    private BackimgBean backimg;
    /**
     * The items in rank order. The setter keeps the list it is given rather than a copy.
     */
    private List<NewItem> list;

    public BackimgBean getBackimg() {
        return backimg;
    }

    public void setBackimg(BackimgBean backimg) {
        this.backimg = backimg;
    }

    public List<NewItem> getList() {
        return list;
    }

    public void setList(List<NewItem> list) {
        this.list = list;
    }

    /**
     * The top image's address and size. Width and height are 0 until set, so any ratio taken from
     * them needs a guard against dividing by zero.
     */
    public static class BackimgBean implements Serializable {
        private int width;
        private int height;
        private String url;

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
