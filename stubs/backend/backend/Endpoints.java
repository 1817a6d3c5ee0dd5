// Stand-in for the app's backend (used by tests and by README's start command): the endpoint rules, one method per path.
package backend;

import static backend.StubBackend.bool;
import static backend.StubBackend.s;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

class Endpoints {
    /** Same text as the app's Utility.already_logged_in: the 203 message the screens compare. */
    static final String ALREADY_LOGGED_IN = "You are already logged in on another device";
    private final StubBackend b;

    Endpoints(StubBackend b) {
        this.b = b;
    }

    /** An answer that ends the call early (a refusal). */
    static class Reply extends RuntimeException {
        final JsonObject body;

        Reply(JsonObject body) {
            super(s(body, "message"), null, false, false);
            this.body = body;
        }
    }

    static JsonObject msg(String code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        return o;
    }

    static JsonObject ok(String message) {
        return msg("200", message);
    }

    static Reply fail(String code, String message) {
        return new Reply(msg(code, message));
    }

    JsonObject call(String path, StubBackend.Req r) {
        try {
            switch (path) {
                case "getLogin": return login(r);
                case "checkMobileExist": return b.userByMobile(r.p("mobile")) != null ? ok("success") : msg("201", "Mobile number is not registered");
                case "forgetPassword": return forgetPassword(r);
                case "changePassword": return changePassword(r);
                case "getProduct": return products(r);
                case "addDistributor": return addUser(r, "DISTRIBUTOR");
                case "addOutlet": return addUser(r, "OUTLET");
                case "brahmastraHistory": return brahmastraHistory(r);
                case "getSuperstokistHome":
                case "getSuperDistributorHome": return home(r, "distributor_details", "distributor_data");
                case "getDistributorHome": return home(r, "outlet_details", "outlet_data");
                case "sendKey": return sendKey(r, StubBackend.product(r.p("key_type")));
                case "sendEnrolmentUnitAatma": return sendKey(r, "AATMA");
                case "getNotification": return notifications(r);
                case "readNotification": return readNotification(r);
                case "getSearchDataNew": return search(r);
                case "getDistributorKeyData": return distributorKeyData(r);
                case "view_allotment": return viewAllotment(r);
                case "getCompleteKeysForAatma": return completed(r, false);
                case "getCompleteKeys": return completed(r, true);
                case "getCompleteBack": return completeBack(r);
                case "getOutletHome": return outletHome(r);
                case "getallkeylog_new": return keyLog(r);
                case "API_GET_REGISTER_MTS": return registerMts(r);
                case "generatekey": return generateKey(r);
                case "api_get_activation_data": return activationData(r);
                case "getOffers": return offers(r);
                case "getAllRemainKeys":
                case "getAllRemainKeysDistributor":
                case "getAllRemainKeysSuperDistributor": return remainKeys(r);
                case "getEmiReminderData": return emiReminders(r);
                case "resetUsbStatusAatma":
                case "resetUsbStatus": return usb(r);
                case "brahmastraPatchDevice_Aatma": return brahmastra(r, true);
                case "takeBackBrahmastraPatchDevice_Aatma": return brahmastra(r, false);
                case "sendCommand": return sendCommand(r);
                case "API_MDM_INACTIVE_LIST": return deviceList(auth(r), "Mobile Total Security", false, "");
                case "API_MDM_ACTIVE_LIST": return deviceList(auth(r), "Mobile Total Security", true, "");
                case "getActiveDevicesAatma": return deviceList(auth(r), "AATMA", true, r.p("search"));
                case "checkSerialNumberOrImeiANDActivate_Aatma": return activate(r);
                case "emistatusupdate": return payEmi(r);
                case "getOutletPaymentQR": return paymentQr(r);
                case "uploadOutletEMIPaymentQR": return uploadQr(r);
                case "updateRemark": return remark(r);
                case "deactivateDevice": return deactivate(r);
                case "getDeviceLocation": return location(r);
                case "completeEmi": return completeEmi(r);
                case "sendEmiAlert": return deviceCommand(r, "EMI alert", "EMI alert sent to the device");
                case "deleteApp": return deviceCommand(r, "Delete App", "Remove-app command sent to the device");
                case "rAstraDevice_Aatma": return rAstra(r);
                case "uploadCustomerPic": return uploadCustomerPic(r);
                default: return null;
            }
        } catch (Reply e) {
            return e.body;
        }
    }

    // ---- checks ----

    /** "202" when the app version sent is below the seeded minimum. */
    private void version(StubBackend.Req r) {
        String v = r.p("app_version");
        if (!v.isEmpty() && compareVersions(v, s(b.db, "min_app_version")) < 0) {
            throw fail("202", "Invalid app version, please update the app");
        }
    }

