// Stands in for the devices the server's data points at (D4U alarm panel, smart-home remote
// server, lobby door, door camera, lobby command URLs) and serves the files the data links to
// and the community's value-added page.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

import static server.ReplacementServer.*;

class DeviceApi {
    static final String PANEL_XML = "<panel><Area_Info><area><id>1</id><name>Living</name></area></Area_Info><Device_Info>"
            + "<LIGHT><light><id>1</id><name>Living light</name><areaid>1</areaid></light><light><id>2</id><name>Kitchen light</name><areaid>1</areaid></light></LIGHT>"
            + "<IR-AC><irac><id>1</id><modeid>1</modeid><modename>Cool*24*2</modename><areaid>1</areaid></irac>"
            + "<irac><id>1</id><modeid>2</modeid><modename>On*24*2</modename><areaid>1</areaid></irac>"
            + "<irac><id>1</id><modeid>3</modeid><modename>Off*0*0</modename><areaid>1</areaid></irac></IR-AC></Device_Info>"
            + "<Wireless_Zone_Info><wizone><id>1</id><name>Front door</name><areaid>1</areaid></wizone></Wireless_Zone_Info>"
            + "<Zone_Info><zone><id>2</id><name>Window</name><areaid>1</areaid></zone></Zone_Info></panel>";

