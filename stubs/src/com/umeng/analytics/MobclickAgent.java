// Stand-in for UMeng analytics' MobclickAgent (com.umeng.umsdk:common is served, but its classes carry no stack map
// frames, so the JVM refuses to load them): onEvent keeps the events in memory in the order they were sent.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MobclickAgent {
    private static final List<Map<String, String>> EVENTS = Collections.synchronizedList(new ArrayList<>());

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        Map<String, String> event = new HashMap<>(map);
        event.put("event_id", eventId);
        EVENTS.add(event);
    }
}
