package com.drabetro.cloud.changjiangribao.paoquan.entity;

import com.contrarywind.interfaces.IPickerViewData;

import java.io.Serializable;
import java.util.List;

/**
 * The children of one node of the complaint tree: the sections (asked with fid 0) or the
 * departments of one section (asked with that section's fid).
 */
public class ComplaintCityGroupEntity implements Serializable {
    /**
     * Null when no children were set.
     */
    private List<ComplaintCityBean> data;

    public List<ComplaintCityBean> getData() {
        return data;
    }

    public void setData(List<ComplaintCityBean> data) {
        this.data = data;
    }

    /**
     * One section or department; fid is the node's own id.
     */
    public static class ComplaintCityBean implements Serializable, IPickerViewData {
        /**
         * A section's fid is what to ask with to get its departments.
         */
        private int fid;
        private String name;

        public int getFid() {
            return fid;
        }

        public void setFid(int fid) {
            this.fid = fid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        @Override
        public String getPickerViewText() {
            // The picker shows the node's name.
            return name;
        }
    }
}
