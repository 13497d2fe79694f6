package com.vallatec.lianyin.bean;

/**
 * 我发布的动态，列表只声明未使用。
 */
public class PostBean {

}
