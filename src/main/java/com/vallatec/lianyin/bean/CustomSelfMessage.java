/*
 * Marker interface that extends the nimlib ChatRoomMessage and declares no members of its own.
 */
package com.vallatec.lianyin.bean;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;

public interface CustomSelfMessage extends ChatRoomMessage {
}
