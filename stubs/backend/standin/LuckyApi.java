// Part of the backend stand-in (see Backend): the room's draws — blind boxes (box 20 coins, super_box 200 coins a
// draw) and egg smashing (gold / diamond hammers, bought with coins: 20 / 280 each). Every draw picks one prize of
// the pool (seed prizes.json + box_prizes.json) at random, weighted by win_rate; the won gifts go to the backpack
// (GiftApi), are logged for the records (get_lucky_logs) and enter the lucky ranking (RoomApi.recordLuckyWin).
// Coins spent on boxes charge gold lightning (LightningApi).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LuckyApi {
    private final Backend b;
    /** the pool: prizes {id, hammer_type, count, per_count, win_rate, gift} */
    private final List<JsonObject> pool = new ArrayList<>();
    /** draws in the shape of WinRecordBean plus user_id, newest first */
    private final List<JsonObject> logs = new ArrayList<>();
    /** number of the last get_lucky call (one call = one draw, which may win several prizes) */
    private int draws;
    /** gold lightning, charged by the boxes */
    final LightningApi lightning;

    LuckyApi(Backend b) throws java.io.IOException {
        this.b = b;
        lightning = new LightningApi(b);
        // 宝箱规则图 (BoxRulePopupWindow: HttpConfig.getWebUrl() + "images/niuniu/battery_rule.png")
        b.image("images/niuniu/battery_rule.png", "battery_rule.png");
        for (String f : new String[]{"prizes.json", "box_prizes.json"}) {
            for (JsonElement e : Backend.seed(f).getAsJsonArray()) {
                pool.add(e.getAsJsonObject());
            }
        }
        // 抽奖 (A, signed): count draws of a box or with hammers → data.prizes[] {id, count, gift, per_count, win_rate}
        b.route("POST", "get_lucky", req -> {
            int me = req.userId();
            ProfileApi.checkSign(req);
            String type = req.require("hammer_type");
            int count = req.intParam("count", 0);
            b.rooms.room(req.require("room_id"));
            List<JsonObject> ofType = ofType(type);
            if (ofType.isEmpty()) {
                throw Backend.fail(422, 42250, "类型错误");
            }
            b.wallet.takeTransaction(req, me, type.endsWith("box") ? type : "get_lucky");
            switch (type) {
                case "box":
                    b.wallet.spend(me, "credit_balance", count * 20.0);
                    lightning.charge(me, count * 20);
                    break;
                case "super_box":
                    b.wallet.spend(me, "credit_balance", count * 200.0);
                    lightning.charge(me, count * 200);
                    break;
                default:
                    takeHammers(me, "gold".equals(type) ? "hammer" : "diamond_hammer", count);
            }
            int draw;
            synchronized (logs) {
                draw = ++draws;
            }
            Map<Integer, Integer> won = new LinkedHashMap<>();
            for (int i = 0; i < count; i++) {
                JsonObject p = draw(ofType);
                won.merge(p.get("id").getAsInt(), p.get("per_count").getAsInt(), Integer::sum);
            }
            JsonArray prizes = new JsonArray();
            won.forEach((id, n) -> {
                JsonObject p = prize(id);
                int giftId = p.getAsJsonObject("gift").get("id").getAsInt();
                b.gifts.addToBackpack(me, giftId, n);
                JsonObject out = new JsonObject();
                out.addProperty("id", giftId);
                out.addProperty("count", n);
                out.add("gift", b.gifts.gift(giftId));
                out.addProperty("per_count", p.get("per_count").getAsInt());
                out.addProperty("win_rate", p.get("win_rate").getAsDouble());
                prizes.add(out);
                log(me, type, p, n, count, draw);
                JsonObject g = b.gifts.gift(giftId);
                g.addProperty("price", g.get("value").getAsInt());
                b.rooms.recordLuckyWin(me, Integer.parseInt(req.require("room_id")), type, g, count, n);
            });
            JsonObject d = new JsonObject();
            d.add("prizes", prizes);
            return Backend.data(d);
        });
        // 奖池 (A): data[] {prize} of a box type
        b.route("GET", "lucky/pool_prize", req -> {
            req.userId();
            JsonArray out = new JsonArray();
            for (JsonObject p : ofType(req.require("hammer_type"))) {
                JsonObject o = p.deepCopy();
                o.add("gift", b.gifts.gift(p.getAsJsonObject("gift").get("id").getAsInt()));
                JsonObject item = new JsonObject();
                item.add("prize", o);
                out.add(item);
            }
            return Backend.data(out);
        });
        // 中奖记录 (A): the caller's wins of a type (sort_type=value: dearest first), paged; with by_smash the wins of
        // each draw together, as an array per draw
        b.route("GET", "get_lucky_logs", req -> {
            int me = req.userId();
            String type = req.param("hammer_type");
            List<JsonObject> mine = new ArrayList<>();
            synchronized (logs) {
                for (JsonObject l : logs) {
                    if (l.get("user_id").getAsInt() == me && (type == null || type.equals(l.get("hammer_type").getAsString()))) {
                        mine.add(l);
                    }
                }
            }
            if ("value".equals(req.param("sort_type"))) {
                mine.sort((x, y) -> Long.compare(y.get("total_value").getAsLong(), x.get("total_value").getAsLong()));
            }
            List<JsonElement> items = new ArrayList<>(mine);
            if (req.param("by_smash") != null) {
                items.clear();
                JsonArray group = null;
                for (JsonObject l : mine) {
                    if (group == null || group.get(0).getAsJsonObject().get("draw").getAsInt() != l.get("draw").getAsInt()) {
                        group = new JsonArray();
                        items.add(group);
                    }
                    group.add(l);
                }
            }
            JsonArray out = new JsonArray();
            int offset = req.intParam("offset", 0);
            for (int i = offset; i < items.size() && i < offset + req.intParam("limit", 20); i++) {
                out.add(items.get(i));
            }
            JsonObject d = new JsonObject();
            d.add("get_lucky_logs", out);
            return Backend.data(d);
        });
        // 房间幸运榜 (A): data[] LuckyRankBean, newest first
        b.route("GET", "rooms/lucky_ranking", req -> {
            req.userId();
            JsonArray out = new JsonArray();
            int offset = req.intParam("offset", 0);
            synchronized (b.rooms.luckyWins) {
                for (int i = offset; i < b.rooms.luckyWins.size() && i < offset + req.intParam("limit", 20); i++) {
                    out.add(b.rooms.luckyWins.get(i));
                }
            }
            return Backend.data(out);
        });
        // 买锤子 (A, signed): count hammers (gold 20 coins, diamond 280 coins each) → data = the account
        b.route("POST", "buy_hammer", req -> {
            int me = req.userId();
            ProfileApi.checkSign(req);
            String type = req.require("hammer_type");
            int count = req.intParam("count", 0);
            b.wallet.takeTransaction(req, me, "buy_hammer");
            b.wallet.spend(me, "credit_balance", count * ("diamond".equals(type) ? 280.0 : 20.0));
            String field = "diamond".equals(type) ? "diamond_hammer" : "hammer";
            hammers(me, field);
            b.wallet.add(me, field, count);
            return Backend.data(b.wallet.account(me).deepCopy());
        });
    }

    private List<JsonObject> ofType(String type) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : pool) {
            if (p.get("hammer_type").getAsString().equals(type)) {
                out.add(p);
            }
        }
        return out;
    }

    private JsonObject prize(int id) {
        for (JsonObject p : pool) {
            if (p.get("id").getAsInt() == id) {
                return p;
            }
        }
        throw Backend.fail(404, 40411, "奖品不存在");
    }

    /** One prize, at random weighted by win_rate (also gold lightning's draw). */
    JsonObject draw(List<JsonObject> ofType) {
        double total = 0;
        for (JsonObject p : ofType) {
            total += p.get("win_rate").getAsDouble();
        }
        double r = b.random.nextDouble() * total;
        for (JsonObject p : ofType) {
            r -= p.get("win_rate").getAsDouble();
            if (r < 0) {
                return p;
            }
        }
        return ofType.get(ofType.size() - 1);
    }

    private void log(int user, String type, JsonObject prize, int n, int drawCount, int draw) {
        JsonObject p = prize.deepCopy();
        int giftId = p.getAsJsonObject("gift").get("id").getAsInt();
        p.add("gift", b.gifts.gift(giftId));
        p.addProperty("prize_type", "gift");
        JsonObject l = new JsonObject();
        synchronized (logs) {
            l.addProperty("id", logs.size() + 1);
            l.addProperty("user_id", user);
            l.addProperty("draw", draw);
            l.add("prize", p);
            l.addProperty("get_count", n);
            l.addProperty("actual_count", n);
            l.addProperty("total_value", String.valueOf((long) n * p.getAsJsonObject("gift").get("value").getAsInt()));
            l.addProperty("created_at", LocalDateTime.now().withNano(0).toString().replace('T', ' '));
            l.addProperty("smash_log", String.valueOf(drawCount));
            l.addProperty("hammer_type", type);
            l.addProperty("total_count", String.valueOf(drawCount));
            logs.add(0, l);
        }
    }

    /** The account's hammers of a kind (0 until bought). */
    private int hammers(int user, String field) {
        JsonObject a = b.wallet.account(user);
        if (!a.has(field)) {
            a.addProperty(field, 0);
        }
        return a.get(field).getAsInt();
    }

    private void takeHammers(int user, String field, int count) {
        synchronized (b.wallet) {
            if (count <= 0 || hammers(user, field) < count) {
                throw Backend.fail(422, 42251, "锤子不足");
            }
            b.wallet.add(user, field, -count);
        }
    }
}
