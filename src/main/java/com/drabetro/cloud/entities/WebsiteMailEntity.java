package com.drabetro.cloud.entities;

import java.util.List;

/**
 * The member's website mailbox: the messages they left, with the answers.
 */
public class WebsiteMailEntity {
    /**
     * Each message comes as a NewItem, as in the feed lists.
     */
    private List<NewItem> lists;

    public List<NewItem> getLists() {
        return lists;
    }

    public void setLists(List<NewItem> lists) {
        this.lists = lists;
    }
}
