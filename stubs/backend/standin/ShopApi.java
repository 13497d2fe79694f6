// Part of the backend stand-in (see Backend): the dress-up shop (mall/*, B envelopes). Avatar frames come from the
// seed catalog (seed/mall.json, images under static/mall/); buying takes coins through the wallet with the pay
// password; an owned frame ("priv") lasts its duration, wearing one sets the user's privileges.frame.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class ShopApi {
    private final Backend b;
    /** user id → owned frames {id, item, name, image, is_on, expired_at (epoch seconds)} */
    public final Map<Integer, List<JsonObject>> owned = new ConcurrentHashMap<>();
    /** user id → purchases, newest first */
    public final Map<Integer, List<JsonObject>> purchases = new ConcurrentHashMap<>();
    private final AtomicInteger nextPriv = new AtomicInteger(1);
    /** the frames on sale, from seed/mall.json (a test may add more) */
    public final JsonArray catalog;

    ShopApi(Backend b) throws IOException {
        this.b = b;
        catalog = Backend.seed("mall.json").getAsJsonArray();
        for (String f : new String[]{"frame1.png", "frame2.png", "frame3.png"}) {
            b.files.put("mall/" + f, Backend.seedBytes("mall/" + f));
        }
        // 在售道具: each frame at its shortest duration; has = how many of it the caller owns
        b.route("GET", "mall/sale", req -> {
            int me = req.userId();
            JsonArray out = new JsonArray();
            JsonArray items = items();
            for (int i = req.intParam("offset", 0); i < Math.min(items.size(), req.intParam("offset", 0) + req.intParam("limit", 20)); i++) {
                JsonObject item = items.get(i).getAsJsonObject();
                JsonObject first = item.getAsJsonArray("prices").get(0).getAsJsonObject();
                JsonObject o = view(item);
                o.addProperty("price", first.get("price").getAsInt());
                o.addProperty("duration", first.get("duration").getAsInt());
                int has = 0;
                for (JsonObject p : mine(me)) {
                    has += p.get("item").getAsInt() == item.get("id").getAsInt() ? 1 : 0;
                }
                o.addProperty("has", has);
                out.add(o);
            }
            return Backend.codeMessage(200, "ok", out);
        });
        // 道具价格: the durations of one frame
        b.route("GET", "mall/price", req -> {
            req.userId();
            return Backend.codeMessage(200, "ok", item(req.intParam("item", 0)).getAsJsonArray("prices"));
        });
        // 购买 (signed): spec = price id, passwd = pay password; data.priv = the owned frame
        b.route("POST", "mall/buy", req -> {
            int me = caller(req);
            int spec = req.intParam("spec", 0);
            JsonObject item = null;
            JsonObject price = null;
            for (JsonElement e : items()) {
                for (JsonElement p : e.getAsJsonObject().getAsJsonArray("prices")) {
                    if (p.getAsJsonObject().get("id").getAsInt() == spec) {
                        item = e.getAsJsonObject();
                        price = p.getAsJsonObject();
                    }
                }
            }
            if (price == null) {
                return Backend.codeMessage(404, "商品不存在", null);
            }
            try {
                b.wallet.checkPayPassword(me, req.require("passwd"));
                b.wallet.spend(me, "credit_balance", price.get("price").getAsInt());
            } catch (Backend.Fail f) {
                return Backend.codeMessage(f.status, f.getMessage(), null);
            }
            long days = price.get("duration").getAsLong();
            JsonObject priv = null;
            for (JsonObject p : mine(me)) {
                if (p.get("item").getAsInt() == item.get("id").getAsInt()) {
                    priv = p;
                }
            }
            long now = System.currentTimeMillis() / 1000;
            if (priv == null) {
                priv = view(item);
                priv.addProperty("id", nextPriv.getAndIncrement());
                priv.addProperty("item", item.get("id").getAsInt());
                priv.addProperty("is_on", 0);
                priv.addProperty("expired_at", String.valueOf(now));
                owned.computeIfAbsent(me, k -> new ArrayList<>()).add(priv);
            }
            // a frame bought again lasts longer
            long from = Math.max(now, Long.parseLong(priv.get("expired_at").getAsString()));
            priv.addProperty("expired_at", String.valueOf(from + days * 86400));
            JsonObject record = view(item);
            record.remove("id");
            record.addProperty("duration", days);
            record.addProperty("price", price.get("price").getAsInt());
            record.addProperty("created_at", String.valueOf(now));
            purchases.computeIfAbsent(me, k -> new ArrayList<>()).add(0, record);
            JsonObject d = new JsonObject();
            d.addProperty("priv", priv.get("id").getAsInt());
            return Backend.codeMessage(200, "购买成功", d);
        });
        // 装扮 (signed): wears one owned frame, takes off the others
        b.route("POST", "mall/use", req -> {
            int me = caller(req);
            JsonObject priv = owned(me, req.intParam("priv", 0));
            if (priv == null) {
                return Backend.codeMessage(404, "未拥有该装扮", null);
            }
            for (JsonObject p : mine(me)) {
                p.addProperty("is_on", p == priv ? 1 : 0);
            }
            JsonObject frame = new JsonObject();
            frame.addProperty("id", priv.get("item").getAsInt());
            frame.addProperty("image", priv.get("image").getAsString());
            privileges(me).add("frame", frame);
            return Backend.codeMessage(200, "装扮成功", null);
        });
        // 取消装扮 (signed)
        b.route("POST", "mall/del", req -> {
            int me = caller(req);
            JsonObject priv = owned(me, req.intParam("priv", 0));
            if (priv == null || priv.get("is_on").getAsInt() != 1) {
                return Backend.codeMessage(422, "未佩戴该装扮", null);
            }
            priv.addProperty("is_on", 0);
            privileges(me).remove("frame");
            return Backend.codeMessage(200, "已取消装扮", null);
        });
        // 我的装扮: the frames not yet expired
        b.route("GET", "mall/own", req -> {
            req.userId();
            JsonArray out = new JsonArray();
            mine(Integer.parseInt(req.require("user"))).forEach(out::add);
            return Backend.codeMessage(200, "ok", out);
        });
        // 购买记录
        b.route("GET", "mall/records", req -> {
            req.userId();
            List<JsonObject> all = purchases.getOrDefault(Integer.parseInt(req.require("user")), new ArrayList<>());
            JsonArray out = new JsonArray();
            int offset = req.intParam("offset", 0);
            for (int i = offset; i < Math.min(all.size(), offset + req.intParam("limit", 20)); i++) {
                out.add(all.get(i));
            }
            return Backend.codeMessage(200, "ok", out);
        });
    }

    /** The signed caller, who must be the "user" the form names. */
    private static int caller(Backend.Req req) throws Exception {
        int me = req.userId();
        ProfileApi.checkSign(req);
        if (me != Integer.parseInt(req.require("user"))) {
            throw Backend.fail(403, 40300, "不能替他人操作");
        }
        return me;
    }

    private JsonArray items() {
        return catalog;
    }

    private JsonObject item(int id) throws Exception {
        for (JsonElement e : items()) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        throw Backend.fail(404, 40403, "商品不存在");
    }

    private JsonObject view(JsonObject item) {
        JsonObject o = new JsonObject();
        o.addProperty("id", item.get("id").getAsInt());
        o.addProperty("name", item.get("name").getAsString());
        o.addProperty("image", b.baseUrl() + "static/" + item.get("image").getAsString());
        return o;
    }

    /** A user's frames that have not expired. */
    private List<JsonObject> mine(int userId) {
        long now = System.currentTimeMillis() / 1000;
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : owned.getOrDefault(userId, new ArrayList<>())) {
            if (Long.parseLong(p.get("expired_at").getAsString()) > now) {
                out.add(p);
            }
        }
        return out;
    }

    private JsonObject owned(int userId, int privId) {
        for (JsonObject p : mine(userId)) {
            if (p.get("id").getAsInt() == privId) {
                return p;
            }
        }
        return null;
    }

    private JsonObject privileges(int userId) {
        JsonObject u = b.user(userId);
        if (!u.has("privileges") || !u.get("privileges").isJsonObject()) {
            u.add("privileges", new JsonObject());
        }
        return u.getAsJsonObject("privileges");
    }
}
