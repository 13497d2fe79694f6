// Part of the backend stand-in (see Backend): the room's grab-stool game (抢板凳, "turntable") and the server time.
// The app never creates a game (its create endpoint is called by nothing): a test's own call starts one in a room.
// Players join with coins (GET transaction type turntable, then join_turntable); the creator may cancel, which refunds
// everyone. When every chair is taken the game runs (status 1) and plays rounds: each round one player still in is
// drawn at random and goes out (event "3", log_data); where the game allows reborn, that player may pay back in
// (join_turntable reborn=1, event "4") before the REVIVAL window ends (create_time + 9 s, on the clock that server_time
// answers). When one player is left, that player wins all the coins paid in (status 2, winner). Every change reaches the
// room as a NIM chat-room message {"type":"turntable","turntable":TurntableBean}. A daemon timer plays the rounds on
// time; a test holds the stand-in's clock and moves it on itself with later(seconds).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.netease.nimlib.StandInServer;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class GameApi {
    private final Backend b;
    /** turntable id → TurntableBean */
    private final Map<Integer, JsonObject> turntables = new LinkedHashMap<>();
    /** the popup's times as GrabstoolInitView and GrabstoolRevivalView parse them (create_time, server_time, log_data.create_time) */
    private static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS");
    /** from full chairs to the first round; a round's revival window (the popup counts create_time + 9 s); then a pause,
     *  so the popup's countdown ends before the next round or the winner comes */
    static final long START = 3000, REVIVAL = 9000, PAUSE = 3000;
    /** running game id → when (stand-in clock, ms) its next round is played */
    private final Map<Integer, Long> due = new LinkedHashMap<>();
    /** a test's own pick of the next round's player: game id → user id */
    private final Map<Integer, Integer> picks = new LinkedHashMap<>();
    /** the stand-in's clock when a test holds it (later), else 0: the real time */
    private volatile long held;
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "turntable");
        t.setDaemon(true);
        return t;
    });

    GameApi(Backend b) {
        this.b = b;
        // 抢板凳规则图 (GrabStoolRulePopupWindow: HttpConfig.getWebUrl() + "images/turntable_rule.png")
        b.image("images/turntable_rule.png", "turntable_rule.png");
        // 服务器时间 (A): data = "yyyy-MM-ddTHH:mm:ss.SSS" on the stand-in's clock (GrabstoolRevivalView splits it at T and .)
        b.route("GET", "server_time", req -> {
            req.userId();
            return Backend.data(new com.google.gson.JsonPrimitive(time(now())));
        });
        timer.scheduleWithFixedDelay(this::advance, 1, 1, TimeUnit.SECONDS);
        // 参加 (status only, signed): takes a free chair for amount coins
        b.route("POST", "join_turntable", req -> {
            int me = req.userId();
            ProfileApi.checkSign(req);
            JsonObject t = turntable(req.require("turntable_id"));
            b.wallet.takeTransaction(req, me, "turntable");
            synchronized (this) {
                if (req.intParam("reborn", 0) == 1) {
                    revive(t, me);
                    push(t);
                    return Backend.ok();
                }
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
                full(t);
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

    private long now() {
        return held != 0 ? held : System.currentTimeMillis();
    }

    private static String time(long ms) {
        return LocalDateTime.ofInstant(Instant.ofEpochMilli(ms), ZoneId.systemDefault()).format(ISO);
    }

    /** When the last chair is taken the game runs (status 1): every player has reborn_times revivals, the first round comes START ms later. */
    private void full(JsonObject t) {
        if (t.get("in_num").getAsInt() == t.get("num").getAsInt()) {
            t.addProperty("status", 1);
            t.addProperty("begin_time", time(now()));
            for (JsonElement c : t.getAsJsonArray("chairs")) {
                c.getAsJsonObject().addProperty("blood", t.get("reborn_times").getAsInt());
            }
            due.put(t.get("id").getAsInt(), now() + START);
        }
    }

    /** A round: last round's player stays out unless revived; with one player left that player wins, else one more goes out. */
    private void round(JsonObject t) {
        int id = t.get("id").getAsInt();
        t.remove("log_data");
        List<JsonObject> in = new ArrayList<>();
        for (JsonElement c : t.getAsJsonArray("chairs")) {
            if (c.getAsJsonObject().get("status").getAsBoolean()) {
                in.add(c.getAsJsonObject());
            }
        }
        if (in.size() == 1) {
            JsonObject winner = in.get(0).getAsJsonObject("user");
            b.wallet.credit(winner.get("id").getAsInt(), Double.parseDouble(t.get("total_amount").getAsString()));
            t.addProperty("status", 2);
            t.remove("event");
            t.add("winner", winner);
            t.addProperty("win_amount", t.get("total_amount").getAsString());
            due.remove(id);
        } else {
            JsonObject out = in.get(b.random.nextInt(in.size()));
            Integer pick = picks.remove(id);
            for (JsonObject c : in) {
                if (pick != null && c.getAsJsonObject("user").get("id").getAsInt() == pick) {
                    out = c;
                }
            }
            out.addProperty("status", false);
            t.addProperty("in_num", in.size() - 1);
            t.addProperty("round_index", t.get("round_index").getAsInt() + 1);
            t.addProperty("event", "3");
            JsonObject log = new JsonObject();
            log.add("user", out.getAsJsonObject("user"));
            log.addProperty("reborn_amount", (int) t.get("amount").getAsDouble());
            log.addProperty("blood", t.get("reborn").getAsBoolean() ? out.get("blood").getAsInt() : 0);
            log.addProperty("create_time", time(now()));
            t.add("log_data", log);
            due.put(id, now() + REVIVAL + PAUSE);
        }
        push(t);
    }

    /** The player who went out this round pays reborn_amount and is back in (event "4") while the revival window is open. */
    private void revive(JsonObject t, int me) {
        JsonObject log = t.getAsJsonObject("log_data");
        Long end = due.get(t.get("id").getAsInt());
        if (!t.get("reborn").getAsBoolean() || log == null || end == null || now() >= end - PAUSE
                || log.getAsJsonObject("user").get("id").getAsInt() != me) {
            throw Backend.fail(422, 42262, "复活时间已超时");
        }
        if (log.get("blood").getAsInt() <= 0) {
            throw Backend.fail(422, 42263, "没有复活机会了");
        }
        b.wallet.spend(me, "credit_balance", log.get("reborn_amount").getAsDouble());
        for (JsonElement c : t.getAsJsonArray("chairs")) {
            if (c.getAsJsonObject().getAsJsonObject("user").get("id").getAsInt() == me) {
                c.getAsJsonObject().addProperty("status", true);
                c.getAsJsonObject().addProperty("blood", log.get("blood").getAsInt() - 1);
            }
        }
        log.addProperty("blood", log.get("blood").getAsInt() - 1);
        t.addProperty("in_num", t.get("in_num").getAsInt() + 1);
        t.addProperty("total_amount", String.valueOf(Long.parseLong(t.get("total_amount").getAsString()) + log.get("reborn_amount").getAsInt()));
        t.addProperty("event", "4");
    }

    /** Plays the rounds that are due on the stand-in's clock. */
    private synchronized void advance() {
        for (Map.Entry<Integer, Long> e : new ArrayList<>(due.entrySet())) {
            if (e.getValue() <= now()) {
                round(turntables.get(e.getKey()));
            }
        }
    }

    void stop() {
        timer.shutdownNow();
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
        JsonObject v = t.deepCopy();
        v.addProperty("timestamp", now() / 1000); // the server's time now (s), as PkApi's view
        attach.add("turntable", v);
        StandInServer.pushChatRoomMessage(t.getAsJsonObject("room").get("id").getAsString(),
                Backend.imAccount(t.getAsJsonObject("creator").get("id").getAsInt()), "", attach.toString());
    }

    // ---- a test's own calls ----

    /** Starts a game in a room by a user: num chairs, amount coins each; returns its id. */
    public int startTurntable(int roomId, int creator, int amount, int num) {
        return startTurntable(roomId, creator, amount, num, false);
    }

    /** As above; reborn: a player who goes out may pay amount once to come back in. */
    public synchronized int startTurntable(int roomId, int creator, int amount, int num, boolean reborn) {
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
        t.addProperty("reborn", reborn);
        t.addProperty("reborn_times", reborn ? 1 : 0);
        t.addProperty("status", 0);
        t.addProperty("create_time", time(now()));
        t.addProperty("effective_time", 5); // minutes to fill the chairs: the join page counts down to create_time + effective_time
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
            full(t);
        }
        push(t);
    }

    /** The stand-in's clock (server_time) stops following the real time and moves on by seconds; the rounds then due are played. */
    public void later(int seconds) {
        held = now() + seconds * 1000L;
        advance();
    }

    /** The next round of a game draws this player (a test's own pick instead of the random one). */
    public synchronized void pick(int id, int userId) {
        picks.put(id, userId);
    }
}
