/*
 * Part of the backend stand-in: the Domestic CDO flow (warehouses, flights, SMUs, console codes) and its history.
 * Records: the cdo_* tables of stubs/seed/cdo.json. A flight's "Day" is its date counted from today (0 today,
 * -2 two days ago) and its ATD/ATA are UTC times of that day; the answers give the date and epoch seconds.
 * Logos, counts and percentages come from the records; the update POST (form fields from the console code
 * list, multipart with photos from the problem report) keeps the counts, remarks and photos it is sent.
 */
package backend;

import static backend.Backend.fail;
import static backend.Backend.ok;
import static backend.Store.num;
import static backend.Store.pick;
import static backend.Store.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class Cdo {

    static final String IMAGE_HOST = "http://app.example/air_freight/";

    static void register(Backend b) {
        // The live screens and the history read the same records; the history's codes give their photos as
        // paths under the image host, which its screen adds itself.
        for (String base : new String[]{"incoming/cdo", "history/hcdo"}) {
            String host = base.startsWith("history") ? "" : IMAGE_HOST;
            String ops = base.startsWith("history") ? "/ops//" : "/ops/";
            b.route("GET", base, r -> answer(r, "console_warehouse", warehouses(r.store)));
            b.route("GET", base + ops + "(\\w+)(?:/(\\d{4}-\\d{2}-\\d{2}))?", r -> answer(r, "console_flight",
                    flights(r.store, r.group(1), r.group(2) == null ? LocalDate.now().toString() : r.group(2))));
            b.route("GET", base + "/flight/(\\w+)", r -> answer(r, "console_smu", smus(r.store, r.group(1))));
            b.route("GET", base + "/smu/(\\w+)", r -> answer(r, "console_code", codes(r.store, r.group(1), host)));
        }
        b.route("POST", "incoming/cdo/update/(\\w+)/(\\w+)", Cdo::update);
    }

    private static JsonObject answer(Backend.Req r, String name, List<JsonObject> rows) {
        if (r.user() == null) {
            return fail("Token expired");
        }
        JsonObject response = new JsonObject();
        response.add(name, Store.array(rows));
        return ok(response);
    }

    /** Each warehouse with the logos of the airlines whose flights it handles. */
    private static List<JsonObject> warehouses(Store s) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject w : s.table("cdo_warehouses")) {
            JsonObject o = pick(w, "PKId", "WhsCode", "WhsName", "AirportIATA");
            JsonArray logos = new JsonArray();
            for (JsonObject f : s.where("cdo_flights", "WhsCode", str(w, "WhsCode"))) {
                JsonPrimitive logo = new JsonPrimitive(IMAGE_HOST + "storage/airlines/" + str(f, "Airline") + ".png");
                if (!logos.contains(logo)) {
                    logos.add(logo);
                }
            }
            o.add("AirlineImage", logos);
            rows.add(o);
        }
        return rows;
    }

    private static List<JsonObject> flights(Store s, String whsCode, String date) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject f : s.where("cdo_flights", "WhsCode", whsCode)) {
            LocalDate day = LocalDate.now().plusDays(num(f, "Day"));
            if (!day.toString().equals(date)) {
                continue;
            }
            JsonObject o = pick(f, "ID", "FlightNo", "OriIATA", "DestIATA", "ETD", "ETA", "OriOffset", "DestOffset", "FlightStatus");
            o.addProperty("IncDate", date);
            for (String time : new String[]{"ATD", "ATA"}) {
                String t = str(f, time);
                o.addProperty(time, t.isEmpty() ? "" : String.valueOf(day.atTime(LocalTime.parse(t)).toEpochSecond(ZoneOffset.UTC)));
            }
            List<JsonObject> codes = new ArrayList<>();
            List<JsonObject> smus = s.where("cdo_smus", "FlightID", str(f, "ID"));
            for (JsonObject smu : smus) {
                codes.addAll(s.where("cdo_codes", "IDSMU", str(smu, "IDSMU")));
            }
            o.addProperty("TotalSMU", smus.size());
            totals(o, codes);
            rows.add(o);
        }
        return rows;
    }

    private static List<JsonObject> smus(Store s, String flightId) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject smu : s.where("cdo_smus", "FlightID", flightId)) {
            JsonObject o = pick(smu, "IDSMU", "SMUNo");
            List<JsonObject> codes = s.where("cdo_codes", "IDSMU", str(smu, "IDSMU"));
            totals(o, codes);
            boolean finished = true;
            for (JsonObject c : codes) {
                finished &= num(c, "IsFinish") > 0;
            }
            o.addProperty("IsFinish", finished ? "1" : "0");
            rows.add(o);
        }
        return rows;
    }

    private static void totals(JsonObject o, List<JsonObject> codes) {
        int est = 0, act = 0, weight = 0;
        for (JsonObject c : codes) {
            est += num(c, "EstQTY");
            act += num(c, "ActQTY");
            weight += num(c, "Weight");
        }
        o.addProperty("TotalCode", codes.size());
        o.addProperty("TotalQTY", est);
        o.addProperty("TotalEstQTY", est);
        o.addProperty("TotalActQTY", act);
        o.addProperty("TotalWeight", weight);
    }

    /** The SMU's console codes, their offload and missing counts as irregularities, photos under this host. */
    private static List<JsonObject> codes(Store s, String idSmu, String host) {
        List<JsonObject> rows = new ArrayList<>();
        JsonObject smu = s.find("cdo_smus", "IDSMU", idSmu);
        for (JsonObject c : s.where("cdo_codes", "IDSMU", idSmu)) {
            JsonObject o = c.deepCopy();
            o.addProperty("SMUNo", str(smu, "SMUNo"));
            JsonArray iregs = new JsonArray();
            for (String[] ireg : new String[][]{{"Offload", "Estimate Offload Goods"}, {"Missing", "Estimate Missing Goods"}}) {
                if (num(c, ireg[0]) > 0) {
                    JsonObject i = new JsonObject();
                    i.addProperty("Ireg", ireg[1]);
                    i.addProperty("QTY", str(c, ireg[0]));
                    iregs.add(i);
                }
            }
            o.add("Iregularities", iregs);
            JsonArray images = new JsonArray();
            for (int i = 0; i < c.getAsJsonArray("Image").size(); i++) {
                images.add(host + c.getAsJsonArray("Image").get(i).getAsString());
            }
            o.add("Image", images);
            rows.add(o);
        }
        return rows;
    }

    /**
     * Keeps a console code's counts: actual, broken (GoodsStatus), offload and weight as sent, missing as
     * sent or else what the estimate leaves unaccounted for, the remarks, the finish and lock flags, the
     * updating user and the photos sent (Image[0] to Image[3]), which replace the earlier ones.
     */
    private static JsonObject update(Backend.Req r) {
        JsonObject user = r.user();
        if (user == null) {
            return fail("Token expired");
        }
        JsonObject code = r.store.find("cdo_codes", "IDConsole", r.group(2));
        if (code == null || !r.group(1).equals(str(code, "IDSMU"))) {
            return fail("Console code not found");
        }
        int est = num(code, "EstQTY");
        int act = Integer.parseInt(r.param("ActQTY"));
        int broken = Integer.parseInt(r.param("Broken"));
        int offload = Integer.parseInt(r.param("Offload"));
        if (act < 0 || broken < 0 || offload < 0 || act + broken + offload > est) {
            return fail("The counts exceed the estimated quantity");
        }
        code.addProperty("ActQTY", String.valueOf(act));
        code.addProperty("GoodsStatus", broken);
        code.addProperty("Offload", offload);
        code.addProperty("Missing", Math.max(Integer.parseInt(r.param("Missing")), est - act - broken - offload));
        code.addProperty("Weight", r.param("ActWeight"));
        code.addProperty("Remarks", r.param("Remarks"));
        code.addProperty("IsFinish", r.param("IsFinish"));
        if (r.param("IsLock") != null) {
            code.addProperty("IsLock", r.param("IsLock"));
        }
        code.addProperty("UserUpdated", str(user, "FullName"));
        if (!r.files.isEmpty()) {
            JsonArray images = new JsonArray();
            for (Map.Entry<String, byte[]> photo : new TreeMap<>(r.files).entrySet()) {
                images.add("storage/" + r.store.saveFile("cdo", photo.getValue()));
            }
            code.add("Image", images);
        }
        return ok(null);
    }
}
