// Stands in for the backend's group endpoints: groups, members, admins, invitations, ownership
// transfers, user search and notifications.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static server.ReplacementServer.*;

class GroupApi {
    static final String[] INTERNAL = {"admins", "users", "pendings", "alarm_panel", "smarthome_panel"};

    static void routes(ReplacementServer s) {
        s.on("GET", "/groups/", r -> groupsOf(s, r.user(), false));
        s.on("GET", "/groups/{id}", r -> {
            JsonObject u = r.user(), g = s.find("groups", "id", r.seg(1));
            if (g == null || !has(g, "users", id(u))) {
                JsonObject f = fail("You are no longer a member of this group.");
                f.getAsJsonObject("result").addProperty("code", 406);
                return f;
            }
            JsonObject o = group(s, g, u, true);
            o.add("alarm_panel", g.has("alarm_panel") ? g.get("alarm_panel") : new JsonArray());
            o.add("smarthome_panel", g.has("smarthome_panel") ? g.get("smarthome_panel") : new JsonArray());
            JsonObject c = s.db.getAsJsonObject("clients").getAsJsonObject(g.get("client_code").getAsString());
            if (c != null) for (String k : new String[]{"remote_server_domain", "remote_server_protocol", "remote_server_port"}) o.add(k, c.get(k));
            return o;
        });
        s.on("POST", "/groups/", r -> {
            JsonObject u = r.user(), g = new JsonObject();
            if (r.str("name").trim().isEmpty()) return fail("The group name is required.");
            int id = s.nextId("group");
            g.addProperty("id", id);
            g.addProperty("name", r.str("name"));
            g.addProperty("description", r.str("description"));
            g.addProperty("code", random(AccountApi.CHARS, 6).toUpperCase());
            g.addProperty("group_id", "grp-" + id);
            g.add("user_id", u.get("user_id"));
            for (String k : new String[]{"client_id", "client_name", "client_code", "client_logo", "client_background", "block", "unit"}) g.addProperty(k, "");
            g.addProperty("has_guard", 0);
            g.addProperty("color", "#3F51B5");
            g.addProperty("group_type_id", Integer.parseInt(r.str("group_type_id").isEmpty() ? "2" : r.str("group_type_id")));
            JsonObject ct = new JsonObject();
            ct.addProperty("id", "0");
            ct.addProperty("name", "");
            g.add("group_community_type", ct);
            g.addProperty("tenant_status", "ACTIVE");
            g.addProperty("created_at", now());
            g.addProperty("updated_at", now());
            g.add("admins", ids(id(u)));
            g.add("users", ids(id(u)));
            if (r.parts.containsKey("profile_picture")) picture(s, g, r.parts.get("profile_picture"));
            s.arr("groups").add(g);
            invite(s, u, g, split(r.form.get("invite_registered_users[]")), split(r.form.get("invite_emails[]")), split(r.form.get("invite_phones[]")));
            return group(s, g, u, true);
        });
        s.on("POST", "/groups/{id}", r -> {
            JsonObject u = r.user(), g = admin(s, u, r.seg(1));
            if (r.form.containsKey("name")) {
                if (r.str("name").trim().isEmpty()) return fail("The group name is required.");
                g.addProperty("name", r.str("name"));
            }
            if (r.form.containsKey("description")) g.addProperty("description", r.str("description"));
            if (r.parts.containsKey("profile_picture")) picture(s, g, r.parts.get("profile_picture"));
            g.addProperty("updated_at", now());
            return group(s, g, u, true);
        });
        s.on("POST", "/groupadmin/demoteself", r -> {
            JsonObject u = r.user(), g = admin(s, u, r.str("group_id"));
            if (g.getAsJsonArray("admins").size() < 2) return fail("Appoint another admin before stepping down.");
            remove(g, "admins", id(u));
            return msg("You are no longer an admin.");
        });
        s.on("POST", "/groupadmin/leavegroup", r -> {
            JsonObject u = r.user(), g = s.find("groups", "id", r.str("group_id"));
            if (g == null || !has(g, "users", id(u))) {
                JsonObject f = fail("You are no longer a member of this group.");
                f.getAsJsonObject("result").addProperty("code", 406);
                return f;
            }
            if (has(g, "admins", id(u)) && g.getAsJsonArray("admins").size() == 1 && g.getAsJsonArray("users").size() > 1)
                return fail("Appoint another admin before leaving the group.");
            remove(g, "admins", id(u));
            remove(g, "users", id(u));
            return msg("You have left the group.");
        });
        s.on("POST", "/groupadmin/removemember", r -> {
            JsonObject u = r.user(), g = admin(s, u, r.str("group_id"));
            int target = Integer.parseInt(r.str("user_id"));
            if (!has(g, "users", target)) return fail("This user is not a member of the group.");
            if (target == id(u)) return fail("Use leave group to remove yourself.");
            remove(g, "admins", target);
            remove(g, "users", target);
            notify(s, target, u, "group_remove", g.get("id").getAsString(), "You were removed from " + g.get("name").getAsString(), g);
            return msg("Member removed.");
        });
        s.on("POST", "/groupadmin/addadmin", r -> {
            JsonObject u = r.user(), g = admin(s, u, r.str("group_id"));
            int target = Integer.parseInt(r.str("user_id"));
            if (!has(g, "users", target)) return fail("This user is not a member of the group.");
            if (!has(g, "admins", target)) g.getAsJsonArray("admins").add(target);
            return msg("Member promoted to admin.");
        });
        s.on("POST", "/group/invite", r -> {
            JsonObject u = r.user(), g = s.find("groups", "id", r.str("group_id"));
            if (g == null || !has(g, "users", id(u))) return fail("You are not a member of this group.");
            JsonObject b = r.json();
            String error = invite(s, u, g, strings(b.get("invite_registered_users")), strings(b.get("invite_emails")), strings(b.get("invite_phones")));
            if (error != null) return fail(error);
            JsonObject o = group(s, g, u, true);
            o.addProperty("message", "Invitation sent.");
            return o;
        });
        s.on("PUT", "/group/cancel", r -> {
            JsonObject u = r.user(), inv = s.find("invitations", "id", r.str("group_invitation_id"));
            if (inv == null || !"pending".equals(inv.get("status").getAsString())) return fail("This invitation is no longer pending.");
            admin(s, u, inv.get("group").getAsString());
            inv.addProperty("status", "cancelled");
            return msg("Invitation cancelled.");
        });
        s.on("GET", "/group/pendinganswer", r -> {
            JsonObject u = r.user(), res = new JsonObject();
            JsonArray list = new JsonArray();
            for (JsonObject inv : s.all("invitations", "user", id(u))) {
                if (!"pending".equals(inv.get("status").getAsString())) continue;
                JsonObject g = s.find("groups", "id", inv.get("group").getAsString()), by = s.find("users", "id", inv.get("by").getAsString()), n = new JsonObject();
                n.add("id", inv.get("id"));
                n.add("user_id", u.get("user_id"));
                n.add("trigger_by_user_id", by.get("user_id"));
                n.add("action_id", inv.get("id"));
                n.addProperty("message", by.get("displayname").getAsString() + " invited you to join " + g.get("name").getAsString());
                n.add("tenant_id", g.get("id"));
                n.add("group_type_id", g.get("group_type_id"));
                n.addProperty("image", g.has("profile_picture") ? g.getAsJsonObject("profile_picture").get("url").getAsString() : "");
                n.add("group_name", g.get("name"));
                n.add("created_at", inv.get("created_at"));
                n.add("trigger_by_name", by.get("displayname"));
                n.addProperty("trigger_by_image", by.has("profile_picture") ? by.getAsJsonObject("profile_picture").get("url").getAsString() : "");
                list.add(n);
            }
            res.add("notifications", list);
            return res;
        });
        s.on("PUT", "/group/update", r -> {
            JsonObject u = r.user(), inv = s.find("invitations", "id", r.str("group_invitation_id"));
            if (inv == null || inv.get("user").getAsInt() != id(u)) return fail("Invitation not found.");
            if (!"pending".equals(inv.get("status").getAsString())) return fail("This invitation has already been answered.");
            String status = r.str("status");
            if (!status.equals("approved") && !status.equals("rejected")) return fail("Invalid status.");
            inv.addProperty("status", status);
            JsonObject g = s.find("groups", "id", inv.get("group").getAsString());
            if (status.equals("approved") && !has(g, "users", id(u))) g.getAsJsonArray("users").add(id(u));
            return msg(status.equals("approved") ? "You have joined " + g.get("name").getAsString() + "." : "Invitation declined.");
        });
        s.on("GET", "/users", r -> {
            JsonObject u = r.user();
            String q = r.str("search").trim().toLowerCase();
            JsonArray list = new JsonArray();
            if (!q.isEmpty()) for (JsonElement e : s.arr("users")) {
                JsonObject o = e.getAsJsonObject();
                if (id(o) == id(u)) continue;
                for (String k : new String[]{"displayname", "email", "phone"})
                    if (o.get(k).getAsString().toLowerCase().contains(q)) { list.add(AccountApi.member(s, o)); break; }
            }
            return list;
        });
        transfers(s);
        s.on("GET", "/notification", r -> {
            JsonObject u = r.user(), res = new JsonObject(), meta = new JsonObject();
            List<JsonObject> mine = s.all("notifications", "user", id(u));
            java.util.Collections.reverse(mine);
            int page = r.str("page").isEmpty() ? 1 : Integer.parseInt(r.str("page")), per = 10;
            res.add("data", list(mine.subList(Math.min((page - 1) * per, mine.size()), Math.min(page * per, mine.size()))));
            meta.addProperty("total_page", Math.max(1, (mine.size() + per - 1) / per));
            meta.addProperty("unread", mine.stream().filter(n -> "0".equals(n.get("read").getAsString())).count());
            res.add("meta", meta);
            return res;
        });
        s.on("PUT", "/notification/{id}", r -> {
            JsonObject u = r.user(), n = s.find("notifications", "id", r.seg(1));
            if (n == null || n.get("user").getAsInt() != id(u)) throw new Fail(404, "Notification not found.");
            n.addProperty("read", "1");
            return msg("Marked as read.");
        });
    }

