/*
 * Thin wrappers over fastjson that parse JSON into a bean or a list of beans and write an object
 * back to JSON.
 */
package com.cmstopcloud.librarys.utils;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

/**
 * JSON to and from beans, through fastjson.
 */
public class FastJsonTools {

    public static <T> T createJsonBean(String json, Class<T> cls) {
        return JSON.parseObject(json, cls);
    }

    public static <T> ArrayList<T> createJsonToListBean(String json, Class<T> cls) {
        List<T> list = JSON.parseArray(json, cls);
        // A null parse result stays null; otherwise it is copied into an ArrayList.
        return list == null ? null : new ArrayList<>(list);
    }

    public static String createJsonString(Object object) {
        return JSON.toJSONString(object);
    }
}
