/*
 * Part of the backend stand-in: the messages between users (write, inbox, outbox, read, new-message check).
 * One row of the messages table (stubs/seed/messages.json) per recipient: FrUserID, ToUserID,
 * MsgDate, Subject, Message, AttachName, AttachUrl ("" when none), IsOpen (read by the recipient)
 * and IsDelivered (already given to the recipient's new-message check).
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
import java.util.Map;

final class Messages {

    static void register(Backend b) {
        b.route("GET", "message/create", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return fail("Token expired");
            }
            List<JsonObject> users = new ArrayList<>();
            for (JsonObject u : r.store.table("users")) {
                if (!str(u, "UserID").equals(str(user, "UserID"))) {
                    users.add(pick(u, "UserID", "UserName", "FullName"));
                }
            }
            JsonObject answer = new JsonObject();
            answer.add("console_users", array(users));
            return ok(answer);
        });
        b.route("POST", "message/send", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return fail("Token expired");
            }
            List<String> to = new ArrayList<>();
            for (Map.Entry<String, String> field : r.form.entrySet()) {
                if (field.getKey().startsWith("ToUser[") && r.store.find("users", "UserID", field.getValue()) != null) {
                    to.add(field.getValue());
                }
            }
            String subject = r.param("Subject");
            String message = r.param("Message");
            if (to.isEmpty() || subject == null || subject.isEmpty() || message == null || message.isEmpty()) {
                return fail("Recipient, subject and message must be set");
            }
            String attachName = "";
            String attachUrl = "";
            if (r.files.containsKey("Attachment")) {
                String path = r.store.saveFile("messages", r.files.get("Attachment"));
                attachName = path.substring(path.lastIndexOf('/') + 1);
                attachUrl = Auth.IMAGE_HOST + "storage/" + path;
            }
            String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            for (String id : to) {
                JsonObject row = new JsonObject();
                row.addProperty("MsgID", r.store.nextId("messages", "MsgID"));
                row.addProperty("FrUserID", str(user, "UserID"));
                row.addProperty("ToUserID", id);
                row.addProperty("MsgDate", date);
                row.addProperty("Subject", subject);
                row.addProperty("Message", message);
                row.addProperty("AttachName", attachName);
                row.addProperty("AttachUrl", attachUrl);
                row.addProperty("IsOpen", "0");
                row.addProperty("IsDelivered", "0");
                r.store.table("messages").add(row);
            }
            return ok(null);
        });
        b.route("GET", "message/(inbox|outbox)", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return fail("Token expired");
            }
            String field = r.group(1).equals("inbox") ? "ToUserID" : "FrUserID";
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject m : r.store.where("messages", field, str(user, "UserID"))) {
                rows.add(0, shown(r.store, m));
            }
            return list(rows, null);
        });
        b.route("GET", "message/view/(\\w+)", r -> {
            JsonObject user = r.user();
            JsonObject m = r.store.find("messages", "MsgID", r.group(1));
            String id = user == null ? null : str(user, "UserID");
            if (m == null || id == null || !(id.equals(str(m, "ToUserID")) || id.equals(str(m, "FrUserID")))) {
                return fail("Message not found");
            }
            if (id.equals(str(m, "ToUserID"))) {
                m.addProperty("IsOpen", "1");
            }
            List<JsonObject> rows = new ArrayList<>();
            rows.add(shown(r.store, m));
            return list(rows, null);
        });
        b.route("GET", "message/receive", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return fail("Token expired");
            }
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject m : r.store.where("messages", "ToUserID", str(user, "UserID"))) {
                if ("0".equals(str(m, "IsDelivered"))) {
                    m.addProperty("IsDelivered", "1");
                    rows.add(shown(r.store, m));
                }
            }
            return list(rows, rows.size());
        });
    }

    /** {"console_message": rows} and, when given, the count of new messages. */
    private static JsonObject list(List<JsonObject> rows, Integer total) {
        JsonObject answer = new JsonObject();
        answer.add("console_message", array(rows));
        if (total != null) {
            answer.addProperty("TotalNewMessage", total);
        }
        return ok(answer);
    }

    /** A message as the app reads it, with the sender's and the recipient's names. */
    private static JsonObject shown(Store store, JsonObject m) {
        JsonObject from = store.find("users", "UserID", str(m, "FrUserID"));
        JsonObject to = store.find("users", "UserID", str(m, "ToUserID"));
        JsonObject o = pick(m, "MsgID", "MsgDate", "Subject", "Message", "IsOpen", "AttachName", "AttachUrl");
        o.addProperty("FrName", str(from, "FullName"));
        o.addProperty("FullName", str(from, "FullName"));
        o.addProperty("UserFullName", str(from, "FullName"));
        o.addProperty("UserImage", Auth.IMAGE_HOST + str(from, "Image"));
        o.addProperty("ToName", str(to, "FullName"));
        return o;
    }
}
