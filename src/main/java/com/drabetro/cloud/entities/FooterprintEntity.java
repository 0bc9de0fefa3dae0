/*
 * Holds one page of FooterprintItem entries plus a nextpage flag that says whether another page
 * follows; both are plain fields with getters and setters.
 */
package com.drabetro.cloud.entities;

import java.util.List;

public class FooterprintEntity {
    private List<FooterprintItem> lists;
    private boolean nextpage;

    public List<FooterprintItem> getLists() {
        return lists;
    }

    public void setLists(List<FooterprintItem> lists) {
        this.lists = lists;
    }

    public boolean isNextpage() {
        return nextpage;
    }

    public void setNextpage(boolean nextpage) {
        this.nextpage = nextpage;
    }
}
