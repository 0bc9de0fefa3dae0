/*
 * Carries two menu lists, area_menus and domain_menus, each typed as the base PaoQuanMenuItem so
 * subclasses such as AreaSourceItem can share one list. Both stay null until set.
 */
package com.drabetro.cloud.changjiangribao.paoquan.entity;

import java.util.ArrayList;

public class PaoQuanMenuListEntity {
    private ArrayList<PaoQuanMenuItem> area_menus;
    private ArrayList<PaoQuanMenuItem> domain_menus;
    public ArrayList<PaoQuanMenuItem> getArea_menus() {
        return area_menus;
    }
    public void setArea_menus(ArrayList<PaoQuanMenuItem> area_menus) {
        this.area_menus = area_menus;
    }
    public ArrayList<PaoQuanMenuItem> getDomain_menus() {
        return domain_menus;
    }
    public void setDomain_menus(ArrayList<PaoQuanMenuItem> domain_menus) {
        this.domain_menus = domain_menus;
    }
}
