/*
 * Groups the data of one topic screen: a hot-search block, a single hot-comment item, the main
 * news list and an apipost flag. Each field has a plain getter and setter, and each starts as null
 * or false.
 */
package com.drabetro.cloud.changjiangribao.paoquan.entity;

import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.NewsItemEntity;

import java.io.Serializable;
import java.util.List;

public class PaoQuanTopicEntity {
    private HotSearchTopic hot_searchs;
    public HotSearchTopic getHot_searchs() {
        return hot_searchs;
    }
    public void setHot_searchs(HotSearchTopic hot_searchs) {
        this.hot_searchs = hot_searchs;
    }

    private NewItem hot_comments;//热评
    public NewItem getHot_comments() {
        return hot_comments;
    }
    public void setHot_comments(NewItem hot_comments) {
        this.hot_comments = hot_comments;
    }

    private NewsItemEntity list;
    public NewsItemEntity getList() {
        return list;
    }
    public void setList(NewsItemEntity list) {
        this.list = list;
    }

    /**
     * HotSearchTopic is an inner, non-static class, so creating one needs an enclosing
     * PaoQuanTopicEntity instance; it pages its lists with nextpage and carries a hotlistid.
     */
    public class HotSearchTopic implements Serializable {

        private boolean nextpage;
        private int hotlistid;
        private List<NewItem> lists;
        public int getHotlistid() {
            return hotlistid;
        }
        public void setHotlistid(int hotlistid) {
            this.hotlistid = hotlistid;
        }
        public boolean isNextpage() {
            return nextpage;
        }
        public void setNextpage(boolean nextpage) {
            this.nextpage = nextpage;
        }
        public List<NewItem> getLists() {
            return lists;
        }
        public void setLists(List<NewItem> lists) {
            this.lists = lists;
        }
    }

    /**
     * apipost stays false until a setter or the deserializer sets it.
     */
    private boolean apipost;
    public boolean isApipost() {
        return apipost;
    }
    public void setApipost(boolean apipost) {
        this.apipost = apipost;
    }
}
