// Part of the backend stand-in (see Backend): the room's grab-stool game (抢板凳, "turntable") and the server time.
// The app never creates a game (its create endpoint is called by nothing): a test's own call starts one in a room.
// Players join with coins (GET transaction type turntable, then join_turntable); the creator may cancel, which refunds
// everyone. When every chair is taken, one player is drawn at random and wins all the coins paid in. Every change
// reaches the room as a NIM chat-room message {"type":"turntable","turntable":TurntableBean}.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.netease.nimlib.StandInServer;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.LinkedHashMap;
import java.util.Map;

public class GameApi {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private final Backend b;
    /** turntable id → TurntableBean */
    private final Map<Integer, JsonObject> turntables = new LinkedHashMap<>();

    GameApi(Backend b) {
        this.b = b;
        // 服务器时间 (A): data = "yyyy-MM-dd HH:mm:ss"
        b.route("GET", "server_time", req -> {
            req.userId();
            return Backend.data(new com.google.gson.JsonPrimitive(LocalDateTime.now().format(TIME)));
        });
        // 参加 (status only, signed): takes a free chair for amount coins
        b.route("POST", "join_turntable", req -> {
            int me = req.userId();
            ProfileApi.checkSign(req);
            JsonObject t = turntable(req.require("turntable_id"));
            b.wallet.takeTransaction(req, me, "turntable");
            synchronized (this) {
                if (t.get("status").getAsInt() != 0) {
                    throw Backend.fail(422, 42260, "游戏已开始");
                }
                JsonObject free = null;
                for (JsonElement c : t.getAsJsonArray("chairs")) {
                    JsonObject chair = c.getAsJsonObject();
                    if (chair.has("user") && chair.getAsJsonObject("user").get("id").getAsInt() == me) {
                        throw Backend.fail(422, 42261, "已参加");
                    }
                    if (free == null && !chair.has("user")) {
                        free = chair;
                    }
                }
                double amount = t.get("amount").getAsDouble();
                b.wallet.spend(me, "credit_balance", amount);
                free.add("user", RoomApi.publicUser(b.user(me)));
                free.addProperty("status", true);
                t.addProperty("in_num", t.get("in_num").getAsInt() + 1);
                t.addProperty("total_amount", String.valueOf((long) (t.get("in_num").getAsInt() * amount)));
                if (t.get("in_num").getAsInt() == t.get("num").getAsInt()) {
                    JsonArray chairs = t.getAsJsonArray("chairs");
                    JsonObject winner = chairs.get(b.random.nextInt(chairs.size())).getAsJsonObject().getAsJsonObject("user");
                    b.wallet.credit(winner.get("id").getAsInt(), Double.parseDouble(t.get("total_amount").getAsString()));
                    t.addProperty("status", 1);
                    t.add("winner", winner);
                    t.addProperty("win_amount", t.get("total_amount").getAsString());
                }
            }
            push(t);
            return Backend.ok();
        });
        // 取消 (status only, signed): the creator (or the room's owner / a manager) ends a game not yet full; all are refunded
        b.route("POST", "cancel_turntable", req -> {
            int me = req.userId();
            ProfileApi.checkSign(req);
            JsonObject t = turntable(req.require("turntable_id"));
            synchronized (this) {
                int room = t.getAsJsonObject("room").get("id").getAsInt();
                if (t.getAsJsonObject("creator").get("id").getAsInt() != me
                        && "user".equals(b.seats.role(b.rooms.room(String.valueOf(room)), me))) {
                    throw Backend.fail(403, 40360, "无权取消");
                }
                if (t.get("status").getAsInt() != 0) {
                    throw Backend.fail(422, 42260, "游戏已开始");
                }
                for (JsonElement c : t.getAsJsonArray("chairs")) {
                    if (c.getAsJsonObject().has("user")) {
                        b.wallet.credit(c.getAsJsonObject().getAsJsonObject("user").get("id").getAsInt(), t.get("amount").getAsDouble());
                    }
                }
                t.addProperty("status", -1);
            }
            push(t);
            return Backend.ok();
        });
    }

    private JsonObject turntable(String id) {
        JsonObject t = turntables.get(Integer.parseInt(id));
        if (t == null) {
            throw Backend.fail(404, 40460, "游戏不存在");
        }
        return t;
    }

    private void push(JsonObject t) {
        JsonObject attach = new JsonObject();
        attach.addProperty("type", "turntable");
        attach.addProperty("id", String.valueOf(System.nanoTime()));
        attach.add("turntable", t.deepCopy());
        StandInServer.pushChatRoomMessage(t.getAsJsonObject("room").get("id").getAsString(),
                Backend.imAccount(t.getAsJsonObject("creator").get("id").getAsInt()), "", attach.toString());
    }

    // ---- a test's own calls ----

    /** Starts a game in a room by a user: num chairs, amount coins each; returns its id. */
    public synchronized int startTurntable(int roomId, int creator, int amount, int num) {
        int id = turntables.size() + 1;
        JsonObject t = new JsonObject();
        t.addProperty("id", id);
        JsonObject c = new JsonObject();
        c.addProperty("id", creator);
        c.addProperty("avatar", b.user(creator).get("avatar").getAsString());
        t.add("creator", c);
        JsonObject room = new JsonObject();
        room.addProperty("id", roomId);
        room.addProperty("name", b.rooms.room(String.valueOf(roomId)).get("name").getAsString());
        t.add("room", room);
        t.addProperty("amount", String.valueOf(amount));
        t.addProperty("num", num);
        t.addProperty("reborn", false);
        t.addProperty("status", 0);
        t.addProperty("create_time", LocalDateTime.now().format(TIME));
        t.addProperty("in_num", 0);
        t.addProperty("total_amount", "0");
        t.addProperty("round_index", 0);
        JsonArray chairs = new JsonArray();
        for (int i = 0; i < num; i++) {
            JsonObject chair = new JsonObject();
            chair.addProperty("status", false);
            chairs.add(chair);
        }
        t.add("chairs", chairs);
        turntables.put(id, t);
        push(t);
        return id;
    }

    /** A game's stored state. */
    public synchronized JsonObject turntable(int id) {
        return turntables.get(id).deepCopy();
    }

    /** Another user (not the app's) joins a game: pays and takes a chair as join_turntable does. */
    public void join(int id, int userId) {
        JsonObject t = turntables.get(id);
        synchronized (this) {
            double amount = t.get("amount").getAsDouble();
            b.wallet.spend(userId, "credit_balance", amount);
            for (JsonElement c : t.getAsJsonArray("chairs")) {
                if (!c.getAsJsonObject().has("user")) {
                    c.getAsJsonObject().add("user", RoomApi.publicUser(b.user(userId)));
                    c.getAsJsonObject().addProperty("status", true);
                    break;
                }
            }
            t.addProperty("in_num", t.get("in_num").getAsInt() + 1);
            t.addProperty("total_amount", String.valueOf((long) (t.get("in_num").getAsInt() * amount)));
        }
        push(t);
    }
}
