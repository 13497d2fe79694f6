/*
 * Integer kind codes for custom attachments; GiftAttachment passes Gifts, 5, to its superclass.
 */
package com.netease.nim.uikit.business.session.activity;

public interface CustomAttachmentType {
    int Guess = 0x01;
    int SnapChat = 0x02;
    int Sticker = 0x03;
    int Emoji = 0x04;  //emoji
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
