// Part of the backend stand-in (see Backend): sending gifts in a room and in a private chat, and the backpack.
// Gifts come from the seed catalog (gifts.json); coins go through WalletApi (GET transaction first, then the send),
// the receivers earn the value as income (point_balance) and the gift is recorded in RoomApi for the rankings.
// A room gift reaches the room's members as a NIM chat-room message {"type":"gift",...}; a gift worth
// BROADCAST_VALUE coins or more also goes server-wide as a custom notification (target server_broadcast). A gift in a
// private chat reaches both chats as a NIM P2P message from the giver ({"type":13,...}, the app's Giftment).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.netease.nimlib.StandInServer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GiftApi {
    /** gifts worth this much (value × number × receivers) are announced server-wide */
    public static final int BROADCAST_VALUE = 1000;
    private final Backend b;
    private final Map<Integer, JsonObject> catalog = new LinkedHashMap<>();
    /** user id → gift id → count held in the backpack (pieces are backpack gifts of value 0) */
    private final Map<Integer, Map<Integer, Integer>> backpacks = new ConcurrentHashMap<>();

    GiftApi(Backend b) throws java.io.IOException {
        this.b = b;
        for (JsonElement e : Backend.seed("gifts.json").getAsJsonArray()) {
            addToCatalog(e.getAsJsonObject());
        }
        for (JsonElement e : Backend.seed("prizes.json").getAsJsonArray()) {
            addToCatalog(e.getAsJsonObject().getAsJsonObject("gift"));
        }
        // 背包 (A): data.backpack[] {number, gift}, data.total_amount (coins the backpack is worth)
        b.route("GET", "backpack", req -> {
            int me = req.userId();
            JsonArray out = new JsonArray();
            long total = 0;
            for (Map.Entry<Integer, Integer> e : backpack(me).entrySet()) {
                if (e.getValue() <= 0) {
                    continue;
                }
                JsonObject item = new JsonObject();
                item.addProperty("number", e.getValue());
                item.add("gift", gift(e.getKey()));
                out.add(item);
                total += (long) e.getValue() * catalog.get(e.getKey()).get("value").getAsInt();
            }
            JsonObject d = new JsonObject();
            d.add("backpack", out);
            d.addProperty("total_amount", String.valueOf(total));
            return Backend.data(d);
        });
        // 送礼物 (A, signed): gift_num of gift_id to each user in "to", from coins or from the backpack
        b.route("POST", "give_gifts", req -> {
            int me = send(req, Integer.parseInt(req.require("gift_id")), req.intParam("gift_num", 0),
                    "1".equals(req.param("from_backpack")), req.require("room_id"));
            return Backend.data(accountView(me));
        });
        // 一键全送 (A, signed): the whole backpack to one user
        b.route("POST", "give_all_gifts", req -> {
            int me = req.userId();
            ProfileApi.checkSign(req);
            List<Integer> to = receivers(req);
            if (to.size() != 1) {
                throw Backend.fail(422, 42240, "一键全送，只可赠送单人");
            }
            b.wallet.takeTransaction(req, me, "give_gift");
            Map<Integer, Integer> held;
            synchronized (this) {
                held = new LinkedHashMap<>(backpack(me));
                backpack(me).clear();
            }
            if (held.values().stream().mapToInt(Integer::intValue).sum() == 0) {
                throw Backend.fail(422, 42241, "没有可赠送礼物");
            }
            held.forEach((gift, n) -> {
                if (n > 0) {
                    deliver(me, to, gift, n, req.require("room_id"), req.param("mc_numbers"));
                }
            });
            return Backend.data(accountView(me));
        });
        // 送碎片 (status only, signed): number of a backpack piece to each user in "to"
        b.route("POST", "give_pieces", req -> {
            send(req, Integer.parseInt(req.require("piece_id")), req.intParam("number", 0), true, req.require("room_id"));
            return Backend.ok();
        });
        // 私聊送礼 (B, signed): as give_gifts, without a room; the IM server then sends the gift message
        // {"type":13,"data":{url,giftName,number}} from the giver to each receiver, so it shows in both chats
        b.route("POST", "gift/chat", req -> {
            int giftId = Integer.parseInt(req.require("gift_id"));
            int number = req.intParam("gift_num", 0);
            int me = send(req, giftId, number, "1".equals(req.param("from_backpack")), null);
            JsonObject data = new JsonObject();
            data.addProperty("url", gift(giftId).get("icon").getAsString());
            data.addProperty("giftName", catalog.get(giftId).get("name").getAsString());
            data.addProperty("number", number);
            JsonObject attach = new JsonObject();
            attach.addProperty("type", 13);
            attach.add("data", data);
            for (int to : receivers(req)) {
                StandInServer.sendP2PCustomMessage(Backend.imAccount(me), Backend.imAccount(to), "礼物", attach.toString());
            }
            return Backend.codeMessage(200, "赠送成功", accountView(me));
        });
    }

    /** Checks and takes the transaction, takes the coins (or backpack gifts) and delivers; returns the sender. */
    private int send(Backend.Req req, int giftId, int number, boolean fromBackpack, String roomId) throws Exception {
        int me = req.userId();
        ProfileApi.checkSign(req);
        JsonObject gift = catalog.get(giftId);
        if (gift == null) {
            throw Backend.fail(404, 40410, "礼物不存在");
        }
        List<Integer> to = receivers(req);
        if (number <= 0 || to.isEmpty()) {
            throw Backend.fail(422, 42231, "数量错误");
        }
        b.wallet.takeTransaction(req, me, "give_gift");
        int count = number * to.size();
        if (fromBackpack) {
            takeFromBackpack(me, giftId, count);
        } else {
            b.wallet.spend(me, "credit_balance", (double) count * gift.get("value").getAsInt());
        }
        deliver(me, to, giftId, number, roomId, req.param("mc_numbers"));
        return me;
    }

    /** Income for each receiver, the record for the rankings, the seat's gift value and the room message. */
    private void deliver(int from, List<Integer> to, int giftId, int number, String roomId, String mcNumbers) {
        int value = catalog.get(giftId).get("value").getAsInt();
        int room = roomId == null ? 0 : b.rooms.room(roomId).get("id").getAsInt();
        long now = System.currentTimeMillis();
        JsonArray toUsers = new JsonArray();
        for (int u : to) {
            b.wallet.add(u, "point_balance", (double) value * number);
            b.rooms.recordGift(from, u, room, (long) value * number, now);
            toUsers.add(RoomApi.publicUser(b.user(u)));
        }
        if (room == 0) {
            return;
        }
        if (mcNumbers != null) {
            synchronized (b.seats) {
                for (JsonElement p : JsonParser.parseString(mcNumbers).getAsJsonArray()) {
                    if (p.getAsInt() < 1) {
                        continue; // 0 = the owner's seat, which keeps no gift value
                    }
                    JsonObject seat = b.seats.seats(room)[p.getAsInt() - 1];
                    seat.addProperty("gift_value", seat.get("gift_value").getAsLong() + (long) value * number);
                }
            }
        }
        JsonObject g = new JsonObject();
        g.add("from_user", RoomApi.publicUser(b.user(from)));
        g.add("to_user", toUsers);
        g.add("gift", gift(giftId));
        g.addProperty("number", number);
        JsonObject attach = new JsonObject();
        attach.addProperty("type", "gift");
        attach.addProperty("id", String.valueOf(System.nanoTime()));
        attach.add("gift", g);
        StandInServer.pushChatRoomMessage(String.valueOf(room), Backend.imAccount(from), "", attach.toString());
        if ((long) value * number * to.size() >= BROADCAST_VALUE) {
            JsonObject r = new JsonObject();
            r.addProperty("id", room);
            r.addProperty("name", b.rooms.room(String.valueOf(room)).get("name").getAsString());
            g.add("room", r);
            broadcast("gift", g, g.get("from_user").getAsJsonObject().get("name").getAsString() + " 送出 "
                    + catalog.get(giftId).get("name").getAsString() + "×" + number);
        }
    }

    /** A server-wide notice (custom notification with target server_broadcast) of the given type. */
    void broadcast(String type, JsonObject payload, String text) {
        JsonObject msg = new JsonObject();
        JsonArray target = new JsonArray();
        target.add("server_broadcast");
        msg.add("target", target);
        msg.addProperty("text", text);
        JsonObject n = new JsonObject();
        n.addProperty("id", String.valueOf(System.nanoTime()));
        n.addProperty("type", type);
        n.add(type, payload);
        n.add("msg", msg);
        n.addProperty("timestamp", System.currentTimeMillis() / 1000);
        n.addProperty("target_env", "production");
        StandInServer.pushCustomNotification(n.toString());
    }

    private static List<Integer> receivers(Backend.Req req) {
        List<Integer> to = new ArrayList<>();
        for (JsonElement e : JsonParser.parseString(req.require("to")).getAsJsonArray()) {
            to.add(e.getAsInt());
        }
        return to;
    }

    private synchronized void takeFromBackpack(int user, int giftId, int count) {
        int held = backpack(user).getOrDefault(giftId, 0);
        if (held < count) {
            throw Backend.fail(422, 42242, "背包礼物不足");
        }
        backpack(user).put(giftId, held - count);
    }

    private Map<Integer, Integer> backpack(int user) {
        return backpacks.computeIfAbsent(user, k -> new LinkedHashMap<>());
    }

    private void addToCatalog(JsonObject seed) {
        catalog.putIfAbsent(seed.get("id").getAsInt(), seed);
    }

    /** A gift as the app reads it (GiftBean): icon and animation (url) served by this stand-in. */
    JsonObject gift(int id) {
        JsonObject seed = catalog.get(id);
        JsonObject g = seed.deepCopy();
        g.remove("file");
        g.addProperty("url", b.baseUrl() + "static/" + seed.get("file").getAsString());
        g.addProperty("icon", b.baseUrl() + "static/" + seed.get("icon").getAsString());
        return g;
    }

    /** The account with whole coins, as the gift panel shows and parses it. */
    private JsonObject accountView(int user) {
        JsonObject a = b.wallet.account(user).deepCopy();
        a.addProperty("credit_balance", a.get("credit_balance").getAsLong());
        return a;
    }

    // ---- a test's own calls (and the box / egg draws) ----

    /** Puts count of a gift (or piece) into a user's backpack. */
    public synchronized void addToBackpack(int user, int giftId, int count) {
        backpack(user).merge(giftId, count, Integer::sum);
    }

    /** How many of a gift a user holds in the backpack. */
    public synchronized int held(int user, int giftId) {
        return backpack(user).getOrDefault(giftId, 0);
    }
}