    static void transfers(ReplacementServer s) {
        for (String kind : new String[]{"temporary", "permanent"}) {
            String base = "/group_" + kind + "_transfer";
            s.on("GET", base, r -> {
                JsonObject u = r.user(), g = s.find("groups", "id", r.str("group_id"));
                if (g == null || !has(g, "users", id(u))) return fail("Group not found.");
                JsonArray list = new JsonArray();
                for (JsonObject t : s.all("transfers", "group_id", g.get("id").getAsString()))
                    if (kind.equals(t.get("kind").getAsString())) list.add(transfer(s, t, true));
                return list;
            });
            s.on("POST", base, r -> {
                JsonObject u = r.user(), g = admin(s, u, r.str("group_id")), to = s.find("users", "email", r.str("email").trim());
                if (to == null) return fail("No registered user has this email address.");
                if (id(to) == id(u)) return fail("You cannot transfer the unit to yourself.");
                if (r.str("start_date").isEmpty() || (kind.equals("temporary") && r.str("expire_date").compareTo(r.str("start_date")) < 0))
                    return fail("Please check the transfer dates.");
                for (JsonObject t : s.all("transfers", "group_id", g.get("id").getAsString()))
                    if (active(t)) return fail("This unit already has a transfer in progress.");
                JsonObject t = new JsonObject();
                t.addProperty("id", s.nextId("transfer"));
                t.addProperty("kind", kind);
                t.add("group_id", g.get("id"));
                t.add("current_owner_id", u.get("id"));
                t.add("new_owner_id", to.get("id"));
                t.addProperty("status", "pending");
                t.addProperty("start_date", r.str("start_date"));
                t.addProperty("expire_date", kind.equals("temporary") ? r.str("expire_date") : "");
                t.addProperty("name", r.str("name"));
                t.addProperty("created_at", now());
                if (kind.equals("permanent")) {
                    t.addProperty("code", random("ABCDEFGHJKLMNPQRSTUVWXYZ", 2) + random(AccountApi.DIGITS, 3));
                    // The transfer code is only printed to standard output in this stub, so no
                    // mail is sent and the code has to be read from the server's console.
                    System.out.println("[mail] to " + u.get("email").getAsString() + ": transfer code " + t.get("code").getAsString());
                }
                s.arr("transfers").add(t);
                notify(s, id(to), u, kind + "_transfer", t.get("id").getAsString(), u.get("displayname").getAsString() + " wants to transfer " + g.get("name").getAsString() + " to you", g);
                return msg("Transfer invitation sent.");
            });
            s.on("PUT", base + "/{id}", r -> {
                JsonObject u = r.user(), t = transferOf(s, kind, r.seg(1));
                if (t.get("new_owner_id").getAsInt() != id(u)) return fail("This transfer is not addressed to you.");
                if (!"pending".equals(t.get("status").getAsString())) return fail("This transfer has already been answered.");
                String status = r.str("status");
                if (status.equals("rejected")) { t.addProperty("status", "rejected"); return msg("Transfer declined."); }
                if (!status.equals("approved")) return fail("Invalid status.");
                JsonObject g = s.find("groups", "id", t.get("group_id").getAsString());
                if (!has(g, "users", id(u))) g.getAsJsonArray("users").add(id(u));
                // A permanent transfer waits for the transfer code; a temporary one starts now.
                t.addProperty("status", "started");
                if (kind.equals("temporary") && !has(g, "admins", id(u))) g.getAsJsonArray("admins").add(id(u));
                notify(s, t.get("current_owner_id").getAsInt(), u, kind + "_transfer_accepted", t.get("id").getAsString(), u.get("displayname").getAsString() + " accepted the transfer", g);
                return msg("Transfer accepted.");
            });
            s.on("PUT", base + "_reminder/{id}", r -> {
                JsonObject u = r.user(), t = transferOf(s, kind, r.seg(1));
                if (t.get("current_owner_id").getAsInt() != id(u)) return fail("Only the owner can send a reminder.");
                if (!"pending".equals(t.get("status").getAsString())) return fail("This transfer is no longer pending.");
                JsonObject g = s.find("groups", "id", t.get("group_id").getAsString());
                notify(s, t.get("new_owner_id").getAsInt(), u, kind + "_transfer", t.get("id").getAsString(), "Reminder: " + u.get("displayname").getAsString() + " wants to transfer " + g.get("name").getAsString() + " to you", g);
                return msg("Reminder sent.");
            });
            s.on("DELETE", base + "/{id}", r -> {
                JsonObject u = r.user(), t = transferOf(s, kind, r.seg(1));
                if (t.get("current_owner_id").getAsInt() != id(u)) return fail("Only the owner can revoke a transfer.");
                if (!active(t)) return fail("This transfer is no longer active.");
                JsonObject g = s.find("groups", "id", t.get("group_id").getAsString());
                int to = t.get("new_owner_id").getAsInt();
                if ("started".equals(t.get("status").getAsString())) { remove(g, "admins", to); remove(g, "users", to); }
                t.addProperty("status", "started".equals(t.get("status").getAsString()) ? "returned" : "revoked");
                return msg("Transfer revoked.");
            });
            s.on("GET", base + "_pending", r -> {
                JsonObject u = r.user();
                JsonArray list = new JsonArray();
                for (JsonObject t : s.all("transfers", "new_owner_id", id(u)))
                    if (kind.equals(t.get("kind").getAsString()) && "pending".equals(t.get("status").getAsString())) list.add(transfer(s, t, false));
                return list;
            });
        }
        s.on("PUT", "/group_temporary_transfer_extend/{id}", r -> {
            JsonObject u = r.user(), t = transferOf(s, "temporary", r.seg(1));
            if (t.get("current_owner_id").getAsInt() != id(u)) return fail("Only the owner can extend a transfer.");
            if (!active(t)) return fail("This transfer is no longer active.");
            if (r.str("expire_date").compareTo(t.get("expire_date").getAsString()) <= 0) return fail("The new end date must be later than the current one.");
            t.addProperty("expire_date", r.str("expire_date"));
            return msg("Transfer extended.");
        });
        s.on("PUT", "/group_permanent_transfer_code/{id}", r -> {
            JsonObject u = r.user(), t = transferOf(s, "permanent", r.seg(1));
            if (t.get("new_owner_id").getAsInt() != id(u) || !"started".equals(t.get("status").getAsString())) return fail("This transfer cannot be activated.");
            if (!t.get("code").getAsString().equalsIgnoreCase(r.str("transfer_code").trim())) throw new Fail(422, "Wrong transfer code.");
            JsonObject g = s.find("groups", "id", t.get("group_id").getAsString());
            int old = t.get("current_owner_id").getAsInt();
            remove(g, "admins", old);
            remove(g, "users", old);
            if (!has(g, "admins", id(u))) g.getAsJsonArray("admins").add(id(u));
            g.add("user_id", u.get("user_id"));
            t.addProperty("status", "approved");
            return msg("The unit is now yours.");
        });
    }

