// Stands in for the backend's community endpoints (the /app?url=… family and its neighbours):
// modules, facility booking, visitors, calendar, library, inbox, feedback, CCTV, bills, car park,
// construction, partners, vacant possession, defects, panic log and e-Boss.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;

import static server.ReplacementServer.*;

/**
 * Registers the community routes on a ReplacementServer. New bookings, visitors, complaints,
 * defects and logs are appended to s.arr lists that the listing routes here read back through
 * s.all, s.find and s.arr. Several routes also change objects inside r.client() in place, such as
 * car plates and vacant possession records, so later reads of the client show those changes.
 */
class CommunityApi {
    /** How many days past its first open day a facility can be booked. */
    static final int OPEN_DAYS = 30;

    /**
     * Registers the inline routes here plus those added by facility, visitors, vacant and defects.
     * Most handlers start with r.user(), even where the returned user is not used afterwards.
     */
    static void routes(ReplacementServer s) {
        s.on("GET", "/app/modules", r -> {
            r.user();
            JsonObject c = r.client(), o = new JsonObject();
            // Only keys the client actually has are copied, so a missing section is absent from
            // the reply rather than sent as null.
            for (String k : new String[]{"client_setting", "modules", "facilities", "facility_notice", "lobby_access", "intercom", "nexthub_project_id", "nexthub_project_key", "nexthub_unit_id"})
                if (c.has(k)) o.add(k, c.get(k));
            return o;
        });
        s.on("POST", "/intercom_app_prod", r -> {
            // bare starts equal to code, so a number with no matching prefix is looked up exactly
            // as dialled.
            String code = r.str("code"), bare = code;
            // The app dials an extension behind its unit's intercom prefix.
            for (JsonElement g : s.arr("groups")) {
                String prefix = g.getAsJsonObject().has("intercom_prefix") ? g.getAsJsonObject().get("intercom_prefix").getAsString() : "";
                // Every group's prefix is tried and the last match wins: with prefix 12 and code
                // 12101, bare becomes 101. The full code is still used for the phone-number and
                // suffix checks below.
                if (!prefix.isEmpty() && code.startsWith(prefix)) bare = code.substring(prefix.length());
            }
            // Extensions and phone numbers are looked up in the intercom list of the first entry
            // of the clients object: an extension must equal the stripped number, a phone number
            // the full code.
            for (JsonElement c : s.db.getAsJsonObject("clients").entrySet().iterator().next().getValue().getAsJsonObject().getAsJsonArray("intercom"))
                if (bare.equals(c.getAsJsonObject().get("extension_no").getAsString()) || code.equals(c.getAsJsonObject().get("phone_number").getAsString())) return msg("OK");
            // A group matches when the dialled code ends with its intercom value, so code 12101
            // reaches a group whose intercom is 101.
            for (JsonElement g : s.arr("groups"))
                if (g.getAsJsonObject().has("intercom") && code.endsWith(g.getAsJsonObject().get("intercom").getAsString())) return msg("OK");
            // A member is reached at the SIP account named by the user id.
            if (s.find("users", "user_id", bare) != null) return msg("OK");
            return fail("This number cannot be reached.");
        });
        facility(s);
        visitors(s);
        s.on("GET", "/calendar/schedule", r -> {
            // The group is found by its id field from the group_id parameter, while bookings and
            // visitors are then matched on that group's group_id field.
            JsonObject u = r.user(), g = s.find("groups", "id", r.str("group_id"));
            JsonArray list = new JsonArray();
            // An unknown group gives an empty list, not a failure.
            if (g == null) return list;
            for (JsonObject b : s.all("bookings", "group_code", g.get("group_id").getAsString())) {
                String st = b.getAsJsonObject("status").get("id").getAsString();
                // Released and cancelled bookings (4, 5) are no longer held, as in taken and used.
                if (b.get("user").getAsInt() != GroupApi.id(u) || st.equals("4") || st.equals("5")) continue;
                // The event's start and end come from the first slot only, with :00 appended to
                // its start and end times. All slots are still listed under timeslot as start-end
                // text.
                JsonObject slot = b.getAsJsonArray("timeSlots").get(0).getAsJsonObject(), d = new JsonObject(), fn = new JsonObject();
                JsonObject e = schedule(b.get("id").getAsString(), g, u, "facility", b.get("title").getAsString(), b.get("reservation_no").getAsString(),
                        slot.get("date").getAsString() + " " + slot.get("start").getAsString() + ":00", slot.get("date").getAsString() + " " + slot.get("end").getAsString() + ":00");
                // d carries the booking fields the app reads, plus the caller's display name as
                // tenant_name and the status id under reservation_status_id.
                for (String k : new String[]{"id", "reservation_no", "total", "require_deposit", "require_payment", "payment_charge", "deposit_charge", "group_code"}) d.add(k, b.get(k));
                d.add("tenant_name", u.get("displayname"));
                d.add("reservation_status_id", b.getAsJsonObject("status").get("id"));
                fn.add("title", b.get("title"));
                d.add("facility_name", fn);
                e.add("data", d);
                // The calendar lists each slot as "start-end" text.
                JsonArray times = new JsonArray();
                for (JsonElement t : b.getAsJsonArray("timeSlots")) times.add(t.getAsJsonObject().get("start").getAsString() + "-" + t.getAsJsonObject().get("end").getAsString());
                e.add("timeslot", times);
                e.add("post_reservation", b.get("post_reservation"));
                list.add(e);
            }
            // Every visit of the group is listed, whoever invited it, unless it was cancelled.
            for (JsonObject v : s.all("visitors", "tenant_id", g.get("group_id").getAsString())) {
                if ("cancelled".equals(v.get("status").getAsString())) continue;
                // Visitor event ids get a v prefix so they cannot clash with booking ids in the
                // same list. A visit spans whole days, from 00:00:00 on date_in to 23:59:59 on
                // date_out.
                JsonObject e = schedule("v" + v.get("id").getAsString(), g, u, "vms", "Visitor: " + v.get("name").getAsString(), v.get("title").getAsString(),
                        v.get("date_in").getAsString() + " 00:00:00", v.get("date_out").getAsString() + " 23:59:59");
                e.add("data", v);
                list.add(e);
            }
            return list;
        });
        // Each lambda captures its own doc, so every path returns its own library entry; for
        // example /app/api/floorplan returns library.floorplan.
        for (String doc : new String[]{"usermanual", "floorplan", "onlineform", "renovationform", "contact", "usefulcontact", "meetingminute", "houserule"})
            s.on("GET", "/app/api/" + doc, r -> { r.user(); return r.client().getAsJsonObject("library").get(doc); });
        s.on("GET", "/app/api/noticeboard/getList/{last}", r -> {
            r.user();
            JsonArray list = new JsonArray();
            // last is the path value parsed as an int; notices with an id above it are candidates,
            // so 0 returns every unexpired notice.
            int last = Integer.parseInt(r.seg(1));
            for (JsonElement n : r.client().getAsJsonArray("notices"))
                if (n.getAsJsonObject().get("id").getAsInt() > last && n.getAsJsonObject().get("expiry_date").getAsString().compareTo(today()) >= 0) list.add(n);
            return list;
        });
        s.on("GET", "/app/api/complaint/categories", r -> { r.user(); return r.client().get("complaint_categories"); });
        s.on("POST", "/app/api/complaint", r -> {
            // The feedback form field carries the complaint as JSON text; it becomes the stored
            // record once id, user, group, image and creation time are added.
            JsonObject u = r.user(), g = r.group(), f = JsonParser.parseString(r.str("feedback")).getAsJsonObject();
            if (f.get("subject").getAsString().trim().isEmpty()) return fail("The subject is required.");
            f.addProperty("id", s.nextId("complaint"));
            f.add("user", u.get("id"));
            f.add("group_id", g.get("group_id"));
            // The image is stored only when that part was sent; the value s.store returns is kept
            // as the image field.
            if (r.parts.containsKey("image")) f.addProperty("image", s.store(r.parts.get("image"), "feedback.jpeg"));
            f.addProperty("created_at", now());
            s.arr("complaints").add(f);
            return msg("Thank you for your feedback.");
        });
        s.on("GET", "/app/api/config", r -> {
            r.user();
            JsonObject o = new JsonObject();
            o.add("cctv", r.client().get("cctv"));
            return o;
        });
        s.on("GET", "/app/qr_booking_settings", r -> {
            r.user();
            JsonObject o = new JsonObject(), d = new JsonObject();
            // qr_max_date in the client data is a day count; the reply holds today plus that many
            // days as an ISO date, so 14 gives the date two weeks ahead.
            d.addProperty("qr_max_date", LocalDate.now().plusDays(r.client().get("qr_max_date").getAsInt()).toString());
            o.add("data", d);
            return o;
        });
        s.on("GET", "/app/billstatement", r -> {
            r.user();
            // Only the bills whose group_id equals the caller's group are returned.
            return list(filter(r.client().getAsJsonArray("bills"), "group_id", r.group().get("group_id").getAsString()));
        });
        s.on("GET", "/app/customer_txn/{group}", r -> {
            r.user();
            JsonObject t = null;
            // The loop keeps the last matching report, so the most recently added request for the
            // group is returned; with none an empty object is returned.
            for (JsonObject x : s.all("txn_reports", "group_id", r.seg(1))) t = x;
            return t == null ? new JsonObject() : t;
        });
        s.on("POST", "/app/customer_txn/{group}", r -> {
            r.user();
            // Only one PENDING request per group is allowed; a second POST fails until the first
            // one's status changes.
            for (JsonObject x : s.all("txn_reports", "group_id", r.seg(1)))
                if ("PENDING".equals(x.get("status").getAsString())) return fail("A request is already pending.");
            JsonObject t = new JsonObject();
            // The id is stored as a string here, unlike the numeric ids of most other records in
            // this file.
            t.addProperty("id", String.valueOf(s.nextId("txn")));
            t.addProperty("group_id", r.seg(1));
            t.addProperty("status", "PENDING");
            t.addProperty("created_at", now());
            s.arr("txn_reports").add(t);
            return msg("Request sent.");
        });
        s.on("POST", "/app/makepayment", r -> {
            r.user();
            // The app sends the amount as a float; money is kept in two decimals.
            String total = new BigDecimal(r.str("total")).setScale(2, RoundingMode.HALF_UP).toPlainString();
            // HALF_UP at two places turns 12.345 into 12.35 and 10 into 10.00. The rounded text
            // goes into both the description and the unpaid payment record, which shares its
            // payment_number with the reply.
            JsonObject o = new JsonObject();
            o.addProperty("status", true);
            o.addProperty("description", "Maintenance fee " + r.group().get("group_id").getAsString() + " RM" + total);
            o.addProperty("payment_number", "PAY" + s.nextId("payment"));
            JsonObject p = new JsonObject();
            p.add("payment_number", o.get("payment_number"));
            p.add("group_id", r.group().get("group_id"));
            p.addProperty("total", total);
            p.add("description", o.get("description"));
            p.addProperty("status", "unpaid");
            s.arr("payments").add(p);
            return top(o);
        });
        s.on("GET", "/app/api/carpark/index", r -> {
            r.user();
            JsonObject o = new JsonObject();
            o.addProperty("status", true);
            o.add("data", list(filter(r.client().getAsJsonArray("carparks"), "group_id", r.group().get("group_id").getAsString())));
            return top(o);
        });
        s.on("POST", "/app/api/carpark/store", r -> {
            r.user();
            // filter returns the client's own car park objects, not copies, so setting
            // car_plate_no changes them in place and later index calls show the new plate.
            for (JsonObject c : filter(r.client().getAsJsonArray("carparks"), "group_id", r.group().get("group_id").getAsString()))
                if (c.get("id").getAsString().equals(r.str("parking_id"))) {
                    // The plate is trimmed and upper-cased, so " abc 123 " is stored as "ABC 123".
                    c.addProperty("car_plate_no", r.str("car_plate_no").trim().toUpperCase());
                    return msg("Car plate updated.");
                }
            // A parking id outside the caller's group fails the same way as an unknown one.
            return fail("Car park not found.");
        });
        s.on("POST", "/app/api/carpark/carparkRent", r -> {
            // The JSON body is deep-copied before id, user and group are added, so the request's
            // own object is left as sent.
            JsonObject u = r.user(), a = r.json().deepCopy();
            a.addProperty("id", s.nextId("carpark_rent"));
            a.add("user", u.get("id"));
            a.add("group_id", r.group().get("group_id"));
            s.arr("carpark_rents").add(a);
            return msg("Your application has been submitted.");
        });
        s.on("GET", "/app/construction/mobile/gallery/list", r -> {
            r.user();
            JsonObject o = new JsonObject();
            o.addProperty("root_url", s.root());
            o.add("data", r.client().getAsJsonObject("construction").get("gallery"));
            return top(o);
        });
        // The id path value is not read; every id returns the same attachments and stages.
        s.on("GET", "/app/construction/mobile/{id}", r -> {
            r.user();
            JsonObject o = new JsonObject(), c = r.client().getAsJsonObject("construction");
            o.addProperty("root_url", s.root());
            o.add("attachment", c.get("attachments"));
            o.add("data", c.get("stages"));
            return top(o);
        });
        s.on("GET", "/app/partner", r -> {
            r.user();
            JsonObject o = new JsonObject();
            o.addProperty("root_url", s.root());
            o.add("data", r.client().get("partners"));
            return top(o);
        });
        s.on("GET", "/eboss/debtorCode", r -> {
            r.user();
            JsonObject o = new JsonObject(), g = s.find("groups", "id", r.str("groupId"));
            // The group is found by its id field, its client by the group's client_code, and the
            // debtor code is keyed by that same groupId value.
            JsonObject codes = g == null ? null : s.db.getAsJsonObject("clients").getAsJsonObject(g.get("client_code").getAsString());
            // An unknown group, an unknown client and a unit without a code all give the same
            // failure.
            if (codes == null || !codes.getAsJsonObject("debtor_codes").has(r.str("groupId"))) return fail("No debtor code for this unit.");
            o.add("debtorCode", codes.getAsJsonObject("debtor_codes").get(r.str("groupId")));
            return top(o);
        });
        vacant(s);
        defects(s);
        s.on("POST", "/fcmlogs", r -> {
            // The body is deep-copied, then given a new id, the caller as user and the time it was
            // logged.
            JsonObject u = r.user(), l = r.json().deepCopy();
            l.addProperty("id", s.nextId("fcmlog"));
            l.add("user", u.get("id"));
            l.addProperty("triggered_on", now());
            s.arr("fcmlogs").add(l);
            return msg("Logged.");
        });
        s.on("GET", "/fcmlogs", r -> {
            JsonObject u = r.user();
            // lastId is the highest log id the app already has; empty means 0, so every log is a
            // candidate.
            int last = r.str("lastId").isEmpty() ? 0 : Integer.parseInt(r.str("lastId"));
            JsonArray list = new JsonArray();
            for (JsonElement e : s.arr("fcmlogs")) {
                JsonObject l = e.getAsJsonObject(), g = s.find("groups", "group_id", l.get("group_id").getAsString());
                // A log is returned only when its id is above lastId, its group still exists and
                // GroupApi.has finds the caller among that group's users.
                if (l.get("id").getAsInt() <= last || g == null || !GroupApi.has(g, "users", GroupApi.id(u))) continue;
                JsonObject by = s.find("users", "id", l.get("user").getAsInt()), o = new JsonObject(), p = new JsonObject();
                o.add("id", l.get("id"));
                // Only panic_active names the person who raised the alert; any other type reads as
                // a stop notice.
                o.addProperty("message", l.get("type").getAsString().equals("panic_active") ? by.get("displayname").getAsString() + " needs help!" : "Panic alert stopped");
                o.addProperty("body", g.get("name").getAsString());
                // Types starting with panic_ go to the topic grp_panic_ plus the group code and
                // others to grp_ plus it, so group A1 gives grp_panic_A1.
                o.addProperty("topic", (l.get("type").getAsString().startsWith("panic_") ? "grp_panic_" : "grp_") + g.get("group_id").getAsString());
                o.add("type", l.get("type"));
                o.add("triggered_on", l.get("triggered_on"));
                p.add("group_id", l.get("group_id"));
                p.add("latitude", l.get("latitude"));
                p.add("longitude", l.get("longitude"));
                p.add("victimUserid", by.get("user_id"));
                p.add("victimUsername", by.get("displayname"));
                p.add("triggeredDatetime", l.get("triggered_on"));
                o.add("payload", p);
                list.add(o);
            }
            return list;
        });
        s.on("GET", "/app/api/lobby", r -> {
            r.user();
            // A bare array of rows, each with the lobby and the intercom fields.
            JsonArray out = new JsonArray(), rows = new JsonArray();
            JsonObject c = r.client();
            // group_code may arrive as a bracketed list such as [A1, B2]; the brackets are removed
            // and each code is trimmed, giving A1 and B2.
            for (String code : r.str("group_code").replaceAll("[\\[\\]]", "").split(",")) {
                JsonObject g = s.find("groups", "group_id", code.trim());
                // Unknown groups, and groups of a client other than the one in the first
                // client_setting entry, are skipped.
                if (g == null || !g.get("client_code").getAsString().equals(c.getAsJsonArray("client_setting").get(0).getAsJsonObject().get("client_code").getAsString())) continue;
                // Each group gets one row per lobby and intercom pair, so 2 lobbies and 3
                // intercoms give 6 rows per group.
                for (JsonElement l : c.getAsJsonArray("lobby_access")) for (JsonElement i : c.getAsJsonArray("intercom")) {
                    JsonObject row = new JsonObject(), lo = l.getAsJsonObject(), io = i.getAsJsonObject();
                    row.add("lobby_id", lo.get("id"));
                    row.add("group_code", g.get("group_id"));
                    row.add("name", lo.get("name"));
                    row.add("command", lo.get("command"));
                    row.add("code", lo.get("code"));
                    row.add("intercom_id", io.get("id"));
                    for (String k : new String[]{"client_code", "intercom_to", "extension_no", "ip_address", "camera_type", "type"}) row.add(k, io.get(k));
                    rows.add(row);
                }
            }
            // All rows sit in one inner array, so the reply is an array whose only element is the
            // row array.
            out.add(rows);
            return top(out);
        });
    }

