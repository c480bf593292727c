/*
 * Pulls typed results out of fastjson responses. Missing data and unparsable text are turned into
 * an empty list or null instead of an exception.
 */
package com.calrezo.android.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 返回数据解析
 */
public class CJSON {

    /**
     * "results" 下的列表，没有时为空列表
     */
    public static <T> List<T> getResultsArray(JSONObject json, Class<T> clazz) {
        // fastjson returns null when the key is absent.
        JSONArray array = json.getJSONArray("results");
        if (array == null) {
            return new ArrayList<>();
        }
        // Converts each element of the array to an instance of clazz.
        return array.toJavaList(clazz);
    }

    /**
     * 解析失败返回 null
     */
    public static <T> T parseObject(String text, Class<T> clazz) {
        // Any parse error yields null, so callers must check the result for null before using it.
        try {
            return JSON.parseObject(text, clazz);
        } catch (Exception e) {
            return null;
        }
    }
}