    // ---- helpers ----

    static int id(JsonObject u) { return u.get("id").getAsInt(); }

    static boolean active(JsonObject t) {
        String st = t.get("status").getAsString();
        return st.equals("pending") || st.equals("started");
    }

    static JsonObject transferOf(ReplacementServer s, String kind, String id) {
        JsonObject t = s.find("transfers", "id", id);
        if (t == null || !kind.equals(t.get("kind").getAsString())) throw new Fail(404, "Transfer not found.");
        return t;
    }

    static JsonObject transfer(ReplacementServer s, JsonObject t, boolean people) {
        JsonObject o = new JsonObject(), g = s.find("groups", "id", t.get("group_id").getAsString());
        for (String k : new String[]{"id", "group_id", "current_owner_id", "new_owner_id", "status", "start_date", "expire_date", "created_at"}) o.add(k, t.get(k));
        JsonObject gn = new JsonObject();
        gn.add("name", g.get("name"));
        o.add("group", gn);
        o.add("transferto", AccountApi.member(s, s.find("users", "id", t.get("new_owner_id").getAsString())));
        o.add("owner", AccountApi.member(s, s.find("users", "id", t.get("current_owner_id").getAsString())));
        return o;
    }

    static JsonObject admin(ReplacementServer s, JsonObject u, String groupId) {
        JsonObject g = s.find("groups", "id", groupId);
        if (g == null || !has(g, "users", id(u))) throw new Fail(200, "You are not a member of this group.");
        if (!has(g, "admins", id(u))) throw new Fail(200, "Only a group admin can do this.");
        return g;
    }

