package com.drabetro.cloud.entities;

/**
 * Answer to a write: hasSensitive is 1 when the text held sensitive words; data is the new item's id.
 */
public class ReplySensitive {
    /**
     * An int, not a boolean, so compare it with 1. It reads 0 when absent.
     */
    private int hasSensitive;
    private String data;

    public int getHasSensitive() {
        return hasSensitive;
    }

    public void setHasSensitive(int hasSensitive) {
        this.hasSensitive = hasSensitive;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
