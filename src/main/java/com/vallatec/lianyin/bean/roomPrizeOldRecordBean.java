package com.vallatec.lianyin.bean;

/**
 * 一元夺宝往期记录，列表只声明未使用。
 */
public class roomPrizeOldRecordBean {

}
