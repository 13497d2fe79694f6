/*
 * Abstract base that holds the Android context and room id for a room connection; subclasses
 * define the package-private enter and leave.
 */
package com.vallatec.lianyin.liveRoom;

import android.content.Context;

public abstract class LiveRoomBase {
    protected Context context;
    protected int roomId;
    public LiveRoomBase(Context context,int roomId){
        this.context = context;
        this.roomId = roomId;
    }
    abstract void enter();
    abstract void leave();
}