    /**
     * Returns the matching objects themselves, in array order; a caller that changes them changes
     * the source array.
     */
    static List<JsonObject> filter(JsonArray a, String field, String value) {
        List<JsonObject> l = new java.util.ArrayList<>();
        for (JsonElement e : a) if (e.getAsJsonObject().get(field).getAsString().equals(value)) l.add(e.getAsJsonObject());
        return l;
    }

    /**
     * id doubles as calendar_id, and one push reminder is set at the start time.
     */
    static JsonObject schedule(String id, JsonObject g, JsonObject u, String type, String title, String details, String start, String end) {
        JsonObject e = new JsonObject(), rem = new JsonObject();
        e.addProperty("id", id);
        e.addProperty("calendar_id", id);
        e.add("group_id", g.get("id"));
        e.add("user_id", u.get("user_id"));
        e.addProperty("type", type);
        e.addProperty("title", title);
        e.addProperty("details", details);
        e.addProperty("start_time", start);
        e.addProperty("end_time", end);
        rem.addProperty("date", start);
        rem.addProperty("notif_type", "push");
        JsonArray rems = new JsonArray();
        rems.add(rem);
        e.add("reminder", rems);
        return e;
    }

    /**
     * Searches every category's facilities by id and returns a copy with the category's type_id
     * added, so the stored facility is not changed; no match throws Fail with 404.
     */
    static JsonObject facilityById(JsonObject client, String id) {
        for (JsonElement cat : client.getAsJsonArray("facilities"))
            for (JsonElement f : cat.getAsJsonObject().getAsJsonArray("facilities"))
                if (f.getAsJsonObject().get("id").getAsString().equals(id)) {
                    JsonObject o = f.getAsJsonObject().deepCopy();
                    o.add("type_id", cat.getAsJsonObject().get("type_id"));
                    return o;
                }
        throw new Fail(404, "Facility not found.");
    }

