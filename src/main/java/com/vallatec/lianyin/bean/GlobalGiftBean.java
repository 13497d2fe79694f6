/*
 * Declares an empty class with no fields or methods.
 */
package com.vallatec.lianyin.bean;

public class GlobalGiftBean {
}
