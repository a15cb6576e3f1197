/*
 * Part of the backend stand-in: the Domestic delivery orders: preparation, verification, process, the driver's vehicle, the tracking map and their history.
 * Records (stubs/seed/delivery.json): dlv_warehouses, dlv_vehicles, dlv_car_drivers (a driver's
 * default vehicle), dlv_consoles (QTY = colly still waiting for a delivery order), dlv_orders
 * (Verified "0"/"1", DODate and DVDate "yyyy-MM-dd HH:mm:ss") and dlv_lines (one console of an
 * order: QTY prepared, ActQTY verified or null, DOStat 0 waiting / 1 on the way / 2 delivered).
 * Drivers are the users with role DRV; their positions are the users' Lang/Lat (profile/update).
 */
package backend;

import static backend.Backend.fail;
import static backend.Backend.ok;
import static backend.Store.array;
import static backend.Store.num;
import static backend.Store.pick;
import static backend.Store.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves the delivery-order routes over the Store tables, and every route answers "Token expired"
 * when no user is signed in. Preparation moves colly out of a console's QTY into new dlv_lines
 * under an order numbered "DO" plus four digits, taken from the order count plus one. Verification
 * writes ActQTY on the order's waiting lines of one warehouse, setting 0 for consoles that were
 * not posted, and marks the order Verified with a DVDate once none of its lines is left without
 * ActQTY. The process list, the tracking map and the history then read these lines back, and
 * isOpen decides which orders count as open.
 */
final class Delivery {

    private static final Pattern INDEXED = Pattern.compile("IDConsole\\[(\\d+)]");
    private static final String DAY = "(?:/(\\d{4}-\\d{2}-\\d{2}))?";

