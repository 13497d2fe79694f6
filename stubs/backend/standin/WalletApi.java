// Part of the stand-in for the app's own HTTP API server: the wallet every money operation goes through.
// A user's account is the "account_info" object of the stored user (AccountBean's fields). Money operations are
// two-step as the callers make them: GET transaction → transaction_id, then the operation, which takes the id once.
// Payment never succeeds here: coins reach an account only through a test's own call (credit).
package standin;

import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WalletApi {
    private final Backend b;
    /** transaction id → "userId:type", until an operation takes it */
    private final Map<String, String> transactions = new ConcurrentHashMap<>();
    /** user id → pay password */
    final Map<Integer, String> payPasswords = new ConcurrentHashMap<>();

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
        return a;
    }

    /** A test's own call: puts coins into a user's account (payment itself never succeeds in the stand-in). */
    public void credit(int userId, double coins) {
        add(userId, "credit_balance", coins);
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
    void checkPayPassword(int userId, String given) {
        String set = payPasswords.get(userId);
        if (set == null) {
            throw Backend.fail(422, 42233, "请先设置支付密码");
        }
        if (!set.equals(given)) {
            throw Backend.fail(422, 42234, "支付密码错误");
        }
    }
}
