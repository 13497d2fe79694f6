// Stand-in for the NetEase IM SDK's FileAttachment (the served 3.2.0 does not fit the calls): a local file with its
// md5, url and size. Nothing is uploaded; url stays whatever was set.
package com.netease.nimlib.sdk.msg.attachment;

import org.json.JSONException;
import org.json.JSONObject;

public class FileAttachment implements MsgAttachment {

    protected String path;
    protected long size;
    protected String md5;
    protected String url;

    public FileAttachment() {
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSize(long size) {
        this.size = size;
    }

    @Override
    public String toJson(boolean send) {
        JSONObject json = new JSONObject();
        try {
            fill(json, send);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    void fill(JSONObject json, boolean send) throws JSONException {
        // 本地路径只留在本地副本里
        if (!send && path != null) {
            json.put("path", path);
        }
        if (md5 != null) {
            json.put("md5", md5);
        }
        if (url != null) {
            json.put("url", url);
        }
        json.put("size", size);
    }
}