    static void register(Backend b) {
        // DO preparation: drivers, vehicles and per warehouse the consoles still waiting.
        get(b, "incoming/dopreparation/console/", r -> ok(preparation(r.store)));
        post(b, "incoming/dopreparation/update", r -> {
            Store s = r.store;
            JsonObject driver = s.find("users", "UserID", r.param("IDDriver"));
            if (driver == null || !"DRV".equals(str(driver, "RoleID")) || s.find("dlv_vehicles", "VehicleID", r.param("IDVehicle")) == null) {
                return fail("Driver and vehicle must be set");
            }
            String id = String.format("DO%04d", s.table("dlv_orders").size() + 1);
            Map<String, Integer> taken = new LinkedHashMap<>();
            for (String key : r.form.keySet()) {
                Matcher m = INDEXED.matcher(key);
                if (m.matches()) {
                    JsonObject console = s.find("dlv_consoles", "IDConsole", r.form.get(key));
                    int qty = count(r.form.get("ActQTY[" + m.group(1) + "]"));
                    if (console == null || !str(console, "WhsCode").equals(r.form.get("WhsCode[" + m.group(1) + "]"))
                            || qty < 1 || qty > num(console, "QTY")) {
                        return fail("Console not available");
                    }
                    taken.put(r.form.get(key), qty);
                }
            }
            if (taken.isEmpty()) {
                return fail("No console chosen");
            }
            for (Map.Entry<String, Integer> e : taken.entrySet()) {
                JsonObject console = s.find("dlv_consoles", "IDConsole", e.getKey());
                console.addProperty("QTY", num(console, "QTY") - e.getValue());
                JsonObject line = pick(console, "IDConsole", "WhsCode");
                line.addProperty("IDDO", id);
                line.addProperty("QTY", String.valueOf(e.getValue()));
                line.addProperty("DOStat", "0");
                line.add("Image", new JsonArray());
                s.table("dlv_lines").add(line);
            }
            JsonObject order = new JsonObject();
            order.addProperty("IDDO", id);
            order.addProperty("DODate", now());
            order.addProperty("DriverID", r.param("IDDriver"));
            order.addProperty("VehicleID", r.param("IDVehicle"));
            order.addProperty("Verified", "0");
            s.table("dlv_orders").add(order);
            return ok(preparation(s));
        });

        // DO verification: warehouses, then orders, then consoles with lines not yet verified.
        get(b, "incoming/doverification", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject w : r.store.table("dlv_warehouses")) {
                Set<String> drivers = new LinkedHashSet<>();
                int qty = 0, weight = 0;
                for (JsonObject line : unverified(r.store, str(w, "WhsCode"), null)) {
                    drivers.add(str(r.store.find("dlv_orders", "IDDO", str(line, "IDDO")), "DriverID"));
                    qty += num(line, "QTY");
                    weight += num(console(r.store, line), "Weight");
                }
                if (!drivers.isEmpty()) {
                    JsonObject o = w.deepCopy();
                    o.addProperty("TotalQTY", drivers.size());
                    o.addProperty("QTY", String.valueOf(qty));
                    o.addProperty("Weight", String.valueOf(weight));
                    list.add(o);
                }
            }
            return ok(payload("console_warehouse", list));
        });
        get(b, "incoming/doverification/drivers/(\\w+)", r -> {
            Set<String> ids = new LinkedHashSet<>();
            for (JsonObject line : unverified(r.store, r.group(1), null)) {
                ids.add(str(line, "IDDO"));
            }
            JsonArray list = new JsonArray();
            for (String id : ids) {
                list.add(order(r.store, r.store.find("dlv_orders", "IDDO", id)));
            }
            return ok(payload("console_preparation", list));
        });
        get(b, "incoming/doverification/console/(\\w+)/(\\w+)", r -> {
            JsonObject order = r.store.find("dlv_orders", "IDDO", r.group(2));
            if (order == null) {
                return fail("Delivery order not found");
            }
            JsonArray list = new JsonArray();
            for (JsonObject line : unverified(r.store, r.group(1), r.group(2))) {
                JsonObject c = console(r.store, line);
                JsonObject o = pick(c, "IDConsole", "CustCode", "Commodity", "CustName");
                o.add("DelvAddr1", c.get("DelvAddr"));
                o.add("QTY", line.get("QTY"));
                list.add(o);
            }
            JsonObject answer = order(r.store, order);
            answer.add("console_warehouse", list);
            return ok(answer);
        });
        post(b, "incoming/doverification/update/(\\w+)/(\\w+)", r -> {
            Store s = r.store;
            JsonObject order = s.find("dlv_orders", "IDDO", r.group(2));
            List<JsonObject> lines = unverified(s, r.group(1), r.group(2));
            JsonObject driver = s.find("users", "UserID", r.param("IDDriver"));
            if (order == null || lines.isEmpty()) {
                return fail("Nothing to verify");
            }
            if (driver == null || !"DRV".equals(str(driver, "RoleID")) || s.find("dlv_vehicles", "VehicleID", r.param("IDVehicle")) == null) {
                return fail("Driver and vehicle must be set");
            }
            Map<String, Integer> counts = new LinkedHashMap<>();
            for (String key : r.form.keySet()) {
                Matcher m = INDEXED.matcher(key);
                if (m.matches()) {
                    counts.put(r.form.get(key), count(r.form.get("ActQTY[" + m.group(1) + "]")));
                }
            }
            int verified = 0;
            for (JsonObject line : lines) {
                Integer qty = counts.get(str(line, "IDConsole"));
                if (qty != null && (qty < 1 || qty > num(line, "QTY"))) {
                    return fail("Quantity out of range");
                }
                verified += qty == null ? 0 : 1;
            }
            if (verified < counts.size() || verified == 0) {
                return fail("Console not in this order");
            }
            for (JsonObject line : lines) {
                Integer qty = counts.get(str(line, "IDConsole"));
                line.addProperty("ActQTY", String.valueOf(qty == null ? 0 : qty));
            }
            order.addProperty("DriverID", r.param("IDDriver"));
            order.addProperty("VehicleID", r.param("IDVehicle"));
            if (unverified(s, null, r.group(2)).isEmpty()) {
                order.addProperty("Verified", "1");
                order.addProperty("DVDate", now());
            }
            return ok(order(s, order));
        });

        // DO process: verified orders (a driver sees only his own) and their consoles.
        get(b, "incoming/doprocess", r -> ok(payload("console_letter", letters(r, null))));
        get(b, "incoming/doprocess/letter/(\\d{4}-\\d{2}-\\d{2})", r -> ok(payload("console_letter", letters(r, r.group(1)))));
        get(b, "incoming/doprocess/console/(\\w+)", r -> {
            JsonObject order = r.store.find("dlv_orders", "IDDO", r.group(1));
            if (order == null || !"1".equals(str(order, "Verified"))) {
                return fail("Delivery order not found");
            }
            JsonObject driver = r.store.find("users", "UserID", str(order, "DriverID"));
            JsonArray list = new JsonArray();
            for (JsonObject line : r.store.where("dlv_lines", "IDDO", r.group(1))) {
                if (num(line, "ActQTY") > 0) {
                    JsonObject c = console(r.store, line);
                    JsonObject o = pick(c, "IDSMU", "IDConsole", "WhsCode", "FlightNo", "FlighDate", "OriAirportIATA", "DestAirportIATA",
                            "Commodity", "CustName", "CustCode", "DelvLong", "DelvLat", "PICName", "PICPhone");
                    for (Map.Entry<String, JsonElement> e : pick(line, "IDDO", "DTDelv", "DOStat", "FrLong", "FrLat", "ToLong", "ToLat",
                            "Receiver", "Image", "DriverLongLat").entrySet()) {
                        o.add(e.getKey(), e.getValue());
                    }
                    o.add("QTY", line.get("ActQTY"));
                    o.add("DelvAddr1", c.get("DelvAddr"));
                    o.add("WhsName", r.store.find("dlv_warehouses", "WhsCode", str(c, "WhsCode")).get("WhsName"));
                    o.addProperty("DriverImage", Auth.IMAGE_HOST + str(driver, "Image"));
                    list.add(o);
                }
            }
            return ok(payload("console_process", list));
        });

        // The driver's default vehicle.
        get(b, "master/vehicles/list", r -> ok(payload("console_vehicledata", array(r.store.table("dlv_vehicles")))));
        get(b, "master/car_drivers/get", r -> {
            JsonObject row = r.store.find("dlv_car_drivers", "DriverID", str(r.user(), "UserID"));
            return row == null ? fail("No default vehicle") : ok(pick(row, "VehicleID"));
        });
        post(b, "master/car_drivers/store", r -> {
            String driver = str(r.user(), "UserID");
            if (!"DRV".equals(str(r.user(), "RoleID")) || r.store.find("dlv_vehicles", "VehicleID", r.param("VehicleID")) == null) {
                return fail("Vehicle not found");
            }
            JsonObject row = r.store.find("dlv_car_drivers", "DriverID", driver);
            if (row == null) {
                row = new JsonObject();
                row.addProperty("DriverID", driver);
                r.store.table("dlv_car_drivers").add(row);
            }
            row.addProperty("VehicleID", r.param("VehicleID"));
            return ok(row);
        });

        // The tracking map: the drivers whose position is known, with their open order.
        get(b, "maps/all", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject u : r.store.where("users", "RoleID", "DRV")) {
                if (str(u, "Lang") != null && str(u, "Lat") != null) {
                    JsonObject o = pick(u, "UserID", "FullName", "Email", "Phone", "Lang", "Lat");
                    o.addProperty("Image", Auth.IMAGE_HOST + str(u, "Image"));
                    JsonObject open = null;
                    for (JsonObject order : r.store.where("dlv_orders", "DriverID", str(u, "UserID"))) {
                        open = isOpen(r.store, order) ? order : open;
                    }
                    JsonObject car = r.store.find("dlv_car_drivers", "DriverID", str(u, "UserID"));
                    o.addProperty("IDDO", open == null ? "" : str(open, "IDDO"));
                    o.addProperty("DODate", open == null ? "" : str(open, "DODate"));
                    o.addProperty("VehicleID", open != null ? str(open, "VehicleID") : car != null ? str(car, "VehicleID") : "");
                    list.add(o);
                }
            }
            return ok(payload("console_maps", list));
        });

        // History of one day (today without a date): orders prepared, verified, and delivered.
        get(b, "history/hdopreparation/console" + DAY, r -> ok(payload("console_preparation", history(r, "DODate", "QTY"))));
        get(b, "history/hdoverification/console" + DAY, r -> ok(payload("console_verification", history(r, "DVDate", "ActQTY"))));
        get(b, "history/hdoprocess/console" + DAY, r -> ok(payload("console_doprocess", history(r, "DTDelv", "ActQTY"))));
    }

    /** A GET or POST route that answers only a signed-in user. */
    private static void get(Backend b, String path, Backend.Handler h) {
        b.route("GET", path, r -> r.user() == null ? fail("Token expired") : h.handle(r));
    }

    private static void post(Backend b, String path, Backend.Handler h) {
        b.route("POST", path, r -> r.user() == null ? fail("Token expired") : h.handle(r));
    }

    private static JsonObject payload(String name, JsonElement list) {
        JsonObject o = new JsonObject();
        o.add(name, list);
        return o;
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    private static int count(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static JsonObject console(Store s, JsonObject line) {
        return s.find("dlv_consoles", "IDConsole", str(line, "IDConsole"));
    }

    /** The lines not yet verified, of a warehouse and/or an order (null: any). */
    private static List<JsonObject> unverified(Store s, String whsCode, String idDo) {
        List<JsonObject> lines = new ArrayList<>();
        for (JsonObject line : s.table("dlv_lines")) {
            if (str(line, "ActQTY") == null && (whsCode == null || whsCode.equals(str(line, "WhsCode")))
                    && (idDo == null || idDo.equals(str(line, "IDDO")))) {
                lines.add(line);
            }
        }
        return lines;
    }

    /** Verified, with a console not yet delivered. */
    private static boolean isOpen(Store s, JsonObject order) {
        if (!"1".equals(str(order, "Verified"))) {
            return false;
        }
        for (JsonObject line : s.where("dlv_lines", "IDDO", str(order, "IDDO"))) {
            if (num(line, "ActQTY") > 0 && !"2".equals(str(line, "DOStat"))) {
                return true;
            }
        }
        return false;
    }

    /** An order as the lists show it: number, date, driver and vehicle. */
    private static JsonObject order(Store s, JsonObject order) {
        JsonObject driver = s.find("users", "UserID", str(order, "DriverID"));
        JsonObject vehicle = s.find("dlv_vehicles", "VehicleID", str(order, "VehicleID"));
        JsonObject o = pick(order, "IDDO", "DODate", "DriverID", "VehicleID");
        o.add("DriverName", driver.get("FullName"));
        o.add("FullName", driver.get("FullName"));
        o.add("Phone", driver.get("Phone"));
        o.addProperty("DriverImage", Auth.IMAGE_HOST + str(driver, "Image"));
        o.add("VehicleNo", vehicle.get("VehicleNo"));
        o.add("VehicleImage", vehicle.get("VehicleImage"));
        return o;
    }

    private static JsonObject preparation(Store s) {
        JsonArray drivers = new JsonArray();
        for (JsonObject u : s.where("users", "RoleID", "DRV")) {
            JsonObject d = pick(u, "UserID", "FullName", "Phone");
            d.addProperty("Image", Auth.IMAGE_HOST + str(u, "Image"));
            drivers.add(d);
        }
        JsonArray vehicles = new JsonArray();
        for (JsonObject v : s.table("dlv_vehicles")) {
            JsonObject o = pick(v, "VehicleNo", "VehicleImage", "MaxWeight");
            o.add("ID", v.get("VehicleID"));
            vehicles.add(o);
        }
        JsonArray warehouses = new JsonArray();
        for (JsonObject w : s.table("dlv_warehouses")) {
            JsonArray consoles = new JsonArray();
            for (JsonObject c : s.where("dlv_consoles", "WhsCode", str(w, "WhsCode"))) {
                if (num(c, "QTY") > 0) {
                    consoles.add(c);
                }
            }
            if (consoles.size() > 0) {
                JsonObject o = pick(w, "WhsCode");
                o.add("console_warehouse_list", consoles);
                warehouses.add(o);
            }
        }
        JsonObject o = payload("console_drivers", drivers);
        o.add("console_vehicles", vehicles);
        o.add("console_warehouse2", warehouses);
        return o;
    }

    /** Verified orders: all of one day's, or without a day the open ones; a driver's own only. */
    private static JsonArray letters(Backend.Req r, String day) {
        JsonArray list = new JsonArray();
        for (JsonObject order : r.store.table("dlv_orders")) {
            boolean mine = !"DRV".equals(str(r.user(), "RoleID")) || str(r.user(), "UserID").equals(str(order, "DriverID"));
            boolean shown = day == null ? isOpen(r.store, order) : "1".equals(str(order, "Verified")) && str(order, "DODate").startsWith(day);
            if (mine && shown) {
                list.add(order(r.store, order));
            }
        }
        return list;
    }

    /**
     * The orders with a date of that day (the order's DODate or DVDate, or a line's DTDelv), each
     * with its console codes (the lines, or for DTDelv the lines delivered that day) and the
     * quantity in the field given.
     */
    private static JsonArray history(Backend.Req r, String dateField, String qtyField) {
        String day = r.group(1) == null ? LocalDate.now().toString() : r.group(1);
        JsonArray list = new JsonArray();
        for (JsonObject order : r.store.table("dlv_orders")) {
            boolean orderDay = String.valueOf(str(order, dateField)).startsWith(day);
            JsonArray codes = new JsonArray();
            for (JsonObject line : r.store.where("dlv_lines", "IDDO", str(order, "IDDO"))) {
                if ((orderDay || String.valueOf(str(line, dateField)).startsWith(day)) && str(line, qtyField) != null) {
                    JsonObject c = console(r.store, line);
                    JsonObject code = pick(c, "IDConsole", "CustCode", "CustName", "DelvAddr", "PICName", "PICPhone");
                    code.add("CommName", c.get("Commodity"));
                    code.add("QTY", line.get(qtyField));
                    codes.add(code);
                }
            }
            if (codes.size() > 0) {
                JsonObject o = order(r.store, order);
                o.add("console_code", codes);
                list.add(o);
            }
        }
        return list;
    }
}
