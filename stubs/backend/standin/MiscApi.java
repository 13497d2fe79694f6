// Part of the backend stand-in (see Backend): app configuration and the other start-up loads: system config, update
// check, the gift list and the smash prize pool (catalogs from seed files, their animation files served under static/),
// and the users' uploaded locations.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.vallatec.lianyin.BuildConfig;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MiscApi {
    /** 系统播报开关 (system_config) */
    public boolean systemBroadcast = true;
    /** The newest released version; from the seed, a test may change it. */
    public String latestVersion;
    /** user id → last uploaded location {loc, lon, address} */
    public final Map<Integer, JsonObject> locations = new ConcurrentHashMap<>();

    private final JsonObject release;
    private final JsonArray gifts;
    private final JsonArray prizes;

    MiscApi(Backend b) throws IOException {
        release = Backend.seed("app_version.json").getAsJsonObject();
        latestVersion = release.get("version").getAsString();
        gifts = Backend.seed("gifts.json").getAsJsonArray();
        prizes = Backend.seed("prizes.json").getAsJsonArray();
        File[] files = new File(Backend.SEED, "gifts").listFiles();
        for (File f : files == null ? new File[0] : files) {
            b.files.put("gifts/" + f.getName(), Backend.seedBytes("gifts/" + f.getName()));
        }

        b.route("GET", "system_config", req -> {
            req.userId();
            JsonObject d = new JsonObject();
            d.addProperty("system_broadcast_switch", systemBroadcast);
            return Backend.data(d);
        });
        // 版本更新: newer than the client's version (its client_version header, else the version the app is built as)
        b.route("GET", "check_for_update", req -> {
            req.userId();
            String client = req.headers.getOrDefault("client_version", BuildConfig.VERSION_NAME);
            JsonObject d = new JsonObject();
            d.addProperty("new_version", compareVersions(latestVersion, client) > 0);
            d.addProperty("title", release.get("title").getAsString().replace("{version}", latestVersion));
            d.addProperty("download_url", b.baseUrl() + "static/" + release.get("file").getAsString());
            return Backend.data(d);
        });
        // 礼物列表 (A): data.gifts, paged
        b.route("GET", "gifts", req -> {
            req.userId();
            JsonArray out = new JsonArray();
            page(gifts, req).forEach(g -> out.add(gift(b, g.getAsJsonObject())));
            JsonObject d = new JsonObject();
            d.add("gifts", out);
            return Backend.data(d);
        });
        // 奖池 (A): data.prizes of one hammer type, paged
        b.route("GET", "prizes", req -> {
            req.userId();
            String hammer = req.require("hammer_type");
            JsonArray ofType = new JsonArray();
            prizes.forEach(p -> {
                if (p.getAsJsonObject().get("hammer_type").getAsString().equals(hammer)) {
                    ofType.add(p);
                }
            });
            JsonArray out = new JsonArray();
            page(ofType, req).forEach(p -> {
                JsonObject prize = p.getAsJsonObject().deepCopy();
                prize.add("gift", gift(b, prize.getAsJsonObject("gift")));
                out.add(prize);
            });
            JsonObject d = new JsonObject();
            d.add("prizes", out);
            return Backend.data(d);
        });
        // 上传定位 (form loc=lat, lon, address)
        b.route("PUT", "Article/location", req -> {
            int me = req.userId();
            JsonObject loc = new JsonObject();
            loc.addProperty("loc", Double.parseDouble(req.require("loc")));
            loc.addProperty("lon", Double.parseDouble(req.require("lon")));
            loc.addProperty("address", req.param("address") == null ? "" : req.param("address"));
            locations.put(me, loc);
            return new Backend.Reply(200, new JsonObject());
        });
    }

    private static Iterable<JsonElement> page(JsonArray all, Backend.Req req) {
        int offset = req.intParam("offset", 0);
        int limit = req.intParam("limit", 20);
        JsonArray out = new JsonArray();
        for (int i = offset; i < all.size() && i < offset + limit; i++) {
            out.add(all.get(i));
        }
        return out;
    }

    /** A catalog gift as GiftBean, its icon and animation file as URLs on this server. */
    private static JsonObject gift(Backend b, JsonObject seed) {
        JsonObject g = seed.deepCopy();
        g.remove("file");
        g.addProperty("url", b.baseUrl() + "static/" + seed.get("file").getAsString());
        g.addProperty("icon", b.baseUrl() + "static/" + seed.get("icon").getAsString());
        return g;
    }

    /** Dotted version numbers compared part by part ("1.10.0" > "1.9.2"). */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length ? Integer.parseInt(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }
}
