/*
 * Part of the backend stand-in: the new notifications that the background service posts
 * (notify/get_new), over the notifications table of stubs/seed/notifications.json. A notification
 * is given once: the answer marks it sent.
 */
package backend;

import static backend.Backend.fail;
import static backend.Backend.ok;
import static backend.Store.str;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class Notifications {

    static void register(Backend b) {
        b.route("GET", "notify/get_new/(\\w+)", r -> {
            if (r.user() == null) {
                return fail("Token expired");
            }
            List<JsonObject> fresh = new ArrayList<>();
            for (JsonObject n : r.store.where("notifications", "UserID", r.group(1))) {
                if ("0".equals(str(n, "IsSend"))) {
                    n.addProperty("IsSend", "1");
                    fresh.add(n);
                }
            }
            JsonObject list = new JsonObject();
            list.add("console_notify", Store.array(fresh));
            JsonObject answer = ok(list);
            answer.addProperty("count", fresh.size());
            return answer;
        });
    }
}
