// Part of the stand-in for the app's own HTTP API server: one-to-one voice and video calls and their bills.
// call/token gives the Agora token of a channel; call/notify opens a call (the caller needs one minute's coins) and rings
// the callee; call/operation moves it on (Cancel, Reject, Answer, Handup) and tells the other side. The caller pays per
// started minute from the answer to the hang-up (voice 20, video 50 coins, as the call screens show); the callee gets the
// same as income. Notifications reach the peer through the IM stand-in when the peer is the logged-in user there.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.netease.nimlib.StandInServer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CallApi {
    private final Backend b;

    static class Call {
        String channel;
        String kind; // voice / video
        int caller;
        int callee;
        long answeredAt;
        boolean ended;
    }

    /** channel → call */
    private final Map<String, Call> calls = new ConcurrentHashMap<>();

    CallApi(Backend b) {
        this.b = b;
        // 声网 token (A, signed)
        b.route("POST", "call/token", req -> {
            req.userId();
            ProfileApi.checkSign(req);
            JsonObject d = new JsonObject();
            d.addProperty("rtc_token", "rtc-" + req.require("channel") + "-" + b.token().substring(0, 8));
            return Backend.data(d);
        });
        // 发起通话 (B, signed): 501 when the caller cannot pay one minute
        b.route("POST", "call/notify", req -> {
            int me = req.userId();
            ProfileApi.checkSign(req);
            int to = Integer.parseInt(req.require("to_user_id"));
            b.user(to);
            String operation = req.require("operation");
            if (!"chatVoice".equals(operation) && !"chatVideo".equals(operation)) {
                throw Backend.fail(422, 42240, "通话类型错误");
            }
            if (to == me) {
                return Backend.codeMessage(422, "不能呼叫自己", null);
            }
            Call c = new Call();
            c.channel = req.require("channel");
            c.kind = "chatVoice".equals(operation) ? "voice" : "video";
            c.caller = me;
            c.callee = to;
            if (b.wallet.account(me).get("credit_balance").getAsDouble() < rate(c)) {
                return Backend.codeMessage(501, "余额不足", null);
            }
            calls.put(c.channel, c);
            JsonObject bean = new JsonObject();
            bean.addProperty("operation", operation);
            bean.addProperty("channel", c.channel);
            bean.addProperty("user_id", me);
            bean.addProperty("name", b.user(me).get("name").getAsString());
            bean.addProperty("avatar", b.user(me).get("avatar").getAsString());
            notify(to, operation, bean);
            return Backend.codeMessage(200, "呼叫成功", null);
        });
        // 通话操作 (S, signed): chat{Voice|Video}Operation{Cancel|Reject|Answer|Handup}
        b.route("POST", "call/operation", req -> {
            int me = req.userId();
            ProfileApi.checkSign(req);
            Call c = calls.get(req.require("channel"));
            if (c == null || (me != c.caller && me != c.callee)) {
                throw Backend.fail(404, 40440, "通话不存在");
            }
            String operation = req.require("operation");
            int peer = me == c.caller ? c.callee : c.caller;
            synchronized (c) {
                if (c.ended) {
                    return Backend.ok();
                }
                if (operation.endsWith("Answer") && me == c.callee) {
                    c.answeredAt = System.currentTimeMillis();
                } else if (operation.endsWith("Handup") || operation.endsWith("Cancel") || operation.endsWith("Reject")) {
                    c.ended = true;
                    if (c.answeredAt > 0) {
                        bill(c);
                    }
                } else {
                    throw Backend.fail(422, 42241, "操作错误");
                }
            }
            JsonObject op = new JsonObject();
            op.addProperty("channel", c.channel);
            op.addProperty("operation", operation);
            notify(peer, "BillingNotify", op);
            double balance = b.wallet.account(c.caller).get("credit_balance").getAsDouble();
            if (operation.endsWith("Answer") && balance < 2 * rate(c)) {
                // 余额不足两分钟时提醒主叫
                JsonObject low = new JsonObject();
                low.addProperty("channel", c.channel);
                low.addProperty("operation", "BalanceNotify");
                low.addProperty("balance", (int) balance);
                notify(c.caller, "BillingNotify", low);
            }
            return Backend.ok();
        });
    }

    private static int rate(Call c) {
        return "voice".equals(c.kind) ? 20 : 50;
    }

    /** Per started minute, at most what the caller has. */
    private void bill(Call c) {
        int seconds = (int) Math.max(1, (System.currentTimeMillis() - c.answeredAt + 999) / 1000);
        int minutes = (seconds + 59) / 60;
        double fee = Math.min(minutes * rate(c), b.wallet.account(c.caller).get("credit_balance").getAsDouble());
        if (fee > 0) {
            b.wallet.spend(c.caller, "credit_balance", fee);
            b.wallet.creditPoints(c.callee, fee);
        }
        // 聊天消费 / 收益账单 (bill/consume, bill/revenue): each side's row names the other side
        b.wallet.record("bill/consume", c.caller, billRow(c, c.callee, seconds, fee));
        b.wallet.record("bill/revenue", c.callee, billRow(c, c.caller, seconds, fee));
    }

    private JsonObject billRow(Call c, int other, int seconds, double fee) {
        JsonObject row = new JsonObject();
        row.addProperty("type", c.kind);
        row.addProperty("caller", other);
        row.addProperty("name", b.user(other).get("name").getAsString());
        row.addProperty("avatar", b.user(other).get("avatar").getAsString());
        row.addProperty("duration", seconds);
        row.addProperty("fee", fee);
        row.addProperty("pay", fee);
        row.addProperty("ts", System.currentTimeMillis() / 1000);
        return row;
    }

    /** A custom notification {id, type, <type>: body, timestamp} to a user, when the user is logged in to the IM. */
    private void notify(int userId, String type, JsonObject body) {
        String accid = b.user(userId).getAsJsonObject("profile").get("yunxin_id").getAsString();
        if (!accid.equals(StandInServer.loggedInAccount())) {
            return;
        }
        JsonObject n = new JsonObject();
        n.addProperty("id", b.token());
        n.addProperty("type", type);
        n.add(type, body);
        n.addProperty("timestamp", System.currentTimeMillis() / 1000);
        StandInServer.pushCustomNotification(n.toString());
    }
}
