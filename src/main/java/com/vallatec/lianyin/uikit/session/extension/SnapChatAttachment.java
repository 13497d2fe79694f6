/*
 * File attachment built on the SDK FileAttachment that reads and writes the inherited path, md5,
 * url and size fields. load fills them from the nested data object that CustomAttachParser hands
 * over. toJson builds the envelope through CustomAttachParser.packData with kind SnapChat (2),
 * which parse routes back to this class.
 */
package com.vallatec.lianyin.uikit.session.extension;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;

import java.io.Serializable;

public class SnapChatAttachment extends FileAttachment implements Serializable {

    private static final String KEY_PATH = "path";
    private static final String KEY_MD5 = "md5";
    private static final String KEY_URL = "url";
    private static final String KEY_SIZE = "size";

    public SnapChatAttachment() {
    }

    public SnapChatAttachment(JSONObject o) {
        load(o);
    }

    @Override
    public String toJson(boolean send) {
        JSONObject data = new JSONObject();
        try {
            // The local path is written only when send is false. The outgoing envelope therefore
            // carries md5, url and size, but no device path.
            if (!send) {
                if (!TextUtils.isEmpty(path)) {
                    data.put(KEY_PATH, path);
                }
            }
            if (!TextUtils.isEmpty(md5)) {
                data.put(KEY_MD5, md5);
            }
            data.put(KEY_URL, url);
            data.put(KEY_SIZE, size);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return CustomAttachParser.packData(CustomAttachmentType.SnapChat, data);
    }

    private void load(JSONObject json) {
        path = json.getString(KEY_PATH);
        md5 = json.getString(KEY_MD5);
        url = json.getString(KEY_URL);
        // A missing size becomes 0 instead of failing the long read.
        size = json.containsKey(KEY_SIZE) ? json.getLong(KEY_SIZE) : 0;
    }
}
