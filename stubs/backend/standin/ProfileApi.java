// Part of the backend stand-in (see Backend): onboarding and profile: uploads, tags, face check.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicInteger;

public class ProfileApi {
    /** the key SignUtils appends ("key=YOUR_SIGN_KEY") */
    static final String SIGN_KEY = "YOUR_SIGN_KEY";

    private final Backend b;
    /** tag catalog (seed tags.json): groups {tid,name,icon,tags[{val,tag{M,F}}]} */
    private final JsonArray catalog;
    private final AtomicInteger uploads = new AtomicInteger();

    ProfileApi(Backend b) throws java.io.IOException {
        this.b = b;
        catalog = Backend.seed("tags.json").getAsJsonArray();
        // 上传凭证: the client PUTs the raw bytes to upload_url (static/, kept by SocialApi) and stores download_url
        b.route("GET", "uploads", req -> {
            int me = req.userId();
            String type = req.param("file_type");
            if (type == null) {
                String content = req.require("content_type");
                type = content.substring(content.indexOf('/') + 1);
            }
            String file = req.require("upload_type") + "/" + me + "_" + uploads.incrementAndGet() + "." + type;
            JsonObject d = new JsonObject();
            d.addProperty("upload_url", b.baseUrl() + "static/" + file);
            d.addProperty("download_url", b.baseUrl() + "static/" + file);
            return Backend.data(d);
        });
        // 全部标签 (B): ?tid=N → that kind's groups with both texts {M,F}; no tid → every group, texts for the
        // caller's gender. hit = how many users carry the tag, use = 1 when the caller does.
        b.route("GET", "tags/all", req -> {
            JsonObject me = b.user(req.userId());
            String tid = req.param("tid");
            JsonArray out = new JsonArray();
            for (JsonElement e : catalog) {
                JsonObject group = e.getAsJsonObject();
                if (tid != null && !tid.equals(group.get("tid").getAsString())) {
                    continue;
                }
                JsonObject g = new JsonObject();
                g.add("name", group.get("name"));
                g.add("icon", group.get("icon"));
                JsonArray tags = new JsonArray();
                for (JsonElement t : group.getAsJsonArray("tags")) {
                    JsonObject tag = t.getAsJsonObject();
                    JsonObject o = new JsonObject();
                    o.add("val", tag.get("val"));
                    if (tid != null) {
                        o.add("tag", tag.get("tag"));
                    } else {
                        o.addProperty("tag", label(tag, me));
                    }
                    o.addProperty("hit", b.users.values().stream().filter(u -> carries(u, tag)).count());
                    o.addProperty("use", carries(me, tag) ? 1 : 0);
                    tags.add(o);
                }
                g.add("tags", tags);
                out.add(g);
            }
            return Backend.codeMessage(200, "ok", out);
        });
        // 保存自己的标签 (B, signed): tags = catalog vals "1,2,3", self = own words "a,b"
        b.route("POST", "tags/own", req -> {
            JsonObject me = b.user(req.userId());
            checkSign(req);
            me.add("tags", tags(me, req.param("tags"), req.param("self")));
            return Backend.codeMessage(200, "保存成功", null);
        });
        // 自己的标签 (B): every catalog group in the caller's texts, use = 1 where the caller carries the tag,
        // then a group "自定义" with the caller's own words
        b.route("GET", "tags/own", req -> {
            JsonObject me = b.user(req.userId());
            JsonArray out = new JsonArray();
            JsonArray known = new JsonArray();
            for (JsonElement e : catalog) {
                JsonObject g = new JsonObject();
                g.add("name", e.getAsJsonObject().get("name"));
                g.add("icon", e.getAsJsonObject().get("icon"));
                JsonArray tags = new JsonArray();
                for (JsonElement t : e.getAsJsonObject().getAsJsonArray("tags")) {
                    JsonObject o = new JsonObject();
                    o.add("val", t.getAsJsonObject().get("val"));
                    o.addProperty("tag", label(t.getAsJsonObject(), me));
                    o.addProperty("use", carries(me, t.getAsJsonObject()) ? 1 : 0);
                    known.add(t.getAsJsonObject().getAsJsonObject("tag").get("M"));
                    known.add(t.getAsJsonObject().getAsJsonObject("tag").get("F"));
                    tags.add(o);
                }
                g.add("tags", tags);
                out.add(g);
            }
            JsonArray self = new JsonArray();
            for (JsonElement t : me.getAsJsonArray("tags")) {
                if (!known.contains(t)) {
                    JsonObject o = new JsonObject();
                    o.add("tag", t);
                    o.addProperty("val", 0);
                    o.addProperty("use", 1);
                    self.add(o);
                }
            }
            JsonObject g = new JsonObject();
            g.addProperty("name", "自定义");
            g.addProperty("icon", "");
            g.add("tags", self);
            out.add(g);
            return Backend.codeMessage(200, "ok", out);
        });
        // 认证后提交暂存的资料 (B, signed): the fields AddUserInfoActivity and YLTagsInfoActivity held back
        b.route("POST", "user/feature", req -> {
            JsonObject me = b.user(req.userId());
            checkSign(req);
            for (String k : new String[]{"name", "avatar", "gender", "birthday"}) {
                me.addProperty(k, req.require(k));
            }
            me.addProperty("sex", req.param("gender"));
            me.addProperty("invite_code", req.param("invite_code") == null ? "" : req.param("invite_code"));
            me.add("tags", tags(me, req.param("tags"), req.param("self")));
            return Backend.codeMessage(200, "资料已保存", null);
        });
        // 真人认证 (B, signed): image = download_url of the uploaded face frame, sex = what the app's classifier
        // saw (M/F). The frame must have been uploaded and the sex must match the profile.
        b.route("POST", "face/dect", req -> {
            JsonObject me = b.user(req.userId());
            checkSign(req);
            String image = req.require("image");
            String prefix = b.baseUrl() + "static/";
            if (!image.startsWith(prefix) || !b.files.containsKey(image.substring(prefix.length()))) {
                return Backend.codeMessage(404, "认证照片不存在，请重新认证", null);
            }
            if (!req.require("sex").equalsIgnoreCase(me.get("gender").getAsString())) {
                return Backend.codeMessage(422, "人脸与资料性别不符", null);
            }
            me.addProperty("face_checked", true);
            me.addProperty("face_image", image);
            return Backend.codeMessage(200, "认证成功", null);
        });
    }

