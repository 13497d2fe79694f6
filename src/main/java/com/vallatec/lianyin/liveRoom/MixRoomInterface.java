/*
 * Declares an empty interface with no methods.
 */
package com.vallatec.lianyin.liveRoom;

public interface MixRoomInterface {
}
