package com.drabetro.cloud.changjiangribao.list.entity;

import java.io.Serializable;

public class AreaSiteEntity implements Serializable {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
