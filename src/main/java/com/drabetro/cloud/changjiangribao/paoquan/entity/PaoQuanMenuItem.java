package com.drabetro.cloud.changjiangribao.paoquan.entity;

import com.contrarywind.interfaces.IPickerViewData;

import java.io.Serializable;

/**
 * A forum section (menu). Not final: AreaSourceItem takes its id and name from its area fields.
 */
public class PaoQuanMenuItem implements Serializable, IPickerViewData {
    /**
     * The id is a string, not a number.
     */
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

    @Override
    public String getPickerViewText() {
        // Calls getName() rather than the field, so a subclass's override is what the picker
        // shows.
        return getName();
    }
}