    private static int compareVersions(String a, String c) {
        String[] x = a.split("\\."), y = c.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parse(x[i]) : 0, q = i < y.length ? parse(y[i]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s.replaceAll("[^0-9-]", ""));
        } catch (NumberFormatException e) {
            return Integer.MIN_VALUE;
        }
    }

    /** The caller: by "id" (or by the bearer when no id is sent); a sent bearer that is not the one issued at its last login answers 203. */
    private JsonObject auth(StubBackend.Req r) {
        version(r);
        String id = r.p("id");
        JsonObject u = id.isEmpty() ? b.userByBearer(r.p("barear")) : b.user(id);
        if (r.has("barear") && (u == null || r.f.get("barear").isEmpty() || !r.f.get("barear").equals(s(u, "barear")))) {
            throw fail("203", ALREADY_LOGGED_IN);
        }
        if (u == null) throw fail("201", "User not found");
        return u;
    }

    private JsonObject device(JsonObject u, String value) {
        if (!value.isEmpty()) {
            for (JsonObject d : b.devicesOf(u)) {
                for (String f : new String[]{"keys", "serialNumber", "imei1", "imei2"}) {
                    if (s(d, f).equalsIgnoreCase(value)) return d;
                }
            }
        }
        throw fail("201", "Device not found");
    }

    private static int count(String text, String what) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            throw fail("201", "Please enter valid number of " + what);
        }
    }

    // ---- account ----

    private JsonObject login(StubBackend.Req r) {
        JsonObject u = b.userByMobile(r.p("mobile"));
        if (u == null || !s(u, "password").equals(r.p("password"))) throw fail("201", "Invalid mobile number or password");
        version(r);
        String token = b.token();
        u.addProperty("barear", token);
        u.addProperty("firebase_token", r.p("firebase_token"));
        JsonObject o = ok("Login successful");
        o.addProperty("barear", token);
        JsonObject d = new JsonObject();
        for (String k : new String[]{"id", "type", "username", "name", "mobile"}) d.addProperty(k, s(u, k));
        JsonArray data = new JsonArray();
        data.add(d);
        o.add("data", data);
        return o;
    }

    private JsonObject forgetPassword(StubBackend.Req r) {
        JsonObject u = b.userByMobile(r.p("mobile"));
        if (u == null) throw fail("201", "Mobile number is not registered");
        if (r.p("password").isEmpty()) throw fail("201", "Please enter new password");
        u.addProperty("password", r.p("password"));
        return ok("Password has been reset successfully");
    }

    private JsonObject changePassword(StubBackend.Req r) {
        JsonObject u = auth(r);
        if (!s(u, "password").equals(r.p("old_password"))) throw fail("201", "Old password is incorrect");
        if (r.p("new_password").isEmpty()) throw fail("201", "Please enter new password");
        u.addProperty("password", r.p("new_password"));
        return ok("Password has beed changed successfully"); // the exact text both change-password screens compare
    }

    private JsonObject addUser(StubBackend.Req r, String type) {
        JsonObject u = auth(r);
        String by = s(u, "type");
        boolean allowed = type.equals("OUTLET") ? by.equals("DISTRIBUTOR") : by.equals("SUPER STOCKIST") || by.equals("SUPER DISTRIBUTOR");
        if (!allowed) throw fail("201", "Your account cannot add a " + type.toLowerCase());
        if (r.p("name").isEmpty() || r.p("mobile").isEmpty() || r.p("password").isEmpty()) throw fail("201", "Please fill all fields");
        if (b.userByMobile(r.p("mobile")) != null) throw fail("201", "Mobile number already registered");
        JsonObject n = new JsonObject();
        String id = StubBackend.nextId(b.users);
        n.addProperty("id", id);
        n.addProperty("type", type);
        n.addProperty("username", r.p("username").isEmpty() ? (type.equals("OUTLET") ? "OUT" : "DIS") + id : r.p("username"));
        for (String k : new String[]{"name", "mobile", "password", "state", "city"}) n.addProperty(k, r.p(k));
        n.addProperty("parent", s(u, "id"));
        b.users.add(n);
        return ok((type.equals("OUTLET") ? "Outlet" : "Distributor") + " added successfully");
    }

    private JsonObject products(StubBackend.Req r) {
        JsonArray data = new JsonArray();
        for (JsonElement e : b.products) {
            JsonObject prices = e.getAsJsonObject().getAsJsonObject("prices");
            if (prices.has(r.p("customer_type"))) {
                JsonObject p = new JsonObject();
                p.addProperty("pname", s(e.getAsJsonObject(), "pname"));
                p.addProperty("price", prices.get(r.p("customer_type")).getAsString());
                data.add(p);
            }
        }
        if (data.size() == 0) throw fail("201", "No products for customer type " + r.p("customer_type"));
        JsonObject o = ok("");
        o.add("data", data);
        return o;
    }

    private JsonObject offers(StubBackend.Req r) {
        auth(r);
        JsonObject o = ok("");
        o.addProperty("url", b.base() + "files/");
        o.add("data", b.offers);
        return o;
    }

    // ---- notifications and search ----

    private JsonObject notifications(StubBackend.Req r) {
        JsonObject u = auth(r);
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement e : b.notifications) {
            if (s(e.getAsJsonObject(), "userId").equals(s(u, "id"))) mine.add(e.getAsJsonObject());
        }
        mine.sort(Comparator.comparing((JsonObject n) -> s(n, "dated")).reversed());
        JsonArray data = new JsonArray();
        for (JsonObject n : page(mine, r.p("page_no"), 20)) {
            JsonObject o = n.deepCopy();
            o.addProperty("timeAgo", timeAgo(s(n, "dated")));
            data.add(o);
        }
        if (data.size() == 0) throw fail("201", "No notifications");
        JsonObject o = ok("");
        o.add("data", data);
        return o;
    }

    private static String timeAgo(String dated) {
        long m = Duration.between(LocalDateTime.parse(dated, StubBackend.DATE_TIME), LocalDateTime.now()).toMinutes();
        if (m < 1) return "just now";
        if (m < 60) return m + (m == 1 ? " minute" : " minutes");
        if (m < 60 * 24) return m / 60 + (m / 60 == 1 ? " hour" : " hours");
        return m / (60 * 24) + (m / (60 * 24) == 1 ? " day" : " days");
    }

    private JsonObject readNotification(StubBackend.Req r) {
        JsonObject u = auth(r);
        for (JsonElement e : b.notifications) {
            JsonObject n = e.getAsJsonObject();
            if (s(n, "id").equals(r.p("notification_id")) && s(n, "userId").equals(s(u, "id"))) {
                n.addProperty("status", "read");
                return ok("Notification marked as read");
            }
        }
        throw fail("201", "Notification not found");
    }

    private JsonObject search(StubBackend.Req r) {
        JsonObject u = auth(r);
        String q = r.p("search").toLowerCase();
        JsonArray data = new JsonArray();
        Set<String> seen = new LinkedHashSet<>();
        String[][] fields = {{"keys", "Key"}, {"serialNumber", "Serial"}, {"imei1", "IMEI"}, {"imei2", "IMEI"}, {"customerName", "Name"}, {"customerMobile", "Mobile"}};
        for (JsonObject d : b.devicesOf(u)) {
            if (q.isEmpty() || !s(d, "status").equals("active")) continue;
            for (String[] f : fields) {
                String v = s(d, f[0]);
                if (v.length() > 1 && v.toLowerCase().contains(q) && seen.add(v + "|" + s(d, "key_type")) && data.size() < 20) {
                    JsonObject o = new JsonObject();
                    o.addProperty("search", v);
                    o.addProperty("searchType", f[1]);
                    o.addProperty("key_type", s(d, "key_type"));
                    data.add(o);
                }
            }
        }
        JsonObject o = ok("");
        o.add("data", data);
        return o;
    }

    // ---- stock along the chain ----

    private JsonObject home(StubBackend.Req r, String holder, String listName) {
        JsonObject u = auth(r);
        String p = StubBackend.product(r.p("key_type"));
        JsonObject d = new JsonObject();
        d.addProperty("name", s(u, "name"));
        JsonObject total = new JsonObject();
        total.addProperty("keys", String.valueOf(b.allotted("to", s(u, "id"), p)));
        d.add("total_key", total);
        d.addProperty("remain_key", String.valueOf(b.stock(s(u, "id"), p)));
        JsonArray list = new JsonArray();
        for (JsonObject c : b.children(s(u, "id"))) {
            JsonObject x = new JsonObject();
            x.addProperty("id", s(c, "id"));
            x.addProperty("name", s(c, "name"));
            list.add(x);
        }
        JsonObject h = new JsonObject();
        h.add(listName, list);
        d.add(holder, h);
        return okOne(d);
    }

    private JsonObject sendKey(StubBackend.Req r, String p) {
        JsonObject u = auth(r);
        JsonObject to = b.user(r.p("receiver_id"));
        if (to == null || !s(to, "parent").equals(s(u, "id"))) throw fail("201", "Please select a valid receiver");
        int n = count(r.p("no_of_keys"), "keys");
        if (n <= 0) throw fail("201", "Please enter valid number of keys");
        int held = b.stock(s(u, "id"), p);
        if (n > held) throw fail("201", "You have only " + held + " " + p + " keys");
        b.allot(s(u, "id"), s(to, "id"), p, n, StubBackend.now(), r.p("remark").isEmpty() ? "-" : r.p("remark"));
        return ok(n + " " + p + " keys sent to " + s(to, "name"));
    }

    private JsonObject remainKeys(StubBackend.Req r) {
        JsonObject u = auth(r);
        JsonArray remain = new JsonArray();
        for (String p : StubBackend.PRODUCTS) {
            JsonObject x = new JsonObject();
            x.addProperty("ketType", p);
            x.addProperty("remain", b.stock(s(u, "id"), p));
            remain.add(x);
        }
        JsonObject d = new JsonObject();
        d.add("totalRemain", remain);
        return okOne(d);
    }

    /** A success answer whose data is the one object d. */
    private JsonObject okOne(JsonObject d) {
        JsonArray data = new JsonArray();
        data.add(d);
        JsonObject o = ok("");
        o.add("data", data);
        return o;
    }

    private JsonObject distributorKeyData(StubBackend.Req r) {
        JsonObject u = auth(r);
        String p = StubBackend.product(r.p("key_type"));
        JsonArray data = new JsonArray();
        for (JsonObject c : b.children(s(u, "id"))) {
            JsonObject x = new JsonObject();
            x.addProperty("name", s(c, "name"));
            x.addProperty("mobile", s(c, "mobile"));
            int in = b.allotted("to", s(c, "id"), p), remain = b.stock(s(c, "id"), p);
            x.addProperty("totalAlloted", String.valueOf(in));
            x.addProperty("totalSent", String.valueOf(in - remain)); // sent on, or for an outlet used
            x.addProperty("totalRemain", String.valueOf(remain));
            data.add(x);
        }
        JsonObject o = ok("");
        o.add("data", data);
        return o;
    }

    private JsonObject viewAllotment(StubBackend.Req r) {
        JsonObject u;
        try {
            u = auth(r);
        } catch (Reply e) {
            e.body.add("data", allotmentInfo("", ""));
            throw e;
        }
        JsonObject o = ok("");
        o.add("data", allotmentInfo(s(u, "id"), StubBackend.product(r.p("key_type"))));
        return o;
    }

    private JsonObject allotmentInfo(String id, String p) {
        JsonObject d = new JsonObject();
        d.addProperty("total_key", String.valueOf(b.allotted("to", id, p)));
        d.addProperty("total_sent_key", String.valueOf(b.allotted("from", id, p)));
        d.addProperty("remain_key", String.valueOf(b.stock(id, p)));
        JsonArray in = new JsonArray(), out = new JsonArray();
        for (int i = b.allotments.size() - 1; i >= 0; i--) {
            JsonObject a = b.allotments.get(i).getAsJsonObject();
            if (!s(a, "key_type").equals(p)) continue;
            boolean incoming = s(a, "to").equals(id);
            if (!incoming && !s(a, "from").equals(id)) continue;
            JsonObject other = b.user(s(a, incoming ? "from" : "to"));
            JsonObject x = new JsonObject();
            x.addProperty("alloted", other == null ? "Company" : s(other, "name"));
            x.addProperty("total_key", s(a, "count"));
            x.addProperty("on_date", s(a, "date"));
            if (incoming) x.addProperty("notes", s(a, "notes"));
            (incoming ? in : out).add(x);
        }
        d.add("total_alloted_list", in);
        d.add("total_sent_list", out);
        return d;
    }

    // ---- the outlet's keys ----

    private int used(String outlet, String p) {
        int n = 0;
        for (JsonElement e : b.devices) {
            JsonObject d = e.getAsJsonObject();
            if (s(d, "outlet").equals(outlet) && s(d, "key_type").equals(p)) n++;
        }
        return n;
    }

    private JsonObject outletHome(StubBackend.Req r) {
        JsonObject u = auth(r);
        String p = StubBackend.product(r.p("key_type"));
        int used = used(s(u, "id"), p), active = 0;
        for (JsonObject x : b.devicesOf(u)) {
            if (s(x, "key_type").equals(p) && s(x, "status").equals("active")) active++;
        }
        int remain = b.stock(s(u, "id"), p);
        JsonObject d = new JsonObject();
        // the AATMA screen labels this count "Active Keys"; the other products' screens count the generated keys
        d.addProperty("generatedKey", p.equals("AATMA") ? active : used);
        d.addProperty("remainKey", remain);
        JsonObject total = new JsonObject();
        total.addProperty("keys", used + remain);
        d.add("totalKey", total);
        return okOne(d);
    }

    private JsonObject generateKey(StubBackend.Req r) {
        JsonObject u = auth(r);
        String p = StubBackend.product(r.p("key_type"));
        int n = count(r.p("no_of_keys"), "keys");
        if (n <= 0) throw fail("201", "Please enter valid number of keys");
        if (n > 100) throw fail("201", "You cannot generate more than 100 keys at a time");
        if (n > b.stock(s(u, "id"), p)) throw fail("201", "Entered keys are more than available keys");
        JsonArray data = new JsonArray();
        for (int i = 0; i < n; i++) {
            JsonObject d = newDevice(u, p, "generated");
            JsonObject g = new JsonObject();
            g.addProperty("distributor_id", s(u, "parent"));
            g.addProperty("outlet_id", s(u, "id"));
            g.addProperty("keys_", s(d, "keys"));
            g.addProperty("dated", s(d, "dated"));
            data.add(g);
        }
        JsonObject o = ok(n + " keys generated successfully");
        o.add("data", data);
        return o;
    }

    /** A new key of the outlet, taken off its stock. */
    private JsonObject newDevice(JsonObject u, String p, String status) {
        JsonObject d = new JsonObject();
        d.addProperty("id", StubBackend.nextId(b.devices));
        d.addProperty("outlet", s(u, "id"));
        d.addProperty("key_type", p);
        d.addProperty("keys", b.newKey(p.equals("Mobile Total Security") ? "MTS-" : ""));
        d.addProperty("serialNumber", "");
        d.addProperty("status", status);
        d.addProperty("dated", StubBackend.now());
        b.devices.add(d);
        b.addStock(s(u, "id"), p, -1);
        return d;
    }

    /** Activation details and the optional EMI plan (no_of_emi monthly EMIs from emi_date). */
    private void activateDevice(JsonObject d, StubBackend.Req r) {
        d.addProperty("status", "active");
        d.addProperty("activated", StubBackend.now());
        d.addProperty("synced", StubBackend.now());
        d.addProperty("imei1", r.p("imei1"));
        d.addProperty("imei2", r.p("imei2"));
        d.addProperty("remark", r.p("remark"));
        d.addProperty("locked", false);
        d.addProperty("usb", "ON");
        JsonArray emis = new JsonArray();
        int n = r.p("no_of_emi").matches("\\d+") ? Integer.parseInt(r.p("no_of_emi")) : 0;
        if (n > 0 && r.p("emi_date").matches("\\d{4}-\\d{2}-\\d{2}")) {
            LocalDate first = LocalDate.parse(r.p("emi_date"));
            for (int i = 0; i < n; i++) {
                JsonObject emi = new JsonObject();
                emi.addProperty("code", "EMI" + (100000 + b.random.nextInt(900000)));
                emi.addProperty("date", first.plusMonths(i).format(StubBackend.DATE));
                emi.addProperty("amount", r.p("emi_amount"));
                emi.addProperty("status", "UNPAID");
                emis.add(emi);
            }
        }
        d.add("emis", emis);
    }

    private JsonObject activate(StubBackend.Req r) {
        JsonObject u = auth(r);
        String key = r.p("key");
        JsonObject d = null;
        for (JsonObject x : b.devicesOf(u)) {
            if (s(x, "key_type").equals("AATMA") && !key.isEmpty() && (s(x, "keys").equalsIgnoreCase(key) || s(x, "serialNumber").equalsIgnoreCase(key))) d = x;
        }
        if (d == null) throw fail("201", "Invalid key or serial number");
        if (!s(d, "status").equals("generated")) throw fail("201", "This key is already activated");
        activateDevice(d, r);
        int n = d.getAsJsonArray("emis").size();
        return ok("Device activated successfully" + (n == 0 ? "" : " with " + n + " EMIs of " + r.p("emi_amount") + " from " + r.p("emi_date")));
    }

    private JsonObject registerMts(StubBackend.Req r) {
        JsonObject u = auth(r);
        String p = "Mobile Total Security";
        if (b.stock(s(u, "id"), p) <= 0) throw fail("201", "No " + p + " keys remaining");
        if (r.p("name").isEmpty() || r.p("mobile").isEmpty() || r.p("imei1").isEmpty()) throw fail("201", "Please fill all fields");
        JsonObject d = newDevice(u, p, "active");
        activateDevice(d, r);
        d.addProperty("customerName", r.p("name"));
        d.addProperty("customerMobile", r.p("mobile"));
        d.addProperty("email", r.p("email"));
        d.addProperty("ztStatus", "CLAIM");
        int n = d.getAsJsonArray("emis").size();
        return ok("Device registered successfully with key " + s(d, "keys") + (n == 0 ? "" : " and " + n + " EMIs of " + r.p("emi_amount")));
    }

    private JsonObject keyLog(StubBackend.Req r) {
        JsonObject u = auth(r);
        boolean active = r.p("status").equalsIgnoreCase("active");
        JsonObject list = deviceList(u, StubBackend.product(r.p("key_type")), active, active ? r.p("search") : "");
        JsonArray rows = new JsonArray();
        int limit = r.p("limit").matches("\\d+") ? Integer.parseInt(r.p("limit")) : 10;
        List<JsonElement> all = new ArrayList<>();
        list.getAsJsonArray("data").forEach(e -> all.add(0, e)); // newest first
        for (JsonElement e : page(all, r.p("page_no"), limit)) rows.add(e);
        list.add("data", rows);
        list.add("active_data", active ? rows : new JsonArray());
        list.add("notactive_data", active ? new JsonArray() : rows);
        return list;
    }

    /** Active (or not yet active) devices of one product in the caller's chain, narrowed by the search text. */
    private JsonObject deviceList(JsonObject u, String p, boolean active, String search) {
        JsonArray data = new JsonArray();
        String q = search.toLowerCase();
        for (JsonObject d : b.devicesOf(u)) {
            if (!s(d, "key_type").equals(p) || s(d, "status").equals("active") != active || active && bool(d, "emiComplete")) continue;
            boolean match = q.isEmpty();
            for (String f : new String[]{"keys", "serialNumber", "imei1", "imei2", "customerName", "customerMobile"}) {
                match |= !s(d, f).isEmpty() && s(d, f).toLowerCase().contains(q);
            }
            if (match) data.add(row(d));
        }
        JsonObject o = ok("");
        o.add("data", data);
        return o;
    }

    /** One device in the field names of every list model that shows it (key_info, key_infoNon, ActiveDeviceData, MDMModel, NonActiveMTS). */
    private static JsonObject row(JsonObject d) {
        boolean locked = bool(d, "locked"), off = bool(d, "deactivated");
        JsonObject o = new JsonObject();
        for (String k : new String[]{"id", "keys", "serialNumber", "dated", "remark", "customerName", "email", "brand", "manufacturer", "model", "location"}) {
            o.addProperty(k, s(d, k));
        }
        o.addProperty("ondate", s(d, "dated"));
        o.addProperty("active", s(d, "status").equals("active") ? "1" : "0");
        o.addProperty("customerPic", s(d, "customerPic"));
        o.addProperty("USBStatus", s(d, "usb").isEmpty() ? "ON" : s(d, "usb"));
        o.addProperty("GCarrier", s(d, "customerMobile"));
        o.addProperty("device_lockunlock_status", off ? "Deactivated" : locked ? "Lock" : "Unlock");
        o.addProperty("plugin_location", "");
        o.addProperty("location_date", "");
        o.addProperty("location_image", "");
        o.addProperty("normal_location", s(d, "location"));
        o.addProperty("normal_location_date", s(d, "locationDate"));
        o.addProperty("lastPolicySyncTime", StubBackend.rfc(s(d, "synced").isEmpty() ? s(d, "activated") : s(d, "synced")));
        JsonObject a = new JsonObject();
        a.addProperty("imei", s(d, "imei1"));
        a.addProperty("imi", s(d, "imei2"));
        a.addProperty("modal", (s(d, "brand") + " " + s(d, "model")).trim());
        a.addProperty("ad", s(d, "activated"));
        a.addProperty("serialNumber", s(d, "serialNumber"));
        JsonArray activeData = new JsonArray();
        activeData.add(a);
        o.add("active_data", activeData);
        JsonArray emiData = new JsonArray();
        for (JsonObject emi : emis(d)) {
            JsonObject x = new JsonObject();
            x.addProperty("id", s(emi, "code"));
            x.addProperty("emi_date", s(emi, "date"));
            x.addProperty("code", s(emi, "code"));
            x.addProperty("status", s(emi, "status"));
            emiData.add(x);
        }
        o.add("emi_data", emiData);
        o.addProperty("appliedPolicyName", "enterprises/e1/policies/" + (locked ? "policy4" : "policy3"));
        o.addProperty("enrollmentTime", StubBackend.rfc(s(d, "activated")));
        o.addProperty("status", locked ? "Locked" : "Unlocked");
        o.addProperty("imei", s(d, "imei1"));
        o.addProperty("userName", s(d, "customerName"));
        o.addProperty("phone", s(d, "customerMobile"));
        o.addProperty("keys_", s(d, "keys"));
        o.addProperty("created", s(d, "activated").isEmpty() ? s(d, "dated") : s(d, "activated"));
        o.addProperty("ztStatus", s(d, "ztStatus").isEmpty() ? "CLAIM" : s(d, "ztStatus"));
        o.addProperty("deviceStatus", off ? "DEACTIVATED" : "ACTIVE");
        return o;
    }

    private static List<JsonObject> emis(JsonObject d) {
        List<JsonObject> out = new ArrayList<>();
        if (d.has("emis")) d.getAsJsonArray("emis").forEach(e -> out.add(e.getAsJsonObject()));
        return out;
    }

    private static <T> List<T> page(List<T> all, String pageNo, int size) {
        int pageIndex = pageNo.matches("\\d+") ? Math.max(1, Integer.parseInt(pageNo)) : 1;
        int from = Math.min(all.size(), (pageIndex - 1) * size);
        return all.subList(from, Math.min(all.size(), from + size));
    }

    // ---- EMIs ----

    private static boolean completed(JsonObject d) {
        if (!s(d, "status").equals("active") || bool(d, "takenBack")) return false;
        if (bool(d, "emiComplete")) return true;
        if (emis(d).isEmpty()) return false;
        for (JsonObject emi : emis(d)) {
            if (!s(emi, "status").equals("PAID")) return false;
        }
        return true;
    }

    private JsonObject completed(StubBackend.Req r, boolean noneIs201) {
        JsonObject u = auth(r);
        String p = StubBackend.product(r.p("key_type"));
        JsonArray data = new JsonArray();
        for (JsonObject d : b.devicesOf(u)) {
            if (!s(d, "key_type").equals(p) || !completed(d)) continue;
            JsonObject x = new JsonObject();
            x.addProperty("id", s(d, "id"));
            x.addProperty("name", s(d, "customerName"));
            x.addProperty("device", (s(d, "brand") + " " + s(d, "model")).trim());
            x.addProperty("emi", String.valueOf(emis(d).size()));
            x.addProperty("serialNumber", s(d, "serialNumber"));
            x.addProperty("imei", s(d, "imei1"));
            x.addProperty("dated", s(d, "activated"));
            x.addProperty("remark", s(d, "remark"));
            x.addProperty("customerPic", s(d, "customerPic"));
            data.add(x);
        }
        if (noneIs201 && data.size() == 0) throw fail("201", "No completed EMI found");
        JsonObject o = ok("");
        o.add("data", data);
        return o;
    }

    private JsonObject completeBack(StubBackend.Req r) {
        JsonObject u = auth(r);
        for (JsonObject d : b.devicesOf(u)) {
            if (s(d, "id").equals(r.p("complete_id")) && completed(d)) {
                d.addProperty("takenBack", true);
                return ok("EMI lock removed from " + s(d, "customerName") + "'s device");
            }
        }
        throw fail("201", "No completed EMI with this id");
    }

    private JsonObject payEmi(StubBackend.Req r) {
        JsonObject d = device(auth(r), r.p("key"));
        String code = r.p("code", "emi_no");
        for (JsonObject emi : emis(d)) {
            if (s(emi, "code").equalsIgnoreCase(code)) {
                if (s(emi, "status").equals("PAID")) throw fail("201", "This EMI is already paid");
                emi.addProperty("status", "PAID");
                emi.addProperty("paidOn", StubBackend.now());
                return ok("EMI " + s(emi, "code") + " marked as paid");
            }
        }
        throw fail("201", "EMI not found");
    }

    private JsonObject emiReminders(StubBackend.Req r) {
        JsonObject u = auth(r);
        String type = r.p("type"), p = r.p("key_type").isEmpty() ? "" : StubBackend.product(r.p("key_type"));
        if (!type.equals("Today") && !type.equals("UpComing") && !type.equals("Due")) throw fail("201", "Unknown reminder type " + type);
        String today = StubBackend.today();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject d : b.devicesOf(u)) {
            if (!s(d, "status").equals("active") || bool(d, "takenBack") || (!p.isEmpty() && !s(d, "key_type").equals(p))) continue;
            for (JsonObject emi : emis(d)) {
                int c = s(emi, "date").compareTo(today);
                boolean unpaid = s(emi, "status").equals("UNPAID");
                if (type.equals("Today") ? c == 0 : type.equals("UpComing") ? c > 0 && unpaid : c < 0 && unpaid) rows.add(reminder(d, emi));
            }
        }
        rows.sort(Comparator.comparing((JsonObject x) -> s(x, "emi_date")));
        JsonArray data = new JsonArray();
        for (JsonObject x : page(rows, r.p("page_no"), 10)) data.add(x);
        JsonObject o = ok("");
        o.addProperty("recordCount", rows.size());
        o.add("data", data);
        return o;
    }

    private static JsonObject reminder(JsonObject d, JsonObject emi) {
        JsonObject o = new JsonObject();
        o.addProperty("customerName", s(d, "customerName"));
        o.addProperty("customerPic", s(d, "customerPic"));
        o.addProperty("emi_date", s(emi, "date"));
        o.addProperty("code", s(emi, "code"));
        o.addProperty("keyType", s(d, "key_type"));
        o.addProperty("keys", s(d, "keys"));
        o.addProperty("keyOrSerial", s(d, "key_type").equals("AATMA") && !s(d, "serialNumber").isEmpty() ? s(d, "serialNumber") : s(d, "keys"));
        o.addProperty("serialNumber", s(d, "serialNumber"));
        o.addProperty("imei", s(d, "imei1"));
        o.addProperty("brand", s(d, "brand"));
        o.addProperty("device", s(d, "model"));
        o.addProperty("remark", s(d, "remark"));
        o.addProperty("emiAmount", s(emi, "amount"));
        o.addProperty("status", s(emi, "status"));
        o.addProperty("GPolicy", bool(d, "locked") ? "LOCKED MODE" : "UNLOCKED MODE");
        o.addProperty("USBStatus", s(d, "usb").isEmpty() ? "ON" : s(d, "usb"));
        return o;
    }

    // ---- device commands: each records the requested state on the device ----

    private JsonObject usb(StubBackend.Req r) {
        JsonObject d = device(auth(r), r.p("key"));
        String value = r.p("value").toUpperCase();
        if (!value.equals("ON") && !value.equals("OFF")) throw fail("201", "USB status must be ON or OFF");
        d.addProperty("usb", value);
        d.addProperty("synced", StubBackend.now());
        return ok("USB turned " + value);
    }

    private JsonObject lock(JsonObject d, boolean locked) {
        d.addProperty("locked", locked);
        d.addProperty("synced", StubBackend.now());
        return ok(locked ? "Device locked successfully" : "Device unlocked successfully");
    }

    private JsonObject brahmastra(StubBackend.Req r, boolean locked) {
        return lock(history(r, locked ? "Locked" : "Unlocked"), locked);
    }

    private JsonObject rAstra(StubBackend.Req r) {
        history(r, "R-Astra").addProperty("synced", StubBackend.now());
        return ok("R-Astra sent to the device");
    }

    /** Records a command in the caller's Brahmastra history and answers the device it is for. */
    private JsonObject history(StubBackend.Req r, String status) {
        JsonObject u = auth(r);
        JsonObject d = device(u, r.p("imei"));
        JsonObject h = new JsonObject();
        h.addProperty("userId", s(u, "id"));
        h.addProperty("imei", r.p("imei"));
        h.addProperty("status", status);
        h.addProperty("dated", StubBackend.now());
        b.brahmastra.add(h);
        return d;
    }

    private JsonObject completeEmi(StubBackend.Req r) {
        JsonObject d = device(auth(r), r.p("key"));
        if (!s(d, "status").equals("active")) throw fail("201", "This device is not active");
        d.addProperty("emiComplete", true);
        return ok("EMI marked complete for " + s(d, "customerName") + "'s device");
    }

    /** A command for the device to fetch on its next sync, kept on it. */
    private JsonObject deviceCommand(StubBackend.Req r, String command, String message) {
        JsonObject d = device(auth(r), r.p("key"));
        if (!d.has("commands")) d.add("commands", new JsonArray());
        JsonObject c = new JsonObject();
        c.addProperty("command", command);
        c.addProperty("dated", StubBackend.now());
        d.getAsJsonArray("commands").add(c);
        return ok(message);
    }

    private JsonObject brahmastraHistory(StubBackend.Req r) {
        JsonObject u = auth(r);
        JsonArray data = new JsonArray();
        for (int i = b.brahmastra.size() - 1; i >= 0; i--) {
            JsonObject h = b.brahmastra.get(i).getAsJsonObject();
            if (!s(h, "userId").equals(s(u, "id"))) continue;
            JsonObject x = new JsonObject();
            for (String k : new String[]{"imei", "status", "dated"}) x.addProperty(k, s(h, k));
            data.add(x);
        }
        if (data.size() == 0) throw fail("201", "No Brahmastra history");
        JsonObject o = ok("");
        o.add("data", data);
        return o;
    }

    private JsonObject sendCommand(StubBackend.Req r) {
        JsonObject d = device(auth(r), r.p("key"));
        if (r.p("action").equals("1")) return lock(d, true);
        if (r.p("action").equals("0")) return lock(d, false);
        throw fail("201", "Unknown command " + r.p("action"));
    }

    private JsonObject remark(StubBackend.Req r) {
        JsonObject d = device(auth(r), r.p("key", "imei", "serialNumber", "device"));
        d.addProperty("remark", r.p("remark"));
        return ok("Remark updated");
    }

    private JsonObject deactivate(StubBackend.Req r) {
        JsonObject d = device(auth(r), r.p("key", "imei", "serialNumber", "device"));
        String status = r.p("status", "lock_status", "value", "action");
        if (!status.equalsIgnoreCase("Deactivated") && !status.equalsIgnoreCase("Reactivated")) throw fail("201", "Status must be Deactivated or Reactivated");
        d.addProperty("deactivated", status.equalsIgnoreCase("Deactivated"));
        d.addProperty("synced", StubBackend.now());
        return ok("Device " + status.toLowerCase());
    }

    private JsonObject location(StubBackend.Req r) {
        JsonObject d = device(auth(r), r.p("key", "imei", "serialNumber", "device"));
        d.addProperty("locationRequested", StubBackend.now());
        String loc = s(d, "location");
        return ok(loc.isEmpty() ? "Location request sent to the device" : "Last known location: " + loc.split("@@")[0]);
    }

    // ---- uploaded images ----

    /** Keeps an uploaded image and answers the address it is served at. */
    private String keep(StubBackend.Req r, String part, String prefix) {
        byte[] image = r.files.get(part);
        if (image == null || image.length == 0) throw fail("201", "Please select an image");
        String original = r.fileNames.get(part);
        String ext = original.contains(".") ? original.substring(original.lastIndexOf('.')) : ".jpg";
        String name = prefix + "_" + System.currentTimeMillis() + ext;
        b.files.put(name, image);
        return b.base() + "files/" + name;
    }

    private JsonObject uploadCustomerPic(StubBackend.Req r) {
        JsonObject d = device(auth(r), r.p("key"));
        d.addProperty("customerPic", keep(r, "customerPic", "customer_" + s(d, "id")));
        return ok("Profile photo updated");
    }

    private JsonObject paymentQr(StubBackend.Req r) {
        JsonObject u = auth(r);
        JsonObject o = ok(s(u, "paymentQR").isEmpty() ? "No payment QR uploaded yet" : "");
        o.addProperty("paymentQR", s(u, "paymentQR"));
        return o;
    }

    private JsonObject uploadQr(StubBackend.Req r) {
        JsonObject u = auth(r);
        u.addProperty("paymentQR", keep(r, "paymentQR", "qr_" + s(u, "id")));
        JsonObject o = ok("Payment QR uploaded successfully");
        o.addProperty("paymentQR", s(u, "paymentQR"));
        return o;
    }

    // ---- report ----

    private JsonObject activationData(StubBackend.Req r) {
        JsonObject u = auth(r);
        String[][] names = {{"AATMA", "Aatma"}, {"Finance", "Fin"}, {"Finance Pro", "FinPro"}, {"RProtect", "RProtect"}, {"RProtect Pro", "RProtectPro"}, {"TV", "TV"}};
        String[][] status = {{"Finance", "fin"}, {"Finance Pro", "FinPro"}, {"RProtect Pro", "RProtectPro"}, {"AATMA", "AATMA"}};
        String month = StubBackend.today().substring(0, 7), last = LocalDate.now().minusMonths(1).format(StubBackend.DATE).substring(0, 7);
        JsonObject data = new JsonObject();
        for (String[] n : names) {
            int cur = 0, pre = 0, total = 0;
            for (JsonObject d : b.devicesOf(u)) {
                if (!s(d, "key_type").equals(n[0]) || s(d, "activated").isEmpty()) continue;
                total++;
                if (s(d, "activated").startsWith(month)) cur++;
                if (s(d, "activated").startsWith(last)) pre++;
            }
            data.addProperty("currMonth" + n[1] + "Activation", cur);
            data.addProperty("preMonth" + n[1] + "Activation", pre);
            data.addProperty("total" + n[1] + "Activation", total);
        }
        for (String[] n : status) {
            int locked = 0, unlocked = 0, removed = 0;
            for (JsonObject d : b.devicesOf(u)) {
                if (!s(d, "key_type").equals(n[0]) || !s(d, "status").equals("active")) continue;
                if (bool(d, "takenBack")) removed++;
                else if (bool(d, "locked")) locked++;
                else unlocked++;
            }
            data.addProperty(n[1] + "Locked", locked);
            data.addProperty(n[1] + "UnLocked", unlocked);
            data.addProperty(n[1] + "EMIRemoved", removed);
        }
        JsonObject o = ok("");
        o.add("data", data);
        return o;
    }
}
