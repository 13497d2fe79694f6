// Part of the backend stand-in (see Backend): rooms: tags, list, detail and entry, search, rankings, banners.
// Rooms are created by a test's own call (createRoom); each gets its NIM chat room. Gifts and lucky wins are
// recorded through recordGift / recordLuckyWin (a test's own call, later the gift and box endpoints); the
// room list order and every ranking are summed from those records.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.netease.nimlib.StandInServer;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;
import java.util.stream.Collectors;

public class RoomApi {
    private final Backend b;
    /** room id → room in the shape of bean.RoomBean (password kept as set) */
    final Map<Integer, JsonObject> rooms = new LinkedHashMap<>();
    /** gift records {from, to, room, value, at} */
    final List<long[]> gifts = new ArrayList<>();
    /** lucky wins in the shape of LuckyRankBean, newest first */
    final List<JsonObject> luckyWins = new ArrayList<>();
    /** room ids are never reused, not even by a later stand-in in the same process (the app keeps per-room passwords) */
    private static final AtomicInteger NEXT_ROOM_ID = new AtomicInteger(8001);

    RoomApi(Backend b) {
        this.b = b;
        for (String f : new String[]{"banner/1.png", "banner/1.html", "banner/2.png", "banner/2.html"}) {
            b.files.put(f, Backend.seedBytes(f));
        }
        // 房间分类 (A): catalog from the seed file
        b.route("GET", "room_tags", req -> {
            req.userId();
            return Backend.data(Backend.seed("room_tags.json"));
        });
        // 横幅 (A, no auth): catalog from the seed file, paged; picture and link point at this server
        b.route("GET", "banners", req -> {
            String position = req.param("position");
            JsonArray out = new JsonArray();
            for (JsonElement e : Backend.seed("banners.json").getAsJsonArray()) {
                JsonObject o = e.getAsJsonObject();
                if (position == null || position.equals(o.get("position").getAsString())) {
                    o.addProperty("picture", b.baseUrl() + "static/" + o.get("picture").getAsString());
                    o.addProperty("url", b.baseUrl() + "static/" + o.get("url").getAsString());
                    out.add(o);
                }
            }
            JsonObject d = new JsonObject();
            d.add("banners", page(out, req.intParam("offset", 0), req.intParam("limit", 10)));
            return Backend.data(d);
        });
        // 房间列表 (A): by tag ("" = all), hottest first (gift value received in the room), paged
        b.route("GET", "rooms", req -> {
            int me = req.userId();
            String tag = req.param("tag");
            Map<Long, Long> hot = sum(Long.MIN_VALUE, 0, g -> g[2]);
            JsonArray out = new JsonArray();
            synchronized (rooms) {
                rooms.values().stream()
                        .filter(r -> tag == null || tag.isEmpty() || tag.equals(r.get("tag").getAsString()))
                        .sorted(Comparator.comparingLong((JsonObject r) -> -hot.getOrDefault(r.get("id").getAsLong(), 0L))
                                .thenComparingInt(r -> r.get("id").getAsInt()))
                        .forEach(r -> out.add(view(r, me)));
            }
            JsonObject d = new JsonObject();
            d.add("rooms", page(out, req.intParam("offset", 0), req.intParam("limit", 20)));
            return Backend.data(d);
        });
        // 房间详情 / 进房 (A): a locked room needs its password unless the caller owns it (403 + 40001)
        b.route("GET", "rooms/{roomId}", req -> {
            int me = req.userId();
            JsonObject r = room(req.path("roomId"));
            String pwd = r.get("password").getAsString();
            if (!pwd.isEmpty() && r.get("owner").getAsInt() != me && !pwd.equals(req.param("password"))) {
                throw Backend.fail(403, 40001, req.param("password") == null ? "该房间已上锁，请输入密码" : "房间密码错误");
            }
            return Backend.data(view(r, me));
        });
        // 搜索 (A): users or rooms whose name contains the keyword or whose id is the keyword
        b.route("GET", "search", req -> {
            int me = req.userId();
            String kw = req.require("keyword").trim();
            JsonObject d = new JsonObject();
            JsonArray out = new JsonArray();
            if ("room".equals(req.param("search_type"))) {
                synchronized (rooms) {
                    rooms.values().stream().filter(r -> matches(r, kw)).forEach(r -> out.add(view(r, me)));
                }
                d.add("rooms", out);
            } else {
                b.users.values().stream().filter(u -> matches(u, kw)).forEach(u -> out.add(publicUser(u)));
                d.add("users", out);
            }
            return Backend.data(d);
        });
        // 排行榜 (A): wealth = value sent, charm = value received, room = value given in the room, in the range
        // day / week / total (with room_id: only the gifts given in that room); lucky = the wins list; guild = no guilds
        // are stored, so an empty board
        b.route("GET", "rankings", req -> {
            int me = req.userId();
            String type = req.require("ranking_type");
            int offset = req.intParam("offset", 0);
            int limit = req.intParam("limit", 20);
            if ("lucky".equals(type)) {
                JsonArray out = new JsonArray();
                synchronized (luckyWins) {
                    luckyWins.forEach(out::add);
                }
                return Backend.data(page(out, offset, limit));
            }
            long since = since(req.param("range_type"));
            int inRoom = req.intParam("room_id", 0);
            Map<Long, Long> scores;
            long mine;
            Function<Long, JsonObject> entry;
            switch (type) {
                case "wealth":
                case "charm":
                    scores = sum(since, inRoom, g -> "wealth".equals(type) ? g[0] : g[1]);
                    mine = me;
                    entry = id -> publicUser(b.users.get(id.intValue()));
                    break;
                case "room":
                    scores = sum(since, 0, g -> g[2]);
                    scores.remove(0L);
                    JsonObject own = b.user(me);
                    mine = own.has("room_id") ? own.get("room_id").getAsLong() : -1;
                    entry = id -> {
                        JsonObject r = rooms.get(id.intValue());
                        JsonObject o = new JsonObject();
                        for (String k : new String[]{"id", "name", "avatar", "owner", "cute_id"}) {
                            o.add(k, r.get(k));
                        }
                        return o;
                    };
                    break;
                case "guild":
                    scores = new LinkedHashMap<>();
                    mine = -1;
                    entry = null;
                    break;
                default:
                    throw Backend.fail(422, 42200, "未知的榜单 " + type);
            }
            List<Map.Entry<Long, Long>> board = scores.entrySet().stream()
                    .sorted(Map.Entry.<Long, Long>comparingByValue().reversed().thenComparing(Map.Entry.comparingByKey()))
                    .collect(Collectors.toList());
            JsonObject d = new JsonObject();
            JsonArray out = new JsonArray();
            for (int i = 0; i < board.size(); i++) {
                Map.Entry<Long, Long> e = board.get(i);
                long behind = i == 0 ? 0 : board.get(i - 1).getValue() - e.getValue();
                if (e.getKey() == mine) {
                    d.addProperty("ranking", i + 1);
                    d.addProperty("score", e.getValue());
                    d.addProperty("score_behind", behind);
                    d.addProperty("previous_ranking", i);
                    d.addProperty("previous_score", String.valueOf(i == 0 ? 0 : board.get(i - 1).getValue()));
                }
                if (i >= offset && i < offset + limit) {
                    JsonObject o = entry.apply(e.getKey());
                    o.addProperty("score", e.getValue());
                    o.addProperty("score_behind", behind);
                    out.add(o);
                }
            }
            if (!d.has("ranking")) {
                d.addProperty("ranking", 0);
                d.addProperty("score", 0);
            }
            d.addProperty("size", board.size());
            d.add("rankings", out);
            return Backend.data(d);
        });
    }

