package com.cmstopcloud.librarys.utils;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * JSON to and from beans, through fastjson.
 */
public class FastJsonTools {

    public static <T> T createJsonBean(String json, Class<T> cls) {
        return JSON.parseObject(json, cls);
    }

    public static <T> List<T> createJsonToListBean(String json, Class<T> cls) {
        return JSON.parseArray(json, cls);
    }

    public static String createJsonString(Object object) {
        return JSON.toJSONString(object);
    }
}
