// Part of the backend stand-in (see Backend): the square (filter, speed dating, nearby users) and the
// moments: publishing, likes, deleting, the following feed, a user's posts, post detail, comments and replies and
// the comment notices they leave. Posts and notices are kept in SocialApi (posts, notices); each post is answered as the viewer
// sees it (liked, following the author, the author's room). Follows and user media are UserPageApi's.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

public class SquareApi {
    /** 每天的速配次数 */
    static final int SPEED_TIMES = 10;
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final Backend b;
    /** comments {pk, article, user_id, content, create, second (-1 = first level), relevance, commentUser} */
    public final List<JsonObject> comments = new ArrayList<>();
    /** "user id@day" → the users speed dating has shown them that day */
    final Map<String, Set<Integer>> speedShown = new ConcurrentHashMap<>();
    /** tag catalog (seed tags.json) */
    private final JsonArray catalog;
    private final AtomicInteger nextPk = new AtomicInteger(1);

    SquareApi(Backend b) throws java.io.IOException {
        this.b = b;
        catalog = Backend.seed("tags.json").getAsJsonArray();
        List<JsonObject> posts = b.social.posts;

        // 筛选 (B, signed): gender M/F, ages "lo,hi", tags / zodiac = catalog vals "1,2" (any of them), paged
        b.route("POST", "tags/perk", req -> {
            int me = req.userId();
            ProfileApi.checkSign(req);
            String gender = req.param("gender");
            List<Integer> ages = ints(req.param("ages"));
            List<Integer> tags = ints(req.param("tags"));
            List<Integer> zodiac = ints(req.param("zodiac"));
            JsonArray out = new JsonArray();
            b.users.values().stream().filter(u -> u.get("id").getAsInt() != me)
                    .filter(u -> gender == null || gender.isEmpty() || gender.equals(u.get("gender").getAsString()))
                    .filter(u -> ages.size() < 2 || (age(u) >= ages.get(0) && age(u) <= ages.get(1)))
                    .filter(u -> tags.isEmpty() || tags.stream().anyMatch(v -> carries(u, v)))
                    .filter(u -> zodiac.isEmpty() || zodiac.stream().anyMatch(v -> carries(u, v)))
                    .skip(req.intParam("offset", 0)).limit(req.intParam("limit", 20))
                    .forEach(u -> out.add(card(u, me)));
            return Backend.codeMessage(200, "ok", out);
        });
        // 速配 (B): one user of the other gender not shown today and not followed; SPEED_TIMES a day; 506 without own tags
        b.route("GET", "tags/beau", req -> {
            int me = req.userId();
            JsonObject self = b.user(me);
            if (self.getAsJsonArray("tags").size() == 0) {
                return Backend.codeMessage(506, "请先选择你的标签", null);
            }
            Set<Integer> shown = speedShown.computeIfAbsent(me + "@" + LocalDate.now(), k -> new LinkedHashSet<>());
            if (shown.size() >= SPEED_TIMES) {
                return Backend.codeMessage(501, "今日速配次数已用完", null);
            }
            JsonObject u = b.users.values().stream()
                    .filter(o -> o.get("id").getAsInt() != me && !shown.contains(o.get("id").getAsInt()))
                    .filter(o -> !o.get("gender").getAsString().equals(self.get("gender").getAsString()))
                    .filter(o -> !isFollowing(me, o.get("id").getAsInt()))
                    .min(Comparator.comparingInt(o -> o.get("id").getAsInt())).orElse(null);
            if (u == null) {
                return Backend.codeMessage(404, "暂时没有可以速配的人", null);
            }
            shown.add(u.get("id").getAsInt());
            JsonObject d = card(u, me);
            d.add("yunxin_id", u.getAsJsonObject("profile").get("yunxin_id"));
            d.addProperty("left_times", SPEED_TIMES - shown.size());
            d.addProperty("total_times", SPEED_TIMES);
            return Backend.codeMessage(200, "ok", d);
        });
        // 附近的人 (B): users who uploaded a location, nearest first, distance in metres from the caller's
        b.route("GET", "place/nearby", req -> {
            int me = req.userId();
            JsonObject here = b.misc.locations.get(me);
            if (here == null) {
                return Backend.codeMessage(403, "请先开启定位", null);
            }
            JsonArray out = new JsonArray();
            b.misc.locations.keySet().stream().filter(id -> id != me)
                    .sorted(Comparator.comparingDouble(id -> distance(here, b.misc.locations.get(id))))
                    .skip(req.intParam("offset", 0)).limit(req.intParam("limit", 20))
                    .forEach(id -> out.add(card(b.user(id), me)));
            return Backend.codeMessage(200, "ok", out);
        });
        // 发布动态 (signed form: content, link = JSON array of the uploaded images, state); status only
        b.route("POST", "Article/announce", req -> {
            int me = req.userId();
            ProfileApi.checkSign(req);
            String content = req.param("content") == null ? "" : req.param("content").trim();
            List<String> urls = new ArrayList<>();
            String links = req.param("link");
            if (links != null && !links.isEmpty()) {
                // JSON array of LinkBean {url, state} (or of plain URLs)
                JsonParser.parseString(links).getAsJsonArray().forEach(e -> urls.add(
                        e.isJsonObject() ? e.getAsJsonObject().get("url").getAsString() : e.getAsString()));
            }
            if (content.isEmpty() && urls.isEmpty()) {
                throw Backend.fail(422, 42241, "动态内容不能为空");
            }
            post(post(me, content, urls.toArray(new String[0]))).addProperty("state", req.param("state") == null ? "" : req.param("state"));
            return Backend.ok();
        });
        // 删除动态 (C): only the author
        b.route("DELETE", "Article/announce", req -> {
            int me = req.userId();
            JsonObject p = post(req.require("id"));
            if (p == null) {
                return Backend.article(404, "动态不存在", null);
            }
            if (p.get("user_id").getAsInt() != me) {
                return Backend.article(403, "只能删除自己的动态", null);
            }
            synchronized (posts) {
                posts.remove(p);
            }
            synchronized (comments) {
                comments.removeIf(c -> c.get("article").getAsInt() == p.get("pk").getAsInt());
            }
            return Backend.article(200, "删除成功", null);
        });
        // 点赞 / 取消点赞 (C, signed): Code 200 liked, 202 like taken back; count = likes after the toggle
        b.route("POST", "Article/give", req -> {
            int me = req.userId();
            ProfileApi.checkSign(req);
            JsonObject p = post(req.require("article"));
            if (p == null) {
                return Backend.article(404, "动态不存在", null);
            }
            JsonArray likes = p.getAsJsonArray("likes");
            boolean unliked = likes.remove(new com.google.gson.JsonPrimitive(me));
            if (!unliked) {
                likes.add(me);
            }
            JsonObject d = new JsonObject();
            d.addProperty("Code", unliked ? 202 : 200);
            d.addProperty("message", unliked ? "已取消点赞" : "点赞成功");
            d.addProperty("count", likes.size());
            return Backend.data(d);
        });
        // 关注的人的动态 (C), page from 1
        b.route("GET", "Article/followAnnounce", req -> {
            int me = req.userId();
            return Backend.article(200, "ok", page(req, p -> isFollowing(me, p.get("user_id").getAsInt()), me));
        });
        // 某人的动态 (C), page from 1: the posts of user_id (the profile page's 朋友圈)
        b.route("GET", "Article/userAnnounce", req -> {
            String author = req.require("user_id");
            return Backend.article(200, "ok", page(req, p -> p.get("user_id").getAsString().equals(author), req.userId()));
        });
        // 动态详情 (C): response is the post
        b.route("GET", "Article/announceDetail", req -> {
            int me = req.userId();
            JsonObject p = post(req.require("id"));
            if (p == null) {
                return Backend.article(404, "动态已删除", null);
            }
            JsonObject d = new JsonObject();
            d.addProperty("Code", 200);
            d.addProperty("message", "ok");
            d.add("response", view(p, me));
            return Backend.data(d);
        });
        // 评论列表 (C): get=false → the post's first-level comments (each with its reply count and first
        // reply), get=true → the replies under first-level comment `second`; count = how many in all
        b.route("GET", "Article/comment", req -> {
            req.userId();
            int article = Integer.parseInt(req.require("ID"));
            boolean replies = "true".equalsIgnoreCase(req.param("get"));
            int second = replies ? Integer.parseInt(req.require("second")) : -1;
            List<JsonObject> all;
            synchronized (comments) {
                all = comments.stream().filter(c -> c.get("article").getAsInt() == article
                        && c.get("second").getAsInt() == second).collect(Collectors.toList());
            }
            int size = req.intParam("size", 20);
            int page = Math.max(1, req.intParam("page", 1));
            JsonArray out = new JsonArray();
            all.stream().skip((long) (page - 1) * size).limit(size).forEach(c -> out.add(comment(c)));
            JsonObject d = new JsonObject();
            d.addProperty("Code", 200);
            d.addProperty("message", "ok");
            d.addProperty("count", all.size());
            d.add("response", out);
            return Backend.data(d);
        });
        // 评论 / 回复 (C, signed): parent = post, relevance = comment answered, second = its first-level
        // comment (-1 for a comment on the post), commentUser = the user answered; leaves notices
        b.route("POST", "Article/comment", req -> {
            int me = req.userId();
            ProfileApi.checkSign(req);
            JsonObject p = post(req.require("parent"));
            if (p == null) {
                return Backend.article(404, "动态已删除", null);
            }
            String content = req.require("content").trim();
            int second = req.intParam("second", -1);
            int relevance = req.intParam("relevance", -1);
            if (second != -1 && find(second) == null || relevance != -1 && find(relevance) == null) {
                return Backend.article(404, "评论已删除", null);
            }
            comment(me, p.get("pk").getAsInt(), content, second, relevance);
            return Backend.article(200, "评论成功", null);
        });
        // 删除评论 (C): only its writer; a first-level comment takes its replies along
        b.route("DELETE", "Article/comment", req -> {
            int me = req.userId();
            JsonObject c = find(Integer.parseInt(req.require("pk")));
            if (c == null) {
                return Backend.article(404, "评论不存在", null);
            }
            if (c.get("user_id").getAsInt() != me) {
                return Backend.article(403, "只能删除自己的评论", null);
            }
            int pk = c.get("pk").getAsInt();
            synchronized (comments) {
                comments.removeIf(o -> o == c || o.get("second").getAsInt() == pk);
            }
            b.social.notices.values().forEach(l -> l.removeIf(n -> n.get("pk").getAsInt() == pk));
            return Backend.article(200, "删除成功", null);
        });
    }

