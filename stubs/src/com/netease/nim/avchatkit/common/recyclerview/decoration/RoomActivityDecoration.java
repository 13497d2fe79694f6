// Stand-in for the RoomActivityDecoration of the app author's AVChatKit module (source module, not served): the room
// activity grid uses the same even grid spacing as SpacingDecoration.
package com.netease.nim.avchatkit.common.recyclerview.decoration;

public class RoomActivityDecoration extends SpacingDecoration {

    public RoomActivityDecoration(int hSpacing, int vSpacing, boolean includeEdge) {
        super(hSpacing, vSpacing, includeEdge);
    }
}