    static boolean has(JsonObject g, String key, int id) {
        for (JsonElement e : g.getAsJsonArray(key)) if (e.getAsInt() == id) return true;
        return false;
    }

    static void remove(JsonObject g, String key, int id) {
        JsonArray a = g.getAsJsonArray(key);
        for (int i = a.size() - 1; i >= 0; i--) if (a.get(i).getAsInt() == id) a.remove(i);
    }

    static JsonArray ids(int... values) {
        JsonArray a = new JsonArray();
        for (int v : values) a.add(v);
        return a;
    }

    static List<String> split(String v) {
        List<String> l = new ArrayList<>();
        if (v != null) for (String x : v.split("\n")) if (!x.trim().isEmpty()) l.add(x.trim());
        return l;
    }

    static List<String> strings(JsonElement e) {
        List<String> l = new ArrayList<>();
        if (e != null && e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) if (!x.getAsString().trim().isEmpty()) l.add(x.getAsString().trim());
        return l;
    }

    /** Invites registered users by id or email; other emails and phones are only recorded. */
    static String invite(ReplacementServer s, JsonObject by, JsonObject g, List<String> userIds, List<String> emails, List<String> phones) {
        List<JsonObject> users = new ArrayList<>();
        for (String id : userIds) { JsonObject u = s.find("users", "id", id); if (u != null) users.add(u); }
        for (String e : emails) { JsonObject u = s.find("users", "email", e); if (u != null) users.add(u); }
        for (String p : phones) { JsonObject u = s.find("users", "phone", p); if (u != null) users.add(u); }
        if (users.isEmpty() && userIds.size() + emails.size() + phones.size() > 0 && !userIds.isEmpty()) return "User not found.";
        for (JsonObject u : users) {
            if (has(g, "users", id(u))) return u.get("displayname").getAsString() + " is already a member.";
            JsonObject inv = null;
            for (JsonObject i : s.all("invitations", "user", id(u)))
                if (i.get("group").getAsInt() == g.get("id").getAsInt() && "pending".equals(i.get("status").getAsString())) inv = i;
            if (inv == null) {
                inv = new JsonObject();
                inv.addProperty("id", s.nextId("invitation"));
                inv.add("group", g.get("id"));
                inv.add("user", u.get("id"));
                inv.addProperty("status", "pending");
                s.arr("invitations").add(inv);
            }
            inv.add("by", by.get("id"));
            inv.addProperty("created_at", now());
            notify(s, id(u), by, "group_invitation", inv.get("id").getAsString(), by.get("displayname").getAsString() + " invited you to join " + g.get("name").getAsString(), g);
        }
        return null;
    }

