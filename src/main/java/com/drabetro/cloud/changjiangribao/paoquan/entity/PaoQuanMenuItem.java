package com.drabetro.cloud.changjiangribao.paoquan.entity;

import java.io.Serializable;

/**
 * A forum section (menu). Not final: AreaSourceItem takes its id and name from its area fields.
 */
public class PaoQuanMenuItem implements Serializable {
    private String menuid;
    private String name;

    public String getMenuid() {
        return menuid;
    }

    public void setMenuid(String menuid) {
        this.menuid = menuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The label an option picker shows for this menu.
     */
    public String getPickerViewText() {
        return getName();
    }
}
