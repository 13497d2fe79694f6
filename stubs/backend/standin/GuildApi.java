// Part of the backend stand-in (see Backend): guilds (family/*): the list, a user's guild, members, applications,
// invitations, kicks, managers and the brief. Answers in envelope C {data:{Code,message,count,response}}; a user's
// membership is also written into the user's "family" object {family, familyId, owner, admin, shaikh, isShaikh}.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public class GuildApi {
    private final Backend b;
    /** guild id → guild {id, name, logo, brief, shaikh (head's user id)} */
    final Map<Integer, JsonObject> guilds = new LinkedHashMap<>();
    /** guild id → member ids in joining order */
    final Map<Integer, Set<Integer>> members = new LinkedHashMap<>();
    /** guild id → assistants (助理) */
    final Map<Integer, Set<Integer>> admins = new LinkedHashMap<>();
    /** applications {id, user_id, family_id, state wait|yes|refuse} */
    public final List<JsonObject> applies = new ArrayList<>();
    /** invitations {family_id, user_id} */
    public final List<JsonObject> invites = new ArrayList<>();
    private final AtomicInteger ids = new AtomicInteger(1);

    GuildApi(Backend b) {
        this.b = b;
        // 公会列表 (type=list), 某人的公会 (type=user&user_id), 自己的公会 (type=detail)
        b.route("GET", "family/labor", req -> {
            int me = req.userId();
            String type = req.require("type");
            if ("list".equals(type)) {
                int size = req.intParam("size", 20);
                int page = Math.max(1, req.intParam("page", 1));
                JsonArray out = new JsonArray();
                synchronized (this) {
                    guilds.keySet().stream().skip((long) (page - 1) * size).limit(size).forEach(id -> out.add(bean(id, me)));
                }
                return c(200, out, true);
            }
            int who = "user".equals(type) ? Integer.parseInt(req.require("user_id")) : me;
            Integer guild = guildOf(who);
            if (guild == null) {
                return c(404, "未加入公会", false);
            }
            JsonArray out = new JsonArray();
            out.add(bean(guild, who));
            return c(200, out, true);
        });
        // 申请加入 (signed): with an invitation of that guild the caller joins at once
        b.route("POST", "family/apply", req -> {
            int me = req.userId();
            ProfileApi.checkSign(req);
            int family = Integer.parseInt(req.require("family_id"));
            synchronized (this) {
                if (!guilds.containsKey(family)) {
                    return c(404, "公会不存在", false);
                }
                if (guildOf(me) != null) {
                    return c(403, "您已加入公会", false);
                }
                if (invites.removeIf(i -> i.get("family_id").getAsInt() == family && i.get("user_id").getAsInt() == me)) {
                    join(family, me);
                    return c(200, "已加入公会", false);
                }
                for (JsonObject a : applies) {
                    if (a.get("user_id").getAsInt() == me && a.get("family_id").getAsInt() == family && "wait".equals(a.get("state").getAsString())) {
                        return c(403, "已申请，请等待审核", false);
                    }
                }
                JsonObject a = new JsonObject();
                a.addProperty("id", ids.getAndIncrement());
                a.addProperty("user_id", me);
                a.addProperty("family_id", family);
                a.addProperty("state", "wait");
                applies.add(a);
            }
            return c(200, "申请已提交，请等待审核", false);
        });
        // 退出公会: the head cannot leave
        b.route("DELETE", "family/user", req -> {
            int me = req.userId();
            synchronized (this) {
                Integer guild = guildOf(me);
                if (guild == null) {
                    return c(404, "未加入公会", false);
                }
                if (guilds.get(guild).get("shaikh").getAsInt() == me) {
                    return c(403, "会长不能退出公会", false);
                }
                leave(guild, me);
            }
            return c(200, "已退出公会", false);
        });
        // 成员 (page from 1): head first, then assistants, then the others
        b.route("GET", "family/user", req -> {
            req.userId();
            int family = Integer.parseInt(req.require("family"));
            int size = req.intParam("size", 20);
            int page = Math.max(1, req.intParam("page", 1));
            JsonArray out = new JsonArray();
            synchronized (this) {
                ordered(family).stream().skip((long) (page - 1) * size).limit(size).forEach(id -> out.add(member(family, id)));
            }
            return c(200, out, true);
        });
        b.route("GET", "family/userSearch", req -> {
            req.userId();
            int family = Integer.parseInt(req.require("family"));
            String search = req.require("search");
            JsonArray out = new JsonArray();
            synchronized (this) {
                ordered(family).stream().filter(id -> String.valueOf(id).equals(search) || b.user(id).get("name").getAsString().contains(search))
                        .forEach(id -> out.add(member(family, id)));
            }
            return c(200, out, true);
        });
        // 可踢出的成员: the caller's guild without the caller and the head
        b.route("GET", "family/kickUser", req -> {
            int me = req.userId();
            JsonArray out = new JsonArray();
            synchronized (this) {
                int family = managed(me);
                int size = req.intParam("size", 20);
                int page = Math.max(1, req.intParam("page", 1));
                ordered(family).stream().filter(id -> id != me && id != guilds.get(family).get("shaikh").getAsInt())
                        .skip((long) (page - 1) * size).limit(size).forEach(id -> out.add(member(family, id)));
            }
            return c(200, out, true);
        });
        b.route("DELETE", "family/labor", req -> {
            int me = req.userId();
            int who = Integer.parseInt(req.require("user_id"));
            synchronized (this) {
                int family = managed(me);
                if (!members.get(family).contains(who) || who == guilds.get(family).get("shaikh").getAsInt()) {
                    return c(403, "不能踢出该成员", false);
                }
                leave(family, who);
            }
            return c(200, "已踢出公会", false);
        });
        // 入会申请 of the caller's guild (state wait, yes or refuse)
        b.route("GET", "family/apply", req -> {
            int me = req.userId();
            JsonArray out = new JsonArray();
            synchronized (this) {
                int family = managed(me);
                for (JsonObject a : applies) {
                    if (a.get("family_id").getAsInt() == family) {
                        JsonObject u = b.user(a.get("user_id").getAsInt());
                        JsonObject o = card(u);
                        o.add("id", a.get("id"));
                        o.add("state", a.get("state"));
                        out.add(o);
                    }
                }
            }
            return c(200, out, true);
        });
        // 审批 (signed): apply = allow | refuse for user_id's waiting application
        b.route("POST", "family/labor", req -> {
            int me = req.userId();
            ProfileApi.checkSign(req);
            int who = Integer.parseInt(req.require("user_id"));
            String answer = req.require("apply");
            synchronized (this) {
                int family = managed(me);
                for (JsonObject a : applies) {
                    if (a.get("user_id").getAsInt() == who && a.get("family_id").getAsInt() == family && "wait".equals(a.get("state").getAsString())) {
                        if ("allow".equals(answer) && guildOf(who) != null) {
                            return c(403, "该用户已加入其他公会", false);
                        }
                        a.addProperty("state", "allow".equals(answer) ? "yes" : "refuse");
                        if ("allow".equals(answer)) {
                            join(family, who);
                        }
                        return c(200, "allow".equals(answer) ? "已同意" : "已拒绝", false);
                    }
                }
            }
            return c(404, "申请不存在", false);
        });
        b.route("DELETE", "family/userSetting", req -> {
            req.userId();
            String id = req.require("apply");
            synchronized (this) {
                applies.removeIf(a -> a.get("id").getAsString().equals(id));
            }
            return c(200, "已删除", false);
        });
        // 可邀请的用户: users in no guild and not invited by the caller's guild yet (search: name or id)
        b.route("GET", "family/inviteUser", req -> {
            int me = req.userId();
            String search = req.param("search");
            JsonArray out = new JsonArray();
            synchronized (this) {
                Integer family = guildOf(me);
                int size = req.intParam("size", 20);
                int page = Math.max(1, req.intParam("page", 1));
                b.users.values().stream().map(u -> u.get("id").getAsInt()).sorted()
                        .filter(id -> guildOf(id) == null && !invited(family, id))
                        .filter(id -> search == null || String.valueOf(id).equals(search) || b.user(id).get("name").getAsString().contains(search))
                        .skip((long) (page - 1) * size).limit(size).forEach(id -> {
                            JsonObject o = card(b.user(id));
                            o.addProperty("id", id);
                            out.add(o);
                        });
            }
            return c(200, out, true);
        });
        // 邀请入会 (signed)
        b.route("POST", "family/inform", req -> {
            int me = req.userId();
            ProfileApi.checkSign(req);
            int family = Integer.parseInt(req.require("family_id"));
            int who = Integer.parseInt(req.require("user_id"));
            synchronized (this) {
                if (guildOf(me) == null || guildOf(me) != family) {
                    return c(403, "只能邀请加入自己的公会", false);
                }
                if (!invited(family, who)) {
                    JsonObject i = new JsonObject();
                    i.addProperty("family_id", family);
                    i.addProperty("user_id", who);
                    invites.add(i);
                    b.im.notifyFamilyInvite(guilds.get(family), me, who);
                }
            }
            return c(200, "邀请已发送", false);
        });
        // 公会简介: head or assistant
        b.route("PUT", "family/labor", req -> {
            int me = req.userId();
            int family = Integer.parseInt(req.require("family"));
            synchronized (this) {
                if (managed(me) != family) {
                    throw Backend.fail(403, 40350, "没有权限");
                }
                guilds.get(family).addProperty("brief", req.require("brief"));
            }
            return Backend.ok();
        });
        // 设置 / 取消助理 (identity admin): head only
        b.route("POST", "family/setting", req -> {
            int me = req.userId();
            ProfileApi.checkSign(req);
            return setAdmin(me, req, true);
        });
        b.route("PUT", "family/setting", req -> setAdmin(req.userId(), req, false));
    }

    /** A test's own call: a guild headed by the user (guilds are made by the operators, not in the app). */
    public int createGuild(int head, String name, String brief) {
        synchronized (this) {
            int id = ids.getAndIncrement();
            JsonObject g = new JsonObject();
            g.addProperty("id", id);
            g.addProperty("name", name);
            g.addProperty("logo", b.baseUrl() + "static/default_avatar.png");
            g.addProperty("brief", brief);
            g.addProperty("shaikh", head);
            guilds.put(id, g);
            members.put(id, new LinkedHashSet<>());
            admins.put(id, new LinkedHashSet<>());
            join(id, head);
            return id;
        }
    }

    /** A test's own call: the user is in the guild (as after an accepted application). */
    public void addMember(int guild, int user) {
        synchronized (this) {
            join(guild, user);
        }
    }

    /** A guild's stored fields (name, brief, ...). */
    public JsonObject guild(int id) {
        return guilds.get(id);
    }

    public synchronized List<Integer> members(int guild) {
        return new ArrayList<>(members.get(guild));
    }

    private Backend.Reply setAdmin(int me, Backend.Req req, boolean on) {
        int family = Integer.parseInt(req.require("family"));
        int who = Integer.parseInt(req.require("user_id"));
        synchronized (this) {
            if (!guilds.containsKey(family) || guilds.get(family).get("shaikh").getAsInt() != me) {
                return c(403, "只有会长可以设置", false);
            }
            if (!members.get(family).contains(who)) {
                return c(404, "不是公会成员", false);
            }
            if (on) {
                admins.get(family).add(who);
            } else {
                admins.get(family).remove(who);
            }
            mark(family, who);
        }
        return c(200, on ? "设置成功" : "已取消", false);
    }

    private Integer guildOf(int user) {
        for (Map.Entry<Integer, Set<Integer>> e : members.entrySet()) {
            if (e.getValue().contains(user)) {
                return e.getKey();
            }
        }
        return null;
    }

    /** The guild the caller heads or assists. */
    private int managed(int me) {
        Integer g = guildOf(me);
        if (g == null || (guilds.get(g).get("shaikh").getAsInt() != me && !admins.get(g).contains(me))) {
            throw Backend.fail(403, 40351, "没有权限");
        }
        return g;
    }

    private boolean invited(Integer family, int user) {
        return family != null && invites.stream().anyMatch(i -> i.get("family_id").getAsInt() == family && i.get("user_id").getAsInt() == user);
    }

    private List<Integer> ordered(int family) {
        List<Integer> out = new ArrayList<>();
        int head = guilds.get(family).get("shaikh").getAsInt();
        out.add(head);
        admins.get(family).stream().filter(id -> id != head).forEach(out::add);
        members.get(family).stream().filter(id -> !out.contains(id)).forEach(out::add);
        return out;
    }

    private void join(int family, int user) {
        members.get(family).add(user);
        applies.removeIf(a -> a.get("user_id").getAsInt() == user && "wait".equals(a.get("state").getAsString()));
        invites.removeIf(i -> i.get("user_id").getAsInt() == user);
        mark(family, user);
    }

    private void leave(int family, int user) {
        members.get(family).remove(user);
        admins.get(family).remove(user);
        b.user(user).remove("family");
    }

    /** the user's "family" object as UserBean.FamilyBean reads it */
    private void mark(int family, int user) {
        JsonObject f = new JsonObject();
        boolean head = guilds.get(family).get("shaikh").getAsInt() == user;
        f.addProperty("family", true);
        f.addProperty("familyId", family);
        f.addProperty("owner", false);
        f.addProperty("admin", admins.get(family).contains(user));
        f.addProperty("shaikh", head);
        f.addProperty("isShaikh", head);
        b.user(user).add("family", f);
    }

    /** SociatyListBean: the guild and the card of one user in it */
    private JsonObject bean(int family, int user) {
        JsonObject g = guilds.get(family);
        JsonObject o = new JsonObject();
        for (String k : new String[]{"id", "name", "logo", "brief"}) {
            o.add(k, g.get(k));
        }
        o.addProperty("count", members.get(family).size());
        int value = 0;
        for (int id : members.get(family)) {
            value += charmValue(b.user(id));
        }
        o.addProperty("family_value", value);
        JsonArray shaikh = new JsonArray();
        JsonObject s = new JsonObject();
        s.addProperty("shaikh", true);
        s.add("user_id", g.get("shaikh"));
        shaikh.add(s);
        o.add("shaikh", shaikh);
        JsonObject u = b.user(user);
        o.addProperty("user_id", user);
        o.add("user_name", u.get("name"));
        o.add("url", u.get("avatar"));
        o.add("sex", u.get("gender"));
        o.add("wealth", u.getAsJsonObject("profile").get("current_wealth_class"));
        o.add("charm", u.getAsJsonObject("profile").get("current_charm_class"));
        o.addProperty("charm_value", charmValue(u));
        return o;
    }

    /** SociatyMembersListBean / SociatyKickListBean */
    private JsonObject member(int family, int id) {
        JsonObject u = b.user(id);
        JsonObject o = card(u);
        o.addProperty("charm_value", charmValue(u));
        o.addProperty("isShaikh", guilds.get(family).get("shaikh").getAsInt() == id);
        o.addProperty("isAdmin", admins.get(family).contains(id));
        o.addProperty("isOwner", false);
        if (u.has("privileges")) {
            o.add("privileges", u.get("privileges"));
        }
        return o;
    }

    private static JsonObject card(JsonObject u) {
        JsonObject o = new JsonObject();
        o.add("user_id", u.get("id"));
        o.add("name", u.get("name"));
        o.add("url", u.get("avatar"));
        o.add("sex", u.get("gender"));
        o.add("wealth", u.getAsJsonObject("profile").get("current_wealth_class"));
        o.add("charm", u.getAsJsonObject("profile").get("current_charm_class"));
        return o;
    }

    private static int charmValue(JsonObject u) {
        JsonElement v = u.getAsJsonObject("profile").get("charm_value");
        return v == null ? 0 : v.getAsInt();
    }

    /** envelope C: response is a list (or a message when list is false) */
    private static Backend.Reply c(int code, Object response, boolean list) {
        JsonObject inner = new JsonObject();
        inner.addProperty("Code", code);
        inner.addProperty("state", list && code == 200);
        if (list) {
            JsonArray arr = (JsonArray) response;
            inner.addProperty("message", "ok");
            inner.addProperty("count", arr.size());
            inner.add("response", arr);
        } else {
            inner.addProperty("message", (String) response);
            inner.addProperty("response", (String) response);
        }
        return Backend.data(inner);
    }
}
