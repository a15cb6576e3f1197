/*
 * Part of the backend stand-in: the Export flows: assign driver (office, UPI, quarantine), driver task, pack check and export warehouse.
 *
 * One chain of records (stubs/seed/export.json) feeds them all. The office assigns a driver to
 * take consoles from their suppliers to UPI or to quarantine; an assignment arrives at its Dest,
 * where the pack check counts its consoles supplier by supplier (a finished check gets a PackID);
 * UPI and quarantine then assign drivers for the consoles of their finished checks. The driver's
 * task list is his own assignments; the export warehouse's final orders hold the consoles that
 * have been through a pack check, with what the warehouse counted (export_finals).
 */
package backend;

import static backend.Backend.fail;
import static backend.Backend.ok;
import static backend.Store.pick;
import static backend.Store.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves the export routes, each wrapped by signed so that no user gives "Token expired". An
 * assignment keeps its console ids in Consoles, and a pack check in export_checks is keyed by
 * AssignID and SupplierID and gets a PackID from nextId only when it is saved as finished. The add
 * screen's choices come from offers, and store checks the posted ids against the same list
 * flattened by offered. finals takes each order console's line from its highest-PackID finished
 * check and overlays what the warehouse saved in export_finals. An assignment cannot be deleted
 * once its driver has started or any pack check refers to it.
 */
final class Export {

    private static final String FLOW = "outgoing/(office|upi|quarantine)/assign_driver";
    private static final String PLACE = "outgoing/(upi|quarantine)/pack_check";
    private static final String ORDER = "outgoing/export_warehouse/final_order";

    private interface Call {
        JsonObject answer(Backend.Req r, Store s, JsonObject user) throws Exception;
    }

    /** Answers only a known token. */
    private static Backend.Handler signed(Call call) {
        return r -> {
            JsonObject user = r.user();
            return user == null ? fail("Token expired") : call.answer(r, r.store, user);
        };
    }

