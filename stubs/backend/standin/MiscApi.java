// Part of the backend stand-in (see Backend): app configuration and the other start-up loads.
package standin;

import com.google.gson.JsonObject;

public class MiscApi {
    MiscApi(Backend b) {
        b.route("GET", "system_config", req -> {
            req.userId();
            JsonObject d = new JsonObject();
            d.addProperty("system_broadcast_switch", true);
            return Backend.data(d);
        });
        b.route("GET", "check_for_update", req -> {
            req.userId();
            JsonObject d = Backend.seed("app_version.json").getAsJsonObject();
            return Backend.data(d);
        });
    }
}
