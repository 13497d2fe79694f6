/*
 * Holds one string key, HOME_HOT_TAG, whose value equals its name.
 */
package com.vallatec.lianyin.common;

public final class CACHE_COMMON {
    public final static String HOME_HOT_TAG = "HOME_HOT_TAG";
}
