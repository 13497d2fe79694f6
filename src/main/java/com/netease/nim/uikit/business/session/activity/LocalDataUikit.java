/*
 * Keeps JSONObject values under string keys in a single static map shared by the whole process.
 * Entries are stored as given, and getCache returns null for a key never set.
 */
package com.netease.nim.uikit.business.session.activity;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;

public class LocalDataUikit {
    private static HashMap<String, JSONObject> cache = new HashMap<>();

    public static JSONObject getCache(String key) {
        return cache.get(key);
    }

    public static void setCache(String key, JSONObject content) {
        cache.put(key, content);
    }
}
