// Stand-in for the RoomSpacingDecoration of the app author's AVChatKit module (source module, not served): the room
// grids use the same even grid spacing as SpacingDecoration.
package com.netease.nim.avchatkit.common.recyclerview.decoration;

public class RoomSpacingDecoration extends SpacingDecoration {

    public RoomSpacingDecoration(int hSpacing, int vSpacing, boolean includeEdge) {
        super(hSpacing, vSpacing, includeEdge);
    }
}
