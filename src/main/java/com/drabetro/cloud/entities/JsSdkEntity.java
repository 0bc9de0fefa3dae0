package com.drabetro.cloud.entities;

/**
 * A result handed to a web page's JS-SDK: the method it answers and its data.
 */
public class JsSdkEntity<T> {
    /**
     * method names the JS call this answers, so the page can match the data to its call.
     */
    private String method;
    private T data;

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