    static void notify(ReplacementServer s, int to, JsonObject by, String type, String actionId, String message, JsonObject g) {
        JsonObject n = new JsonObject();
        n.addProperty("id", String.valueOf(s.nextId("notification")));
        n.addProperty("user", to);
        n.addProperty("user_id", s.find("users", "id", to).get("user_id").getAsString());
        n.add("trigger_by_user_id", by.get("user_id"));
        n.addProperty("device_id", "");
        n.addProperty("type", type);
        n.addProperty("read", "0");
        n.addProperty("action_id", actionId);
        n.addProperty("action_api", "");
        n.addProperty("action_method", "");
        n.addProperty("action_params", "");
        n.addProperty("image", by.has("profile_picture") ? by.getAsJsonObject("profile_picture").get("url").getAsString() : "");
        n.addProperty("message", message);
        n.addProperty("created_at", now());
        n.addProperty("updated_at", now());
        n.addProperty("tenant_id", g == null ? "" : g.get("id").getAsString());
        s.arr("notifications").add(n);
    }

    static void picture(ReplacementServer s, JsonObject g, byte[] data) {
        JsonObject p = new JsonObject();
        p.addProperty("url", s.store(data, "group.png"));
        g.add("profile_picture", p);
    }

    /** The groups a user belongs to, as [GROUP] items (with members for the login reply). */
    static JsonArray groupsOf(ReplacementServer s, JsonObject u, boolean members) {
        JsonArray a = new JsonArray();
        for (JsonElement e : s.arr("groups")) {
            JsonObject g = e.getAsJsonObject();
            if (has(g, "users", id(u))) a.add(group(s, g, u, members));
        }
        return a;
    }