    /** A test's own call: a new account with nothing filled in (no avatar, no tags, no face check). */
    public int newcomer(String phone, String password) {
        return b.newUser(phone, password);
    }

    /** A test's own call: a user's stored profile. */
    public JsonObject user(int id) {
        return b.user(id);
    }

    /** The bytes stored under a static/ URL, or null. */
    public byte[] file(String url) {
        String prefix = b.baseUrl() + "static/";
        return url.startsWith(prefix) ? b.files.get(url.substring(prefix.length())) : null;
    }

    /** A test's own call: the user's access tokens run out (their requests get 401). */
    public void expireAccessTokens(int userId) {
        b.accessTokens.values().removeIf(id -> id == userId);
    }

    /** A test's own call: the user's refresh tokens are revoked (refresh_token answers 401). */
    public void revokeRefreshTokens(int userId) {
        b.refreshTokens.values().removeIf(id -> id == userId);
    }

    private JsonArray tags(JsonObject me, String vals, String self) {
        JsonArray out = new JsonArray();
        for (String v : vals == null ? new String[0] : vals.split(",")) {
            if (v.trim().isEmpty()) {
                continue;
            }
            JsonObject tag = find(Integer.parseInt(v.trim()));
            if (tag == null) {
                throw Backend.fail(422, 42210, "标签不存在: " + v.trim());
            }
            out.add(label(tag, me));
        }
        for (String s : self == null ? new String[0] : self.split(",")) {
            if (!s.trim().isEmpty()) {
                out.add(s.trim());
            }
        }
        if (out.size() == 0) {
            throw Backend.fail(422, 42211, "请选择标签");
        }
        return out;
    }

    private JsonObject find(int val) {
        for (JsonElement g : catalog) {
            for (JsonElement t : g.getAsJsonObject().getAsJsonArray("tags")) {
                if (t.getAsJsonObject().get("val").getAsInt() == val) {
                    return t.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private static String label(JsonObject tag, JsonObject user) {
        return tag.getAsJsonObject("tag").get("F".equalsIgnoreCase(user.get("gender").getAsString()) ? "F" : "M").getAsString();
    }

    private static boolean carries(JsonObject user, JsonObject tag) {
        JsonArray own = user.getAsJsonArray("tags");
        JsonObject t = tag.getAsJsonObject("tag");
        return own.contains(t.get("M")) || own.contains(t.get("F"));
    }

    /** sign = MD5(k1=v1&k2=v2&…&key=YOUR_SIGN_KEY) upper case over the other params in key order (SignUtils). */
    static void checkSign(Backend.Req req) throws Exception {
        Map<String, String> sorted = new TreeMap<>(req.params);
        String sign = sorted.remove("sign");
        StringBuilder sb = new StringBuilder();
        sorted.forEach((k, v) -> sb.append(k).append('=').append(v).append('&'));
        sb.append("key=").append(SIGN_KEY);
        byte[] md5 = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8));
        if (!String.format("%032X", new BigInteger(1, md5)).equals(sign)) {
            throw Backend.fail(422, 42212, "签名错误");
        }
    }
}
