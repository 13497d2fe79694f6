/*
 * Builds random identifiers from UUIDs: a plain UUID string, one with its hyphens removed, or a
 * message id that joins the stored user id, a UUID and the current time in milliseconds.
 */
package com.netease.nim.uikit.business.session.fragment;

import com.vallatec.kwan.utils.ComPreUtils;

import java.util.UUID;

public class UUIDUtils {
    public static String getUUID() {
        return UUID.randomUUID().toString();
    }

    public static String getCustomMessageId() {
        return ComPreUtils.getInstance().getPreferenceStr("USER_ID") + getUUID() + System.currentTimeMillis();
    }

    public static String generateUUID() {
        return UUIDUtils.getUUID().replaceAll("-", "");
    }
}