    static void register(Backend b) {
        b.route("GET", FLOW, signed((r, s, u) -> {
            JsonArray list = new JsonArray();
            for (JsonObject a : assignments(s, r.group(1))) {
                JsonObject row = pick(a, "ID", "Dest", "ChgDate");
                row.addProperty("DriverName", str(driver(s, a), "FullName"));
                row.addProperty("VehicleNo", str(vehicle(s, a), "VehicleNo"));
                row.addProperty("ttlConsole", String.valueOf(consoles(a).size()));
                row.addProperty("LockDeleted", String.valueOf(locks(s, a)));
                row.addProperty("Status", a.get("IsStart").getAsBoolean() ? "SENDING" : "PENDING");
                list.add(row);
            }
            return ok(of("console_list", list));
        }));
        b.route("POST", FLOW + "/destroy/(\\w+)", signed((r, s, u) -> {
            JsonObject a = assignment(s, r.group(1), r.group(2));
            if (a == null || !"DELETE".equals(r.param("_method"))) {
                return fail("Assignment not found");
            }
            if (locks(s, a) > 0) {
                return fail("The assignment is under way and cannot be deleted");
            }
            s.table("export_assignments").remove(a);
            return ok(null);
        }));
        b.route("GET", FLOW + "/view/(\\w+)", signed((r, s, u) -> {
            JsonObject a = assignment(s, r.group(1), r.group(2));
            if (a == null) {
                return fail("Assignment not found");
            }
            JsonObject info = pick(a, "ID", "DriverID", "VehicleID", "Dest");
            info.addProperty("AssignID", str(a, "ID"));
            info.addProperty("DriverName", str(driver(s, a), "FullName"));
            info.addProperty("DriverPhone", str(driver(s, a), "Phone"));
            info.addProperty("VehicleNo", str(vehicle(s, a), "VehicleNo"));
            JsonArray list = new JsonArray();
            for (String id : consoles(a)) {
                JsonObject c = console(s, id);
                JsonObject sup = supplier(s, str(c, "SupplierID"));
                JsonObject row = pick(c, "IDConsole", "CneeCode", "CommName", "Remarks");
                row.addProperty("EstQTY", estimated(s, id, a));
                row.addProperty("EstGWT", str(c, "GWT"));
                row.addProperty("ShipperName", str(sup, "SupplierName"));
                row.addProperty("ShipperAddr2", str(sup, "SupplierAddr"));
                JsonObject line = line(check(s, str(a, "ID"), str(c, "SupplierID")), id);
                row.addProperty("ActQTY", line == null ? "0" : str(line, "ActQTY"));
                row.addProperty("ActGWT", line == null ? "0" : str(line, "KGM"));
                list.add(row);
            }
            JsonObject answer = of("console_info", info);
            answer.add("console_console", list);
            return ok(answer);
        }));
        b.route("GET", FLOW + "/add", signed((r, s, u) -> {
            String flow = r.group(1);
            JsonArray drivers = new JsonArray();
            for (JsonObject d : s.where("users", "RoleID", "DRV")) {
                JsonObject row = pick(d, "UserID", "FullName");
                row.addProperty("Image", Auth.IMAGE_HOST + str(d, "Image"));
                drivers.add(row);
            }
            JsonObject answer = of("console_drivers", drivers);
            answer.add("console_vehicles", Store.array(s.table("export_vehicles")));
            answer.add("console_supplier", offers(s, flow));
            if (flow.equals("office")) {
                answer.add("console_companies", Store.array(s.table("export_companies")));
            }
            return ok(answer);
        }));
        b.route("POST", FLOW + "/store", signed((r, s, u) -> {
            String flow = r.group(1);
            String dest = r.param("Dest");
            JsonObject d = s.find("users", "UserID", r.param("DriverID"));
            JsonObject v = s.find("export_vehicles", "ID", r.param("VehicleID"));
            if (v == null) {
                v = s.find("export_vehicles", "VehicleNo", r.param("VehicleID"));
            }
            List<String> ids = new ArrayList<>(indexed(r, "IDConsole").values());
            boolean upi = flow.equals("office") && "UPI".equals(dest);
            if (d == null || !"DRV".equals(str(d, "RoleID")) || v == null) {
                return fail("Choose a driver and a vehicle");
            }
            if (flow.equals("office") ? !upi && !"QUARANTINE".equals(dest) : !"QUARANTINE".equals(dest)) {
                return fail("Choose the destination");
            }
            if (upi && s.find("export_companies", "BusinessUnit", r.param("BusinessUnit")) == null) {
                return fail("Choose the business unit");
            }
            if (ids.isEmpty() || !offered(s, flow).containsAll(ids)) {
                return fail("Choose consoles that are still waiting");
            }
            JsonObject a = new JsonObject();
            a.addProperty("ID", s.nextId("export_assignments", "ID"));
            a.addProperty("Flow", flow);
            a.addProperty("DriverID", str(d, "UserID"));
            a.addProperty("VehicleID", str(v, "ID"));
            a.addProperty("Dest", dest);
            a.addProperty("BusinessUnit", upi ? r.param("BusinessUnit") : "");
            a.addProperty("ChgDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            a.addProperty("IsStart", false);
            a.add("TimeStart", null);
            a.add("StartLat", null);
            a.add("StartLong", null);
            JsonArray list = new JsonArray();
            for (String id : ids) {
                list.add(id);
            }
            a.add("Consoles", list);
            s.table("export_assignments").add(a);
            return ok(pick(a, "ID", "DriverID", "VehicleID", "Dest"));
        }));

        b.route("GET", "outgoing/driver/task", signed((r, s, u) -> {
            JsonArray list = new JsonArray();
            for (JsonObject a : assignments(s, null)) {
                if (str(a, "DriverID").equals(str(u, "UserID"))) {
                    JsonObject row = new JsonObject();
                    row.addProperty("AssignID", str(a, "ID"));
                    row.addProperty("Generated", str(a, "ChgDate"));
                    row.addProperty("Destination", str(a, "Dest"));
                    list.add(row);
                }
            }
            return ok(of("console_task", list));
        }));
        b.route("GET", "outgoing/driver/task/supplier/(\\w+)", signed((r, s, u) -> {
            JsonObject a = s.find("export_assignments", "ID", r.group(1));
            if (a == null || !str(a, "DriverID").equals(str(u, "UserID"))) {
                return fail("Task not found");
            }
            JsonObject info = pick(a, "IsStart", "TimeStart", "StartLat", "StartLong");
            info.addProperty("AssignID", str(a, "ID"));
            info.addProperty("DrvName", str(u, "FullName"));
            info.addProperty("DrvImage", Auth.IMAGE_HOST + str(u, "Image"));
            JsonObject place = s.find("export_places", "Dest", str(a, "Dest"));
            for (String f : new String[]{"DestAddr", "DestLat", "DestLong"}) {
                info.addProperty(f, str(place, f));
            }
            JsonArray list = new JsonArray();
            for (String id : suppliers(s, a).keySet()) {
                JsonObject sup = supplier(s, id);
                JsonObject row = new JsonObject();
                for (String f : new String[]{"ID", "Name", "Addr", "Lat", "Long"}) {
                    row.addProperty("Shipper" + f, str(sup, "Supplier" + f));
                }
                list.add(row);
            }
            JsonObject answer = of("console_info", info);
            answer.add("console_shipper", list);
            return ok(answer);
        }));

        b.route("GET", PLACE, signed((r, s, u) -> {
            String place = r.group(1).toUpperCase();
            JsonArray list = new JsonArray();
            for (JsonObject a : assignments(s, null)) {
                if (arrives(a, place) && !open(s, a).isEmpty()) {
                    JsonObject row = header(s, a);
                    row.addProperty("TtlConsole", String.valueOf(consoles(a).size()));
                    list.add(row);
                }
            }
            return ok(of("console_assign", list));
        }));
        b.route("GET", PLACE + "/console/(\\w+)", signed((r, s, u) -> {
            JsonObject a = s.find("export_assignments", "ID", r.group(2));
            if (a == null || !arrives(a, r.group(1).toUpperCase())) {
                return fail("Assignment not found");
            }
            JsonArray list = new JsonArray();
            Map<String, Integer> open = open(s, a);
            for (String id : open.keySet()) {
                JsonObject row = pick(supplier(s, id), "SupplierID", "SupplierName", "SupplierCode");
                row.addProperty("AssignID", str(a, "ID"));
                row.addProperty("TtlConsole", String.valueOf(open.get(id)));
                row.addProperty("IsFinish", "0");
                list.add(row);
            }
            JsonObject answer = of("console_data", header(s, a));
            answer.add("console_supplier", list);
            return ok(answer);
        }));
        b.route("GET", PLACE + "/form/(\\w+)/(\\w+)", signed((r, s, u) -> {
            JsonObject a = s.find("export_assignments", "ID", r.group(2));
            JsonObject sup = supplier(s, r.group(3));
            if (a == null || !arrives(a, r.group(1).toUpperCase()) || !suppliers(s, a).containsKey(r.group(3))) {
                return fail("Pack check not found");
            }
            JsonObject data = header(s, a);
            data.addProperty("SupplierName", str(sup, "SupplierName"));
            data.addProperty("SupplierAddr", str(sup, "SupplierAddr"));
            JsonArray list = new JsonArray();
            for (JsonObject line : lines(s, a, r.group(3))) {
                JsonObject row = pick(console(s, str(line, "IDConsole")), "CneeCode", "CommName");
                for (Map.Entry<String, JsonElement> e : line.entrySet()) {
                    row.add(e.getKey(), e.getValue());
                }
                list.add(row);
            }
            JsonObject answer = of("console_data", data);
            answer.add("console_console", list);
            return ok(answer);
        }));
        b.route("POST", PLACE + "/store/(\\w+)/(\\w+)", signed((r, s, u) -> {
            String place = r.group(1).toUpperCase();
            JsonObject a = s.find("export_assignments", "ID", r.group(2));
            if (a == null || !arrives(a, place) || !suppliers(s, a).containsKey(r.group(3))) {
                return fail("Pack check not found");
            }
            JsonObject check = check(s, str(a, "ID"), r.group(3));
            if (check != null && "1".equals(str(check, "IsFinish"))) {
                return fail("The pack check is finished");
            }
            List<JsonObject> lines = lines(s, a, r.group(3));
            Map<String, String> ids = indexed(r, "IDConsole");
            for (String k : ids.keySet()) {
                JsonObject line = null;
                for (JsonObject l : lines) {
                    line = ids.get(k).equals(str(l, "IDConsole")) ? l : line;
                }
                if (line == null) {
                    return fail("Console " + ids.get(k) + " is not in this pack check");
                }
                line.addProperty("ActQTY", String.valueOf(Integer.parseInt(r.param("ActQTY[" + k + "]"))));
                line.addProperty("HDS", Integer.parseInt(r.param("HDS[" + k + "]")));
                line.addProperty("KGM", Integer.parseInt(r.param("KGM[" + k + "]")));
                line.addProperty("Remarks", r.param("Remarks[" + k + "]"));
            }
            if (check == null) {
                check = new JsonObject();
                check.addProperty("Place", place);
                check.addProperty("AssignID", str(a, "ID"));
                check.addProperty("SupplierID", r.group(3));
                s.table("export_checks").add(check);
            }
            boolean finish = "1".equals(r.param("IsFinish"));
            check.addProperty("PackID", finish ? s.nextId("export_checks", "PackID") : null);
            check.addProperty("IsFinish", finish ? "1" : "0");
            check.add("Lines", Store.array(lines));
            return ok(pick(check, "AssignID", "SupplierID", "PackID", "IsFinish"));
        }));

        b.route("GET", ORDER, signed((r, s, u) -> {
            JsonArray list = new JsonArray();
            for (JsonObject o : s.table("export_orders")) {
                int count = finals(s, o).size();
                if (count > 0) {
                    JsonObject row = pick(o, "ID", "NoRef", "MAWB", "FlightNo1", "IsFinish");
                    row.addProperty("Shipper", str(o, "ShipperName"));
                    row.addProperty("Cnee", str(o, "CneeName"));
                    row.addProperty("Origin", str(o, "OriIATA"));
                    row.addProperty("Destination", str(o, "DestIATA"));
                    row.addProperty("TtlConsole", String.valueOf(count));
                    list.add(row);
                }
            }
            return ok(of("console_orders", list));
        }));
        b.route("GET", ORDER + "/edit/(\\w+)", signed((r, s, u) -> {
            JsonObject o = s.find("export_orders", "ID", r.group(1));
            if (o == null) {
                return fail("Order not found");
            }
            JsonObject answer = of("console_info", o);
            answer.add("console_console", Store.array(finals(s, o)));
            return ok(answer);
        }));
        b.route("POST", ORDER + "/update/(\\w+)", signed((r, s, u) -> {
            JsonObject o = s.find("export_orders", "ID", r.group(1));
            if (o == null) {
                return fail("Order not found");
            }
            List<JsonObject> rows = finals(s, o);
            Map<String, String> ids = indexed(r, "IDConsole");
            for (String k : ids.keySet()) {
                JsonObject row = null;
                for (JsonObject f : rows) {
                    row = ids.get(k).equals(str(f, "IDConsole")) ? f : row;
                }
                if (row == null) {
                    return fail("Console " + ids.get(k) + " is not in this order");
                }
                JsonObject kept = pick(row, "IDConsole");
                kept.addProperty("OrderID", str(o, "ID"));
                for (String f : new String[]{"ActQTY", "ActGWT", "ActHDS", "ActKGM", "IregQTY", "IregGWT", "IregHDS", "IregKGM", "IregType"}) {
                    kept.addProperty(f, r.param(f + "[" + k + "]"));
                }
                kept.addProperty("Note", r.param("ConsoleNote[" + k + "]"));
                s.table("export_finals").remove(s.find("export_finals", "IDConsole", ids.get(k)));
                s.table("export_finals").add(kept);
            }
            o.addProperty("Note", r.param("Note"));
            o.addProperty("IsFinish", "1".equals(r.param("IsFinish")) ? "1" : "0");
            return ok(pick(o, "ID", "IsFinish"));
        }));
    }

    private static JsonObject of(String name, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(name, value);
        return o;
    }

    /** The assignments of a flow (all with null), newest first. */
    private static List<JsonObject> assignments(Store s, String flow) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject a : s.table("export_assignments")) {
            if (flow == null || flow.equals(str(a, "Flow"))) {
                list.add(0, a);
            }
        }
        return list;
    }

    private static JsonObject assignment(Store s, String flow, String id) {
        JsonObject a = s.find("export_assignments", "ID", id);
        return a != null && flow.equals(str(a, "Flow")) ? a : null;
    }

    private static List<String> consoles(JsonObject a) {
        List<String> ids = new ArrayList<>();
        for (JsonElement e : a.getAsJsonArray("Consoles")) {
            ids.add(e.getAsString());
        }
        return ids;
    }

    private static JsonObject console(Store s, String id) {
        return s.find("export_consoles", "IDConsole", id);
    }

    private static JsonObject supplier(Store s, String id) {
        return s.find("export_suppliers", "SupplierID", id);
    }

    private static JsonObject driver(Store s, JsonObject a) {
        return s.find("users", "UserID", str(a, "DriverID"));
    }

    private static JsonObject vehicle(Store s, JsonObject a) {
        return s.find("export_vehicles", "ID", str(a, "VehicleID"));
    }

    /** An assignment is locked once its driver has started or a pack check has begun on it. */
    private static int locks(Store s, JsonObject a) {
        return (a.get("IsStart").getAsBoolean() ? 1 : 0) + s.where("export_checks", "AssignID", str(a, "ID")).size();
    }

    /** The driver, phone, vehicle and id of an assignment, as the pack check shows them. */
    private static JsonObject header(Store s, JsonObject a) {
        JsonObject o = new JsonObject();
        o.addProperty("AssignID", str(a, "ID"));
        o.addProperty("DriverName", str(driver(s, a), "FullName"));
        o.addProperty("DriverPhone", str(driver(s, a), "Phone"));
        o.addProperty("VehicleNo", str(vehicle(s, a), "VehicleNo"));
        return o;
    }

    /** The assignment goes to this place, and was not given by the place itself. */
    private static boolean arrives(JsonObject a, String place) {
        return place.equals(str(a, "Dest")) && !place.equalsIgnoreCase(str(a, "Flow"));
    }

    /** The suppliers of an assignment's consoles, with how many consoles each. */
    private static Map<String, Integer> suppliers(Store s, JsonObject a) {
        Map<String, Integer> map = new LinkedHashMap<>();
        for (String id : consoles(a)) {
            map.merge(str(console(s, id), "SupplierID"), 1, Integer::sum);
        }
        return map;
    }

    /** The suppliers whose pack check on this assignment is not finished. */
    private static Map<String, Integer> open(Store s, JsonObject a) {
        Map<String, Integer> map = suppliers(s, a);
        map.keySet().removeIf(id -> {
            JsonObject c = check(s, str(a, "ID"), id);
            return c != null && "1".equals(str(c, "IsFinish"));
        });
        return map;
    }

    private static JsonObject check(Store s, String assignId, String supplierId) {
        for (JsonObject c : s.where("export_checks", "AssignID", assignId)) {
            if (supplierId.equals(str(c, "SupplierID"))) {
                return c;
            }
        }
        return null;
    }

    private static JsonObject line(JsonObject check, String idConsole) {
        if (check != null) {
            for (JsonElement e : check.getAsJsonArray("Lines")) {
                if (idConsole.equals(str(e.getAsJsonObject(), "IDConsole"))) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** The console's line in its last finished pack check, or null before any. */
    private static JsonObject counted(Store s, String idConsole) {
        JsonObject last = null;
        for (JsonObject c : s.table("export_checks")) {
            if (line(c, idConsole) != null && "1".equals(str(c, "IsFinish"))
                    && (last == null || Store.num(c, "PackID") > Store.num(last, "PackID"))) {
                last = c;
            }
        }
        return line(last, idConsole);
    }

    /** How many of a console an assignment carries: as booked from the office, as counted at UPI or quarantine. */
    private static String estimated(Store s, String idConsole, JsonObject a) {
        for (JsonObject c : s.where("export_checks", "Place", str(a, "Flow").toUpperCase())) {
            if (line(c, idConsole) != null && "1".equals(str(c, "IsFinish"))) {
                return str(line(c, idConsole), "ActQTY");
            }
        }
        return str(console(s, idConsole), "QTY");
    }

    /** The lines of a supplier's pack check on an assignment: what was saved, or nothing counted yet. */
    private static List<JsonObject> lines(Store s, JsonObject a, String supplierId) {
        JsonObject check = check(s, str(a, "ID"), supplierId);
        List<JsonObject> lines = new ArrayList<>();
        for (String id : consoles(a)) {
            if (supplierId.equals(str(console(s, id), "SupplierID"))) {
                JsonObject line = line(check, id);
                if (line == null) {
                    line = new JsonObject();
                    line.addProperty("IDConsole", id);
                    line.addProperty("EstQTY", estimated(s, id, a));
                    line.addProperty("ActQTY", "0");
                    line.addProperty("HDS", 0);
                    line.addProperty("KGM", 0);
                    line.add("Remarks", null);
                }
                lines.add(line.deepCopy());
            }
        }
        return lines;
    }

    /** The consoles a flow may assign: not yet taken by the flow, from the flow's own finished checks (office: booked). */
    private static List<String> offered(Store s, String flow) {
        List<String> ids = new ArrayList<>();
        for (JsonElement group : offers(s, flow)) {
            JsonObject g = group.getAsJsonObject();
            JsonArray details = g.has("console_supplierdetail") ? g.getAsJsonArray("console_supplierdetail") : new JsonArray();
            if (details.size() == 0) {
                details.add(g);
            }
            for (JsonElement detail : details) {
                for (JsonElement c : detail.getAsJsonObject().getAsJsonArray("console_console")) {
                    ids.add(str(c.getAsJsonObject(), "IDConsole"));
                }
            }
        }
        return ids;
    }

    /** What the add screen offers: bookings at the office, finished pack checks at UPI and quarantine. */
    private static JsonArray offers(Store s, String flow) {
        List<String> taken = new ArrayList<>();
        for (JsonObject a : assignments(s, flow)) {
            taken.addAll(consoles(a));
        }
        JsonArray groups = new JsonArray();
        if (flow.equals("office")) {
            Map<String, JsonObject> bookings = new LinkedHashMap<>();
            for (JsonObject c : s.table("export_consoles")) {
                if (!taken.contains(str(c, "IDConsole"))) {
                    JsonObject sup = supplier(s, str(c, "SupplierID"));
                    JsonObject g = bookings.computeIfAbsent(str(c, "BookingID"), id -> {
                        JsonObject o = new JsonObject();
                        o.addProperty("ID", id);
                        o.addProperty("ShipperID", str(sup, "SupplierID"));
                        o.addProperty("ShipperName", str(sup, "SupplierName"));
                        o.addProperty("AddrID", str(sup, "SupplierID"));
                        o.addProperty("AddrStr", str(sup, "SupplierAddr"));
                        o.add("console_console", new JsonArray());
                        return o;
                    });
                    g.getAsJsonArray("console_console").add(pick(c, "IDConsole", "Code", "CommName", "QTY", "GWT"));
                }
            }
            for (JsonObject g : bookings.values()) {
                groups.add(g);
            }
            return groups;
        }
        for (JsonObject check : s.where("export_checks", "Place", flow.toUpperCase())) {
            JsonArray list = new JsonArray();
            for (JsonElement e : check.getAsJsonArray("Lines")) {
                String id = str(e.getAsJsonObject(), "IDConsole");
                if ("1".equals(str(check, "IsFinish")) && !taken.contains(id)) {
                    JsonObject row = pick(console(s, id), "IDConsole", "Code", "CommName", "GWT");
                    row.addProperty("QTY", str(e.getAsJsonObject(), "ActQTY"));
                    list.add(row);
                }
            }
            if (list.size() > 0) {
                JsonObject sup = supplier(s, str(check, "SupplierID"));
                JsonObject detail = new JsonObject();
                detail.addProperty("ID", str(sup, "SupplierID"));
                detail.addProperty("Name", str(sup, "SupplierName"));
                detail.addProperty("Addr", str(sup, "SupplierAddr"));
                detail.add("console_console", list);
                JsonObject g = pick(check, "AssignID", "PackID");
                JsonArray details = new JsonArray();
                details.add(detail);
                g.add("console_supplierdetail", details);
                groups.add(g);
            }
        }
        return groups;
    }

    /** An order's consoles that have been through a pack check, with the warehouse's counts. */
    private static List<JsonObject> finals(Store s, JsonObject o) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : s.where("export_consoles", "OrderID", str(o, "ID"))) {
            JsonObject line = counted(s, str(c, "IDConsole"));
            if (line == null) {
                continue;
            }
            JsonObject row = pick(c, "IDConsole", "SupplierID", "CneeCode", "BookingID", "CommName");
            row.addProperty("SupplierName", str(supplier(s, str(c, "SupplierID")), "SupplierName"));
            row.addProperty("Remarks", str(line, "Remarks"));
            row.addProperty("EstQTY", str(line, "ActQTY"));
            row.addProperty("EstGWT", str(c, "GWT"));
            row.addProperty("EstHDS", str(line, "HDS"));
            row.addProperty("EstKGM", str(line, "KGM"));
            JsonObject kept = s.find("export_finals", "IDConsole", str(c, "IDConsole"));
            String[][] fields = {{"ActQTY", "EstQTY"}, {"ActGWT", "EstGWT"}, {"ActHDS", "EstHDS"}, {"ActKGM", "EstKGM"}};
            for (String[] f : fields) {
                row.addProperty(f[0], kept != null ? str(kept, f[0]) : str(row, f[1]));
            }
            for (String f : new String[]{"IregQTY", "IregGWT", "IregHDS", "IregKGM"}) {
                row.addProperty(f, kept != null ? str(kept, f) : "0");
            }
            row.addProperty("IregType", kept != null ? str(kept, "IregType") : "return");
            row.addProperty("Note", kept != null ? str(kept, "Note") : null);
            rows.add(row);
        }
        return rows;
    }

    /** The values of a posted list field NAME[k], by k in order. */
    private static Map<String, String> indexed(Backend.Req r, String name) {
        Map<String, String> map = new TreeMap<>(Comparator.comparingInt(Integer::parseInt));
        Pattern p = Pattern.compile(Pattern.quote(name) + "\\[(\\d+)\\]");
        for (Map.Entry<String, String> e : r.form.entrySet()) {
            Matcher m = p.matcher(e.getKey());
            if (m.matches()) {
                map.put(m.group(1), e.getValue());
            }
        }
        return map;
    }
}
