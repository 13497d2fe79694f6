/*
 * Serializable wrapper around one role string, null until deserialization fills it.
 */
package com.vallatec.lianyin.bean;

import java.io.Serializable;

/**
 * 用户在房间里的角色：owner、manager 等，也经 Intent 传递。
 */
public class RoleBean implements Serializable {

    private String role;

    public String getRole() {
        return role;
    }
}
