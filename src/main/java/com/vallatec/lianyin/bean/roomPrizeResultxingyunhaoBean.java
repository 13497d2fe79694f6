/*
 * Read-only list of integers, filled only by deserialization.
 */
package com.vallatec.lianyin.bean;

import java.util.List;

/**
 * 一元夺宝本期我的幸运号（data.Current），键名首字母大写。
 */
public class roomPrizeResultxingyunhaoBean {

    private List<Integer> Num;

    public List<Integer> getNum() {
        return Num;
    }
}
