/*
 * Part of the backend stand-in: the chat contacts and conversations over HTTP. The messages are
 * the "chats" table of stubs/seed/chats.json (FrUser, ToUser, DateChat "yyyy-MM-dd HH:mm:ss",
 * ContentChat, IsRead); a message counts as unread for its recipient until the recipient loads the
 * conversation (chat/all) or acknowledges that very message (chat/receive). The live messages go
 * through ChatServer.
 */
package backend;

import static backend.Backend.fail;
import static backend.Backend.ok;
import static backend.Store.array;
import static backend.Store.pick;
import static backend.Store.str;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

final class Chat {

    static void register(Backend b) {
        b.route("GET", "chat/user", r -> {
            JsonObject me = r.user();
            if (me == null) {
                return fail("Token expired");
            }
            String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            List<JsonObject> contacts = new ArrayList<>();
            for (JsonObject user : r.store.table("users")) {
                String id = str(user, "UserID");
                if (id.equals(str(me, "UserID"))) {
                    continue;
                }
                JsonObject contact = pick(user, "UserID", "UserName", "FullName", "RoleID");
                contact.addProperty("Image", Auth.IMAGE_HOST + str(user, "Image"));
                List<JsonObject> talk = conversation(r.store, str(me, "UserID"), id);
                int unread = 0;
                for (JsonObject chat : talk) {
                    if (id.equals(str(chat, "FrUser")) && "0".equals(str(chat, "IsRead"))) {
                        unread++;
                    }
                }
                contact.addProperty("NewChat", String.valueOf(unread));
                if (!talk.isEmpty()) {
                    JsonObject last = talk.get(talk.size() - 1);
                    String[] time = str(last, "DateChat").split(" ");
                    contact.addProperty("LastChat", str(last, "ContentChat"));
                    contact.addProperty("Time", str(last, "DateChat"));
                    contact.addProperty("SimpleTime", time[0].equals(today) ? time[1] : time[0]);
                }
                contacts.add(contact);
            }
            // The latest conversations first; users never written to keep their order after them.
            contacts.sort((x, y) -> Objects.toString(str(y, "Time"), "").compareTo(Objects.toString(str(x, "Time"), "")));
            JsonObject answer = new JsonObject();
            answer.add("console_users", array(contacts));
            return ok(answer);
        });
        b.route("GET", "chat/all/([^/]*)", r -> {
            JsonObject me = r.user();
            if (me == null) {
                return fail("Token expired");
            }
            List<JsonObject> talk = conversation(r.store, str(me, "UserID"), r.group(1));
            for (JsonObject chat : talk) {
                if (str(me, "UserID").equals(str(chat, "ToUser"))) {
                    chat.addProperty("IsRead", "1");
                }
            }
            JsonObject answer = new JsonObject();
            answer.add("console_chats", array(talk));
            return ok(answer);
        });
        b.route("POST", "chat/store", r -> {
            JsonObject me = r.user();
            String message = r.param("message");
            String time = r.param("time");
            if (me == null) {
                return fail("Token expired");
            }
            if (r.store.find("users", "UserID", r.param("to")) == null || message == null || message.trim().isEmpty() || time == null) {
                return fail("Message not sent");
            }
            JsonObject chat = new JsonObject();
            chat.addProperty("PKId", r.store.nextId("chats", "PKId"));
            chat.addProperty("FrUser", str(me, "UserID"));
            chat.addProperty("ToUser", r.param("to"));
            chat.addProperty("DateChat", time);
            chat.addProperty("ContentChat", message);
            chat.addProperty("IsRead", "0");
            r.store.table("chats").add(chat);
            return ok(chat);
        });
        // The recipient acknowledges a message it was shown live: "to" is its sender.
        b.route("POST", "chat/receive", r -> {
            JsonObject me = r.user();
            if (me == null) {
                return fail("Token expired");
            }
            for (JsonObject chat : conversation(r.store, str(me, "UserID"), r.param("to"))) {
                if (str(me, "UserID").equals(str(chat, "ToUser")) && str(chat, "DateChat").equals(r.param("time"))
                        && str(chat, "ContentChat").equals(r.param("message"))) {
                    chat.addProperty("IsRead", "1");
                }
            }
            return ok(null);
        });
    }

    /** The messages between two users, oldest first. */
    private static List<JsonObject> conversation(Store store, String one, String other) {
        List<JsonObject> talk = new ArrayList<>();
        for (JsonObject chat : store.table("chats")) {
            String from = str(chat, "FrUser");
            String to = str(chat, "ToUser");
            if (from.equals(one) && to.equals(other) || from.equals(other) && to.equals(one)) {
                talk.add(chat);
            }
        }
        talk.sort((x, y) -> str(x, "DateChat").compareTo(str(y, "DateChat")));
        return talk;
    }
}
