// Stand-in for the NetEase IM SDK's ChatRoomNotificationAttachment (the served 3.2.0 does not fit the calls): attachment
// of the notification messages a room sends (member in, kicked, muted, ...).
package com.netease.nimlib.sdk.chatroom.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.NotificationType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ChatRoomNotificationAttachment implements MsgAttachment {

    private final NotificationType type;
    private final String operator;
    private final ArrayList<String> targets;
    private final ArrayList<String> targetNicks;

    public ChatRoomNotificationAttachment(NotificationType type, String operator, List<String> targets, List<String> targetNicks) {
        this.type = type;
        this.operator = operator;
        this.targets = new ArrayList<>(targets);
        this.targetNicks = new ArrayList<>(targetNicks);
    }

    public NotificationType getType() {
        return type;
    }

    public String getOperator() {
        return operator;
    }

    public List<String> getTargets() {
        return targets;
    }

    public List<String> getTargetNicks() {
        return targetNicks;
    }

    @Override
    public String toJson(boolean send) {
        JSONObject json = new JSONObject();
        try {
            json.put("type", type.name());
            json.put("operator", operator);
            json.put("targets", new JSONArray(targets));
            json.put("tarNick", new JSONArray(targetNicks));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
