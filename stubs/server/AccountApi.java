// Stands in for the backend's account endpoints: version check, register, log in, profile,
// passwords, PIN, OTP and locale.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;

import static server.ReplacementServer.*;

/**
 * Answers the account routes from the server's in-memory data and reaches no outside service.
 * Where a reply says a mail or an SMS was sent, the text is only printed to standard output.
 */
class AccountApi {
    static final String DIGITS = "0123456789", CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnpqrstuvwxyz23456789";

    static void routes(ReplacementServer s) {
        s.on("POST", "/systemsettings/checkversionandroid", r -> {
            JsonObject v = s.db.getAsJsonObject("app_version"), data = new JsonObject(), o = new JsonObject();
            String app = r.header("App-Version") == null ? "0" : r.header("App-Version");
            data.addProperty("force", compare(app, v.get("minimum").getAsString()) < 0);
            data.addProperty("optional", compare(app, v.get("latest").getAsString()) < 0);
            data.add("latest_version", v.get("latest"));
            o.addProperty("status", true);
            o.add("data", data);
            return top(o);
        });
        s.on("GET", "/tnc/{id}", r -> raw("text/html; charset=utf-8", s.db.get("tnc").getAsString().getBytes(StandardCharsets.UTF_8)));
        s.on("POST", "/auth/register", r -> {
            String email = r.str("email").trim().toLowerCase();
            if (email.isEmpty() || r.str("password").isEmpty()) throw new Fail(422, "Email and password are required.");
            if (s.find("users", "email", email) != null) throw new Fail(422, "The email has already been taken.");
            int id = s.nextId("user");
            JsonObject u = new JsonObject();
            u.addProperty("id", id);
            u.addProperty("user_id", "USR" + id);
            u.addProperty("email", email);
            u.addProperty("password", r.str("password"));
            for (String k : new String[]{"firstname", "lastname", "displayname", "phone"}) u.addProperty(k, r.str(k));
            u.addProperty("landline_prefix", " ");
            u.addProperty("landline_number", "");
            u.addProperty("phone_verified", "1".equals(r.str("verified")));
            u.addProperty("created_at", now());
            if (r.parts.containsKey("profile_picture")) setPicture(s, u, r.parts.get("profile_picture"));
            s.arr("users").add(u);
            return msg("Registration successful. Please log in.");
        });
        s.on("POST", "/auth/login", r -> {
            JsonObject u = s.find("users", "email", r.str("email").trim());
            if (u == null || !u.get("password").getAsString().equals(r.str("password")))
                return fail("Invalid email or password.");
            String token = random(CHARS, 40);
            synchronized (s.tokens) { s.tokens.put(token, u.get("id").getAsInt()); }
            u.addProperty("last_login_at", now());
            u.addProperty("device_id", r.str("device_id"));
            u.addProperty("locale", r.str("locale"));
            JsonObject p = profile(s, u), res = new JsonObject(), setting = new JsonObject();
            p.add("groups", GroupApi.groupsOf(s, u, true));
            setting.addProperty("settings", settings(u));
            JsonArray settings = new JsonArray();
            settings.add(setting);
            p.add("settings", settings);
            JsonObject sip = s.db.getAsJsonObject("sip_setting").deepCopy();
            sip.add("username", u.get("user_id"));
            sip.add("password", u.get("user_id"));
            p.add("sip_setting", sip);
            res.addProperty("token", token);
            res.add("profile", p);
            res.add("fcmtopics", s.arr("fcmtopics"));
            return res;
        });
        s.on("GET", "/grouptypes", r -> { r.user(); return s.arr("group_types"); });
        s.on("POST", "/user/forgotpassword", r -> {
            JsonObject u = s.find("users", "email", r.str("email").trim());
            if (u == null) return fail("We can't find a user with that email address.");
            String temp = random(CHARS, 8);
            u.addProperty("password", temp);
            u.addProperty("is_temp_password", "1");
            // Despite the reply, no mail leaves this server: the temporary password only goes to
            // standard output.
            System.out.println("[mail] to " + u.get("email").getAsString() + ": temporary password " + temp);
            return msg("A temporary password has been sent to your email.");
        });
        s.on("PUT", "/user/changepassword", r -> {
            JsonObject u = r.user();
            if (!u.get("password").getAsString().equals(r.str("old_password"))) return fail("The old password is incorrect.");
            if (r.str("new_password").length() < 6) return fail("The new password must be at least 6 characters.");
            u.addProperty("password", r.str("new_password"));
            u.addProperty("is_temp_password", "0");
            return msg("Password changed.");
        });
        s.on("GET", "/settings", r -> {
            JsonObject res = new JsonObject();
            res.addProperty("settings", settings(r.user()));
            return res;
        });
        s.on("POST", "/settings", r -> {
            JsonObject u = r.user();
            JsonObject set = JsonParser.parseString(r.str("settings")).getAsJsonObject();
            u.addProperty("settings", set.toString());
            if (set.has("passcode")) u.addProperty("pin", set.get("passcode").getAsString());
            u.remove("temp_pin");
            return msg("Settings saved.");
        });
        s.on("POST", "/user/forgotpin", r -> {
            JsonObject u = s.find("users", "user_id", r.str("user_id"));
            if (u == null || r.str("pin").isEmpty()) return fail("User not found.");
            JsonObject set = JsonParser.parseString(settings(u)).getAsJsonObject();
            set.addProperty("passcode", r.str("pin"));
            u.addProperty("settings", set.toString());
            u.addProperty("pin", r.str("pin"));
            u.addProperty("temp_pin", true);
            // The PIN printed here is the one the caller sent. Like the password mail, it is only
            // printed and not mailed, as the reply claims.
            System.out.println("[mail] to " + u.get("email").getAsString() + ": temporary PIN " + r.str("pin"));
            return msg("A temporary PIN has been sent to your email.");
        });
        s.on("POST", "/user/update", r -> {
            JsonObject u = r.user();
            for (String k : new String[]{"displayname", "firstname", "lastname", "phone", "landline_prefix", "landline_number"})
                if (r.form.containsKey(k) || r.json().has(k)) u.addProperty(k, r.str(k));
            if (r.parts.containsKey("profile_picture")) setPicture(s, u, r.parts.get("profile_picture"));
            JsonObject res = new JsonObject();
            res.add("profile", profile(s, u));
            res.addProperty("message", "Profile updated.");
            return res;
        });
        s.on("POST", "/user/locale", r -> { r.user().addProperty("locale", r.str("locale")); return msg("Language updated."); });
        s.on("POST", "/auth/checkPhoneVerification", r -> {
            JsonObject u = s.find("users", "id", r.str("user_id"));
            return u != null && u.has("phone_verified") && u.get("phone_verified").getAsBoolean() ? msg("Verified") : fail("Phone number not verified.");
        });
        s.on("POST", "/auth/updateOtpStatus", r -> sendOtp(s, r.str("user_id"), null));
        s.on("POST", "/auth/sendOtp", r -> sendOtp(s, r.str("user_id"), r.str("phone")));
        s.on("POST", "/auth/verifyOtp", r -> {
            JsonObject u = s.find("users", "id", r.str("user_id"));
            if (u == null) return fail("User not found.");
            // The app's request carries no code; a code that is sent must match the one issued.
            String code = r.str("otp").isEmpty() ? r.str("code") : r.str("otp");
            if (!code.isEmpty() && (!u.has("otp") || !u.get("otp").getAsString().equals(code)
                    || u.get("otp_expiry").getAsLong() < System.currentTimeMillis())) return fail("Invalid or expired OTP.");
            if (r.str("phone").isEmpty()) return fail("The phone number is required.");
            for (String k : new String[]{"phone", "landline_prefix", "landline_number"}) u.addProperty(k, r.str(k));
            u.addProperty("phone_verified", true);
            u.remove("otp");
            return msg("Phone number verified.");
        });
    }