    /** A test's own call: the user's voice clip, uploaded and passed review (as user_media keeps it). */
    public void setVoice(int userId, String url, int seconds) {
        JsonObject m = new JsonObject();
        m.addProperty("id", nextPk.getAndIncrement());
        m.addProperty("url", url);
        m.addProperty("media_type", "sound");
        m.addProperty("duration", seconds);
        m.addProperty("checked", true);
        b.userPage.media.computeIfAbsent(userId, k -> new ArrayList<>()).add(m);
    }

    /** A test's own call: the user publishes a post (images are URLs), as Article/announce stores it; its pk. */
    public int post(int userId, String content, String... images) {
        JsonObject p = new JsonObject();
        p.addProperty("pk", nextPk.getAndIncrement());
        p.addProperty("user_id", userId);
        p.addProperty("content", content);
        p.addProperty("state", "");
        p.addProperty("create", LocalDateTime.now().format(TIME));
        JsonArray link = new JsonArray();
        for (String url : images) {
            JsonObject l = new JsonObject();
            l.addProperty("url", url);
            link.add(l);
        }
        p.add("link", link);
        p.add("likes", new JsonArray());
        synchronized (b.social.posts) {
            b.social.posts.add(0, p);
        }
        return p.get("pk").getAsInt();
    }