    /** A group as the app reads it, with the transfer state seen by this user. */
    static JsonObject group(ReplacementServer s, JsonObject g, JsonObject u, boolean members) {
        JsonObject o = g.deepCopy();
        for (String k : INTERNAL) o.remove(k);
        for (JsonObject t : s.all("transfers", "group_id", g.get("id").getAsString())) {
            if (!active(t)) continue;
            JsonObject ts = new JsonObject();
            ts.add("id", t.get("id"));
            ts.add("status", t.get("status"));
            ts.add("created_at", t.get("created_at"));
            if (t.get("kind").getAsString().equals("permanent"))
                ts.addProperty("code_check", t.get("new_owner_id").getAsInt() == id(u) && "started".equals(t.get("status").getAsString()) ? "0" : "1");
            o.add("group_" + t.get("kind").getAsString() + "_transfer", ts);
        }
        if (members) {
            JsonArray admins = new JsonArray(), users = new JsonArray(), pendings = new JsonArray();
            for (JsonElement e : g.getAsJsonArray("admins")) {
                JsonObject a = new JsonObject();
                a.add("user_id", s.find("users", "id", e.getAsInt()).get("user_id"));
                admins.add(a);
            }
            for (JsonElement e : g.getAsJsonArray("users")) users.add(AccountApi.member(s, s.find("users", "id", e.getAsInt())));
            for (JsonObject inv : s.all("invitations", "group", g.get("id").getAsString())) {
                if (!"pending".equals(inv.get("status").getAsString())) continue;
                JsonObject p = new JsonObject();
                p.add("id", inv.get("id"));
                p.add("user_details", AccountApi.member(s, s.find("users", "id", inv.get("user").getAsInt())));
                pendings.add(p);
            }
            o.add("admins", admins);
            o.add("users", users);
            o.add("pendings", pendings);
        }
        return o;
    }
}
