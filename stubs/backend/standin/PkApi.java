// Part of the backend stand-in (see Backend): the room PK (pk_mode) in the shape of bean.RoomPkBean. An owner or manager
// starts one (status 0); players join by paying the entry fee (open_times boxes at the box's price) through the wallet;
// with two players it runs (status 1): each opens boxes (one prize gift each) and gifts sent to a player in the room count
// too (giftSent, called where gifts are recorded); when the boxes are all opened or its time is up it is settled
// (status 2, winner by win_rule: 0 = more value wins, 1 = less; equal = no winner). Cancelling (status -1) pays the entry
// fees back. Every change is pushed into the room's NIM chat room as a "pk_mode" message {type, id, pk_mode}.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.netease.nimlib.StandInServer;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;

public class PkApi {
    /** 每开一次宝箱的价格（金币） */
    static final Map<String, Integer> BOX_PRICE = Map.of("box", 10, "super_box", 20);
    /** 一场 PK 的时长（分钟） */
    static final int EFFECTIVE_MINUTES = 5;
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS");

    private final Backend b;
    /** room id → its latest PK */
    final Map<Integer, JsonObject> pks = new HashMap<>();
    private int nextId = 1;

    PkApi(Backend b) {
        this.b = b;
        // PK 规则图 (PkRuleDialog: HttpConfig.getWebUrl() + "images/pk_mode_rule.png")
        b.image("images/pk_mode_rule.png", "pk_mode_rule.png");
        // 开启 PK (B, signed): owner or manager; a room has one PK at a time (code 400 with the running one)
        b.route("POST", "pk_mode", req -> {
            int me = req.userId();
            ProfileApi.checkSign(req);
            JsonObject r = b.rooms.room(req.require("room_id"));
            int room = r.get("id").getAsInt();
            if ("user".equals(b.seats.role(r, me))) {
                throw Backend.fail(403, 40310, "只有房主和管理员可以开启PK");
            }
            String type = req.require("pk_type");
            int times = req.intParam("open_times", 0);
            if (!BOX_PRICE.containsKey(type) || times <= 0) {
                throw Backend.fail(422, 42240, "PK参数错误");
            }
            synchronized (this) {
                JsonObject running = current(room);
                if (running != null) {
                    JsonObject o = new JsonObject();
                    o.addProperty("code", 400);
                    o.addProperty("message", "房间正在PK");
                    o.add("data", view(running));
                    JsonObject err = new JsonObject();
                    err.addProperty("code", "400");
                    err.addProperty("message", "房间正在PK");
                    o.add("error", err);
                    return new Backend.Reply(200, o);
                }
                JsonObject pk = new JsonObject();
                pk.addProperty("id", nextId++);
                pk.addProperty("room_id", room);
                pk.addProperty("status", 0);
                pk.addProperty("pk_type", type);
                pk.addProperty("open_times", times);
                pk.addProperty("win_rule", req.intParam("win_rule", 0));
                pk.addProperty("participation_amount", String.valueOf(times * BOX_PRICE.get(type)));
                pk.addProperty("create_time", LocalDateTime.now().format(TIME));
                pk.addProperty("begin_time", LocalDateTime.now().format(TIME));
                pk.addProperty("effective_time", EFFECTIVE_MINUTES);
                pk.add("members", new JsonArray());
                pks.put(room, pk);
                push(pk, me);
                return Backend.codeMessage(200, "PK已开启", view(pk));
            }
        });
        // 当前 PK (A)
        b.route("GET", "pk_mode", req -> {
            req.userId();
            int room = b.rooms.room(req.require("room_id")).get("id").getAsInt();
            synchronized (this) {
                JsonObject pk = current(room);
                if (pk == null) {
                    throw Backend.fail(404, 40410, "房间没有进行中的PK");
                }
                return Backend.data(view(pk));
            }
        });
        // 参加 PK (A, signed): pays the entry fee with a pk_mode transaction id; the second player starts it
        b.route("POST", "pk_mode/join", req -> {
            int me = req.userId();
            ProfileApi.checkSign(req);
            synchronized (this) {
                JsonObject pk = pk(req.require("pk_id"));
                if (pk.get("status").getAsInt() != 0) {
                    throw Backend.fail(422, 42241, "PK已开始或已结束");
                }
                if (member(pk, me) != null) {
                    throw Backend.fail(422, 42242, "你已参加本场PK");
                }
                double fee = pk.get("participation_amount").getAsDouble();
                if (Double.parseDouble(req.require("amount")) != fee) {
                    throw Backend.fail(422, 42243, "参加费用不符");
                }
                b.wallet.takeTransaction(req, me, "pk_mode");
                join(pk, me);
                return Backend.data(view(pk));
            }
        });
        // 取消 PK (S, signed): owner or manager; entry fees are paid back
        b.route("POST", "pk_mode/cancel", req -> {
            int me = req.userId();
            ProfileApi.checkSign(req);
            synchronized (this) {
                JsonObject pk = pk(req.require("pk_id"));
                if ("user".equals(b.seats.role(b.rooms.room(pk.get("room_id").getAsString()), me))) {
                    throw Backend.fail(403, 40311, "只有房主和管理员可以取消PK");
                }
                if (pk.get("status").getAsInt() != 0 && pk.get("status").getAsInt() != 1) {
                    throw Backend.fail(422, 42244, "PK已结束");
                }
                pk.addProperty("status", -1);
                for (JsonElement m : pk.getAsJsonArray("members")) {
                    b.wallet.add(m.getAsJsonObject().getAsJsonObject("user").get("id").getAsInt(), "credit_balance",
                            pk.get("participation_amount").getAsDouble());
                }
                push(pk, me);
                return Backend.ok();
            }
        });
        // 开宝箱 (S, signed): a player of a running PK opens one of their boxes and gets one gift of the catalog
        b.route("GET", "pk_mode/{pk}/open", req -> {
            int me = req.userId();
            // the app signs the pk of the path
            req.params.put("pk", req.path("pk"));
            ProfileApi.checkSign(req);
            synchronized (this) {
                JsonObject pk = pk(req.path("pk"));
                JsonObject m = member(pk, me);
                if (settleIfTimeUp(pk) || pk.get("status").getAsInt() != 1 || m == null) {
                    throw Backend.fail(422, 42245, "PK未在进行中");
                }
                if (m.get("left_times").getAsInt() <= 0) {
                    throw Backend.fail(422, 42246, "宝箱已开完");
                }
                JsonArray catalog = Backend.seed("gifts.json").getAsJsonArray();
                JsonObject gift = catalog.get(b.random.nextInt(catalog.size())).getAsJsonObject();
                gift.addProperty("url", b.baseUrl() + "static/" + gift.remove("file").getAsString());
                gift.addProperty("icon", b.baseUrl() + "static/" + gift.get("icon").getAsString());
                JsonObject won = new JsonObject();
                won.add("gift", gift);
                m.getAsJsonArray("prizes").add(won);
                // prize: the gifts of the player who opened last
                JsonObject prize = new JsonObject();
                prize.add("user", m.get("user"));
                prize.add("prizes", m.get("prizes"));
                pk.add("prize", prize);
                m.addProperty("left_times", m.get("left_times").getAsInt() - 1);
                m.addProperty("total_value", m.get("total_value").getAsInt() + gift.get("value").getAsInt());
                boolean allOpened = true;
                for (JsonElement e : pk.getAsJsonArray("members")) {
                    allOpened &= e.getAsJsonObject().get("left_times").getAsInt() == 0;
                }
                if (allOpened) {
                    settle(pk);
                }
                push(pk, me);
                return Backend.ok();
            }
        });
    }

