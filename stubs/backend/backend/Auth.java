/*
 * Part of the backend stand-in: sign-in, the session token, forgotten password (the PIN that a
 * mail or SMS would carry is made here and given in the answer; the reset takes the PKId, or a
 * session token when a signed-in user changes their own password), presence (kept on the user and
 * logged in a presence table), the user's photo and profile updates (name, email, a driver's
 * position), over the users table of stubs/seed/users.json.
 */
package backend;

import static backend.Backend.fail;
import static backend.Backend.ok;
import static backend.Store.pick;
import static backend.Store.str;

import com.google.gson.JsonObject;

import java.util.Random;

final class Auth {

    static final String IMAGE_HOST = "http://app.example/air_freight/";
    private static final Random RANDOM = new Random();

    static void register(Backend b) {
        b.route("POST", "uauth/attempt", r -> {
            String name = r.param("username");
            JsonObject user = r.store.find("users", "UserName", name);
            if (user == null) {
                user = r.store.find("users", "Email", name);
            }
            if (user == null || !str(user, "Password").equals(r.param("password"))) {
                return fail("Wrong username or password");
            }
            JsonObject answer = ok(profile(user));
            answer.addProperty("token", r.store.newToken(str(user, "UserID")));
            return answer;
        });
        b.route("POST", "auth/forgot_password/email", r -> sendPin(r, r.store.find("users", "Email", r.param("Email"))));
        b.route("POST", "auth/forgot_password/phone", r -> sendPin(r, r.store.find("users", "Phone", r.param("Phone"))));
        b.route("POST", "auth/forgot_password/reset/get", r -> {
            JsonObject user = r.user();
            if (user == null) {
                user = r.store.find("users", "PKId", r.query.get("token"));
            }
            String password = r.param("Password");
            if (user == null || password == null || password.isEmpty() || !password.equals(r.param("Confirm"))) {
                return fail("Password not changed");
            }
            user.addProperty("Password", password);
            return ok(null);
        });
        b.route("GET", "uauth/check", r -> r.user() == null ? fail("Token expired") : ok(null));
        b.route("GET", "uauth/active/([01])", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return fail("Token expired");
            }
            user.addProperty("IsOnline", r.group(1));
            JsonObject seen = pick(user, "UserID", "IsOnline");
            seen.addProperty("Time", System.currentTimeMillis());
            r.store.table("presence").add(seen);
            return ok(null);
        });
        b.route("GET", "uauth/logout", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return fail("Token expired");
            }
            user.addProperty("IsOnline", "0");
            r.store.dropToken(r.query.get("token"));
            return ok(null);
        });
        b.route("GET", "image/me", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return fail("Token expired");
            }
            JsonObject image = new JsonObject();
            image.addProperty("Image", IMAGE_HOST + str(user, "Image"));
            return ok(image);
        });
        b.route("POST", "profile/update/(\\w+)", r -> {
            JsonObject user = r.user();
            if (user == null || !str(user, "UserID").equals(r.group(1))) {
                return fail("Token expired");
            }
            for (String field : new String[]{"FullName", "Email", "Lang", "Lat"}) {
                if (r.form.containsKey(field)) {
                    user.addProperty(field, r.form.get(field));
                }
            }
            return ok(profile(user));
        });
    }

    /** The user as the sign-in answer gives it. */
    static JsonObject profile(JsonObject user) {
        return pick(user, "UserID", "Email", "UserName", "Phone", "FullName", "Image", "RoleID");
    }

    /** No account: success with no response. Else a new 4-digit PIN for the account. */
    private static JsonObject sendPin(Backend.Req r, JsonObject user) {
        if (user == null) {
            return ok(null);
        }
        JsonObject reset = pick(user, "PKId", "UserID", "UserName", "FullName");
        reset.addProperty("VerifCode", String.format("%04d", RANDOM.nextInt(10000)));
        r.store.table("resets").add(reset);
        return ok(reset);
    }
}