    // ---- a test's own calls (and, later, the gift / box endpoints) ----

    /** Creates a room owned by a user (tag: a room_tags id; password "" = open) with its NIM chat room; returns its id. */
    public int createRoom(int owner, String name, String tag, String password) {
        JsonObject u = b.user(owner);
        JsonObject r = new JsonObject();
        int id;
        synchronized (rooms) {
            id = NEXT_ROOM_ID.getAndIncrement();
            r.addProperty("id", id);
            r.addProperty("cute_id", id);
            r.addProperty("name", name);
            r.addProperty("avatar", u.get("avatar").getAsString());
            r.addProperty("tag", tag);
            r.addProperty("password", password);
            r.addProperty("owner", owner);
            r.addProperty("owner_name", u.get("name").getAsString());
            r.addProperty("owner_sex", u.get("gender").getAsString());
            r.addProperty("owner_yunxin_id", Backend.imAccount(owner));
            r.addProperty("yunxin_room_id", String.valueOf(id));
            r.addProperty("agora_channel", "room" + id);
            r.addProperty("announcement", "");
            r.addProperty("online_user_count", 0);
            rooms.put(id, r);
        }
        u.addProperty("room_id", id);
        StandInServer.createChatRoom(String.valueOf(id), Backend.imAccount(owner));
        return id;
    }