    /**
     * A slot is taken when any user's booking of this facility, outside status 4 and 5, holds the
     * same slot id on the same date.
     */
    static boolean taken(ReplacementServer s, String facility, String slot, String date) {
        for (JsonElement e : s.arr("bookings")) {
            JsonObject b = e.getAsJsonObject();
            String st = b.getAsJsonObject("status").get("id").getAsString();
            if (!b.get("facility").getAsString().equals(facility) || st.equals("4") || st.equals("5")) continue;
            for (JsonElement t : b.getAsJsonArray("timeSlots"))
                if (t.getAsJsonObject().get("id").getAsString().equals(slot) && t.getAsJsonObject().get("date").getAsString().equals(date)) return true;
        }
        return false;
    }

    /**
     * Counts slots, not bookings, that the user holds on this facility outside status 4 and 5, so
     * a booking of 3 slots adds 3; a null date counts every date.
     */
    static int used(ReplacementServer s, JsonObject u, String facility, String date) {
        int n = 0;
        for (JsonObject b : s.all("bookings", "user", GroupApi.id(u))) {
            String st = b.getAsJsonObject("status").get("id").getAsString();
            if (!b.get("facility").getAsString().equals(facility) || st.equals("4") || st.equals("5")) continue;
            for (JsonElement t : b.getAsJsonArray("timeSlots")) if (date == null || t.getAsJsonObject().get("date").getAsString().equals(date)) n++;
        }
        return n;
    }

