/*
 * Serializable holder for a list of AreaSiteEntity items, set and read through the info accessor
 * pair.
 */
package com.drabetro.cloud.changjiangribao.list.entity;

import java.io.Serializable;
import java.util.List;

public class AreaSiteListEntity implements Serializable{

    private List<AreaSiteEntity> info;

    public List<AreaSiteEntity> getInfo() {
        return info;
    }

    public void setInfo(List<AreaSiteEntity> info) {
        this.info = info;
    }
}
