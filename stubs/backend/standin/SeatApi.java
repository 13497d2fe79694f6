// Part of the backend stand-in (see Backend): inside a voice room: entering and leaving (who is online), the Agora
// token, the eight guest seats (microphones) with their queue, managers and blacklist, and the room's own switches
// (comment, notice, share). Rooms themselves live in RoomApi. Every seat or queue change is pushed into the room's NIM
// chat room as a "room_lineup" message {type, room_lineup{lineup_number}}, so the members in the room reload the seats.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.netease.nimlib.StandInServer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SeatApi {
    static final int SEATS = 8;
    private final Backend b;
    /** room id → users in the room, in order of entry */
    final Map<Integer, Set<Integer>> online = new HashMap<>();
    /** room id → its seats 1..8 in the shape of MicBean, plus "user" (user id, 0 = free) */
    final Map<Integer, JsonObject[]> mics = new HashMap<>();
    /** room id → users queued for a seat → when they queued (s) */
    final Map<Integer, LinkedHashMap<Integer, Long>> lineup = new HashMap<>();
    /** room id → its managers / its blacklist */
    final Map<Integer, Set<Integer>> managers = new HashMap<>();
    final Map<Integer, Set<Integer>> blacklist = new HashMap<>();

    SeatApi(Backend b) {
        this.b = b;
        settings();
        people("managers", managers);
        people("blacklist", blacklist);
        // 进房 (S): the blacklisted are refused; the room's online count follows who is in it
        b.route("POST", "rooms/{roomId}/enter", req -> {
            int me = req.userId();
            JsonObject r = b.rooms.room(req.path("roomId"));
            int room = r.get("id").getAsInt();
            synchronized (this) {
                if (set(blacklist, room).contains(me)) {
                    throw Backend.fail(403, 40301, "你已被加入黑名单，不能再进入");
                }
                set(online, room).add(me);
                r.addProperty("online_user_count", set(online, room).size());
            }
            return Backend.ok();
        });
        // 离房 (S): the user's seat and place in the queue are given up
        b.route("POST", "rooms/{roomId}/leave", req -> {
            int me = req.userId();
            JsonObject r = b.rooms.room(req.path("roomId"));
            int room = r.get("id").getAsInt();
            boolean changed;
            synchronized (this) {
                set(online, room).remove(me);
                r.addProperty("online_user_count", set(online, room).size());
                changed = queue(room).remove(me) != null;
                for (JsonObject m : seats(room)) {
                    if (m.get("user").getAsInt() == me) {
                        m.addProperty("user", 0);
                        changed = true;
                    }
                }
            }
            if (changed) {
                pushLineup(room, me);
            }
            return Backend.ok();
        });
        // 声网 token (A): for the caller in the room's channel
        b.route("GET", "rooms/{roomId}/agora_token", req -> {
            int me = req.userId();
            JsonObject r = b.rooms.room(req.path("roomId"));
            JsonObject d = new JsonObject();
            d.addProperty("agora_token", agoraToken(r, me));
            return Backend.data(d);
        });
        // 角色 (A): owner / manager / user
        b.route("GET", "rooms/{roomId}/roles/{userId}", req -> {
            req.userId();
            JsonObject r = b.rooms.room(req.path("roomId"));
            JsonObject d = new JsonObject();
            d.addProperty("role", role(r, uid(req.path("userId"))));
            return Backend.data(d);
        });
        // 麦位 (A): the seats with who sits there; with offset/limit the queue (lineup_info_only=1: its size only)
        b.route("GET", "rooms/{roomId}/microphones", req -> {
            int me = req.userId();
            int room = b.rooms.room(req.path("roomId")).get("id").getAsInt();
            JsonObject d = new JsonObject();
            synchronized (this) {
                if (req.param("offset") == null && req.param("lineup_info_only") == null) {
                    JsonArray out = new JsonArray();
                    for (JsonObject m : seats(room)) {
                        JsonObject o = m.deepCopy();
                        int u = m.get("user").getAsInt();
                        o.remove("user");
                        if (u != 0) {
                            JsonObject user = RoomApi.publicUser(b.user(u));
                            user.addProperty("position", m.get("position").getAsInt());
                            o.add("user", user);
                        }
                        out.add(o);
                    }
                    d.add("microphones", out);
                    return Backend.data(d);
                }
                JsonObject info = new JsonObject();
                info.addProperty("lineup_number", queue(room).size());
                info.addProperty("in_lineup", queue(room).containsKey(me));
                d.add("lineup_info", info);
                if (req.param("lineup_info_only") == null || "0".equals(req.param("lineup_info_only"))) {
                    JsonArray users = new JsonArray();
                    List<Map.Entry<Integer, Long>> q = new ArrayList<>(queue(room).entrySet());
                    int offset = req.intParam("offset", 0);
                    for (int i = offset; i < Math.min(q.size(), offset + req.intParam("limit", 20)); i++) {
                        JsonObject u = RoomApi.publicUser(b.user(q.get(i).getKey()));
                        u.addProperty("lineup_timestamp", q.get(i).getValue());
                        users.add(u);
                    }
                    d.add("users", users);
                }
            }
            return Backend.data(d);
        });
        // 上麦 / 下麦 / 抱麦 / 闭麦 / 锁麦 / 排麦 / 清空礼物值 (S): one field per request
        b.route("PUT", "rooms/{roomId}/microphones/{micId}", req -> {
            int me = req.userId();
            JsonObject r = b.rooms.room(req.path("roomId"));
            int room = r.get("id").getAsInt();
            boolean boss = !"user".equals(role(r, me));
            int pos = Integer.parseInt(req.path("micId"));
            synchronized (this) {
                JsonObject[] seats = seats(room);
                if (pos == 0 && req.param("acquire") != null) {
                    // 0 = the first free, open seat
                    for (JsonObject free : seats) {
                        if (free.get("user").getAsInt() == 0 && !free.get("is_lock").getAsBoolean()) {
                            pos = free.get("position").getAsInt();
                            break;
                        }
                    }
                    if (pos == 0) {
                        throw Backend.fail(403, 40307, "麦位已满");
                    }
                }
                JsonObject m = pos >= 1 && pos <= SEATS ? seats[pos - 1] : null;
                if (req.param("clear_gift") != null && m == null) {
                    // 0 = every seat
                    if (!boss) {
                        throw Backend.fail(403, 40302, "没有权限");
                    }
                    for (JsonObject seat : seats) {
                        seat.addProperty("gift_value", 0);
                    }
                } else if (req.param("lineup_on") != null) {
                    queue(room).putIfAbsent(me, System.currentTimeMillis() / 1000);
                } else if (req.param("lineup_off") != null) {
                    queue(room).remove(me);
                } else if (m == null) {
                    throw Backend.fail(404, 40403, "麦位不存在");
                } else if (req.param("acquire") != null) {
                    int u = uid(req.param("acquire"));
                    b.user(u);
                    if (u != me && !boss) {
                        throw Backend.fail(403, 40302, "没有权限");
                    }
                    if (m.get("user").getAsInt() != 0) {
                        throw Backend.fail(403, 40303, "该麦位已有人");
                    }
                    if (m.get("is_lock").getAsBoolean() && !boss) {
                        throw Backend.fail(403, 40304, "该麦位已上锁");
                    }
                    if (!set(online, room).contains(u)) {
                        throw Backend.fail(403, 40305, "该用户不在房间内");
                    }
                    for (JsonObject other : seats) {
                        if (other.get("user").getAsInt() == u) {
                            other.addProperty("user", 0);
                        }
                    }
                    queue(room).remove(u);
                    m.addProperty("user", u);
                } else if (req.param("release") != null) {
                    int u = uid(req.param("release"));
                    if (u != me && !boss) {
                        throw Backend.fail(403, 40302, "没有权限");
                    }
                    if (m.get("user").getAsInt() != u) {
                        throw Backend.fail(403, 40306, "该用户不在此麦位");
                    }
                    m.addProperty("user", 0);
                } else if (req.param("mute") != null) {
                    if (!boss && m.get("user").getAsInt() != me) {
                        throw Backend.fail(403, 40302, "没有权限");
                    }
                    m.addProperty("is_mute", req.intParam("mute", 0) == 1);
                } else if (req.param("lock") != null) {
                    if (!boss) {
                        throw Backend.fail(403, 40302, "没有权限");
                    }
                    m.addProperty("is_lock", req.intParam("lock", 0) == 1);
                } else if (req.param("clear_gift") != null) {
                    if (!boss) {
                        throw Backend.fail(403, 40302, "没有权限");
                    }
                    m.addProperty("gift_value", 0);
                } else {
                    throw Backend.fail(422, 42200, "参数错误");
                }
            }
            pushLineup(room, me);
            return Backend.ok();
        });
    }

    /** The room's own settings (owner; managers may switch the public chat and the notice) and what it shares. */
    private void settings() {
        // 房间设置 / 公屏开关 / 公告 (S): form fields as sent; the notice is kept as {"title","content"}
        b.route("PUT", "rooms/{roomId}", req -> {
            int me = req.userId();
            JsonObject r = b.rooms.room(req.path("roomId"));
            String myRole = role(r, me);
            boolean ownerOnly = req.param("name") != null || req.param("password") != null || req.param("tag") != null;
            if ("user".equals(myRole) || ownerOnly && !"owner".equals(myRole)) {
                throw Backend.fail(403, 40302, "没有权限");
            }
            for (String k : new String[]{"name", "tag", "password", "background"}) {
                String v = req.param(k);
                if (v != null && !(k.equals("background") && v.isEmpty())) {
                    if (k.equals("name") && v.trim().isEmpty()) {
                        throw Backend.fail(422, 42200, "房间名不能为空");
                    }
                    r.addProperty(k, v);
                }
            }
            for (String k : new String[]{"is_mc_gift", "is_lineup", "is_mute"}) {
                if (req.param(k) != null) {
                    r.addProperty(k, "1".equals(req.param(k)));
                }
            }
            if ("1".equals(req.param("clear_mc_gift"))) {
                synchronized (this) {
                    for (JsonObject seat : seats(r.get("id").getAsInt())) {
                        seat.addProperty("gift_value", 0);
                    }
                }
            }
            if (req.param("announcement_title") != null || req.param("announcement_content") != null) {
                JsonObject notice = new JsonObject();
                notice.addProperty("title", req.param("announcement_title") == null ? "" : req.param("announcement_title"));
                notice.addProperty("content", req.param("announcement_content") == null ? "" : req.param("announcement_content"));
                r.addProperty("announcement", notice.toString());
                JsonObject data = new JsonObject();
                data.addProperty("msg", notice.toString());
                pushRoom(r.get("id").getAsInt(), me, "6", data);
            }
            if (req.param("is_mute") != null) {
                // 公屏开关 = 聊天室整体禁言 (ChatRoomRoomMuted / ChatRoomRoomDeMuted)
                StandInServer.muteChatRoom(r.get("id").getAsString(), Backend.imAccount(me), "1".equals(req.param("is_mute")));
            }
            return Backend.data(b.rooms.view(r, me));
        });
        // 分享 (A): the room's page on this server
        b.route("GET", "rooms/{roomId}/share", req -> {
            req.userId();
            JsonObject r = b.rooms.room(req.path("roomId"));
            JsonObject d = new JsonObject();
            d.addProperty("url", b.baseUrl() + "static/share/room" + r.get("id").getAsInt() + ".html");
            d.addProperty("title", r.get("name").getAsString());
            d.addProperty("content", "快来" + r.get("owner_name").getAsString() + "的房间一起聊天吧");
            d.addProperty("image", r.get("avatar").getAsString());
            b.files.put("share/room" + r.get("id").getAsInt() + ".html",
                    ("<html><body><h1>" + r.get("name").getAsString() + "</h1></body></html>").getBytes(java.nio.charset.StandardCharsets.UTF_8));
            return Backend.data(d);
        });
        // 收入 (A, owner): a page summing the gifts received in the room between start and end (yyyy-MM-dd)
        b.route("GET", "rooms/{roomId}/revenue", req -> {
            int me = req.userId();
            JsonObject r = b.rooms.room(req.path("roomId"));
            if (!"owner".equals(role(r, me))) {
                throw Backend.fail(403, 40302, "没有权限");
            }
            int room = r.get("id").getAsInt();
            long total = 0;
            synchronized (b.rooms.gifts) {
                for (long[] g : b.rooms.gifts) {
                    if (g[2] == room) {
                        total += g[3];
                    }
                }
            }
            String file = "revenue/room" + room + ".html";
            b.files.put(file, ("<html><body><h1>" + r.get("name").getAsString() + "</h1><p>收入 " + total + "</p></body></html>")
                    .getBytes(java.nio.charset.StandardCharsets.UTF_8));
            JsonObject d = new JsonObject();
            d.addProperty("url", b.baseUrl() + "static/" + file);
            return Backend.data(d);
        });
    }

    /** A custom message {type, data} from a user into the room's chat room. */
    void pushRoom(int room, int by, String type, JsonObject data) {
        JsonObject attach = new JsonObject();
        attach.addProperty("type", type);
        attach.add("data", data);
        StandInServer.pushChatRoomMessage(String.valueOf(room), Backend.imAccount(by), "", attach.toString());
    }

    /** Managers and blacklist of a room: the owner sets managers; the owner and managers blacklist (kicked out). */
    private void people(String kind, Map<Integer, Set<Integer>> store) {
        String path = "rooms/{roomId}/" + kind;
        b.route("GET", path, req -> {
            req.userId();
            int room = b.rooms.room(req.path("roomId")).get("id").getAsInt();
            JsonArray out = new JsonArray();
            synchronized (this) {
                List<Integer> all = new ArrayList<>(set(store, room));
                int offset = req.intParam("offset", 0);
                for (int i = offset; i < Math.min(all.size(), offset + req.intParam("limit", 20)); i++) {
                    out.add(RoomApi.publicUser(b.user(all.get(i))));
                }
            }
            JsonObject d = new JsonObject();
            d.add(kind, out);
            return Backend.data(d);
        });
        for (String method : new String[]{"PUT", "DELETE"}) {
            b.route(method, path, req -> {
                int me = req.userId();
                JsonObject r = b.rooms.room(req.path("roomId"));
                int room = r.get("id").getAsInt();
                String myRole = role(r, me);
                if ("user".equals(myRole) || "managers".equals(kind) && !"owner".equals(myRole)) {
                    throw Backend.fail(403, 40302, "没有权限");
                }
                int u = uid(req.require("user_id"));
                if (u == r.get("owner").getAsInt()) {
                    throw Backend.fail(403, 40308, "不能对房主操作");
                }
                b.user(u);
                synchronized (this) {
                    if ("DELETE".equals(method)) {
                        set(store, room).remove(u);
                    } else {
                        set(store, room).add(u);
                    }
                }
                if ("managers".equals(kind)) {
                    StandInServer.setChatRoomAdmin(String.valueOf(room), Backend.imAccount(u), "PUT".equals(method));
                }
                if ("blacklist".equals(kind) && "PUT".equals(method)) {
                    if (String.valueOf(u).equals(StandInServer.loggedInAccount())) {
                        StandInServer.kickFromChatRoom(String.valueOf(room));
                    }
                }
                return Backend.ok();
            });
        }
    }

    // ---- a test's own calls ----

    /** Another user (not the app's) takes a seat (1..8) as the app would, and the room is told. */
    public void take(int roomId, int userId, int position) {
        synchronized (this) {
            seats(roomId)[position - 1].addProperty("user", userId);
        }
        pushLineup(roomId, userId);
    }

    /** Another user (not the app's) enters the room: online here and a member of its NIM chat room. */
    public void enter(int roomId, int userId) {
        JsonObject u = b.user(userId);
        synchronized (this) {
            set(online, roomId).add(userId);
            b.rooms.room(String.valueOf(roomId)).addProperty("online_user_count", set(online, roomId).size());
        }
        Map<String, Object> ext = new HashMap<>();
        ext.put("sex", u.get("gender").getAsString());
        ext.put("avatar", u.get("avatar").getAsString());
        StandInServer.addChatRoomMember(String.valueOf(roomId), String.valueOf(userId), u.get("name").getAsString(),
                u.get("avatar").getAsString(), ext);
    }

    /** Another user (not the app's) leaves the room: no longer online here nor in its NIM chat room. */
    public void leave(int roomId, int userId) {
        synchronized (this) {
            set(online, roomId).remove(userId);
            b.rooms.room(String.valueOf(roomId)).addProperty("online_user_count", set(online, roomId).size());
        }
        StandInServer.removeChatRoomMember(String.valueOf(roomId), String.valueOf(userId));
    }

    /** Another user queues for a seat, and the room is told. */
    public void lineUp(int roomId, int userId) {
        synchronized (this) {
            queue(roomId).putIfAbsent(userId, System.currentTimeMillis() / 1000);
        }
        pushLineup(roomId, userId);
    }

    /** A room as stored (name, announcement, password, switches). */
    public JsonObject roomState(int roomId) {
        return b.rooms.room(String.valueOf(roomId)).deepCopy();
    }

    /** Who sits on a seat (1..8) of a room, 0 = nobody. */
    public synchronized int seatUser(int roomId, int position) {
        return seats(roomId)[position - 1].get("user").getAsInt();
    }

    /** A seat's stored state (is_lock, is_mute, gift_value, user). */
    public synchronized JsonObject seat(int roomId, int position) {
        return seats(roomId)[position - 1].deepCopy();
    }

    public synchronized Set<Integer> online(int roomId) {
        return new LinkedHashSet<>(set(online, roomId));
    }

    public synchronized Set<Integer> managers(int roomId) {
        return new LinkedHashSet<>(set(managers, roomId));
    }

    public synchronized Set<Integer> blacklisted(int roomId) {
        return new LinkedHashSet<>(set(blacklist, roomId));
    }

    public synchronized Set<Integer> queued(int roomId) {
        return new LinkedHashSet<>(queue(roomId).keySet());
    }

    // ---- helpers ----

    /** A user id as the app sends it: the number, or the user's NIM account ("yx" + id), as the member lists hold it. */
    static int uid(String id) {
        return Integer.parseInt(id.startsWith("yx") ? id.substring(2) : id);
    }

    String role(JsonObject r, int user) {
        int room = r.get("id").getAsInt();
        if (r.get("owner").getAsInt() == user) {
            return "owner";
        }
        synchronized (this) {
            return set(managers, room).contains(user) ? "manager" : "user";
        }
    }

    String agoraToken(JsonObject r, int user) {
        return Integer.toHexString((r.get("agora_channel").getAsString() + "/" + user).hashCode());
    }

    /** Tells the members in the room that the seats or the queue changed. */
    void pushLineup(int room, int by) {
        JsonObject info = new JsonObject();
        synchronized (this) {
            info.addProperty("lineup_number", queue(room).size());
        }
        JsonObject attach = new JsonObject();
        attach.addProperty("type", "room_lineup");
        attach.addProperty("id", String.valueOf(System.nanoTime()));
        attach.add("room_lineup", info);
        StandInServer.pushChatRoomMessage(String.valueOf(room), String.valueOf(by), "", attach.toString());
    }

    static Set<Integer> set(Map<Integer, Set<Integer>> map, int room) {
        return map.computeIfAbsent(room, k -> new LinkedHashSet<>());
    }

    LinkedHashMap<Integer, Long> queue(int room) {
        return lineup.computeIfAbsent(room, k -> new LinkedHashMap<>());
    }

    JsonObject[] seats(int room) {
        return mics.computeIfAbsent(room, k -> {
            JsonObject[] s = new JsonObject[SEATS];
            for (int i = 0; i < SEATS; i++) {
                JsonObject m = new JsonObject();
                m.addProperty("id", i + 1);
                m.addProperty("room_id", room);
                m.addProperty("position", i + 1);
                m.addProperty("is_lock", false);
                m.addProperty("is_mute", false);
                m.addProperty("gift_value", 0);
                m.addProperty("user", 0);
                s[i] = m;
            }
            return s;
        });
    }
}
