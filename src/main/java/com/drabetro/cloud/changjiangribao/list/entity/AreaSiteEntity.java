package com.drabetro.cloud.changjiangribao.list.entity;

import java.io.Serializable;

public class AreaSiteEntity implements Serializable {
    private String siteid;
    private String name;

    public String getSiteid() {
        return siteid;
    }

    public void setSiteid(String siteid) {
        this.siteid = siteid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
