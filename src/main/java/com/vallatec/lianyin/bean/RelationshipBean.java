/*
 * Single relationship string, null when absent.
 */
package com.vallatec.lianyin.bean;

/**
 * 当前用户与对方的关系（relationship）。
 */
public class RelationshipBean {

    private String relationship;

    public String getRelationship() {
        return relationship;
    }
}
