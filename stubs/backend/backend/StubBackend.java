// Stand-in for the app's backend (used by tests and by README's start command): HTTP server, routing and in-memory data seeded from data.json.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class StubBackend {
    static final String DEFAULT_DATA = "stubs/backend/data.json";
    static final String[] PRODUCTS = {"AATMA", "Finance Pro", "Mobile Total Security", "RProtect Pro", "Finance", "RProtect", "TV",
            "AntiTheft", "AntiHacking 1 Yr", "AntiHacking LifeTime"};
    static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd");

    private HttpServer server;
    final SecureRandom random = new SecureRandom();
    final JsonObject db;
    final JsonArray users, devices, allotments, notifications, offers, products, brahmastra;
    final Map<String, Map<String, Integer>> stock = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    private final Endpoints endpoints = new Endpoints(this);

    StubBackend(JsonObject seed) {
        db = seed;
        users = arr("users");
        devices = arr("devices");
        notifications = arr("notifications");
        offers = arr("offers");
        products = arr("products");
        brahmastra = arr("brahmastra");
        allotments = new JsonArray();
        // one log row per product of each seeded transfer; the stock follows the log, then the seeded keys are taken off it
        for (JsonElement e : arr("allotments")) {
            JsonObject a = e.getAsJsonObject();
            for (Map.Entry<String, JsonElement> k : a.getAsJsonObject("keys").entrySet()) {
                allot(s(a, "from"), s(a, "to"), k.getKey(), k.getValue().getAsInt(), dateTime(a.get("date")), s(a, "notes"));
            }
        }
        for (JsonElement e : devices) {
            JsonObject d = e.getAsJsonObject();
            addStock(s(d, "outlet"), s(d, "key_type"), -1);
            for (String f : new String[]{"dated", "activated", "locationDate", "synced"}) {
                if (d.has(f)) d.addProperty(f, dateTime(d.get(f)));
            }
            if (d.has("emis")) {
                for (JsonElement m : d.getAsJsonArray("emis")) {
                    JsonObject emi = m.getAsJsonObject();
                    emi.addProperty("date", date(emi.get("date")));
                }
            }
        }
        for (JsonArray a : new JsonArray[]{notifications, brahmastra}) {
            for (JsonElement e : a) e.getAsJsonObject().addProperty("dated", dateTime(e.getAsJsonObject().get("dated")));
        }
        for (JsonElement e : offers) {
            JsonObject o = e.getAsJsonObject();
            files.put(s(o, "main_image"), gif(600, 240));
            files.put(s(o, "second_image"), gif(900, 1200));
        }
    }

    public static StubBackend start(int port) throws IOException {
        return start(port, DEFAULT_DATA);
    }

    public static StubBackend start(int port, String dataPath) throws IOException {
        JsonObject seed;
        try (Reader r = new InputStreamReader(Files.newInputStream(Paths.get(dataPath)), StandardCharsets.UTF_8)) {
            seed = new JsonParser().parse(r).getAsJsonObject();
        }
        StubBackend b = new StubBackend(seed);
        b.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        b.server.createContext("/", b::handle);
        b.server.start();
        return b;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StubBackend b = start(port, args.length > 1 ? args[1] : DEFAULT_DATA);
        System.out.println("Stand-in backend listening on " + b.base());
        Thread.currentThread().join();
    }

    /** A stored field of the user with this mobile number ("" when none): lets tests see what a screen saved. */
    public String userValue(String mobile, String field) {
        return s(userByMobile(mobile), field);
    }

    String base() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** Form fields (and uploaded files) of one request. */
    static class Req {
        final Map<String, String> f = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        final Map<String, String> fileNames = new HashMap<>();

        /** First non-empty value among the given field names, trimmed; "" when none. */
        String p(String... names) {
            for (String n : names) {
                String v = f.get(n);
                if (v != null && !v.trim().isEmpty()) return v.trim();
            }
            return "";
        }

        boolean has(String name) {
            return f.containsKey(name);
        }
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            if (path.startsWith("/files/")) {
                byte[] file = files.get(path.substring("/files/".length()));
                if (file == null) send(ex, 404, "{\"code\":\"404\",\"message\":\"Not found\"}".getBytes(StandardCharsets.UTF_8), "application/json");
                else send(ex, 200, file, URLConnection.guessContentTypeFromName(path));
                return;
            }
            JsonObject out = endpoints.call(path.substring(1), parse(ex));
            if (out == null) out = Endpoints.msg("404", "Unknown endpoint " + path);
            send(ex, out.get("code").getAsString().equals("404") ? 404 : 200, out.toString().getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, Endpoints.msg("500", String.valueOf(e)).toString().getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
        }
    }

    private static void send(HttpExchange ex, int status, byte[] body, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    static Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) form(query, r);
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
        if (type.startsWith("multipart/") && b.find()) multipart(body, b.group(1), r);
        else form(new String(body, StandardCharsets.UTF_8), r);
        return r;
    }

    static void form(String s, Req r) {
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            r.f.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    static void multipart(byte[] body, String boundary, Req r) {
        // ISO-8859-1 maps every byte to one char, so file bytes survive the split
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split(Pattern.quote("--" + boundary))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0) continue;
            String head = part.substring(0, h);
            String content = part.substring(h + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            Matcher name = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(head);
            if (!name.find()) continue;
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (file.find()) {
                r.files.put(name.group(1), bytes);
                r.fileNames.put(name.group(1), file.group(1));
            } else {
                r.f.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    // ---- data store ----

    private JsonArray arr(String name) {
        if (!db.has(name)) db.add(name, new JsonArray());
        return db.getAsJsonArray(name);
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static boolean bool(JsonObject o, String k) {
        return o.has(k) && o.get(k).getAsBoolean();
    }

    JsonObject user(String id) {
        return find(users, "id", id);
    }

    JsonObject userByMobile(String mobile) {
        return find(users, "mobile", mobile);
    }

    JsonObject userByBearer(String barear) {
        return barear.isEmpty() ? null : find(users, "barear", barear);
    }

    static JsonObject find(JsonArray a, String field, String value) {
        for (JsonElement e : a) {
            if (s(e.getAsJsonObject(), field).equals(value)) return e.getAsJsonObject();
        }
        return null;
    }

    List<JsonObject> children(String id) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : users) {
            if (s(e.getAsJsonObject(), "parent").equals(id)) out.add(e.getAsJsonObject());
        }
        return out;
    }

    /** The outlets at or below this user in the chain. */
    Set<String> outletsUnder(JsonObject u) {
        Set<String> out = new LinkedHashSet<>();
        if (s(u, "type").equals("OUTLET")) out.add(s(u, "id"));
        for (JsonObject c : children(s(u, "id"))) out.addAll(outletsUnder(c));
        return out;
    }

    /** Keys and devices of the outlets in this user's chain. */
    List<JsonObject> devicesOf(JsonObject u) {
        Set<String> outlets = outletsUnder(u);
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : devices) {
            if (outlets.contains(s(e.getAsJsonObject(), "outlet"))) out.add(e.getAsJsonObject());
        }
        return out;
    }

    int stock(String userId, String product) {
        return stock.getOrDefault(userId, new HashMap<>()).getOrDefault(product, 0);
    }

    void addStock(String userId, String product, int delta) {
        stock.computeIfAbsent(userId, k -> new HashMap<>()).merge(product, delta, Integer::sum);
    }

    /** Moves keys along the chain and logs the allotment; "0" is the company, whose stock is not kept. */
    void allot(String from, String to, String product, int count, String date, String notes) {
        if (!from.equals("0")) addStock(from, product, -count);
        addStock(to, product, count);
        JsonObject a = new JsonObject();
        a.addProperty("from", from);
        a.addProperty("to", to);
        a.addProperty("key_type", product);
        a.addProperty("count", count);
        a.addProperty("date", date);
        a.addProperty("notes", notes);
        allotments.add(a);
    }

    int allotted(String field, String userId, String product) {
        int n = 0;
        for (JsonElement e : allotments) {
            JsonObject a = e.getAsJsonObject();
            if (s(a, field).equals(userId) && s(a, "key_type").equals(product)) n += a.get("count").getAsInt();
        }
        return n;
    }

    /** The app's product name for the spellings its screens send (labels such as "TV Locker", "MTS", "Aatma\n"). */
    static String product(String raw) {
        String k = raw.toLowerCase().replaceAll("[^a-z0-9]", "");
        for (String p : PRODUCTS) {
            if (p.toLowerCase().replaceAll("[^a-z0-9]", "").equals(k)) return p;
        }
        switch (k) {
            case "tvlocker": return "TV";
            case "mts": return "Mobile Total Security";
            case "totalsecurity": return "AntiHacking LifeTime";
            case "normal": return "AATMA";
            default: return raw.trim();
        }
    }

    String newKey(String prefix) {
        String chars = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        while (true) {
            StringBuilder sb = new StringBuilder(prefix);
            for (int i = 0; i < 10; i++) sb.append(chars.charAt(random.nextInt(chars.length())));
            if (find(devices, "keys", sb.toString()) == null) return sb.toString();
        }
    }

    String token() {
        byte[] b = new byte[24];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    static String nextId(JsonArray a) {
        int max = 0;
        for (JsonElement e : a) max = Math.max(max, Integer.parseInt(s(e.getAsJsonObject(), "id")));
        return String.valueOf(max + 1);
    }

    static String now() {
        return LocalDateTime.now().format(DATE_TIME);
    }

    static String today() {
        return LocalDate.now().format(DATE);
    }

    /** A seeded date: a number is a day offset from now. */
    static String dateTime(JsonElement e) {
        if (e == null || e.isJsonNull()) return "";
        if (e.getAsJsonPrimitive().isNumber()) return LocalDateTime.now().plusDays(e.getAsInt()).format(DATE_TIME);
        return e.getAsString();
    }

    static String date(JsonElement e) {
        if (e != null && e.getAsJsonPrimitive().isNumber()) return LocalDate.now().plusDays(e.getAsInt()).format(DATE);
        return e == null ? "" : e.getAsString();
    }

    /** "yyyy-MM-dd HH:mm:ss" as the RFC 3339 UTC-style text the MDM fields carry. */
    static String rfc(String dateTime) {
        return dateTime.isEmpty() ? "" : dateTime.replace(' ', 'T') + "Z";
    }

    /** The offers' images, in the GIF format that the app's offer screens load. */
    private byte[] gif(int w, int h) {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(new Color(0x1A237E));
        g.fillRect(0, 0, w, h);
        g.setColor(new Color(0xFF6F00));
        g.fillRect(w / 8, h / 3, w * 3 / 4, h / 3);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "gif", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
