/*
 * Reports analytics events through the UMeng MobclickAgent from one lazily created shared
 * instance. Each event method clears a single reused attribute map, fills it with String
 * attributes and sends it under a fixed event id using the application context. Only getUMentEvent
 * is synchronized. Every event method writes to the same map.
 */
package com.vallatec.lianyin.utils;

import com.vallatec.lianyin.MyApplication;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class UMengEvent {
    /**
     * Reused by every event method and cleared first each time, so attributes from an earlier
     * event never ride along with a later one.
     */
    private Map<String, String> map_value = new HashMap<>();
    private static UMengEvent umengEvent;

    /**
     * Synchronized so that two threads calling this for the first time cannot each create their
     * own instance.
     */
    public static synchronized UMengEvent getUMentEvent() {
        if (umengEvent == null) {
            umengEvent = new UMengEvent();
        }
        return umengEvent;
    }

    /**
     * 主页点击类别统计
     */
    public void clickTabUmeng(String room_tag, String user_id) {
        map_value.clear();
        map_value.put("user_id", user_id);
        map_value.put("room_tag", room_tag);
        MobclickAgent.onEvent(MyApplication.getContext(), "tab_click", map_value);
    }

    /**
     * 进入直播室
     */
    public void enterRoomUmeng(String user_id, String room_id) {
        map_value.clear();
        map_value.put("user_id", user_id);
        map_value.put("room_id", room_id);
        MobclickAgent.onEvent(MyApplication.getContext(), "enter_room", map_value);
    }

    /**
     * 麦位上麦
     */
    public void UpMicUmeng(boolean is_pick, String opera_id, int mic_position, String user_id, String room_id) {
        map_value.clear();
        // opera_id is included only when is_pick is true. Otherwise the up_mic event carries just
        // the user, room and position.
        if (is_pick) {
            map_value.put("opera_id", opera_id);
        }
        map_value.put("user_id", user_id);
        map_value.put("room_id", room_id);
        // The map only holds Strings, so numbers are converted. For example, mic_position 3 is
        // sent as "3".
        map_value.put("mic_position", String.valueOf(mic_position));
        MobclickAgent.onEvent(MyApplication.getContext(), "up_mic", map_value);
    }

    /**
     * 购买锤子
     */
    public void bugHammerUmeng(int count, String user_id, String room_id) {
        map_value.clear();
        // count is converted with String.valueOf, so a count of 10 is sent as "10".
        map_value.put("count", String.valueOf(count));
        map_value.put("user_id", user_id);
        map_value.put("room_id", room_id);
        MobclickAgent.onEvent(MyApplication.getContext(), "but_hammer", map_value);
    }

    /**
     * 砸金蛋结果
     */
    public void smashEggUmeng(int count, String prize_str, String user_id, String room_id) {
        map_value.clear();
        map_value.put("count", String.valueOf(count));
        map_value.put("user_id", user_id);
        map_value.put("room_id", room_id);
        // prize_str is passed through unchanged as a single attribute, whatever it contains.
        map_value.put("prize_str", prize_str);
        MobclickAgent.onEvent(MyApplication.getContext(), "smash_egg", map_value);
    }

    /**
     * 点击送礼物按钮
     */
    public void clickGiftUmeng(String user_id, String room_id) {
        map_value.clear();
        map_value.put("user_id", user_id);
        map_value.put("room_id", room_id);
        MobclickAgent.onEvent(MyApplication.getContext(), "click_send_gift", map_value);
    }

    /**
     * 发送礼物
     */
    public void sendGiftUmeng(String user_id, String room_id, String to_user_id, String gift_id) {
        map_value.clear();
        map_value.put("user_id", user_id);
        map_value.put("room_id", room_id);
        // Records both sides of the gift: user_id is the sender and to_user_id is the recipient.
        map_value.put("to_user_id", to_user_id);
        map_value.put("gift_id", gift_id);
        MobclickAgent.onEvent(MyApplication.getContext(), "send_gift", map_value);
    }

    /**
     * 支付
     */
    public void payUmeng(String user_id, String room_id, String pay_value, String pay_channel) {
        map_value.clear();
        map_value.put("user_id", user_id);
        map_value.put("room_id", room_id);
        // pay_value arrives as a String and is sent without any numeric conversion.
        map_value.put("pay_value", pay_value);
        map_value.put("pay_channel", pay_channel);
        MobclickAgent.onEvent(MyApplication.getContext(), "pay", map_value);
    }

    /**
     * 选择充值点数
     */
    public void chargeGoldUmeng(String user_id, int point) {
        map_value.clear();
        map_value.put("user_id", user_id);
        // Same attribute name as in chargeMoneyUmeng. The two are told apart only by their event
        // ids, charge_gold and charge_money.
        map_value.put("point", String.valueOf(point));
        MobclickAgent.onEvent(MyApplication.getContext(), "charge_gold", map_value);
    }

    /**
     * 兑换金额
     */
    public void chargeMoneyUmeng(String user_id, int point) {
        map_value.clear();
        map_value.put("user_id", user_id);
        map_value.put("point", String.valueOf(point));
        MobclickAgent.onEvent(MyApplication.getContext(), "charge_money", map_value);
    }

    /**
     * 进入用户主页
     */
    public void enterUserHomeUmeng(String user_id, String home_user_id) {
        map_value.clear();
        map_value.put("user_id", user_id);
        // home_user_id is the owner of the visited page, while user_id is the visitor.
        map_value.put("home_user_id", home_user_id);
        MobclickAgent.onEvent(MyApplication.getContext(), "enter_user_home", map_value);
    }

    /**
     * 搜索
     */
    public void searchUmeng(String user_id, String search_str) {
        map_value.clear();
        map_value.put("user_id", user_id);
        // The raw search text is sent as an attribute value.
        map_value.put("search_str", search_str);
        MobclickAgent.onEvent(MyApplication.getContext(), "search", map_value);
    }
}