    /** Issues a six-digit OTP for ten minutes; the SMS is printed. */
    static JsonElement sendOtp(ReplacementServer s, String userId, String phone) {
        JsonObject u = s.find("users", "id", userId);
        if (u == null) return fail("User not found.");
        String otp = random(DIGITS, 6);
        u.addProperty("otp", otp);
        u.addProperty("otp_expiry", System.currentTimeMillis() + 600_000);
        System.out.println("[sms] to " + (phone == null || phone.isEmpty() ? u.get("phone").getAsString() : phone) + ": OTP " + otp);
        return msg("An OTP has been sent to your phone.");
    }

    static String settings(JsonObject u) {
        return u.has("settings") ? u.get("settings").getAsString() : "{}";
    }

    static void setPicture(ReplacementServer s, JsonObject u, byte[] data) {
        String url = s.store(data, "profile.jpeg");
        JsonObject p = new JsonObject();
        p.addProperty("id", String.valueOf(s.nextId("media")));
        p.addProperty("media_category_id", "1");
        p.addProperty("name", "profile.jpeg");
        p.addProperty("path", url.substring(url.indexOf("/files/")));
        p.addProperty("filesize", String.valueOf(data.length));
        p.addProperty("main", "1");
        p.addProperty("key", "profile");
        p.addProperty("mime", "image/jpeg");
        p.addProperty("url", url);
        p.addProperty("updated_at", now());
        u.add("profile_picture", p);
    }

    /** The [PROFILE] fields of a user, without the password and server-side fields. */
    static JsonObject profile(ReplacementServer s, JsonObject u) {
        JsonObject p = new JsonObject();
        for (String k : new String[]{"id", "user_id", "firstname", "lastname", "displayname", "email", "phone", "landline_prefix", "landline_number", "created_at", "profile_picture"})
            if (u.has(k)) p.add(k, u.get(k));
        p.addProperty("active", true);
        p.addProperty("user_type_id", 1);
        p.addProperty("user_role_id", 2);
        p.addProperty("is_temp_password", u.has("is_temp_password") ? u.get("is_temp_password").getAsString() : "0");
        p.addProperty("last_login_at", u.has("last_login_at") ? u.get("last_login_at").getAsString() : "");
        if (!p.has("created_at")) p.addProperty("created_at", "2024-01-01 00:00:00");
        p.addProperty("qrcode", s.root() + "/files/qr_" + u.get("user_id").getAsString() + ".png");
        return p;
    }

    /** Member fields as in result.users[] of a group. */
    static JsonObject member(ReplacementServer s, JsonObject u) {
        JsonObject m = new JsonObject();
        for (String k : new String[]{"id", "user_id", "firstname", "lastname", "displayname", "email", "phone", "profile_picture"})
            if (u.has(k)) m.add(k, u.get(k));
        m.addProperty("qrcode", s.root() + "/files/qr_" + u.get("user_id").getAsString() + ".png");
        return m;
    }

    static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? num(x[i]) : 0, i < y.length ? num(y[i]) : 0);
            if (d != 0) return d;
        }
        return 0;
    }

    private static int num(String v) {
        try { return Integer.parseInt(v.replaceAll("\\D", "")); } catch (Exception e) { return 0; }
    }
}
