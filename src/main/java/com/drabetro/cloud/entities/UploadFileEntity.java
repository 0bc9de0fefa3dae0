package com.drabetro.cloud.entities;

/**
 * One file waiting to be uploaded: its local path, its type ("image" or "video") and its place
 * among the picked files.
 */
public class UploadFileEntity {
    private String path;
    private String type;
    /**
     * All three fields are set once in the constructor. With no setters, an entry never changes
     * afterwards.
     */
    private int index;

    public UploadFileEntity(String path, String type, int index) {
        this.path = path;
        this.type = type;
        this.index = index;
    }

    public String getPath() {
        return path;
    }

    public String getType() {
        return type;
    }

    public int getIndex() {
        return index;
    }
}
