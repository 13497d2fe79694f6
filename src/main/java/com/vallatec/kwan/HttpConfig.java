package com.vallatec.kwan;

import com.vallatec.lianyin.common.UMENG_COMMON;

/**
 * 网络配置。The server address is read from Java system properties, so every environment points at
 * a server on this machine unless the property says otherwise.
 */
public class HttpConfig {

    //列表每页条数，列表比它长时才显示到底提示
    public static final int NUMBER = 20;

    //默认头像
    public static String default_image = getBaseUrl() + "static/default_avatar.png";

    /**
     * Base URL for the environment chosen in UMENG_COMMON (kDev, kTest, kProduction). Each one reads
     * its own property (lianyin.api.dev / .test / .production), falling back to lianyin.api and
     * then to http://127.0.0.1:8900/. kInit and an unknown value use the fallback.
     */
    public static String getBaseUrl() {
        String base = System.getProperty("lianyin.api", "http://127.0.0.1:8900/");
        UMENG_COMMON.ServerEnvironment environment = UMENG_COMMON.getEnvironment();
        if (environment == null) {
            return base;
        }
        switch (environment) {
            case kDev:
                return System.getProperty("lianyin.api.dev", base);
            case kTest:
                return System.getProperty("lianyin.api.test", base);
            case kProduction:
                return System.getProperty("lianyin.api.production", base);
            default:
                return base;
        }
    }

    /**
     * Host of the app's web pages (user agreement, privacy policy): the system property lianyin.web, falling
     * back to the API server of the current environment.
     */
    public static String getWebUrl() {
        return System.getProperty("lianyin.web", getBaseUrl());
    }

    /**
     * Host of the room prize event's websocket: the system property lianyin.ws, falling back to this machine.
     */
    public static String getSocketUrl() {
        return System.getProperty("lianyin.ws", "ws://127.0.0.1:8901/");
    }
}
