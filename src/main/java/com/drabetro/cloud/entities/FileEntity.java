/*
 * Holds the four strings the server returned for a stored file. Setters assign directly, and
 * getters return null for any field that was not set.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * An uploaded file as the server stored it.
 */
public class FileEntity implements Serializable {
    /**
     * path and url are separate fields, and neither is computed from the other here.
     */
    private String path;
    private String file_identifier;
    private String url;
    private String vid;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getFile_identifier() {
        return file_identifier;
    }

    public void setFile_identifier(String file_identifier) {
        this.file_identifier = file_identifier;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }
}
