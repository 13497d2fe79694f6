// Part of the backend stand-in (see Backend): the square (recommended users), moments posts and their notices,
// coupons, and the static files (avatars, uploads) that the app loads.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SocialApi {
    /** moments, newest first */
    final List<JsonObject> posts = new ArrayList<>();
    /** user id → comment notices for them (moments) */
    final Map<Integer, List<JsonObject>> notices = new ConcurrentHashMap<>();
    /** user id → coupon set offered to them (a test's own call sets it) */
    public final Map<Integer, Integer> couponOffers = new ConcurrentHashMap<>();
    /** user id → coupons received {name, times, expired_at} */
    public final Map<Integer, List<JsonObject>> coupons = new ConcurrentHashMap<>();
    /** coupon set id → the coupons it gives (seed) */
    private final JsonObject couponSets;

    SocialApi(Backend b) throws java.io.IOException {
        couponSets = Backend.seed("coupon_sets.json").getAsJsonObject();
        Map<String, byte[]> files = b.files;
        // 广场推荐: other users, paged (B)
        b.route("GET", "tags/user", req -> {
            int me = req.userId();
            JsonArray out = new JsonArray();
            // func=newcomers: the newest accounts first
            b.users.values().stream().filter(u -> u.get("id").getAsInt() != me)
                    .sorted(java.util.Comparator.comparingInt(u -> ("newcomers".equals(req.param("func")) ? -1 : 1) * u.get("id").getAsInt()))
                    .skip(req.intParam("offset", 0)).limit(req.intParam("limit", 20)).forEach(u -> out.add(b.square.card(u, me)));
            return Backend.codeMessage(200, "ok", out);
        });
        // 动态列表 (C), page from 1
        b.route("GET", "Article/announce", req -> {
            return Backend.article(200, "ok", b.square.page(req, p -> true, req.userId()));
        });
        // 评论通知 (C): the caller's own notices
        b.route("GET", "Article/inform", req -> {
            int me = req.userId();
            JsonArray out = new JsonArray();
            notices.getOrDefault(me, new ArrayList<>()).forEach(out::add);
            return Backend.article(200, "ok", out);
        });
        // 优惠券弹窗 (B): 200 with the coupon set offered to the caller, else no popup
        b.route("POST", "coupon/own", req -> {
            req.require("scene");
            Integer set = couponOffers.get(req.userId());
            if (set == null) {
                return Backend.codeMessage(404, "暂无可领取的优惠券", null);
            }
            JsonObject d = new JsonObject();
            d.addProperty("cpnset", set);
            return Backend.codeMessage(200, "ok", d);
        });
        // 领取优惠券 (B): only the set offered to the caller, once; its coupons become the caller's
        b.route("PUT", "coupon/own", req -> {
            int me = req.userId();
            int set = req.intParam("cpnset", -1);
            Integer offered = couponOffers.get(me);
            if (offered == null || offered != set) {
                throw Backend.fail(422, 42230, "优惠券已领取或不存在");
            }
            couponOffers.remove(me);
            long now = System.currentTimeMillis() / 1000;
            List<JsonObject> mine = coupons.computeIfAbsent(me, k -> new ArrayList<>());
            couponSets.getAsJsonArray(String.valueOf(set)).forEach(e -> {
                JsonObject c = new JsonObject();
                c.addProperty("name", e.getAsJsonObject().get("name").getAsString());
                c.addProperty("times", e.getAsJsonObject().get("times").getAsInt());
                c.addProperty("expired_at", String.valueOf(now + e.getAsJsonObject().get("days").getAsLong() * 86400));
                mine.add(c);
            });
            return Backend.codeMessage(200, "领取成功", null);
        });
        // 我的优惠券 (B): valid / invalid by expiry; 403 when the caller has none
        b.route("GET", "coupon/own", req -> {
            List<JsonObject> mine = coupons.getOrDefault(req.userId(), new ArrayList<>());
            if (mine.isEmpty()) {
                return Backend.codeMessage(403, "暂无优惠券", null);
            }
            long now = System.currentTimeMillis() / 1000;
            JsonArray valid = new JsonArray();
            JsonArray invalid = new JsonArray();
            mine.forEach(c -> (Long.parseLong(c.get("expired_at").getAsString()) > now ? valid : invalid).add(c));
            JsonObject d = new JsonObject();
            d.add("valid", valid);
            d.add("invalid", invalid);
            return Backend.codeMessage(200, "ok", d);
        });
        b.route("GET", "static/(?<file>.+)", req -> {
            byte[] data = files.get(req.path("file"));
            if (data == null) {
                throw Backend.fail(404, 40400, "文件不存在");
            }
            return new Backend.Reply(200, null, data);
        });
        b.route("PUT", "static/(?<file>.+)", req -> {
            files.put(req.path("file"), req.raw);
            return Backend.ok();
        });
    }

    /** The comment notices a user has, newest first. */
    public List<JsonObject> notices(int userId) {
        return notices.getOrDefault(userId, new ArrayList<>());
    }

    /** A square / recommendation card for a user (SquareRecommentBean). */
    static JsonObject card(JsonObject u) {
        JsonObject c = new JsonObject();
        for (String k : new String[]{"name", "avatar", "gender", "birthday", "signature", "tags"}) {
            c.add(k, u.get(k));
        }
        c.add("user_id", u.get("id"));
        c.add("sex", u.get("gender"));
        return c;
    }

}