    // ---- the gift route's hook and a test's own call ----

    /** A gift sent in a room (RoomApi.recordGift): during a running PK it counts for the player who got it. */
    public synchronized void giftSent(int from, int to, int roomId, long value) {
        JsonObject pk = pks.get(roomId);
        if (pk == null || settleIfTimeUp(pk) || pk.get("status").getAsInt() != 1) {
            return;
        }
        JsonObject m = member(pk, to);
        if (m != null) {
            m.addProperty("total_value", m.get("total_value").getAsLong() + value);
            push(pk, from);
        }
    }

    /** A test's own call: another player in the room joins the room's waiting PK (paying the fee from their coins). */
    public synchronized void join(int roomId, int userId) {
        join(current(roomId), userId);
    }

    private void join(JsonObject pk, int me) {
        b.wallet.spend(me, "credit_balance", pk.get("participation_amount").getAsDouble());
        JsonObject m = new JsonObject();
        m.add("user", RoomApi.publicUser(b.user(me)));
        m.addProperty("total_value", 0);
        m.addProperty("left_times", pk.get("open_times").getAsInt());
        m.add("prizes", new JsonArray());
        pk.getAsJsonArray("members").add(m);
        if (pk.getAsJsonArray("members").size() == 2) {
            pk.addProperty("status", 1);
            pk.addProperty("begin_time", LocalDateTime.now().format(TIME));
        }
        push(pk, me);
    }

