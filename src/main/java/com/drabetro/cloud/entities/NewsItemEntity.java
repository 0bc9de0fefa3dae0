package com.drabetro.cloud.entities;

import java.io.Serializable;
import java.util.List;

/**
 * One page of items; nextpage tells whether another page can be requested.
 */
public class NewsItemEntity implements Serializable {
    private List<NewItem> lists;
    /**
     * False on the last page. It also reads false when the server leaves it out.
     */
    private boolean nextpage;

    public List<NewItem> getLists() {
        return lists;
    }

    public void setLists(List<NewItem> lists) {
        this.lists = lists;
    }

    public boolean isNextpage() {
        return nextpage;
    }

    public void setNextpage(boolean nextpage) {
        this.nextpage = nextpage;
    }
}
