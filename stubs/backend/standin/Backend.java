// Stand-in for the app's own HTTP API server (not part of this repository): a small in-memory server on
// 127.0.0.1 (JDK HttpServer + Gson). It answers the endpoints that the app's jobs call, computing each answer
// from its stored state and the request, in the envelopes the callers read: A {data}, B {code,message,data},
// C {data:{Code,message,count,response}}, status only; errors {"error":{code,reason,message}} with a 4xx status,
// 401 for a missing or unknown bearer token. Catalog data (gifts, tags, ...) comes from the seed files beside it.
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.netease.nimlib.StandInServer;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Backend {
    public static final int DEFAULT_PORT = 8900;
    static final File SEED = new File("stubs/backend/seed");

    final Gson gson = new Gson();
    final SecureRandom random = new SecureRandom();
    private final HttpServer server;
    private final List<Route> routes = new ArrayList<>();

    /** user id → profile in the shape of kwan.bean.UserBean */
    final Map<Integer, JsonObject> users = new ConcurrentHashMap<>();
    final Map<String, Integer> phones = new ConcurrentHashMap<>();
    final Map<Integer, String> passwords = new ConcurrentHashMap<>();
    final Map<String, Integer> accessTokens = new ConcurrentHashMap<>();
    final Map<String, Integer> refreshTokens = new ConcurrentHashMap<>();
    /** stored files under static/ (avatars, uploads) */
    final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** phone → the last SMS code sent to it */
    final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    int nextUserId = 100001;
    /** path → how many requests it got (tests read it) */
    final Map<String, Integer> hits = new ConcurrentHashMap<>();

    interface Handler {
        Reply handle(Req req) throws Exception;
    }

    private static class Route {
        final String method;
        final Pattern path;
        final Handler handler;

        Route(String method, String path, Handler handler) {
            this.method = method;
            this.path = Pattern.compile(path.replaceAll("\\{(\\w+)}", "(?<$1>[^/]+)"));
            this.handler = handler;
        }
    }

    /** An error answered to the client: {"error":{code,reason,message}} with an HTTP status. */
    static class Fail extends RuntimeException {
        final int status;
        final int code;

        Fail(int status, int code, String reason, String message) {
            super(message);
            this.status = status;
            this.code = code;
            this.reason = reason;
        }

        final String reason;
    }

    static class Reply {
        final int status;
        final JsonElement body;
        final byte[] raw;
        /** Content-Type of a raw reply (default application/octet-stream) */
        String type = "application/octet-stream";

        Reply(int status, JsonElement body) {
            this(status, body, null);
        }

        Reply(int status, JsonElement body, byte[] raw) {
            this.status = status;
            this.body = body;
            this.raw = raw;
        }
    }

    class Req {
        final String method;
        final String path;
        final Matcher match;
        final Map<String, String> params = new LinkedHashMap<>();
        final Map<String, String> headers = new LinkedHashMap<>();
        JsonObject json;
        byte[] raw;

        Req(String method, String path, Matcher match) {
            this.method = method;
            this.path = path;
            this.match = match;
        }

        String path(String name) {
            return match.group(name);
        }

        String param(String name) {
            String v = params.get(name);
            if (v == null && json != null && json.has(name) && !json.get(name).isJsonNull()) {
                JsonElement e = json.get(name);
                v = e.isJsonPrimitive() ? e.getAsString() : e.toString();
            }
            return v;
        }

        String require(String name) {
            String v = param(name);
            if (v == null || v.isEmpty()) {
                throw new Fail(422, 42200, "参数错误", "缺少参数 " + name);
            }
            return v;
        }

        int intParam(String name, int def) {
            String v = param(name);
            return v == null || v.isEmpty() ? def : (int) Double.parseDouble(v);
        }

        /** The caller's user id from "Authorization: Bearer <token>"; 401 when missing or unknown. */
        int userId() {
            String auth = headers.get("authorization");
            Integer id = auth != null && auth.startsWith("Bearer ") ? accessTokens.get(auth.substring(7).trim()) : null;
            if (id == null) {
                throw new Fail(401, 40100, "Unauthorized", "登录已过期，请重新登录");
            }
            return id;
        }
    }

    public final AuthApi auth;
    public final ProfileApi profile;
    public final SocialApi social;
    public final RoomApi rooms;
    public final MiscApi misc;
    public final WalletApi wallet;
    public final SettingsApi settings;
    public final SeatApi seats;
    public final SquareApi square;
    public final UserPageApi userPage;
    public final ImApi im;
    public final CallApi calls;
    public final GuildApi guild;
    public final GiftApi gifts;
    public final LuckyApi lucky;
    public final TreviApi trevi;
    public final GameApi games;
    public final ShopApi shop;
    public final PkApi pk;
    public final MusicApi music;

    public Backend(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        files.put("default_avatar.png", seedBytes("avatar.png"));
        auth = new AuthApi(this);
        profile = new ProfileApi(this);
        social = new SocialApi(this);
        rooms = new RoomApi(this);
        misc = new MiscApi(this);
        wallet = new WalletApi(this);
        settings = new SettingsApi(this);
        seats = new SeatApi(this);
        square = new SquareApi(this);
        userPage = new UserPageApi(this);
        im = new ImApi(this);
        // 云信用户资料跟着服务器上的用户资料走
        StandInServer.setProfileSource(accid -> {
            for (JsonObject u : users.values()) {
                if (accid.equals(u.getAsJsonObject("profile").get("yunxin_id").getAsString())) {
                    return new String[]{u.get("name").getAsString(), u.get("avatar").getAsString()};
                }
            }
            return null;
        });
        calls = new CallApi(this);
        guild = new GuildApi(this);
        gifts = new GiftApi(this);
        lucky = new LuckyApi(this);
        trevi = new TreviApi(this);
        games = new GameApi(this);
        shop = new ShopApi(this);
        pk = new PkApi(this);
        music = new MusicApi(this);
    }

    public static Backend start(int port) throws IOException {
        Backend backend = new Backend(port);
        backend.server.start();
        return backend;
    }

    public void stop() {
        server.stop(0);
        trevi.stop();
        games.stop();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    void route(String method, String path, Handler handler) {
        // a plain path goes before the patterns, so "rooms/game_benefit" is not taken by "rooms/{roomId}"
        int at = routes.size();
        if (path.matches("[\\w/]+")) {
            at = 0;
            while (at < routes.size() && routes.get(at).path.pattern().matches("[\\w/]+")) {
                at++;
            }
        }
        routes.add(at, new Route(method, path, handler));
    }

    // ---- envelopes ----
    static Reply data(JsonElement data) {
        JsonObject o = new JsonObject();
        o.add("data", data);
        return new Reply(200, o);
    }

    static Reply codeMessage(int code, String message, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        if (data != null) {
            o.add("data", data);
        }
        return new Reply(200, o);
    }

    static Reply article(int code, String message, JsonArray response) {
        JsonObject inner = new JsonObject();
        inner.addProperty("Code", code);
        inner.addProperty("message", message);
        inner.addProperty("count", response == null ? 0 : response.size());
        inner.add("response", response == null ? new JsonArray() : response);
        return data(inner);
    }

    /** Status-only success: 200 with an empty object, so callers that test for a body see one. */
    static Reply ok() {
        return new Reply(200, new JsonObject());
    }

    static Fail fail(int status, int code, String message) {
        return new Fail(status, code, "", message);
    }

    // ---- state helpers used by the API classes and by tests ----

    /** A test's own call: creates a user with a filled-in profile and returns its id. */
    public int createUser(String phone, String password, String name) {
        int id = newUser(phone, password);
        JsonObject u = users.get(id);
        u.addProperty("name", name);
        u.addProperty("avatar", baseUrl() + "static/avatar/" + id + ".png");
        files.put("avatar/" + id + ".png", seedBytes("avatar.png"));
        u.addProperty("gender", "M");
        u.addProperty("sex", "M");
        u.addProperty("birthday", "2000-01-01");
        JsonArray tags = new JsonArray();
        tags.add("音乐");
        u.add("tags", tags);
        u.addProperty("face_checked", true);
        return id;
    }

    synchronized int newUser(String phone, String password) {
        int id = nextUserId++;
        JsonObject u = new JsonObject();
        u.addProperty("id", id);
        u.addProperty("user_id", id);
        u.addProperty("name", "");
        u.addProperty("avatar", "");
        u.addProperty("gender", "0");
        u.addProperty("sex", "0");
        u.addProperty("birthday", "");
        u.addProperty("signature", "");
        u.addProperty("phone", phone);
        u.addProperty("follower_count", 0);
        u.addProperty("following_count", 0);
        u.addProperty("visitor", 0);
        u.add("tags", new JsonArray());
        JsonObject profile = new JsonObject();
        profile.addProperty("cute_id", id);
        profile.addProperty("yunxin_id", imAccount(id));
        profile.addProperty("current_wealth_class", 0);
        profile.addProperty("current_charm_class", 0);
        for (String k : new String[]{"wealth", "charm"}) {
            profile.addProperty("current_" + k + "_exp_class", 1000);
            profile.addProperty("value_to_next_" + k + "_class", 1000);
        }
        u.add("profile", profile);
        u.add("privileges", JsonParser.parseString("{\"frame\":{\"image\":\"\"},\"medal\":{\"image2\":\"\",\"medal_text\":\"\","
                + "\"medal_color\":\"\"},\"inroom\":{\"image2\":\"\"}}"));
        JsonObject account = new JsonObject();
        account.addProperty("credit_balance", 0);
        account.addProperty("point_balance", 0);
        u.add("account_info", account);
        users.put(id, u);
        phones.put(phone, id);
        passwords.put(id, password);
        StandInServer.registerAccount(imAccount(id), yunxinToken(id));
        return id;
    }

    /**
     * A user's NIM account (yunxin_id): the user id as text, as the app takes it (chat actions send it as the user id,
     * look the user up with it, and compare it with USER_ID).
     */
    public static String imAccount(int id) {
        return String.valueOf(id);
    }

    String yunxinToken(int id) {
        return Integer.toHexString(("yx" + id + "@standin").hashCode());
    }

    String token() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    /** How many requests a path got. */
    public int requests(String path) {
        return hits.getOrDefault(path, 0);
    }

    /** The SMS code last sent to a phone (a test reads it; the start command prints it). */
    public String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    JsonObject user(int id) {
        JsonObject u = users.get(id);
        if (u == null) {
            throw fail(404, 40400, "用户不存在");
        }
        return u;
    }

    /** Serves a seed image at a fixed path of the web setting (the rule images). */
    void image(String path, String seed) {
        byte[] png = seedBytes(seed);
        route("GET", path, req -> {
            Reply r = new Reply(200, null, png);
            r.type = "image/png";
            return r;
        });
    }

    static byte[] seedBytes(String name) {
        try {
            return Files.readAllBytes(new File(SEED, name).toPath());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static JsonElement seed(String name) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(new File(SEED, name).toPath()), StandardCharsets.UTF_8));
    }

    // ---- HTTP plumbing ----
    private void serve(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            reply = dispatch(ex);
        } catch (Fail f) {
            JsonObject err = new JsonObject();
            err.addProperty("code", f.code);
            if (!f.reason.isEmpty()) {
                err.addProperty("reason", f.reason);
            }
            err.addProperty("message", f.getMessage());
            JsonObject o = new JsonObject();
            o.add("error", err);
            reply = new Reply(f.status, o);
        } catch (Exception e) {
            e.printStackTrace();
            JsonObject err = new JsonObject();
            err.addProperty("code", 50000);
            err.addProperty("reason", "Server Error");
            err.addProperty("message", String.valueOf(e));
            JsonObject o = new JsonObject();
            o.add("error", err);
            reply = new Reply(500, o);
        }
        byte[] out = reply.raw != null ? reply.raw
                : reply.body == null ? new byte[0] : gson.toJson(reply.body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", reply.raw != null ? reply.type : "application/json; charset=utf-8");
        ex.sendResponseHeaders(reply.status, reply.status == 204 ? -1 : out.length);
        if (reply.status != 204) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        }
        ex.close();
    }

    private Reply dispatch(HttpExchange ex) throws Exception {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath().replaceFirst("^/", "");
        hits.merge(path, 1, Integer::sum);
        for (Route r : routes) {
            Matcher m = r.path.matcher(path);
            if (r.method.equals(method) && m.matches()) {
                Req req = new Req(method, path, m);
                ex.getRequestHeaders().forEach((k, v) -> req.headers.put(k.toLowerCase(), v.get(0)));
                parseForm(ex.getRequestURI().getRawQuery(), req.params);
                req.raw = readAll(ex.getRequestBody());
                String type = req.headers.getOrDefault("content-type", "");
                String body = new String(req.raw, StandardCharsets.UTF_8);
                if (type.startsWith("application/x-www-form-urlencoded")) {
                    parseForm(body, req.params);
                } else if (type.startsWith("application/json") && !body.isEmpty()) {
                    req.json = JsonParser.parseString(body).getAsJsonObject();
                }
                return r.handler.handle(req);
            }
        }
        System.out.println("[backend] no route: " + method + " " + path);
        throw fail(404, 40400, "接口不存在: " + method + " " + path);
    }

    private static void parseForm(String s, Map<String, String> into) throws IOException {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            into.put(k, v);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
