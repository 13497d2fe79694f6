/*
 * Integer codes for custom attachment kinds. Each attachment class passes one to its superclass,
 * and CustomAttachParser matches most of them as decimal strings.
 */
package com.vallatec.lianyin.uikit.session.extension;

public interface CustomAttachmentType {

    int Guess = 1;
    int SnapChat = 2;
    int Sticker = 3;
    int Emoji = 4;
    int Gifts = 5;
    int Notice = 6;
    int Tips = 7;
    int NetBroken = 8;
    int MsgText = 9;
    int UpLine = 10;
    int CustomRedMsg = 11;
    int Voice = 12;
    int Gift = 13;
}