    static void facility(ReplacementServer s) {
        s.on("GET", "/app/postreservations/{facility}", r -> {
            JsonObject u = r.user(), c = r.client(), f = facilityById(c, r.seg(1)), res = new JsonObject(), d = new JsonObject();
            // Booking opens advance_booking_day days ahead and stays open OPEN_DAYS days from then.
            LocalDate first = LocalDate.now().plusDays(f.get("advance_booking_day").getAsInt()), last = first.plusDays(OPEN_DAYS);
            // With no date given the first open day is used. The window is inclusive: with
            // advance_booking_day 2 it runs from today plus 2 to today plus 32 days, compared as
            // ISO text, so a requested date must use the yyyy-MM-dd form.
            String date = r.str("date").isEmpty() ? first.toString() : r.str("date");
            if (date.compareTo(first.toString()) < 0 || date.compareTo(last.toString()) > 0) return fail("This date is not open for booking.");
            JsonArray slots = new JsonArray(), full = new JsonArray();
            // Every client time slot is listed for the chosen date, with selectable false where
            // any user already holds it.
            for (JsonElement t : c.getAsJsonArray("timeslots")) {
                JsonObject o = t.getAsJsonObject().deepCopy();
                o.addProperty("post_reservation_id", f.get("id").getAsInt());
                o.addProperty("selectable", !taken(s, r.seg(1), o.get("id").getAsString(), date));
                o.addProperty("date", date);
                slots.add(o);
            }
            // reservation_calendar lists the days in the window on which every time slot is taken,
            // that is the fully booked days.
            for (LocalDate day = first; !day.isAfter(last); day = day.plusDays(1)) {
                boolean all = true;
                for (JsonElement t : c.getAsJsonArray("timeslots")) all &= taken(s, r.seg(1), t.getAsJsonObject().get("id").getAsString(), day.toString());
                if (all) { JsonObject o = new JsonObject(); o.addProperty("date", day.toString()); full.add(o); }
            }
            d.add("reservation_calendar", full);
            d.add("timeslot", slots);
            d.addProperty("last_available_date", last.toString());
            // available_token is the facility's tokens minus every slot the user holds on it
            // across all dates, floored at 0: 5 tokens and 3 held slots give 2, and 7 held give 0.
            d.addProperty("available_token", String.valueOf(Math.max(0, f.get("available_token").getAsInt() - used(s, u, r.seg(1), null))));
            res.add("data", d);
            return res;
        });
        s.on("POST", "/app/makereservations", r -> {
            JsonObject u = r.user(), g = r.group(), c = r.client();
            // slot is JSON text listing the wanted slots, each with id, date and
            // post_reservation_id; the facility is taken from the first one only.
            JsonArray wanted = JsonParser.parseString(r.str("slot")).getAsJsonArray(), slots = new JsonArray();
            if (wanted.size() == 0) return fail("Please choose a time slot.");
            JsonObject f = facilityById(c, wanted.get(0).getAsJsonObject().get("post_reservation_id").getAsString());
            String fid = f.get("id").getAsString();
            // All checks run before anything is stored, so one failing slot rejects the whole
            // request.
            for (JsonElement w : wanted) {
                JsonObject wo = w.getAsJsonObject();
                String date = wo.get("date").getAsString();
                if (taken(s, fid, wo.get("id").getAsString(), date)) return fail("This time slot has already been booked.");
                // The day limit counts the slots already held on that date plus every wanted one
                // on it: limit 2, one held and two wanted gives 3 and fails.
                if (used(s, u, fid, date) + count(wanted, date) > f.get("slot_allowed_in_limit_day").getAsInt())
                    return fail("You have reached the maximum slots for this day.");
                // Each wanted id is matched against the client's time slots; an unknown id adds
                // nothing, so the size check below catches it.
                for (JsonElement t : c.getAsJsonArray("timeslots")) if (t.getAsJsonObject().get("id").getAsString().equals(wo.get("id").getAsString())) {
                    JsonObject slot = t.getAsJsonObject().deepCopy();
                    slot.addProperty("date", date);
                    slot.add("title", f.get("title"));
                    // The app reads the first slot's type as the facility name.
                    slot.add("type", f.get("title"));
                    slot.add("type_id", f.get("type_id"));
                    slots.add(slot);
                }
            }
            if (slots.size() != wanted.size()) return fail("Unknown time slot.");
            boolean pay = f.get("require_payment").getAsBoolean(), deposit = f.get("require_deposit").getAsBoolean();
            int id = s.nextId("booking");
            JsonObject b = new JsonObject(), st = new JsonObject(), pr = new JsonObject();
            b.addProperty("id", id);
            b.addProperty("reservation_no", "RSV" + id);
            // The app reads a booking's name as who booked it.
            b.addProperty("name", r.str("name"));
            b.add("title", f.get("title"));
            // Status 1 when payment or deposit is required, otherwise 2; reservation_payable lists
            // only status 1, and cancelling is allowed from 1 or 2.
            st.addProperty("id", pay || deposit ? "1" : "2");
            b.add("status", st);
            // total is the slot count times payment_charge, plus deposit_charge once when a
            // deposit is required: 3 slots at 20 with a 50 deposit give 110.
            b.addProperty("total", String.valueOf(slots.size() * f.get("payment_charge").getAsInt() + (deposit ? f.get("deposit_charge").getAsInt() : 0)));
            b.addProperty("require_deposit", deposit ? "1" : "0");
            b.addProperty("require_payment", pay ? "1" : "0");
            b.addProperty("payment_charge", f.get("payment_charge").getAsString());
            b.addProperty("deposit_charge", f.get("deposit_charge").getAsString());
            b.add("timeSlots", slots);
            pr.add("advance_payment_day", f.get("advance_payment_day"));
            JsonArray prs = new JsonArray();
            prs.add(pr);
            b.add("post_reservation", prs);
            b.addProperty("facility", fid);
            b.add("user", u.get("id"));
            b.addProperty("email", r.str("email"));
            b.add("group_code", g.get("group_id"));
            b.add("client_code", g.get("client_code"));
            b.addProperty("created_at", now());
            s.arr("bookings").add(b);
            JsonObject res = new JsonObject();
            res.add("booking_details", booking(b));
            res.addProperty("message", "Booking received.");
            return res;
        });
        s.on("GET", "/app/reservation_history", r -> {
            JsonObject u = r.user(), o = new JsonObject(), meta = new JsonObject(), pg = new JsonObject();
            List<JsonObject> mine = s.all("bookings", "user", GroupApi.id(u));
            // The list from s.all is reversed so the last added booking comes first.
            java.util.Collections.reverse(mine);
            int page = r.str("page").isEmpty() ? 1 : Integer.parseInt(r.str("page")), per = 10;
            JsonArray items = new JsonArray();
            // page defaults to 1 with 10 per page, and both ends are clamped to the list size:
            // with 23 bookings page 3 gives items 21 to 23 and page 5 gives none.
            for (JsonObject b : mine.subList(Math.min((page - 1) * per, mine.size()), Math.min(page * per, mine.size()))) items.add(booking(b));
            o.addProperty("status", true);
            o.add("result", items);
            pg.addProperty("count", mine.size());
            pg.addProperty("per_page", per);
            pg.addProperty("current_page", page);
            // next_page appears only while later items remain: with 23 bookings pages 1 and 2
            // carry it, page 3 does not.
            if (page * per < mine.size()) pg.addProperty("next_page", page + 1);
            meta.add("pagination", pg);
            o.add("meta", meta);
            return top(o);
        });
        s.on("GET", "/app/reservation_history/{no}", r -> {
            JsonObject u = r.user(), b = s.find("bookings", "reservation_no", r.seg(1));
            // Another user's booking is answered like a missing one.
            if (b == null || b.get("user").getAsInt() != GroupApi.id(u)) return fail("Booking not found.");
            JsonArray a = new JsonArray();
            a.add(booking(b));
            return a;
        });
        s.on("PUT", "/app/reservation/cancel/{id}", r -> {
            JsonObject u = r.user(), b = s.find("bookings", "id", r.seg(1));
            if (b == null || b.get("user").getAsInt() != GroupApi.id(u)) return fail("Booking not found.");
            String st = b.getAsJsonObject("status").get("id").getAsString();
            // Cancelling sets status 4, which taken and used skip, so the slot becomes free for
            // others and no longer counts against the user's limits.
            if (!st.equals("1") && !st.equals("2")) return fail("This booking can no longer be cancelled.");
            b.getAsJsonObject("status").addProperty("id", "4");
            return msg("Booking cancelled.");
        });
        s.on("GET", "/reservation_payable", r -> {
            JsonObject u = r.user(), res = new JsonObject();
            JsonArray history = new JsonArray();
            // Bookings awaiting payment (status 1) are grouped per client in the order of the
            // clients object; clients with none are left out, and each group carries that client's
            // first client_setting entry.
            for (java.util.Map.Entry<String, JsonElement> e : s.db.getAsJsonObject("clients").entrySet()) {
                JsonArray data = new JsonArray();
                for (JsonObject b : s.all("bookings", "user", GroupApi.id(u)))
                    if (b.get("client_code").getAsString().equals(e.getKey()) && b.getAsJsonObject("status").get("id").getAsString().equals("1")) {
                        JsonObject o = booking(b);
                        o.add("created_at", b.get("created_at"));
                        o.add("group_code", b.get("group_code"));
                        data.add(o);
                    }
                if (data.size() == 0) continue;
                JsonObject h = new JsonObject(), client = new JsonObject(), set = e.getValue().getAsJsonObject().getAsJsonArray("client_setting").get(0).getAsJsonObject();
                client.add("settings", set);
                h.add("client", client);
                h.add("data", data);
                history.add(h);
            }
            res.add("history", history);
            return res;
        });
    }

