// Part of the backend stand-in (see Backend): accounts, SMS codes, login and tokens, own profile, app config,
// and the web pages the login screen links to (user agreement, privacy policy; seed/pages/).
package standin;

import com.google.gson.JsonObject;

public class AuthApi {
    static final int EXPIRES_IN = 7200;

    AuthApi(Backend b) {
        // 短信验证码: generated per phone and kept; register / forget_password check it
        b.route("GET", "verification", req -> {
            String phone = req.require("identifier");
            String code = String.format("%06d", b.random.nextInt(1000000));
            b.smsCodes.put(phone, code);
            System.out.println("[backend] SMS code for " + phone + ": " + code);
            return Backend.ok();
        });
        b.route("POST", "register", req -> {
            String phone = req.require("phone_number");
            checkCode(b, phone, req.require("verification_code"));
            if (b.phones.containsKey(phone)) {
                throw Backend.fail(422, 42201, "该手机号已注册");
            }
            JsonObject d = new JsonObject();
            d.addProperty("user_id", b.newUser(phone, req.require("password")));
            return Backend.data(d);
        });
        b.route("POST", "forget_password", req -> {
            String phone = req.require("phone_number");
            checkCode(b, phone, req.require("verification_code"));
            Integer id = b.phones.get(phone);
            if (id == null) {
                throw Backend.fail(404, 40401, "该手机号未注册");
            }
            b.passwords.put(id, req.require("password"));
            return Backend.ok();
        });
        // 用户协议 / 隐私协议 pages (LoginActivity: HttpConfig.getWebUrl() + "pages/...")
        b.route("GET", "pages/(?<page>protocol|private-protocol)/?", req -> {
            Backend.Reply page = new Backend.Reply(200, null, Backend.seedBytes("pages/" + req.path("page") + ".html"));
            page.type = "text/html; charset=utf-8";
            return page;
        });
        b.route("POST", "login", req -> {
            Integer id = b.phones.get(req.require("identifier"));
            if (id == null || !b.passwords.get(id).equals(req.require("credential"))) {
                throw Backend.fail(422, 42202, "手机号或密码错误");
            }
            JsonObject u = b.user(id);
            JsonObject d = tokens(b, id);
            d.addProperty("yunxin_id", Backend.imAccount(id));
            d.addProperty("yunxin_token", b.yunxinToken(id));
            d.addProperty("user_id", String.valueOf(id));
            d.addProperty("agora_id", String.valueOf(id));
            d.addProperty("fill_in", u.get("avatar").getAsString().isEmpty()
                    || u.getAsJsonArray("tags").size() == 0 || !u.has("face_checked"));
            d.addProperty("room_id", u.has("room_id") ? u.get("room_id").getAsInt() : 0);
            d.add("user", u);
            return Backend.data(d);
        });
        b.route("POST", "refresh_token", req -> {
            // not used up: the app refreshes once per 401, so requests failing together refresh with the same token
            Integer id = b.refreshTokens.get(req.require("refresh_token"));
            if (id == null) {
                throw Backend.fail(401, 40101, "登录已过期，请重新登录");
            }
            return Backend.data(tokens(b, id));
        });
        b.route("GET", "users/{userId}", req -> {
            req.userId();
            JsonObject u = b.user(SeatApi.uid(req.path("userId"))).deepCopy();
            u.add("show_battery", b.lucky.lightning.showBattery(u.get("id").getAsInt()));
            return Backend.data(u);
        });
        b.route("PUT", "users/{userId}", req -> {
            int me = req.userId();
            if (me != Integer.parseInt(req.path("userId"))) {
                throw Backend.fail(403, 40300, "不能修改他人资料");
            }
            JsonObject u = b.user(me);
            for (String k : new String[]{"name", "avatar", "gender", "birthday", "signature", "invite_code"}) {
                String v = req.param(k);
                if (v != null) {
                    u.addProperty(k, v);
                    if (k.equals("gender")) {
                        u.addProperty("sex", v);
                    }
                }
            }
            String phone = req.param("phone");
            if (phone != null) {
                // 换绑手机: the code sent to the current phone, then the one sent to the new phone
                if (b.phones.containsKey(phone)) {
                    throw Backend.fail(422, 42201, "该手机号已注册");
                }
                checkCode(b, u.get("phone").getAsString(), req.require("old_phone_code"));
                checkCode(b, phone, req.require("new_phone_code"));
                b.phones.remove(u.get("phone").getAsString());
                b.phones.put(phone, me);
                u.addProperty("phone", phone);
            }
            // the callers go on only when a body comes back
            return Backend.data(u);
        });
    }

    static JsonObject tokens(Backend b, int id) {
        String access = b.token();
        String refresh = b.token();
        b.accessTokens.put(access, id);
        b.refreshTokens.put(refresh, id);
        JsonObject d = new JsonObject();
        d.addProperty("access_token", access);
        d.addProperty("refresh_token", refresh);
        d.addProperty("expires_in", EXPIRES_IN);
        return d;
    }

    static void checkCode(Backend b, String phone, String code) {
        if (!code.equals(b.smsCodes.get(phone))) {
            throw Backend.fail(422, 42203, "验证码错误");
        }
        b.smsCodes.remove(phone);
    }

}