    /** A test's own call: a comment on a post (second = -1), or a reply to comment `relevance` under `second`; its pk. */
    public int comment(int userId, int article, String content, int second, int relevance) {
        JsonObject c = new JsonObject();
        c.addProperty("pk", nextPk.getAndIncrement());
        c.addProperty("article", article);
        c.addProperty("user_id", userId);
        c.addProperty("content", content);
        c.addProperty("create", LocalDateTime.now().format(TIME));
        c.addProperty("second", second);
        c.addProperty("relevance", relevance);
        synchronized (comments) {
            comments.add(c);
        }
        // 评论通知: the post's author and the user answered, not the writer
        JsonObject p = post(article);
        Set<Integer> notify = new LinkedHashSet<>();
        notify.add(p.get("user_id").getAsInt());
        if (relevance != -1) {
            notify.add(find(relevance).get("user_id").getAsInt());
        }
        notify.remove(userId);
        for (int to : notify) {
            JsonObject n = new JsonObject();
            n.add("pk", c.get("pk"));
            n.add("article_id", p.get("pk"));
            n.addProperty("user_id", userId);
            n.add("name", b.user(userId).get("name"));
            n.add("active", b.user(userId).get("avatar"));
            n.addProperty("content", content);
            n.addProperty("relevance_content", relevance != -1 ? find(relevance).get("content").getAsString()
                    : p.get("content").getAsString());
            n.add("link_content", p.get("content"));
            JsonArray link = p.getAsJsonArray("link");
            n.addProperty("link", link.size() > 0 ? link.get(0).getAsJsonObject().get("url").getAsString() : "");
            n.addProperty("second", second);
            n.add("create", c.get("create"));
            b.social.notices.computeIfAbsent(to, k -> new ArrayList<>()).add(0, n);
        }
        return c.get("pk").getAsInt();
    }

