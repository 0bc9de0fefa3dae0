package com.drabetro.ctmediacloud.base;

/**
 * A server answer read as a whole: {"state":true,"message":"","data":{"common":…}}. The upload
 * answer carries the uploaded file's record in data.common.
 */
public class BaseResultEntity {

    /**
     * False when the answer leaves the field out.
     */
    private boolean state;
    private String message;
    private Data data;

    public boolean isState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Static, so a JSON parser can create it without an enclosing BaseResultEntity.
     */
    public static class Data {

        /** JSON text of the record. */
        private String common;

        public String getCommon() {
            return common;
        }

        public void setCommon(String common) {
            this.common = common;
        }
    }
}