    static void routes(ReplacementServer s) {
        s.on("GET", "/files/{name}", r -> file(s, r.seg(1)));
        // D4U / SUPA8 panel: state per tenant.
        s.on("GET", "/alarm_details/{tenant}", r -> {
            JsonObject res = new JsonObject(), area = new JsonObject();
            JsonObject d = device(s, "alarm_" + r.seg(1));
            boolean armed = "ARMED".equals(d.get("state").getAsString());
            JsonArray zones = new JsonArray(), areas = new JsonArray();
            String[][] z = {{"1", "Front door"}, {"2", "Window"}};
            for (String[] zone : z) {
                JsonObject o = new JsonObject();
                o.addProperty("id", zone[0]);
                o.addProperty("name", zone[1]);
                o.addProperty("area_id", "1");
                o.addProperty("arm_status", armed ? "1" : "0");
                o.addProperty("zone_type", "1");
                // a tripped zone ("alert" holds its id) reports alert
                o.addProperty("status", d.has("alert") && d.get("alert").getAsString().equals(zone[0]) ? "alert" : "ok");
                zones.add(o);
            }
            area.addProperty("name", "Home");
            area.add("zones", zones);
            areas.add(area);
            res.add("areas", areas);
            res.addProperty("overall_status", armed ? "ARMED" : "DISARMED");
            return res;
        });
        s.on("GET", "/alarm_arm/{tenant}", r -> { device(s, "alarm_" + r.seg(1)).addProperty("state", "ARMED"); return msg("Armed"); });
        s.on("GET", "/alarm_disarm/{tenant}", r -> { device(s, "alarm_" + r.seg(1)).addProperty("state", "DISARMED"); return msg("Disarmed"); });
        // Smart-home remote server ({protocol}://{domain}:{port}/conf/panel and /api/…).
        s.on("PUT", "/conf/panel", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("Code", "1000");
            o.addProperty("Info", PANEL_XML);
            return top(o);
        });
        s.on("PUT", "/alarm", r -> {
            JsonObject d = device(s, "panel_" + (r.str("panelID").isEmpty() ? r.str("panelList") : r.str("panelID"))), o = new JsonObject();
            String action = r.str("action");
            if (action.equals("PW0tKeaVTu")) d.addProperty("state", "ARMED");
            if (action.equals("05BwalddL3")) d.addProperty("state", "DISARMED");
            JsonArray info = new JsonArray();
            for (int zone = 1; zone <= 2; zone++) {
                JsonObject z = new JsonObject();
                z.addProperty("ZoneId", zone);
                z.addProperty("ArmStatus", "ARMED".equals(d.get("state").getAsString()) ? 1 : 0);
                z.addProperty("ZoneType", 1);
                // Every zone reports "ok" here, whatever has happened at it, whereas a real alarm
                // panel reports each zone's actual status.
                z.addProperty("Status", "ok");
                info.add(z);
            }
            o.addProperty("Code", "1000");
            o.add("Info", info);
            o.add("Status", d.get("state"));
            return top(o);
        });
        s.on("PUT", "/lig", r -> {
            JsonObject d = device(s, "panel_" + r.str("panelID"));
            String action = r.str("action"), light = r.str("lightID");
            if (action.equals("NI2vw4OQxX") || action.equals("167gITllo4")) for (String id : new String[]{"1", "2"}) d.addProperty("light_" + id, action.equals("NI2vw4OQxX") ? 100 : 0);
            else if (action.equals("ObzrwYImR3")) d.addProperty("light_" + light, 100);
            else if (action.equals("2qZ4xxDxsT")) d.addProperty("light_" + light, 0);
            else d.addProperty("light_" + light, r.str("value").isEmpty() ? "0" : r.str("value"));
            return top(code());
        });
        s.on("PUT", "/aircond", r -> {
            device(s, "panel_" + r.str("panelID")).addProperty("ac_" + r.str("acID"), r.str("mID"));
            return top(code());
        });
        // The community's value-added page (Nearby): its partners' offers.
        s.on("GET", "/{client}/value_added/index", r -> {
            JsonObject c = s.db.getAsJsonObject("clients").getAsJsonObject(r.seg(1));
            if (c == null) throw new Fail(404, "Not found");
            StringBuilder html = new StringBuilder("<html><body><h3>Nearby</h3>");
            for (JsonElement p : c.getAsJsonArray("partners")) html.append("<p>").append(p.getAsJsonObject().get("name").getAsString())
                    .append(": ").append(p.getAsJsonObject().get("description").getAsString()).append("</p>");
            return raw("text/html; charset=utf-8", html.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8));
        });
        // Lobby door, camera and lobby command URLs.
        s.on("GET", "/enu/lockstate.xml.p", r -> {
            device(s, "door").addProperty("lock1state", r.str("lock1state"));
            // The reply is fixed to unlocked and ignores the lock1state just recorded, whereas a
            // real door controller reports its lock's actual state.
            return raw("text/xml", "<lockstate><lock1>unlocked</lock1></lockstate>".getBytes(StandardCharsets.UTF_8));
        });
        // This stub always returns the same drawn 640x480 picture, a brown field around a white
        // rectangle, whereas a real door camera at this URL returns its current snapshot.
        s.on("GET", "/enu/camera640x480.jpg", r -> raw("image/jpeg", image("jpg", 640, 480)));
        s.on("GET", "/lobby/{id}/open", r -> {
            device(s, "lobby_" + r.seg(1)).addProperty("opened_at", now());
            return msg("Door opened");
        });
    }

    static JsonObject code() {
        JsonObject o = new JsonObject();
        o.addProperty("Code", "1000");
        return o;
    }

    /** The recorded state of one device stand-in. */
    static JsonObject device(ReplacementServer s, String key) {
        JsonObject all = s.db.has("devices") ? s.db.getAsJsonObject("devices") : new JsonObject();
        s.db.add("devices", all);
        if (!all.has(key)) {
            JsonObject d = new JsonObject();
            d.addProperty("state", "DISARMED");
            all.add(key, d);
        }
        return all.getAsJsonObject(key);
    }

    static Object file(ReplacementServer s, String name) throws Exception {
        if (s.files.containsKey(name)) return raw(name.endsWith(".png") ? "image/png" : "image/jpeg", s.files.get(name));
        if (name.endsWith(".pdf")) return raw("application/pdf", pdf(name));
        if (name.endsWith(".png") || name.endsWith(".jpg") || name.endsWith(".jpeg"))
            return raw(name.endsWith(".png") ? "image/png" : "image/jpeg", image(name.endsWith(".png") ? "png" : "jpg", 64, 64));
        if (name.endsWith(".txt")) return raw("text/plain", name.getBytes(StandardCharsets.UTF_8));
        throw new Fail(404, "File not found.");
    }

    static byte[] image(String format, int w, int h) throws Exception {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0xAA6D49));
        g.fillRect(0, 0, w, h);
        g.setColor(Color.WHITE);
        g.fillRect(w / 4, h / 4, w / 2, h / 2);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, format, out);
        return out.toByteArray();
    }

    /** A one-page PDF showing the file name. */
    static byte[] pdf(String title) {
        String text = "BT /F1 18 Tf 50 750 Td (" + title.replaceAll("[()\\\\]", "") + ") Tj ET";
        String[] objs = {"<</Type/Catalog/Pages 2 0 R>>", "<</Type/Pages/Kids[3 0 R]/Count 1>>",
                "<</Type/Page/Parent 2 0 R/MediaBox[0 0 612 792]/Contents 4 0 R/Resources<</Font<</F1 5 0 R>>>>>>",
                "<</Length " + text.length() + ">>stream\n" + text + "\nendstream", "<</Type/Font/Subtype/Type1/BaseFont/Helvetica>>"};
        StringBuilder sb = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objs.length];
        for (int i = 0; i < objs.length; i++) {
            offsets[i] = sb.length();
            sb.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
        }
        int xref = sb.length();
        sb.append("xref\n0 ").append(objs.length + 1).append("\n0000000000 65535 f \n");
        for (int o : offsets) sb.append(String.format("%010d 00000 n \n", o));
        sb.append("trailer\n<</Size ").append(objs.length + 1).append("/Root 1 0 R>>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return sb.toString().getBytes(StandardCharsets.ISO_8859_1);
    }
}