    /** A stored comment, or null. */
    public JsonObject comment(int pk) {
        return find(pk);
    }

    /** The stored posts, newest first. */
    public List<JsonObject> posts() {
        synchronized (b.social.posts) {
            return new ArrayList<>(b.social.posts);
        }
    }

    /** A stored post. */
    public JsonObject post(int pk) {
        return post(String.valueOf(pk));
    }

    /** Whether one user follows another (the follows UserPageApi keeps). */
    public boolean isFollowing(int me, int other) {
        return b.userPage.following.getOrDefault(me, new LinkedHashSet<>()).contains(other);
    }

    /** A post as FriendListBean for the viewer: author, likes, comment count, the author's room. */
    JsonObject view(JsonObject p, int me) {
        JsonObject v = p.deepCopy();
        v.remove("likes");
        JsonObject u = b.user(p.get("user_id").getAsInt());
        JsonObject parent = new JsonObject();
        parent.add("user_id", u.get("id"));
        parent.add("name", u.get("name"));
        parent.add("url", u.get("avatar"));
        v.add("parent", parent);
        v.add("sex", u.get("gender"));
        JsonArray likes = p.getAsJsonArray("likes");
        v.addProperty("give", likes.size());
        v.addProperty("isGive", likes.contains(new com.google.gson.JsonPrimitive(me)) ? 1 : 0);
        v.addProperty("isFollow", isFollowing(me, u.get("id").getAsInt()) ? 1 : 0);
        synchronized (comments) {
            v.addProperty("count", comments.stream().filter(c -> c.get("article").getAsInt() == p.get("pk").getAsInt()).count());
        }
        JsonObject room = room(u.get("id").getAsInt());
        if (room != null) {
            v.add("online_room", room);
        }
        return v;
    }

    /** A page of posts (page from 1, size) that pass the filter, as the viewer sees them. */
    JsonArray page(Backend.Req req, java.util.function.Predicate<JsonObject> filter, int me) {
        int size = req.intParam("size", 20);
        int page = Math.max(1, req.intParam("page", 1));
        JsonArray out = new JsonArray();
        synchronized (b.social.posts) {
            // a private post (state "true", 私有) shows to its author only
            b.social.posts.stream().filter(p -> !"true".equals(p.get("state").getAsString()) || p.get("user_id").getAsInt() == me)
                    .filter(filter).skip((long) (page - 1) * size).limit(size).forEach(p -> out.add(view(p, me)));
        }
        return out;
    }

    /** A square card (SquareRecommentBean) as the viewer sees it: voice clip, room, place and distance. */
    JsonObject card(JsonObject u, int me) {
        JsonObject c = SocialApi.card(u);
        // 声音 / 视频 / 照片 that passed review (VoiceListBean)
        JsonObject media = new JsonObject();
        for (String type : new String[]{"image", "sound", "video"}) {
            JsonArray list = new JsonArray();
            b.userPage.media(u.get("id").getAsInt()).stream().filter(m -> m.get("checked").getAsBoolean()
                    && m.get("media_type").getAsString().equals(type)).forEach(m -> {
                if (type.equals("image")) {
                    list.add(m.get("url"));
                } else {
                    JsonObject clip = new JsonObject();
                    clip.add("url", m.get("url"));
                    clip.add("duration", m.get("duration"));
                    list.add(clip);
                }
            });
            media.add(type, list);
        }
        c.add("media", media);
        JsonObject room = room(u.get("id").getAsInt());
        if (room != null) {
            c.add("room", room);
        }
        JsonObject there = b.misc.locations.get(u.get("id").getAsInt());
        JsonObject here = b.misc.locations.get(me);
        if (there != null) {
            c.add("address", there.get("address"));
            if (here != null) {
                c.addProperty("distant", Math.round(distance(here, there)));
            }
        }
        return c;
    }