    /**
     * Counts the wanted slots that fall on date, so a single request cannot exceed the day limit
     * by spreading slots over several entries.
     */
    static int count(JsonArray wanted, String date) {
        int n = 0;
        for (JsonElement w : wanted) if (w.getAsJsonObject().get("date").getAsString().equals(date)) n++;
        return n;
    }

    /**
     * Only these fields go to the app; facility, user, email, group and client codes and
     * created_at stay out. The values are the stored elements themselves, not copies.
     */
    static JsonObject booking(JsonObject b) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"id", "reservation_no", "name", "status", "total", "require_deposit", "require_payment", "payment_charge", "deposit_charge", "timeSlots", "post_reservation"})
            o.add(k, b.get(k));
        return o;
    }

    static void visitors(ReplacementServer s) {
        s.on("GET", "/app/visitors", r -> {
            r.user();
            // mode past lists visits whose date_out is before today, future those whose date_in is
            // after today, and any other value, empty included, the visits running today.
            String mode = r.str("mode"), today = today();
            JsonArray list = new JsonArray();
            for (JsonObject v : s.all("visitors", "tenant_id", r.str("tenant_id"))) {
                String in = v.get("date_in").getAsString(), out = v.get("date_out").getAsString();
                boolean past = out.compareTo(today) < 0, future = in.compareTo(today) > 0;
                if (mode.equals("past") ? past : mode.equals("future") ? future : !past && !future) list.add(v);
            }
            return list;
        });
        s.on("POST", "/app/visitors", r -> {
            JsonObject u = r.user(), g = r.group(), v = new JsonObject(), inv = new JsonObject();
            if (r.str("name").trim().isEmpty()) return fail("The visitor name is required.");
            // date_in may not be before today and date_out not before date_in, so a same-day visit
            // has both equal; the dates are compared as text against today().
            if (r.str("date_in").compareTo(today()) < 0 || r.str("date_out").compareTo(r.str("date_in")) < 0) return fail("Please check the visit dates.");
            int id = s.nextId("visitor");
            v.addProperty("id", id);
            for (String k : new String[]{"name", "title", "phone", "email", "car_plate_number", "date_in", "date_out", "duration_of_stay"}) v.addProperty(k, r.str(k));
            // An empty number_of_visitors is stored as 1.
            v.addProperty("number_of_visitors", r.str("number_of_visitors").isEmpty() ? "1" : r.str("number_of_visitors"));
            v.add("tenant_id", g.get("group_id"));
            v.add("client_code", g.get("client_code"));
            v.addProperty("place", g.get("name").getAsString());
            v.addProperty("intercom", g.has("intercom") ? g.get("intercom").getAsString() : "");
            // The QR code is VMS-, the visitor id, a dash and the text random(AccountApi.CHARS, 8)
            // returns; the QR image path uses the same id.
            v.addProperty("qrcode", "VMS-" + id + "-" + random(AccountApi.CHARS, 8));
            v.addProperty("qrcode_image", s.root() + "/files/qr_" + id + ".png");
            // New visits start as awaiting; only awaiting visits can be cancelled or answered
            // below.
            v.addProperty("status", "awaiting");
            v.addProperty("time_in", "");
            v.addProperty("time_out", "");
            v.add("user_id", u.get("user_id"));
            v.add("inviter_name", u.get("displayname"));
            inv.addProperty("id", id);
            inv.add("inviter_name", u.get("displayname"));
            inv.add("user_id", u.get("user_id"));
            JsonArray invs = new JsonArray();
            invs.add(inv);
            v.add("invitation", invs);
            v.addProperty("created_at", now());
            s.arr("visitors").add(v);
            return v;
        });
        s.on("DELETE", "/app/visitors/{id}", r -> {
            r.user();
            JsonObject v = s.find("visitors", "id", r.seg(1));
            // A visit belonging to another group is answered as not found.
            if (v == null || !v.get("tenant_id").getAsString().equals(r.group().get("group_id").getAsString())) return fail("Visitor not found.");
            if (!"awaiting".equals(v.get("status").getAsString())) return fail("This visit can no longer be cancelled.");
            v.addProperty("status", "cancelled");
            JsonObject h = new JsonObject();
            h.addProperty("created_at", now());
            JsonArray hs = new JsonArray();
            hs.add(h);
            v.add("hisory", hs);
            return msg("Visit cancelled.");
        });
        s.on("PUT", "/app/visitors_invitation", r -> {
            r.user();
            JsonObject v = s.find("visitors", "id", r.str("invitation_id"));
            if (v == null) return fail("Invitation not found.");
            if (!"awaiting".equals(v.get("status").getAsString())) return fail("This invitation has already been answered.");
            // Any status other than reject marks the visit reached.
            v.addProperty("status", r.str("status").equals("reject") ? "rejected" : "reached");
            return msg("Invitation updated.");
        });
        // The visits the caller is invited to (the visitor named as the user, or with the user's phone or
        // e-mail): open ones, or with history=1 the ended ones; the app reads result.history[0].data.
        s.on("GET", "/visitor_card", r -> {
            JsonObject u = r.user(), o = new JsonObject(), h = new JsonObject();
            boolean history = r.str("history").equals("1");
            JsonArray data = new JsonArray();
            for (JsonElement e : s.arr("visitors")) {
                JsonObject v = e.getAsJsonObject();
                String name = v.get("name").getAsString().trim(), st = v.get("status").getAsString();
                // The stored name is trimmed and compared without regard to case; phone and e-mail
                // count only when the visit has one, so an empty phone on both sides does not
                // match.
                boolean mine = name.equalsIgnoreCase(u.get("displayname").getAsString())
                        || name.equalsIgnoreCase(u.get("firstname").getAsString() + " " + u.get("lastname").getAsString())
                        || (!v.get("phone").getAsString().isEmpty() && v.get("phone").getAsString().equals(u.get("phone").getAsString()))
                        || (!v.get("email").getAsString().isEmpty() && v.get("email").getAsString().equalsIgnoreCase(u.get("email").getAsString()));
                // A visit has ended when its date_out is before today or its status is neither
                // awaiting nor reached, such as cancelled or rejected; history=1 returns those,
                // any other value the open ones.
                boolean ended = v.get("date_out").getAsString().compareTo(today()) < 0 || !(st.equals("awaiting") || st.equals("reached"));
                if (mine && ended == history) data.add(v);
            }
            h.add("data", data);
            JsonArray hs = new JsonArray();
            hs.add(h);
            o.add("history", hs);
            return o;
        });
    }

    static void vacant(ReplacementServer s) {
        s.on("GET", "/app/api/vacant_possession/client", r -> {
            r.user();
            // The reply is a copy, so dropping checklist or adding slots and rules leaves the
            // stored record as it is. The checklist shows only at step 2; step 3 adds today's
            // slots and every vp_rules entry at top level.
            JsonObject vp = vp(r), o = vp.deepCopy();
            JsonObject rules = r.client().getAsJsonObject("vp_rules");
            int step = vp.get("step").getAsInt();
            if (step != 2) o.remove("checklist");
            if (step == 3) {
                o.add("timeslot", slots(s, r.client(), today()));
                for (String k : rules.keySet()) o.add(k, rules.get(k));
            }
            return top(o);
        });
        s.on("POST", "/app/api/vacant_possession/client/post/checklist", r -> {
            r.user();
            JsonObject vp = vp(r), o = new JsonObject(), ts = new JsonObject(), rules = r.client().getAsJsonObject("vp_rules");
            // Storing the answers moves the unit to step 3; the reply then carries today's slots
            // and off_date inside timeslot and the other rules at top level.
            vp.add("checklist_answer", r.json().get("checklist"));
            vp.addProperty("step", 3);
            o.addProperty("status", true);
            ts.add("timeslot", slots(s, r.client(), today()));
            ts.add("off_date", rules.get("off_date"));
            o.add("timeslot", ts);
            for (String k : rules.keySet()) if (!k.equals("off_date")) o.add(k, rules.get(k));
            return top(o);
        });
        // The first path value, the date, picks the day; the vid value is not read.
        s.on("GET", "/app/api/vacant_possession/client/timeslot/{date}/{vid}", r -> { r.user(); return top(slots(s, r.client(), r.seg(1))); });
        s.on("POST", "/app/api/vacant_possession/client/timeslot", r -> {
            r.user();
            JsonObject vp = vp(r);
            String date = r.str("appointment_date"), slot = r.str("timeslot_id");
            // A slot is booked only if it exists and no unit holds it on that date; the unit then
            // moves to step 4 with its date, time, hour range and handler details.
            for (JsonElement t : slots(s, r.client(), date))
                if (t.getAsJsonObject().get("timeslot_id").getAsString().equals(slot)) {
                    if (!t.getAsJsonObject().get("available").getAsBoolean()) return fail("This time slot is no longer available.");
                    vp.addProperty("step", 4);
                    vp.addProperty("date", date);
                    vp.addProperty("time", t.getAsJsonObject().get("timeslot_from").getAsString());
                    vp.addProperty("hour", t.getAsJsonObject().get("timeslot_from").getAsString() + " - " + t.getAsJsonObject().get("timeslot_to").getAsString());
                    vp.addProperty("timeslot_id", slot);
                    vp.addProperty("handler_name", "Faizal Omar");
                    vp.addProperty("handler_contact_no", "+60312340003");
                    vp.addProperty("handler_photo", s.root() + "/files/handler.png");
                    return msg("Appointment booked.");
                }
            return fail("Unknown time slot.");
        });
        s.on("POST", "/app/api/vacant_possession/representative/add", r -> {
            r.user();
            JsonObject vp = vp(r), rep = r.json().deepCopy();
            // A name is checked only when one is sent, and the whole body replaces any earlier
            // representative.
            if (rep.has("name") && rep.get("name").getAsString().trim().isEmpty()) return fail("The name is required.");
            vp.add("representative", rep);
            return msg("Representative added.");
        });
    }

    static JsonObject vp(Req r) {
        // The unit's record is the client's vacant entry keyed by the group's group_id; with none,
        // Fail with 404 is thrown.
        JsonObject vp = r.client().getAsJsonObject("vacant").getAsJsonObject(r.group().get("group_id").getAsString());
        if (vp == null) throw new Fail(404, "No vacant possession for this unit.");
        return vp;
    }

    /**
     * A slot is free on date unless some unit's record, the caller's included, has that date and
     * timeslot_id; records without a date never block one.
     */
    static JsonArray slots(ReplacementServer s, JsonObject c, String date) {
        JsonArray a = new JsonArray();
        for (JsonElement t : c.getAsJsonArray("vp_timeslots")) {
            JsonObject o = t.getAsJsonObject().deepCopy();
            boolean free = true;
            for (JsonElement v : c.getAsJsonObject("vacant").asMap().values()) {
                JsonObject vo = v.getAsJsonObject();
                if (vo.has("date") && vo.get("date").getAsString().equals(date) && vo.get("timeslot_id").getAsString().equals(o.get("timeslot_id").getAsString())) free = false;
            }
            o.addProperty("available", free);
            a.add(o);
        }
        return a;
    }

    /** The label the app shows for each defect status code. */
    static final Map<String, String> DEFECT_STATUS = Map.of("S", "Pending Review", "V", "Pending Owner", "A", "In Progress",
            "C", "Closed", "D", "Cancelled", "X", "Signed Off");

    static void defects(ReplacementServer s) {
        s.on("GET", "/app/api/defect/index", r -> {
            r.user();
            JsonObject d = r.client().getAsJsonObject("defect"), o = new JsonObject(), data = new JsonObject(), cat = new JsonObject();
            List<JsonObject> mine = s.all("defects", "group_id", r.group().get("group_id").getAsString());
            // Counted by the status codes the app files cases under: S pending review, V awaiting the
            // owner, A in progress, D cancelled and C closed; a signed-off case (X) counts in total only.
            String[] states = {"closed", "verified", "ongoing", "pending_review"}, codes = {"DC", "V", "A", "S"};
            cat.addProperty("total", mine.size());
            for (int i = 0; i < states.length; i++) {
                String c = codes[i];
                // Each count is the cases whose issue_status is contained in its code string, so
                // closed counts both D and C: cases S, S, V, C, D, X give total 6, closed 2,
                // verified 1, ongoing 0 and pending_review 2.
                cat.addProperty(states[i], mine.stream().filter(x -> c.contains(x.get("issue_status").getAsString())).count());
            }
            // today counts the cases whose reportedDate text starts with today().
            cat.addProperty("today", mine.stream().filter(x -> x.get("reportedDate").getAsString().startsWith(today())).count());
            data.add("defect_category", cat);
            for (String k : new String[]{"single_dnf_limit", "dlp_limit", "defect_submission"}) data.add(k, d.get(k));
            o.addProperty("status", true);
            o.add("data", data);
            return top(o);
        });
        s.on("GET", "/app/api/defect/list/{kind}", r -> {
            r.user();
            JsonObject o = new JsonObject(), data = new JsonObject();
            // The kind path value is not read; every kind returns all of the group's cases.
            data.add("defect_issues", list(s.all("defects", "group_id", r.group().get("group_id").getAsString())));
            o.addProperty("status", true);
            o.add("data", data);
            return top(o);
        });
        s.on("GET", "/app/api/defect/detail/{id}", r -> {
            r.user();
            // The case is looked up by issueId alone.
            JsonObject d = s.find("defects", "issueId", r.seg(1)), o = new JsonObject(), data = new JsonObject();
            if (d == null) return fail("Defect not found.");
            data.add("defect_issue", d);
            o.addProperty("status", true);
            o.add("data", data);
            return top(o);
        });
        s.on("GET", "/app/api/defect/create", r -> {
            r.user();
            JsonObject d = r.client().getAsJsonObject("defect"), o = new JsonObject(), data = new JsonObject();
            for (String k : new String[]{"unitId", "owner_name", "property_type", "floorplan", "options"}) data.add(k, d.get(k));
            o.addProperty("status", true);
            o.add("data", data);
            return top(o);
        });
        s.on("POST", "/app/api/defect/store", r -> {
            JsonObject u = r.user(), g = r.group(), opt = r.client().getAsJsonObject("defect").getAsJsonObject("options"), d;
            // A non-empty issue edits that case; otherwise a new case is made, and only while
            // defect_submission is true.
            if (!r.str("issue").isEmpty()) {
                d = s.find("defects", "issueId", r.str("issue"));
                if (d == null) return fail("Defect not found.");
            } else {
                if (!r.client().getAsJsonObject("defect").get("defect_submission").getAsBoolean()) return fail("Defect submission is closed.");
                int id = s.nextId("defect");
                d = new JsonObject();
                d.addProperty("issueId", String.valueOf(id));
                // srfNo is kept when sent, otherwise it is SRF plus the new id, such as SRF7.
                d.addProperty("srf_no", r.str("srfNo").isEmpty() ? "SRF" + id : r.str("srfNo"));
                d.addProperty("unitId", r.client().getAsJsonObject("defect").get("unitId").getAsString());
                JsonObject t = new JsonObject();
                t.add("name", u.get("displayname"));
                for (String k : new String[]{"block", "level", "unit"}) t.addProperty(k, g.has(k) ? g.get(k).getAsString() : "");
                t.add("owner_name", r.client().getAsJsonObject("defect").get("owner_name"));
                d.add("tenant", t);
                d.add("group_id", g.get("group_id"));
                d.addProperty("issue_status", "S");
                d.addProperty("status", DEFECT_STATUS.get("S"));
                d.addProperty("reportedDate", now());
                d.addProperty("submissionDate", now());
                for (String k : new String[]{"verifiedDate", "targetCompletionDate", "completedDate", "reason", "rectificationPicture"}) d.addProperty(k, "");
                d.addProperty("defectPicture", r.parts.containsKey("image") ? s.store(r.parts.get("image"), "defect.jpeg") : "");
                // floorPlan takes the first value of the client's floorplan object.
                d.addProperty("floorPlan", r.client().getAsJsonObject("defect").getAsJsonObject("floorplan").entrySet().iterator().next().getValue().getAsString());
                d.add("log", new JsonArray());
                s.arr("defects").add(d);
            }
            String to = r.str("status");
            // No status, or the current one, changes nothing; only V to X and S to D pass, and X
            // also stamps completedDate.
            if (!to.isEmpty() && !to.equals(d.get("issue_status").getAsString())) {
                // The owner signs off a case awaiting them (V to X) or cancels one still under review (S to D).
                String from = d.get("issue_status").getAsString();
                if (!(from.equals("V") && to.equals("X")) && !(from.equals("S") && to.equals("D"))) return fail("This case can no longer be changed.");
                d.addProperty("issue_status", to);
                d.addProperty("status", DEFECT_STATUS.get(to));
                if (to.equals("X")) d.addProperty("completedDate", now());
            }
            String loc = r.str("location"), def = r.str("defect"), sub = r.str("subdefect");
            if (!loc.isEmpty()) {
                // A location is saved only with a known location and a known defect; an unknown
                // subdefect just gives an empty subdefect name.
                if (!opt.getAsJsonObject("locations").has(loc) || !opt.getAsJsonObject("defects").has(def)) return fail("Please choose the location and defect.");
                d.addProperty("location_id", loc);
                d.add("location", opt.getAsJsonObject("locations").get(loc));
                d.addProperty("defect_id", def);
                d.add("defect", opt.getAsJsonObject("defects").getAsJsonObject(def).get("name"));
                d.addProperty("subdefect_id", sub);
                JsonElement sn = opt.getAsJsonObject("defects").getAsJsonObject(def).getAsJsonObject("subdefects").get(sub);
                d.addProperty("subdefect", sn == null ? "" : sn.getAsString());
            }
            // defectDesc, x and y are set when sent or when the case lacks them, so a new case
            // always has them, possibly empty, and an edit keeps old values the request leaves
            // empty.
            for (String k : new String[]{"defectDesc", "x", "y"}) if (!r.str(k).isEmpty() || !d.has(k)) d.addProperty(k, r.str(k));
            // Every store, even one that changes nothing, appends a log line with the current
            // status label.
            JsonObject log = new JsonObject();
            log.addProperty("description", "Status: " + d.get("status").getAsString());
            log.addProperty("created_at", now());
            d.getAsJsonArray("log").add(log);
            JsonObject o = new JsonObject(), data = new JsonObject();
            data.add("srfNo", d.get("srf_no"));
            o.addProperty("status", true);
            o.add("data", data);
            return top(o);
        });
    }
}
