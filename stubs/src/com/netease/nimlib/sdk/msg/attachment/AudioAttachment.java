// Stand-in for the NetEase IM SDK's AudioAttachment (the served 3.2.0 does not fit the calls): a recorded file and its
// length in milliseconds.
package com.netease.nimlib.sdk.msg.attachment;

import org.json.JSONException;
import org.json.JSONObject;

public class AudioAttachment extends FileAttachment {

    private long duration;

    public AudioAttachment() {
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    @Override
    void fill(JSONObject json, boolean send) throws JSONException {
        super.fill(json, send);
        json.put("dur", duration);
    }
}