    /** The room the user keeps (owns), as OnlineRoomBean, or null. */
    private JsonObject room(int userId) {
        synchronized (b.rooms.rooms) {
            for (JsonObject r : b.rooms.rooms.values()) {
                if (r.get("owner").getAsInt() == userId) {
                    JsonObject o = new JsonObject();
                    o.add("id", r.get("id"));
                    o.add("owner", r.get("owner"));
                    o.add("password", r.get("password"));
                    return o;
                }
            }
        }
        return null;
    }

    private JsonObject post(String pk) {
        synchronized (b.social.posts) {
            return b.social.posts.stream().filter(p -> p.get("pk").getAsString().equals(pk)).findFirst().orElse(null);
        }
    }

    private JsonObject find(int pk) {
        synchronized (comments) {
            return comments.stream().filter(c -> c.get("pk").getAsInt() == pk).findFirst().orElse(null);
        }
    }

    /** A comment as CommentListBean: writer, reply count and first reply (first level), or the answered one. */
    private JsonObject comment(JsonObject c) {
        JsonObject o = c.deepCopy();
        JsonObject u = b.user(c.get("user_id").getAsInt());
        o.add("name", u.get("name"));
        o.add("url", u.get("avatar"));
        int pk = c.get("pk").getAsInt();
        JsonObject answered = null;
        if (c.get("second").getAsInt() == -1) {
            List<JsonObject> replies;
            synchronized (comments) {
                replies = comments.stream().filter(r -> r.get("second").getAsInt() == pk).collect(Collectors.toList());
            }
            o.addProperty("count", replies.size());
            answered = replies.isEmpty() ? null : replies.get(0);
        } else {
            answered = find(c.get("relevance").getAsInt());
            if (answered != null) {
                o.add("rname", b.user(answered.get("user_id").getAsInt()).get("name"));
            }
        }
        JsonObject r = new JsonObject();
        if (answered != null) {
            JsonObject ru = b.user(answered.get("user_id").getAsInt());
            for (String k : new String[]{"pk", "user_id", "content", "create"}) {
                r.add(k, answered.get(k));
            }
            r.add("name", ru.get("name"));
            r.add("url", ru.get("avatar"));
        }
        // the detail screen binds the first reply row whether or not there is one
        o.add("reply", r);
        return o;
    }

    private static List<Integer> ints(String s) {
        List<Integer> out = new ArrayList<>();
        if (s != null) {
            Arrays.stream(s.replaceAll("[\\[\\]\" ]", "").split(",")).filter(x -> !x.isEmpty()).forEach(x -> out.add(Integer.parseInt(x)));
        }
        return out;
    }

    private static int age(JsonObject u) {
        String birthday = u.get("birthday").getAsString();
        return birthday.isEmpty() ? -1 : Period.between(LocalDate.parse(birthday.substring(0, 10)), LocalDate.now()).getYears();
    }

    /** Whether the user carries the catalog tag with this val (in either gender's text). */
    private boolean carries(JsonObject u, int val) {
        for (JsonElement g : catalog) {
            for (JsonElement t : g.getAsJsonObject().getAsJsonArray("tags")) {
                JsonObject tag = t.getAsJsonObject();
                if (tag.get("val").getAsInt() == val) {
                    JsonArray own = u.getAsJsonArray("tags");
                    return own.contains(tag.getAsJsonObject("tag").get("M")) || own.contains(tag.getAsJsonObject("tag").get("F"));
                }
            }
        }
        return false;
    }

    /** Great-circle distance in metres between two uploaded locations {loc = latitude, lon}. */
    static double distance(JsonObject a, JsonObject c) {
        double la1 = Math.toRadians(a.get("loc").getAsDouble());
        double la2 = Math.toRadians(c.get("loc").getAsDouble());
        double dLa = la2 - la1;
        double dLo = Math.toRadians(c.get("lon").getAsDouble() - a.get("lon").getAsDouble());
        double h = Math.sin(dLa / 2) * Math.sin(dLa / 2) + Math.cos(la1) * Math.cos(la2) * Math.sin(dLo / 2) * Math.sin(dLo / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }
}
