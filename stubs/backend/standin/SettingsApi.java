// Part of the backend stand-in (see Backend): the settings screens: password change, blacklist, chat fee, privacy
// switches (hide gifts, stealth), teen mode, the share link, and the help / teen-mode / recharge / withdraw / sign-in
// web pages (seed/pages/).
// The switches are kept on the user's profile, so users/{id} answers them too.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SettingsApi {
    /** user id → the ids of the users they blocked, oldest first (a test may fill it) */
    public final Map<Integer, List<Integer>> blacklists = new ConcurrentHashMap<>();

    SettingsApi(Backend b) {
        // 修改密码 (status only): the old password and the SMS code sent to the user's phone
        b.route("POST", "change_password", req -> {
            int me = req.userId();
            if (!b.passwords.get(me).equals(req.require("old_password"))) {
                throw Backend.fail(422, 42204, "原密码错误");
            }
            AuthApi.checkCode(b, b.user(me).get("phone").getAsString(), req.require("change_pwd_code"));
            b.passwords.put(me, req.require("new_password"));
            return Backend.ok();
        });
        // 黑名单 (A): data.blacklist[] of users, paged by offset/limit
        b.route("GET", "blacklist", req -> {
            List<Integer> ids = blacklists.getOrDefault(req.userId(), new ArrayList<>());
            int offset = req.intParam("offset", 0);
            int limit = req.intParam("limit", 20);
            JsonArray out = new JsonArray();
            for (int i = offset; i < ids.size() && i < offset + limit; i++) {
                out.add(b.user(ids.get(i)));
            }
            JsonObject d = new JsonObject();
            d.add("blacklist", out);
            return Backend.data(d);
        });
        // 拉黑 (S): from a user card in a room
        b.route("POST", "blacklist", req -> {
            Integer other = Integer.valueOf(req.require("user_id"));
            b.user(other);
            List<Integer> ids = blacklists.computeIfAbsent(req.userId(), k -> new ArrayList<>());
            if (!ids.contains(other)) {
                ids.add(other);
            }
            return Backend.ok();
        });
        b.route("DELETE", "blacklist", req -> {
            Integer other = Integer.valueOf(req.require("user_id"));
            if (!blacklists.getOrDefault(req.userId(), new ArrayList<>()).remove(other)) {
                throw Backend.fail(404, 40402, "该用户不在黑名单中");
            }
            return Backend.ok();
        });
        // 私聊收费 (B): fee "1" / "0"
        b.route("POST", "user/msgfee", req -> {
            JsonObject u = b.user(req.userId());
            u.addProperty("msg_fee", "1".equals(req.require("fee")));
            return Backend.codeMessage(200, "设置成功", null);
        });
        // 私聊设置 (C): state 1 → my own fee switch; state 2 → whether chatting with user_id (IM account) costs
        b.route("GET", "Chatting/setting", req -> {
            JsonObject u = b.user(req.userId());
            if (req.intParam("state", 1) == 2) {
                u = b.user(Integer.parseInt(req.require("user_id").replaceFirst("^yx", "")));
            }
            JsonObject d = new JsonObject();
            d.addProperty("Code", 200);
            d.addProperty("message", "");
            d.addProperty("state", u.has("msg_fee") && u.get("msg_fee").getAsBoolean());
            return Backend.data(d);
        });
        // 隐藏礼物 / 单身模式 (B): single_mode 1 / 0 of the user named by other
        b.route("GET", "user/singlemode", req -> {
            req.userId();
            JsonObject u = b.user(Integer.parseInt(req.require("other")));
            JsonObject d = new JsonObject();
            d.addProperty("single_mode", u.has("single_mode") ? u.get("single_mode").getAsInt() : 0);
            return Backend.codeMessage(200, "", d);
        });
        b.route("POST", "user/singlemode", req -> {
            b.user(req.userId()).addProperty("single_mode", switchOn(req, "activate", "deactivate") ? 1 : 0);
            return Backend.codeMessage(200, "设置成功", null);
        });
        // 隐身模式 (B): hides the user's location
        b.route("POST", "user/stealthmode", req -> {
            b.user(req.userId()).addProperty("stealth_mode", switchOn(req, "activate", "deactivate"));
            return Backend.codeMessage(200, "设置成功", null);
        });
        // 青少年模式 (B)
        b.route("POST", "user/teenmodel", req -> {
            b.user(req.userId()).addProperty("teen_mode", switchOn(req, "activate", "close"));
            return Backend.codeMessage(200, "设置成功", null);
        });
        // 分享链接 (B): the download page and the user's own invite code (their cute id)
        b.route("GET", "user/link", req -> {
            JsonObject u = b.user(req.userId());
            JsonObject d = new JsonObject();
            d.addProperty("link", b.baseUrl() + "download");
            d.addProperty("invite", u.getAsJsonObject("profile").get("cute_id").getAsString());
            return Backend.codeMessage(200, "", d);
        });
        // 帮助页、青少年模式说明 (HelpActivity / YoungerActivity: HttpConfig.getWebUrl() + ...)
        b.route("GET", "(?<page>help[3-6])\\.html|pages/(?<teen>teen)/?", req -> {
            String page = req.match.group("page") != null ? req.match.group("page") : req.match.group("teen");
            Backend.Reply r = new Backend.Reply(200, null, Backend.seedBytes("pages/" + page + ".html"));
            r.type = "text/html; charset=utf-8";
            return r;
        });
        // 用户充值说明 / 提现规则 (PayActivity / ChargeMoneyActivity: ComConfig.getWebUrlCommon() + "/...") and 签到
        // (BannerListActivity / HomeFragment: HttpConfig.getWebUrl() + "app/#/sign", the page is app/)
        b.route("GET", "images/niuniu/(?<page>private-protocol|withdraw)|(?<app>app)/?", req -> {
            String page = req.match.group("page") != null ? "niuniu/" + req.match.group("page") : "app";
            Backend.Reply r = new Backend.Reply(200, null, Backend.seedBytes("pages/" + page + ".html"));
            r.type = "text/html; charset=utf-8";
            return r;
        });
    }

    private static boolean switchOn(Backend.Req req, String on, String off) {
        String op = req.require("operation");
        if (!op.equals(on) && !op.equals(off)) {
            throw Backend.fail(422, 42205, "operation 只能是 " + on + " 或 " + off);
        }
        return op.equals(on);
    }
}
