/*
 * Declares an empty bean with no fields or methods of its own.
 */
package com.vallatec.lianyin.bean;

public class RoomPkGiftBean {
}
