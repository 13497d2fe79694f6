/*
 * Two process-wide static maps from a string key to a list of RoomBean. The getters return null
 * for unknown keys, and the setters replace any list already stored under a key. Lists are stored
 * by reference, so changes made to a list after it is set are seen by later gets.
 */
package com.vallatec.lianyin.view;

import com.vallatec.lianyin.bean.RoomBean;

import java.util.HashMap;
import java.util.List;

public class LocalDataManager {
    private static HashMap<String,List<RoomBean>> cache=new HashMap<>();

    private static HashMap<String,List<RoomBean>> cacheList=new HashMap<>();

    public static List<RoomBean> getCacheList(String key){
        return cacheList.get(key);
    }

    public static void setCacheList(String key, List<RoomBean> content){
        cacheList.put(key, content);
    }

    public static List<RoomBean> getCache(String key) {
        return cache.get(key);
    }

    public static void setCache(String key, List<RoomBean> content){
        cache.put(key, content);
    }
}
