/*
 * Holds app-wide mutable static settings, a lazily built map from room tag keys to display labels,
 * and helpers that return media folders under external storage, creating each folder on first use.
 */
package com.netease.nim.uikit.business.session.fragment;

import android.os.Environment;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 常量类
 */
public final class ComConfig {
    /**
     * The web host (HttpConfig.getWebUrl()) plus WEB_URL_COMMON_STATIC, which is public and not
     * final, so this follows whatever path was last assigned to it.
     */
    public static String getWebUrlCommon() {
        return com.vallatec.kwan.HttpConfig.getWebUrl() + WEB_URL_COMMON_STATIC;
    }

    //向直播房列表对应的根部页面导航条实际预留高度
    public static int HOME_NAV_PADDING = 30;

    //首页新header高度含状态条(导航条高度)
    public static int NAV_HEIGHT = 0;

    //GAME为true ROOM为false
    public static boolean enterRoomImg = false;

    //开启/关闭 系统广播
    public static boolean system_broadcast_switch = false;

    //全局静态资源地址
    public static String WEB_URL_COMMON_STATIC = "images/niuniu";

    private static List<String> roomTagList;
    private static Map<String,String> roomTagMap;
    /**
     * Built on the first call and reused after, so every caller gets the same mutable HashMap and
     * sees changes others make to it.
     */
    public static Map<String,String> getRoomTagMap(){
        if(roomTagMap == null){
            roomTagMap = new HashMap<>();
            roomTagMap.put("company","处对象");
            roomTagMap.put("entertainment","娱乐");
            roomTagMap.put("radio","电台");
            roomTagMap.put("social","聊天");
        }
        return roomTagMap;
    }
    /**
     * If mkdirs() fails the File is still returned, so callers should check exists() before
     * writing; the music and SVGA helpers behave the same.
     */
    public static File getAppDirImg() {
        File file = new File(Environment.getExternalStorageDirectory(),
                "/TPP/IMG");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    public static File getAppDirMusic() {
        File file = new File(Environment.getExternalStorageDirectory(),
                "/TPP/MUSIC");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    public static File getAppDirSVGA() {
        File file = new File(Environment.getExternalStorageDirectory(),
                "/TPP/SVGA");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }
}
