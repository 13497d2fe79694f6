// Part of the stand-in for the app's own HTTP API server: what the chat screens call — coin gifts between chatting
// users (transfer_ratio, transfer, through the wallet core), the paid-chat log (Chatting/log; SettingsApi answers
// whether a chat costs), and the IM server's family_invite notification for an invitation GuildApi records.
package standin;

import com.google.gson.JsonObject;
import com.netease.nimlib.StandInServer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ImApi {
    private final Backend b;
    /** 相赠手续费比率: the payer pays amount × (1 + rate) */
    public double transferRatio = 0.03;
    /** record id → transfer {record_id, from, to, amount, pay_type, message} */
    public final Map<String, JsonObject> transfers = new ConcurrentHashMap<>();
    /** paid-chat logs: {from, to} */
    public final List<JsonObject> chatLogs = new ArrayList<>();
    private int nextRecord = 1;

    ImApi(Backend b) {
        this.b = b;
        // 相赠手续费 (A)
        b.route("GET", "transfer_ratio", req -> {
            req.userId();
            JsonObject d = new JsonObject();
            d.addProperty("rate", transferRatio);
            return Backend.data(d);
        });
        // 金币相赠 (A, signed, pay password): pay_type 1 钻石 (point_balance) / 0 金币 (credit_balance); the peer gets the coins
        b.route("POST", "transfer", req -> {
            int me = req.userId();
            ProfileApi.checkSign(req);
            int to = userOf(req.require("target_uid"));
            if (to == me) {
                throw Backend.fail(422, 42240, "不能给自己相赠");
            }
            long amount = Long.parseLong(req.require("amount"));
            String field = "1".equals(req.require("pay_type")) ? "point_balance" : "credit_balance";
            b.wallet.takeTransaction(req, me, "transfer");
            b.wallet.checkPayPassword(me, req.require("pay_password"));
            b.wallet.spend(me, field, amount * (1 + transferRatio));
            b.wallet.add(to, "credit_balance", amount);
            JsonObject t = new JsonObject();
            synchronized (this) {
                t.addProperty("record_id", String.valueOf(nextRecord++));
            }
            t.addProperty("from", me);
            t.addProperty("to", to);
            t.addProperty("amount", amount);
            t.addProperty("pay_type", req.param("pay_type"));
            t.addProperty("message", req.param("message") == null ? "" : req.param("message"));
            transfers.put(t.get("record_id").getAsString(), t);
            return Backend.data(t);
        });
        // 相赠记录 (A): the sender's name and avatar, for the two users of the transfer only
        b.route("GET", "transfer", req -> {
            int me = req.userId();
            JsonObject t = transfers.get(req.require("record_id"));
            if (t == null || (t.get("from").getAsInt() != me && t.get("to").getAsInt() != me)) {
                throw Backend.fail(404, 40440, "相赠记录不存在");
            }
            JsonObject from = b.user(t.get("from").getAsInt());
            JsonObject d = t.deepCopy();
            d.addProperty("username", from.get("name").getAsString());
            d.addProperty("avatar", from.get("avatar").getAsString());
            return Backend.data(d);
        });
        // 收费私聊记录 (C, signed)
        b.route("POST", "Chatting/log", req -> {
            int me = req.userId();
            ProfileApi.checkSign(req);
            int to = userOf(req.require("user_id"));
            JsonObject log = new JsonObject();
            log.addProperty("from", me);
            log.addProperty("to", to);
            synchronized (chatLogs) {
                chatLogs.add(log);
            }
            return Backend.article(200, "ok", null);
        });
    }

    /** A user id as the app sends it: the number, which is also the user's IM account. */
    private int userOf(String id) {
        int user;
        try {
            user = Integer.parseInt(id);
        } catch (NumberFormatException e) {
            throw Backend.fail(404, 40400, "用户不存在");
        }
        b.user(user);
        return user;
    }

    /** A test's own call: puts the user on the white list (the chat then offers the coin gift). */
    public void whitelist(int userId) {
        b.user(userId).addProperty("white_user_status", true);
    }

    /** A test's own call: chatting with the user costs (the user's own setting, msg_fee, as SettingsApi keeps it). */
    public void setChatFee(int userId, boolean fee) {
        b.user(userId).addProperty("msg_fee", fee);
    }

    /** A test's own call: the user has set a pay password. */
    public void setPayPassword(int userId, String password) {
        b.wallet.payPasswords.put(userId, password);
    }

    /**
     * The IM server's family_invite notification to the invited user (GuildApi calls it when an invitation is made);
     * only a logged-in user gets it.
     */
    void notifyFamilyInvite(JsonObject guild, int inviterId, int userId) {
        JsonObject inviter = b.user(inviterId);
        JsonObject invite = new JsonObject();
        invite.addProperty("msgType", "family_invite");
        invite.addProperty("familyId", guild.get("id").getAsInt());
        invite.addProperty("familyName", guild.get("name").getAsString());
        invite.addProperty("familyLogo", guild.get("logo").getAsString());
        invite.addProperty("user_id", inviterId);
        invite.addProperty("name", inviter.get("name").getAsString());
        invite.addProperty("url", inviter.get("avatar").getAsString());
        invite.addProperty("msg", inviter.get("name").getAsString() + "邀请你加入" + guild.get("name").getAsString());
        JsonObject n = new JsonObject();
        n.addProperty("id", "family" + guild.get("id").getAsInt() + "-" + userId + "-" + System.nanoTime());
        n.addProperty("type", "family_invite");
        n.add("family_invite", invite);
        n.addProperty("timestamp", System.currentTimeMillis() / 1000);
        n.addProperty("target_env", "production");
        if (Backend.imAccount(userId).equals(StandInServer.loggedInAccount())) {
            StandInServer.pushCustomNotification(n.toString());
        }
    }
}
