package com.drabetro.cloud.entities;

import java.util.List;

/**
 * The items read in one section (a day) of the footprint list.
 */
public class FooterprintItem {
    /**
     * The section label is shared by every item in data.
     */
    private String section;
    /**
     * Null when no list was set.
     */
    private List<NewItem> data;

    public String getSection() {
        return section;
    }

    public void setSection(String section) {
        this.section = section;
    }

    public List<NewItem> getData() {
        return data;
    }

    public void setData(List<NewItem> data) {
        this.data = data;
    }
}
