// Part of the stand-in for the app's own HTTP API server: the wallet every money operation goes through.
// A user's account is the "account_info" object of the stored user (AccountBean's fields). Money operations are
// two-step as the callers make them: GET transaction → transaction_id, then the operation, which takes the id once.
// Payment never succeeds here: coins reach an account only through a test's own call (credit). A recharge order
// stays unpaid whatever the client reports; exchange (points → coins, 1:1 as the exchange button reads) and
// withdraw (to the bound Alipay, never paid out: the record stays 审核中) move the stored balances.
// Records (money logs, gift/piece logs, chat bills, game income) are kept per user and kind; record() is how
// the parts that make them (gifts, transfers, calls, games) file theirs.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WalletApi {
    private final Backend b;
    /** transaction id → "userId:type", until an operation takes it */
    private final Map<String, String> transactions = new ConcurrentHashMap<>();
    /** user id → pay password */
    final Map<Integer, String> payPasswords = new ConcurrentHashMap<>();
    /** recharge orders by transaction id: user, amount, credit, recharge_channel, status unpaid/fail */
    public final Map<String, JsonObject> orders = new ConcurrentHashMap<>();
    /** kind (the endpoint that lists it) → user id → records, newest first */
    private final Map<String, Map<Integer, List<JsonObject>>> records = new ConcurrentHashMap<>();

    WalletApi(Backend b) {
        this.b = b;
        // 钱包 (A): AccountBean
        b.route("GET", "accounts", req -> Backend.data(accountView(req.userId())));
        // 交易号 (A, signed): data.transaction_id for one money operation of the given type
        b.route("GET", "transaction", req -> {
            int me = req.userId();
            ProfileApi.checkSign(req);
            String id = b.token();
            transactions.put(id, me + ":" + req.require("transaction_type"));
            JsonObject d = new JsonObject();
            d.addProperty("transaction_id", id);
            return Backend.data(d);
        });
        // 支付密码 / 支付宝绑定 / 实名认证 (form): which one by verification_type
        b.route("PUT", "accounts", req -> {
            int me = req.userId();
            JsonObject a = account(me);
            String type = req.require("verification_type");
            if ("pay_password".equals(type)) {
                String pwd = req.require("pay_password");
                if (!pwd.matches("\\d{6}")) {
                    throw Backend.fail(422, 42235, "支付密码为6位数字");
                }
                if (payPasswords.containsKey(me)) {
                    checkPayPassword(me, req.require("old_pay_password"));
                }
                payPasswords.put(me, pwd);
            } else if ("alipay_verify".equals(type) || "identity_verify".equals(type)) {
                String phone = b.user(me).get("phone").getAsString();
                if (!phone.equals(req.require("phone"))) {
                    throw Backend.fail(422, 42236, "手机号与账号不符");
                }
                AuthApi.checkCode(b, phone, req.require("verification_code"));
                String[] keys = "alipay_verify".equals(type) ? new String[]{"alipay_account", "alipay_account_name"}
                        : new String[]{"real_name", "id_number"};
                for (String k : keys) {
                    a.addProperty(k, req.require(k));
                }
            } else {
                throw Backend.fail(422, 42200, "未知的验证类型");
            }
            return Backend.data(accountView(me));
        });
        // 充值档位和渠道 (A): seed catalog
        b.route("GET", "recharge_list", req -> {
            req.userId();
            return Backend.data(Backend.seed("recharge.json"));
        });
        // 充值下单 (A, signed): an unpaid order; pay_info in the form the channel's SDK takes
        b.route("POST", "recharge", req -> {
            int me = req.userId();
            ProfileApi.checkSign(req);
            String tid = req.require("transaction_id");
            takeTransaction(req, me, "recharge");
            JsonObject seed = Backend.seed("recharge.json").getAsJsonObject();
            JsonObject pack = null;
            for (JsonElement e : seed.getAsJsonArray("recharge_list")) {
                if (e.getAsJsonObject().get("cash").getAsDouble() == Double.parseDouble(req.require("amount"))) {
                    pack = e.getAsJsonObject();
                }
            }
            String channel = req.require("recharge_channel");
            boolean known = false;
            for (JsonElement e : seed.getAsJsonArray("recharge_channel")) {
                known |= e.getAsJsonObject().get("channel").getAsString().equals(channel);
            }
            if (pack == null || !known) {
                throw Backend.fail(422, 42237, "充值档位或渠道不存在");
            }
            JsonObject order = new JsonObject();
            order.addProperty("user", me);
            order.addProperty("amount", pack.get("cash").getAsString());
            order.addProperty("credit", pack.get("credit").getAsInt());
            order.addProperty("recharge_channel", channel);
            order.addProperty("status", "unpaid");
            orders.put(tid, order);
            JsonObject d = new JsonObject();
            if (channel.startsWith("wechat")) {
                JsonObject p = new JsonObject();
                p.addProperty("appid", "wxstandin");
                p.addProperty("noncestr", b.token());
                p.addProperty("package", "Sign=WXPay");
                p.addProperty("partnerid", "standin");
                p.addProperty("prepayid", tid);
                p.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                p.addProperty("sign", b.token());
                if (channel.equals("wechat_app_business")) {
                    // 银联商务: the WeChat order goes to the UnionPay plugin as appPayRequest
                    JsonObject u = new JsonObject();
                    u.add("appPayRequest", p);
                    p = u;
                }
                d.add("pay_info", p);
            } else {
                d.addProperty("pay_info", "app_id=standin&method=alipay.trade.app.pay&out_trade_no=" + tid
                        + "&total_amount=" + pack.get("cash").getAsString() + "&sign=" + b.token());
            }
            // the room's quick recharge sends no pay_type and reads "app" (pay in the SDK) or "h5"
            d.addProperty("pay_type", req.param("pay_type") == null ? "app" : req.param("pay_type"));
            return Backend.data(d);
        });
        // 充值结果 (status only, signed): status=fail closes the order; a claimed success or a check leaves it
        // unpaid, since only the pay service's own notice could pay it and none comes here
        b.route("POST", "post_recharge", req -> {
            int me = req.userId();
            ProfileApi.checkSign(req);
            JsonObject order = orders.get(req.require("transaction_id"));
            if (order == null || order.get("user").getAsInt() != me) {
                throw Backend.fail(404, 40402, "订单不存在");
            }
            if ("fail".equals(req.param("status"))) {
                order.addProperty("status", "fail");
            }
            return Backend.ok();
        });
        // 兑换金币 (A, signed): points → coins 1:1; data = the account after it
        b.route("POST", "exchange", req -> {
            int me = req.userId();
            ProfileApi.checkSign(req);
            String tid = req.require("transaction_id");
            takeTransaction(req, me, "exchange");
            checkPayPassword(me, req.require("pay_password"));
            int points = req.intParam("points", 0);
            if (points % 10 != 0) {
                throw Backend.fail(422, 42231, "数量错误");
            }
            spend(me, "point_balance", points);
            add(me, "credit_balance", points);
            JsonObject r = entry(me, tid, points);
            r.addProperty("residual_point", account(me).get("point_balance").getAsInt());
            record("exchange_logs", me, r);
            return Backend.data(accountView(me));
        });
        // 提现档位 (A): seed catalog
        b.route("GET", "withdraw_list", req -> {
            req.userId();
            return Backend.data(Backend.seed("withdraw.json"));
        });
        // 提现 (A, signed): to the bound Alipay; the points leave the account, the record waits for review
        b.route("POST", "withdraw", req -> {
            int me = req.userId();
            ProfileApi.checkSign(req);
            String tid = req.require("transaction_id");
            takeTransaction(req, me, "withdraw");
            checkPayPassword(me, req.require("pay_password"));
            if (!account(me).has("alipay_account")) {
                throw Backend.fail(422, 42238, "请先绑定支付宝账号");
            }
            int points = req.intParam("points", 0);
            String cash = null;
            for (JsonElement e : Backend.seed("withdraw.json").getAsJsonObject().getAsJsonArray("withdraw_list")) {
                if (e.getAsJsonObject().get("point").getAsInt() == points) {
                    cash = e.getAsJsonObject().get("cash").getAsString();
                }
            }
            if (cash == null) {
                throw Backend.fail(422, 42231, "数量错误");
            }
            spend(me, "point_balance", points);
            JsonObject r = entry(me, tid, points);
            r.addProperty("cash", cash);
            r.addProperty("status", "审核中");
            record("withdraw_logs", me, r);
            JsonObject d = new JsonObject();
            d.addProperty("point_balance", account(me).get("point_balance").getAsDouble());
            return Backend.data(d);
        });
        // 账单 lists: A {data:{<kind>:[...]}} for the money logs, A {data:[...]} for gift/piece logs and game
        // income, B for the chat bills
        for (String kind : new String[]{"recharge_logs", "exchange_logs", "withdraw_logs", "transfer_record"}) {
            b.route("GET", kind, req -> {
                JsonObject d = new JsonObject();
                d.add(kind, list(kind, req));
                return Backend.data(d);
            });
        }
        for (String kind : new String[]{"user_gift_log", "user_piece_log", "piece_exchange_log", "rooms/game_benefit"}) {
            b.route("GET", kind, req -> Backend.data(list(kind, req)));
        }
        for (String kind : new String[]{"bill/consume", "bill/revenue"}) {
            b.route("GET", kind, req -> Backend.codeMessage(200, "ok", list(kind, req)));
        }
    }

    /** Files a record under the endpoint that lists it (e.g. "transfer_record", "user_gift_log" with increase). */
    public void record(String kind, int userId, JsonObject entry) {
        records.computeIfAbsent(kind, k -> new ConcurrentHashMap<>())
                .computeIfAbsent(userId, k -> new ArrayList<>()).add(0, entry);
    }

    /** A page of the caller's records of a kind; user_gift_log / user_piece_log filtered by increase. */
    private JsonArray list(String kind, Backend.Req req) {
        List<JsonObject> all = records.getOrDefault(kind, new ConcurrentHashMap<>())
                .getOrDefault(req.userId(), new ArrayList<>());
        String increase = req.param("increase");
        JsonArray out = new JsonArray();
        int offset = req.intParam("offset", 0);
        int skipped = 0;
        for (JsonObject r : all) {
            if (increase != null && r.has("increase") && !increase.equals(r.get("increase").getAsString())) {
                continue;
            }
            if (skipped++ >= offset && out.size() < req.intParam("limit", 20)) {
                out.add(r);
            }
        }
        return out;
    }

    private static JsonObject entry(int userId, String invoice, int amount) {
        JsonObject r = new JsonObject();
        r.addProperty("amount", amount);
        r.addProperty("created_at", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        r.addProperty("invoice", invoice);
        r.addProperty("to_account", userId);
        return r;
    }

    /** The stored account of a user (credit_balance = coins, point_balance = income). */
    public JsonObject account(int userId) {
        return b.user(userId).getAsJsonObject("account_info");
    }

    private JsonObject accountView(int userId) {
        JsonObject a = account(userId).deepCopy();
        a.addProperty("user_id", userId);
        a.addProperty("pay_password", payPasswords.containsKey(userId));
        a.addProperty("phone", b.user(userId).get("phone").getAsString());
        // 认证标记: real-name verification still to be filled in; withdrawing is open to every account
        a.addProperty("fill_in", !a.has("real_name"));
        a.addProperty("withdraw", true);
        return a;
    }

    /** A test's own call: puts coins into a user's account (payment itself never succeeds in the stand-in). */
    public void credit(int userId, double coins) {
        add(userId, "credit_balance", coins);
    }

    /** A test's own call: a pay password as if the user had set one. */
    public void setPayPassword(int userId, String pwd) {
        payPasswords.put(userId, pwd);
    }

    /** A test's own call: puts income (points) into a user's account. */
    public void creditPoints(int userId, double points) {
        add(userId, "point_balance", points);
    }

    synchronized void add(int userId, String field, double amount) {
        JsonObject a = account(userId);
        a.addProperty(field, a.get(field).getAsDouble() + amount);
    }

    /** Takes the request's transaction_id: it must have been issued to this user for this type and not used. */
    void takeTransaction(Backend.Req req, int userId, String type) {
        String t = transactions.remove(req.require("transaction_id"));
        if (t == null || !t.equals(userId + ":" + type)) {
            throw Backend.fail(422, 42230, "交易号无效");
        }
    }

    /** Takes coins (or points) from an account; refuses when there are not enough. */
    synchronized void spend(int userId, String field, double amount) {
        JsonObject a = account(userId);
        if (amount <= 0) {
            throw Backend.fail(422, 42231, "数量错误");
        }
        if (a.get(field).getAsDouble() < amount) {
            throw Backend.fail(422, 42232, "credit_balance".equals(field) ? "金币不足" : "余额不足");
        }
        a.addProperty(field, a.get(field).getAsDouble() - amount);
    }

    /** Checks the pay password sent with an operation. */
    public void checkPayPassword(int userId, String given) {
        String set = payPasswords.get(userId);
        if (set == null) {
            throw Backend.fail(422, 42233, "请先设置支付密码");
        }
        if (!set.equals(given)) {
            throw Backend.fail(422, 42234, "支付密码错误");
        }
    }
}
