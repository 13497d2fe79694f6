// Part of the backend stand-in (see Backend): gold lightning (金色闪电, `battery`). Coins spent on blind boxes charge
// a user's battery (LuckyApi's draws call charge); once it holds `charge` coins (seed battery.json), the user's profile
// (users/{id}) answers show_battery {show, amount, hammer_type} with show on. A draw takes `amount` coins, uses up one
// charge, picks a prize of the seed pool at random weighted by win_rate, puts its gifts in the backpack and answers
// {credit_balance, red_packet_value} (the prize's value: its gifts' value in coins). Also serves the rule image.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LightningApi {
    private final Backend b;
    /** {charge, amount, hammer_type, prizes[] {win_rate, gifts[] {id, count}}} */
    private final JsonObject seed;
    private final List<JsonObject> prizes = new ArrayList<>();
    /** user id → coins spent on boxes not yet used up by a draw */
    private final Map<Integer, Integer> charged = new ConcurrentHashMap<>();

    LightningApi(Backend b) throws java.io.IOException {
        this.b = b;
        seed = Backend.seed("battery.json").getAsJsonObject();
        for (JsonElement p : seed.getAsJsonArray("prizes")) {
            prizes.add(p.getAsJsonObject());
        }
        // 金色闪电规则图 (GlodLightningRulePopupWindow: HttpConfig.getWebUrl() + "images/battery_red_packet_rule.png")
        b.image("images/battery_red_packet_rule.png", "battery_red_packet_rule.png");
        // 金色闪电 (A, signed): room_id, amount, hammer_type → data {credit_balance, red_packet_value}
        b.route("POST", "battery", req -> {
            int me = req.userId();
            ProfileApi.checkSign(req);
            b.rooms.room(req.require("room_id"));
            if (!showBattery(me).get("show").getAsBoolean()) {
                throw Backend.fail(422, 42253, "能量未满");
            }
            b.wallet.takeTransaction(req, me, "battery");
            b.wallet.spend(me, "credit_balance", req.intParam("amount", 0));
            charged.merge(me, -seed.get("charge").getAsInt(), Integer::sum);
            int value = 0;
            for (JsonElement e : b.lucky.draw(prizes).getAsJsonArray("gifts")) {
                int gift = e.getAsJsonObject().get("id").getAsInt();
                int n = e.getAsJsonObject().get("count").getAsInt();
                b.gifts.addToBackpack(me, gift, n);
                value += n * b.gifts.gift(gift).get("value").getAsInt();
            }
            JsonObject d = new JsonObject();
            d.addProperty("credit_balance", b.wallet.account(me).get("credit_balance").getAsInt());
            d.addProperty("red_packet_value", value);
            return Backend.data(d);
        });
    }

    /** Coins spent on boxes charge the battery. */
    void charge(int user, int coins) {
        charged.merge(user, coins, Integer::sum);
    }

    /** A user's show_battery: on once the battery holds a full charge. */
    JsonObject showBattery(int user) {
        JsonObject s = new JsonObject();
        s.addProperty("show", charged.getOrDefault(user, 0) >= seed.get("charge").getAsInt());
        s.addProperty("amount", seed.get("amount").getAsInt());
        s.addProperty("hammer_type", seed.get("hammer_type").getAsString());
        return s;
    }
}
