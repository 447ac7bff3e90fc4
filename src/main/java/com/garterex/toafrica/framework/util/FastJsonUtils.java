/*
 * Each method forwards to one call of fastjson's JSON class with no error handling of its own, so
 * parse errors reach the caller.
 */
package com.garterex.toafrica.framework.util;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * JSON mapping through fastjson: JSON text to beans and lists, and objects to JSON text.
 */
public class FastJsonUtils {

    private FastJsonUtils() {
    }

    /**
     * Maps a JSON object to a bean of the given class. Throws on text that is not such an object;
     * returns null for null or empty text.
     */
    public static <T> T getSingleBean(String jsonString, Class<T> clazz) {
        return JSON.parseObject(jsonString, clazz);
    }

    /**
     * Maps a JSON array to a list of beans of the given class.
     */
    public static <T> List<T> getListBean(String jsonString, Class<T> clazz) {
        return JSON.parseArray(jsonString, clazz);
    }

    public static String convertDataToJsonString(Object data) {
        // Uses fastjson's default settings, under which null fields are left out of the text.
        return JSON.toJSONString(data);
    }
}
