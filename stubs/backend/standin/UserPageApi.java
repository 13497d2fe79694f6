// Part of the backend stand-in (see Backend): a user's page: follows and fans, visitors, relationship, reports,
// photos / voice / video (user_media), received gifts, the user's posts, privileges, room
// game records and the sensitive-word filter.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class UserPageApi {
    /** words the sensitive-word filter masks */
    static final String[] SENSITIVE = {"傻瓜", "赌博", "色情"};

    private final Backend b;
    /** user id → the ids they follow, in order */
    final Map<Integer, Set<Integer>> following = new ConcurrentHashMap<>();
    /** user id → visitor id → last visit (s), latest last */
    final Map<Integer, LinkedHashMap<Integer, Long>> visitors = new ConcurrentHashMap<>();
    /** reports sent {reporter, type, user_id, reason} */
    public final List<JsonObject> reports = new ArrayList<>();
    /** user id → media {id, url, media_type image|sound|video, duration, checked} */
    final Map<Integer, List<JsonObject>> media = new ConcurrentHashMap<>();
    /** user id → gift id → how many received */
    final Map<Integer, Map<Integer, Integer>> received = new ConcurrentHashMap<>();
    /** user id → owned privileges (PrivilegeBean) */
    final Map<Integer, List<JsonObject>> privileges = new ConcurrentHashMap<>();
    /** user id → room game records (RoomGameRecord) */
    public final Map<Integer, List<JsonObject>> gameRecords = new ConcurrentHashMap<>();
    private final AtomicInteger ids = new AtomicInteger(1);

    UserPageApi(Backend b) {
        this.b = b;
        // 关注 (status only)
        b.route("POST", "follow", req -> {
            int me = req.userId();
            int other = Integer.parseInt(req.require("user_id"));
            b.user(other);
            if (other == me) {
                throw Backend.fail(422, 42240, "不能关注自己");
            }
            follow(me, other);
            return Backend.ok();
        });
        b.route("DELETE", "follow", req -> {
            int me = req.userId();
            int other = Integer.parseInt(req.require("user_id"));
            if (following.getOrDefault(me, new LinkedHashSet<>()).remove(other)) {
                count(me, "following_count", -1);
                count(other, "follower_count", -1);
            }
            return Backend.ok();
        });
        // 我的关注 / 我的粉丝 (A), offset/limit, newest first
        b.route("GET", "follow", req -> {
            List<Integer> ids = new ArrayList<>(following.getOrDefault(req.userId(), new LinkedHashSet<>()));
            return listOf("following", ids, req);
        });
        b.route("GET", "follower", req -> {
            int me = req.userId();
            List<Integer> ids = new ArrayList<>();
            following.forEach((who, set) -> {
                if (set.contains(me)) {
                    ids.add(who);
                }
            });
            return listOf("followers", ids, req);
        });
        b.route("GET", "relationship/{userId}", req -> {
            int me = req.userId();
            int other = Integer.parseInt(req.path("userId"));
            JsonObject d = new JsonObject();
            d.addProperty("relationship", following.getOrDefault(me, new LinkedHashSet<>()).contains(other) ? "following" : "");
            return Backend.data(d);
        });
        b.route("POST", "report", req -> {
            JsonObject r = new JsonObject();
            r.addProperty("reporter", req.userId());
            for (String k : new String[]{"type", "user_id", "reason", "room_id"}) {
                if (req.param(k) != null) {
                    r.addProperty(k, req.param(k));
                }
            }
            req.require("reason");
            synchronized (reports) {
                reports.add(r);
            }
            return Backend.ok();
        });
        // 访客 (signed): the caller visits user_id; the list is C-style, page from 1, latest first
        b.route("POST", "Article/visitor", req -> {
            int me = req.userId();
            ProfileApi.checkSign(req);
            int other = Integer.parseInt(req.require("user_id"));
            visit(me, other);
            return Backend.article(200, "ok", null);
        });
        b.route("GET", "Article/visitor", req -> {
            LinkedHashMap<Integer, Long> v = visitors.getOrDefault(req.userId(), new LinkedHashMap<>());
            List<Integer> ids;
            synchronized (v) {
                ids = new ArrayList<>(v.keySet());
            }
            java.util.Collections.reverse(ids);
            int size = req.intParam("size", 20);
            int page = Math.max(1, req.intParam("page", 1));
            JsonArray out = new JsonArray();
            ids.stream().skip((long) (page - 1) * size).limit(size).forEach(id -> out.add(b.user(id)));
            return Backend.article(200, "ok", out);
        });
        // 照片 / 声音 / 视频: images show at once, sound and video wait for review (check=1 lists those waiting)
        b.route("POST", "user_media/{userId}", req -> {
            int me = own(req);
            String type = req.require("media_type");
            List<JsonObject> mine = media.computeIfAbsent(me, k -> new ArrayList<>());
            JsonArray urls = JsonParser.parseString(req.require("urls")).getAsJsonArray();
            synchronized (mine) {
                if (type.equals("image") && count(mine, "image") + urls.size() > 6) {
                    throw Backend.fail(422, 42241, "最多上传6张照片");
                }
                if (!type.equals("image")) {
                    // a new clip replaces the old one of its kind
                    mine.removeIf(m -> m.get("media_type").getAsString().equals(type));
                }
                for (JsonElement e : urls) {
                    String url = e.isJsonObject() ? e.getAsJsonObject().get("url").getAsString() : e.getAsString();
                    if (stored(url) == null) {
                        throw Backend.fail(422, 42242, "文件未上传");
                    }
                    JsonObject m = new JsonObject();
                    m.addProperty("id", ids.getAndIncrement());
                    m.addProperty("url", url);
                    m.addProperty("media_type", type);
                    m.addProperty("duration", e.isJsonObject() && e.getAsJsonObject().has("duration")
                            ? e.getAsJsonObject().get("duration").getAsInt() : req.intParam("duration", 0));
                    m.addProperty("checked", type.equals("image"));
                    mine.add(m);
                }
            }
            return Backend.ok();
        });
        b.route("DELETE", "user_media/{userId}", req -> {
            int me = own(req);
            List<JsonObject> mine = media.computeIfAbsent(me, k -> new ArrayList<>());
            Set<String> gone = new LinkedHashSet<>();
            for (String id : req.require("media_ids").replaceAll("[\\[\\]\" ]", "").split(",")) {
                gone.add(id);
            }
            synchronized (mine) {
                mine.removeIf(m -> gone.contains(m.get("id").getAsString()));
            }
            return Backend.ok();
        });
        b.route("GET", "user_media/{userId}", req -> {
            req.userId();
            int id = Integer.parseInt(req.path("userId"));
            b.user(id);
            List<JsonObject> all;
            List<JsonObject> mine = media.getOrDefault(id, new ArrayList<>());
            synchronized (mine) {
                all = new ArrayList<>(mine);
            }
            String type = req.param("media_type");
            if ("1".equals(req.param("check"))) {
                JsonArray out = new JsonArray();
                all.stream().filter(m -> !m.get("checked").getAsBoolean() && m.get("media_type").getAsString().equals(type))
                        .forEach(m -> out.add(clip(m)));
                return Backend.data(out);
            }
            if ("image".equals(type) && req.param("check") == null) {
                JsonArray out = new JsonArray();
                all.stream().filter(m -> m.get("media_type").getAsString().equals("image")).forEach(m -> {
                    JsonObject p = new JsonObject();
                    p.add("id", m.get("id"));
                    p.add("url", m.get("url"));
                    p.add("media_type", m.get("media_type"));
                    out.add(p);
                });
                return Backend.data(out);
            }
            JsonObject d = new JsonObject();
            JsonArray image = new JsonArray();
            JsonArray sound = new JsonArray();
            JsonArray video = new JsonArray();
            for (JsonObject m : all) {
                if (!m.get("checked").getAsBoolean()) {
                    continue;
                }
                switch (m.get("media_type").getAsString()) {
                    case "image":
                        image.add(m.get("url"));
                        break;
                    case "sound":
                        sound.add(clip(m));
                        break;
                    default:
                        video.add(clip(m));
                }
            }
            d.add("image", image);
            d.add("sound", sound);
            d.add("video", video);
            return Backend.data(d);
        });
        // 收到的礼物 (A): one row per gift kind, offset/limit
        b.route("GET", "receive_gifts/{userID}", req -> {
            req.userId();
            int id = Integer.parseInt(req.path("userID"));
            JsonArray out = new JsonArray();
            Map<Integer, JsonObject> catalog = new LinkedHashMap<>();
            Backend.seed("gifts.json").getAsJsonArray().forEach(g -> catalog.put(g.getAsJsonObject().get("id").getAsInt(), g.getAsJsonObject()));
            received.getOrDefault(id, new LinkedHashMap<>()).forEach((gift, n) -> {
                JsonObject g = catalog.get(gift).deepCopy();
                g.addProperty("icon", b.baseUrl() + "static/" + g.get("icon").getAsString());
                JsonObject r = new JsonObject();
                r.add("gift", g);
                r.addProperty("number", n);
                out.add(r);
            });
            JsonArray page = new JsonArray();
            int offset = req.intParam("offset", 0);
            for (int i = offset; i < out.size() && i < offset + req.intParam("limit", 20); i++) {
                page.add(out.get(i));
            }
            JsonObject d = new JsonObject();
            d.add("receive_gifts", page);
            return Backend.data(d);
        });
        // 某人的动态 (C), page from 1
        b.route("GET", "Article/userAnnounce", req -> {
            req.userId();
            String id = req.require("user_id");
            int size = req.intParam("size", 20);
            int page = Math.max(1, req.intParam("page", 1));
            JsonArray out = new JsonArray();
            synchronized (b.social.posts) {
                b.social.posts.stream().filter(p -> id.equals(p.get("user_id").getAsString()))
                        .skip((long) (page - 1) * size).limit(size).forEach(out::add);
            }
            return Backend.article(200, "ok", out);
        });
        // 敏感词 (data.text = the text with sensitive words masked)
        b.route("GET", "sensitive_word", req -> {
            req.userId();
            String text = req.require("text");
            for (String w : SENSITIVE) {
                text = text.replace(w, new String(new char[w.length()]).replace('\0', '*'));
            }
            JsonObject d = new JsonObject();
            d.addProperty("text", text);
            return Backend.data(d);
        });
        // 我的特权 (A): privilege_type frame|medal|inroom
        b.route("GET", "privileges", req -> {
            int me = req.userId();
            String type = req.param("privilege_type");
            JsonArray out = new JsonArray();
            privileges.getOrDefault(me, new ArrayList<>()).stream()
                    .filter(p -> type == null || type.equals(p.getAsJsonObject("privilege").get("privilege_type").getAsString()))
                    .skip(req.intParam("offset", 0)).limit(req.intParam("limit", 20)).forEach(out::add);
            return Backend.data(out);
        });
        // 使用特权 (with medal_text for a medal) / 取消使用: kept in the user's privileges{frame,medal,inroom}
        b.route("PUT", "privileges/{id}", req -> {
            int me = req.userId();
            JsonObject p = privilege(me, req.path("id"));
            String type = p.getAsJsonObject("privilege").get("privilege_type").getAsString();
            if (req.param("medal_text") != null) {
                p.addProperty("medal_text", req.param("medal_text"));
            }
            JsonObject used = new JsonObject();
            used.add("id", p.get("id"));
            used.add("image", p.getAsJsonObject("privilege").get("image"));
            used.add("image2", p.getAsJsonObject("privilege").get("image2"));
            used.add("medal_color", p.getAsJsonObject("privilege").get("medal_color"));
            used.add("medal_text", p.get("medal_text"));
            privilegesOf(me).add(type, used);
            return Backend.ok();
        });
        b.route("DELETE", "privileges/{id}", req -> {
            int me = req.userId();
            JsonObject p = privilege(me, req.path("id"));
            privilegesOf(me).remove(p.getAsJsonObject("privilege").get("privilege_type").getAsString());
            return Backend.ok();
        });
        // 房间游戏记录 (A)
        b.route("GET", "rooms/game_record", req -> {
            JsonArray out = new JsonArray();
            gameRecords.getOrDefault(req.userId(), new ArrayList<>()).stream()
                    .skip(req.intParam("offset", 0)).limit(req.intParam("limit", 20)).forEach(out::add);
            return Backend.data(out);
        });
    }

    /** A test's own call: who follows whom (as the follow button does). */
    public void follow(int who, int whom) {
        if (following.computeIfAbsent(who, k -> new LinkedHashSet<>()).add(whom)) {
            count(who, "following_count", 1);
            count(whom, "follower_count", 1);
        }
    }

    /** who visits whom's page (a test's own call does what the page's visit does) */
    public void visit(int who, int whom) {
        if (who != whom) {
            LinkedHashMap<Integer, Long> v = visitors.computeIfAbsent(whom, k -> new LinkedHashMap<>());
            synchronized (v) {
                v.remove(who);
                v.put(who, System.currentTimeMillis() / 1000);
                b.user(whom).addProperty("visitor", v.size());
            }
        }
    }

    /** A test's own call: the user's wealth (coins given) or charm (gifts received) grows; levels follow. */
    public void addLevelValue(int userId, String kind, int value) {
        JsonObject p = b.user(userId).getAsJsonObject("profile");
        int total = (p.has(kind + "_value") ? p.get(kind + "_value").getAsInt() : 0) + value;
        p.addProperty(kind + "_value", total);
        // class L needs (L+1)*1000 more than class L-1
        int level = 0;
        int span = 1000;
        int rest = total;
        while (rest >= span) {
            rest -= span;
            level++;
            span = (level + 1) * 1000;
        }
        p.addProperty("current_" + kind + "_class", level);
        p.addProperty("current_" + kind + "_exp_class", span);
        p.addProperty("value_to_next_" + kind + "_class", span - rest);
    }

    /** A test's own call: the user received n of a catalog gift (the room's gift sending is not in this stand-in). */
    public void receive(int userId, int giftId, int n) {
        received.computeIfAbsent(userId, k -> new LinkedHashMap<>()).merge(giftId, n, Integer::sum);
    }

    /** A test's own call: the user owns a privilege (as bought in the shop), valid for days (negative: expired). */
    public int grantPrivilege(int userId, String type, String name, int days) {
        JsonObject info = new JsonObject();
        info.addProperty("privilege_type", type);
        info.addProperty("privilege_name", name);
        info.addProperty("image", b.baseUrl() + "static/default_avatar.png");
        info.addProperty("image2", b.baseUrl() + "static/default_avatar.png");
        info.addProperty("medal_color", "#FF8800");
        JsonObject p = new JsonObject();
        int id = ids.getAndIncrement();
        p.addProperty("id", id);
        p.add("privilege", info);
        p.addProperty("days_expired", Math.max(days, 0));
        p.addProperty("expired_at", String.valueOf(System.currentTimeMillis() / 1000 + days * 86400L));
        p.addProperty("is_expired", days < 0);
        p.addProperty("medal_text", "");
        privileges.computeIfAbsent(userId, k -> new ArrayList<>()).add(p);
        return id;
    }

    /** A test's own call: review passes for the user's waiting sound and video clips. */
    public void approveMedia(int userId) {
        media.getOrDefault(userId, new ArrayList<>()).forEach(m -> m.addProperty("checked", true));
    }

    /** The user's stored media (url, media_type, duration, checked). */
    public List<JsonObject> media(int userId) {
        return media.getOrDefault(userId, new ArrayList<>());
    }

    private JsonObject privilege(int me, String id) {
        for (JsonObject p : privileges.getOrDefault(me, new ArrayList<>())) {
            if (p.get("id").getAsString().equals(id)) {
                if (p.get("is_expired").getAsBoolean()) {
                    throw Backend.fail(422, 42243, "特权已过期");
                }
                return p;
            }
        }
        throw Backend.fail(404, 40440, "特权不存在");
    }

    private JsonObject privilegesOf(int me) {
        JsonObject u = b.user(me);
        if (!u.has("privileges")) {
            u.add("privileges", new JsonObject());
        }
        return u.getAsJsonObject("privileges");
    }

    private int own(Backend.Req req) {
        int me = req.userId();
        if (me != Integer.parseInt(req.path("userId"))) {
            throw Backend.fail(403, 40300, "不能修改他人资料");
        }
        return me;
    }

    private byte[] stored(String url) {
        String prefix = b.baseUrl() + "static/";
        return url.startsWith(prefix) ? b.files.get(url.substring(prefix.length())) : null;
    }

    private static int count(List<JsonObject> list, String type) {
        return (int) list.stream().filter(m -> m.get("media_type").getAsString().equals(type)).count();
    }

    private static JsonObject clip(JsonObject m) {
        JsonObject c = new JsonObject();
        c.add("id", m.get("id"));
        c.add("url", m.get("url"));
        c.add("duration", m.get("duration"));
        return c;
    }

    private void count(int user, String key, int delta) {
        JsonObject u = b.user(user);
        u.addProperty(key, u.get(key).getAsInt() + delta);
    }

    private Backend.Reply listOf(String key, List<Integer> ids, Backend.Req req) {
        java.util.Collections.reverse(ids);
        JsonArray out = new JsonArray();
        ids.stream().skip(req.intParam("offset", 0)).limit(req.intParam("limit", 20)).forEach(id -> out.add(b.user(id)));
        JsonObject d = new JsonObject();
        d.add(key, out);
        return Backend.data(d);
    }
}