    /** A test's own call: the running PK's time is up (the stand-in has no clock of its own to wait on). */
    public synchronized void timeUp(int roomId) {
        JsonObject pk = pks.get(roomId);
        if (pk != null && pk.get("status").getAsInt() == 1) {
            settle(pk);
            push(pk, player(pk));
        }
    }

    /** The room's PK as stored (tests read it), null when there was none. */
    public synchronized JsonObject pkOf(int roomId) {
        return pks.get(roomId);
    }

    // ---- helpers ----

    /** The room's PK that is waiting or running (settled first if its time is up), else null. */
    private JsonObject current(int room) {
        JsonObject pk = pks.get(room);
        if (pk == null || settleIfTimeUp(pk)) {
            return null;
        }
        int status = pk.get("status").getAsInt();
        return status == 0 || status == 1 ? pk : null;
    }

    private JsonObject pk(String id) {
        for (JsonObject pk : pks.values()) {
            if (pk.get("id").getAsString().equals(id)) {
                return pk;
            }
        }
        throw Backend.fail(404, 40411, "PK不存在");
    }

    private static int player(JsonObject pk) {
        return pk.getAsJsonArray("members").get(0).getAsJsonObject().getAsJsonObject("user").get("id").getAsInt();
    }

    private static JsonObject member(JsonObject pk, int user) {
        for (JsonElement e : pk.getAsJsonArray("members")) {
            if (e.getAsJsonObject().getAsJsonObject("user").get("id").getAsInt() == user) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private boolean settleIfTimeUp(JsonObject pk) {
        if (pk.get("status").getAsInt() == 1 && LocalDateTime.parse(pk.get("begin_time").getAsString(), TIME)
                .plusMinutes(pk.get("effective_time").getAsInt()).isBefore(LocalDateTime.now())) {
            settle(pk);
            push(pk, player(pk));
            return true;
        }
        return false;
    }

    /** Ends a running PK: the winner by the PK's rule (none on equal value) wins the value of all opened gifts. */
    private static void settle(JsonObject pk) {
        JsonArray members = pk.getAsJsonArray("members");
        JsonObject a = members.get(0).getAsJsonObject();
        JsonObject c = members.get(1).getAsJsonObject();
        long va = a.get("total_value").getAsLong();
        long vc = c.get("total_value").getAsLong();
        pk.addProperty("status", 2);
        if (va != vc) {
            boolean more = pk.get("win_rule").getAsInt() == 0;
            pk.add("winner", (va > vc) == more ? a.get("user") : c.get("user"));
        }
        pk.addProperty("win_amount", String.valueOf(va + vc));
    }

    /** The PK as the app reads it, with the server's time now (s). */
    private static JsonObject view(JsonObject pk) {
        JsonObject o = pk.deepCopy();
        o.addProperty("timestamp", System.currentTimeMillis() / 1000);
        return o;
    }

    private void push(JsonObject pk, int by) {
        JsonObject attach = new JsonObject();
        attach.addProperty("type", "pk_mode");
        attach.addProperty("id", String.valueOf(System.nanoTime()));
        attach.add("pk_mode", view(pk));
        StandInServer.pushChatRoomMessage(pk.get("room_id").getAsString(), Backend.imAccount(by), "", attach.toString());
    }
}
