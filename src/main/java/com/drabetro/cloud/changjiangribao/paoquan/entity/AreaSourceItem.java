/*
 * Menu item that reports its public area_id as the menu id and area_name as the display name.
 */
package com.drabetro.cloud.changjiangribao.paoquan.entity;

public class AreaSourceItem extends PaoQuanMenuItem {

    public String area_id;
    public String area_name;

    @Override
    public String getMenuid() {
        return area_id;
    }

    @Override
    public String getName() {
        return area_name;
    }
}