    /** Records a gift of value coins from one user to another (room 0 = not in a room), at a time in ms. */
    public void recordGift(int from, int to, int roomId, long value, long at) {
        synchronized (gifts) {
            gifts.add(new long[]{from, to, roomId, value, at});
        }
        b.pk.giftSent(from, to, roomId, value);
    }

    /** Records a lucky-box win (hammerType "box" or "super_box") of count gifts {id,name,icon,price} after smashing. */
    public void recordLuckyWin(int userId, int roomId, String hammerType, JsonObject gift, int smashCount, int count) {
        String now = LocalDateTime.now().withNano(0).toString();
        JsonObject prize = new JsonObject();
        prize.addProperty("hammer_type", hammerType);
        prize.add("gift", gift);
        JsonObject lucky = new JsonObject();
        lucky.addProperty("id", luckyWins.size() + 1);
        lucky.add("prize", prize);
        lucky.addProperty("get_count", count);
        lucky.addProperty("total_value", count * gift.get("price").getAsInt());
        lucky.addProperty("is_broadcast", false);
        lucky.addProperty("created_at", now);
        JsonObject smash = new JsonObject();
        smash.addProperty("total_count", smashCount);
        smash.addProperty("created_at", now);
        JsonObject win = new JsonObject();
        win.add("user_info", publicUser(b.user(userId)));
        win.add("room_info", view(room(String.valueOf(roomId)), userId));
        win.add("lucky_info", lucky);
        win.add("smash_info", smash);
        synchronized (luckyWins) {
            luckyWins.add(0, win);
        }
    }

    // ---- helpers ----

    JsonObject room(String id) {
        JsonObject r = null;
        try {
            r = rooms.get(Integer.parseInt(id));
        } catch (NumberFormatException ignored) {
        }
        if (r == null) {
            throw Backend.fail(404, 40402, "房间不存在");
        }
        return r;
    }

    /** The room as a caller sees it: the password only for its owner, others see that it has one. */
    JsonObject view(JsonObject r, int viewer) {
        JsonObject o = r.deepCopy();
        if (r.get("owner").getAsInt() != viewer && !r.get("password").getAsString().isEmpty()) {
            o.addProperty("password", "******");
        }
        o.add("owner_info", publicUser(b.users.get(r.get("owner").getAsInt())));
        o.addProperty("agora_token", b.seats.agoraToken(r, viewer));
        return o;
    }

    /** Another user's profile as lists show it (without the phone number). */
    static JsonObject publicUser(JsonObject u) {
        JsonObject o = u.deepCopy();
        o.remove("phone");
        return o;
    }

    private static boolean matches(JsonObject o, String kw) {
        return o.get("name").getAsString().contains(kw) || o.get("id").getAsString().equals(kw);
    }

    /** Sums gift values since a time (in one room, 0 = all), keyed by the given field of each record. */
    private Map<Long, Long> sum(long since, int room, Function<long[], Long> key) {
        Map<Long, Long> out = new LinkedHashMap<>();
        synchronized (gifts) {
            for (long[] g : gifts) {
                if (g[4] >= since && (room == 0 || g[2] == room)) {
                    out.merge(key.apply(g), g[3], Long::sum);
                }
            }
        }
        return out;
    }

    /** Start of the range in ms: today, this week (from Monday) or all time. */
    private static long since(String range) {
        LocalDate today = LocalDate.now();
        if ("day".equals(range)) {
            return today.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        }
        if ("week".equals(range)) {
            return today.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY))
                    .atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        }
        return Long.MIN_VALUE;
    }

    private static JsonArray page(JsonArray all, int offset, int limit) {
        JsonArray out = new JsonArray();
        for (int i = offset; i < Math.min(all.size(), offset + limit); i++) {
            out.add(all.get(i));
        }
        return out;
    }
}
