/*
 * Builds random identifiers from java.util.UUID. getCustomMessageId joins the stored USER_ID
 * preference, a UUID and the current epoch milliseconds with no separators.
 */
package com.vallatec.lianyin.bean;

import com.vallatec.kwan.utils.ComPreUtils;

import java.util.UUID;

public class UUIDUtils {

    public static String getUUID(){
        UUID uuid=UUID.randomUUID();
        return uuid.toString();
    }

    public static String getCustomMessageId(){
        // 用用户id、UUID和当前时间生成
        String u_id= ComPreUtils.getInstance().getPreferenceStr("USER_ID");
        return u_id + getUUID() + System.currentTimeMillis();
    }

    /**
     * Produces the same kind of random UUID with its four hyphens removed, leaving 32 hex
     * characters instead of 36.
     */
    public static String generateUUID(){
        String uuid=UUID.randomUUID().toString().replaceAll("-","");//去掉“-”符号
        return uuid;
    }

}
