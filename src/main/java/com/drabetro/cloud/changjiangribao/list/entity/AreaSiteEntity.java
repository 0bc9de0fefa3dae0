package com.drabetro.cloud.changjiangribao.list.entity;

import java.io.Serializable;

/** One area site: its name, and the id and secret the app keeps while it is the current one. */
public class AreaSiteEntity implements Serializable {
    private String name;
    private String siteid;
    /**
     * The class is Serializable, so any serialized copy carries the secret too.
     */
    private String secret;

    public String getSiteid() {
        return siteid;
    }

    public void setSiteid(String siteid) {
        this.siteid = siteid;
    }

    public String getSecret() {
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
