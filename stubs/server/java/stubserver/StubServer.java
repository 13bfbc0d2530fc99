// Stand-in for the app's backend (ApiConstants.URL, which can't be had here): a small HTTP server on
// 127.0.0.1 that answers the endpoints of UserApiInterface, OutletApiInterface, OrderCartApiInterface
// and UploadImageApiInterface from in-memory state seeded from stubs/server/data.json. Image
// recognition can't be had either: a scene's result is worked out from its cooler's picture of
// success once all the scene's images have arrived.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {
    static final String BASE_URL_PROPERTY = "ir.baseUrl";
    // the app's ApiConstants.KnownErrorCodes
    static final int UUID_EXIST = 1505, NOT_MATCH = 1512, EMAIL_NOT_ACTIVE = 1513, ALREADY_EXISTS = 1514,
            EMAIL_NOT_EXISTS = 1515, INVALID_REQUEST = 1401, NOT_FOUND = 1404;
    static final String UPLOAD = "controllers/consumer/sessionirsurvey/";

    /** A form or multipart request: text fields and file parts by name. */
    static class Params {
        final Map<String, String> fields = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();

        String f(String name) {
            return fields.getOrDefault(name, "");
        }
    }

    static class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    static class Session {
        final JsonObject user, outlet;
        int scenes, images;
        long bytes, sensorBytes;
        boolean ended;
        // where the session was started, as the app sent it
        String latitude, longitude;

        Session(JsonObject user, JsonObject outlet) {
            this.user = user;
            this.outlet = outlet;
        }
    }

    static class Scene {
        final Session session;
        final JsonObject cooler;
        final int imageCount;
        final List<String> imageUids = new ArrayList<>();
        boolean ready;

        Scene(Session session, JsonObject cooler, int imageCount) {
            this.session = session;
            this.cooler = cooler;
            this.imageCount = imageCount;
        }
    }

    private final Gson gson = new Gson();
    // the seed; users, invitation states and the coolers' results are changed in place
    private JsonObject data;
    private final Map<String, JsonObject> tokens = new HashMap<>();
    private final Map<String, Session> sessions = new LinkedHashMap<>();
    private final Map<String, Scene> scenes = new HashMap<>();
    private final Map<String, byte[]> images = new HashMap<>();
    private int orders;
    // set by __fail: each request to this path fails with this status, or drops the connection for 0
    private String failing = "";
    private int failStatus;

    synchronized void load() throws IOException {
        String file = System.getProperty("ir.stubData", "stubs/server/data.json");
        data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8)).getAsJsonObject();
        tokens.clear();
        sessions.clear();
        scenes.clear();
        images.clear();
        orders = 0;
        failing = "";
    }

    /** Starts one server per JVM (class loaders included) and returns its base URL. */
    public static String ensureStarted() {
        synchronized (System.getProperties()) {
            String url = System.getProperty(BASE_URL_PROPERTY);
            if (url == null) {
                url = start(0);
                System.setProperty(BASE_URL_PROPERTY, url);
            }
            return url;
        }
    }

    /** Reloads data.json in the running server, whichever class loader started it. */
    public static void reset() {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty(BASE_URL_PROPERTY) + "__reset").openConnection();
            c.setRequestMethod("POST");
            if (c.getResponseCode() != 200) throw new IllegalStateException("reset failed: " + c.getResponseCode());
            c.disconnect();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Makes each request to path fail with status, or lose its connection for 0, until reset() or another call. */
    public static void fail(String path, int status) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty(BASE_URL_PROPERTY) + "__fail").openConnection();
            c.setDoOutput(true);
            c.getOutputStream().write(("path=" + path + "&status=" + status).getBytes(StandardCharsets.UTF_8));
            if (c.getResponseCode() != 200) throw new IllegalStateException("fail failed: " + c.getResponseCode());
            c.disconnect();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        System.out.println("Stub server at " + start(args.length > 0 ? Integer.parseInt(args[0]) : 8089));
        new CountDownLatch(1).await();
    }

    static String start(int port) {
        try {
            StubServer stub = new StubServer();
            stub.load();
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            http.createContext("/", stub::handle);
            // the dispatcher thread takes the daemon flag of the thread that starts it, so the
            // server never keeps a test JVM alive
            Thread starter = new Thread(http::start);
            starter.setDaemon(true);
            starter.start();
            starter.join();
            return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    void handle(HttpExchange ex) throws IOException {
        Reply r;
        try {
            Params p = readParams(ex);
            String base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
            synchronized (this) {
                r = route(ex.getRequestURI().getRawPath().substring(1), p, base);
            }
        } catch (Exception e) {
            r = new Reply(500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
        }
        if (r == null) {
            ex.close();
            return;
        }
        ex.getResponseHeaders().set("Content-Type", r.type);
        ex.sendResponseHeaders(r.status, r.body.length == 0 ? -1 : r.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(r.body);
        }
    }

    Reply route(String path, Params p, String base) throws IOException {
        if (path.equals(failing)) return failStatus == 0 ? null : text(failStatus, "Failing as asked");
        switch (path) {
            case "controllers/iRApi/user/login": return login(p, base);
            case "controllers/iRApi/user/EmailVerification": {
                JsonObject fail = inviteCheck(p.f("email"));
                return json(fail != null ? fail : ok("Email verified, please complete your details"));
            }
            case "controllers/iRApi/user/SignUp": return json(signUp(p));
            case "__reset": load(); return json(ok("State reloaded"));
            case "__state": return json(state());
            case "__fail":
                failing = p.f("path");
                failStatus = Integer.parseInt(p.f("status"));
                return json(ok("Failing " + failing));
        }
        if (path.startsWith("images/")) {
            byte[] image = images.get(path.substring(7));
            return image == null ? text(404, "No such image") : new Reply(200, "image/jpeg", image);
        }
        if (path.startsWith("rewards/")) {
            JsonObject u = find(data.getAsJsonArray("users"), "UserId", path.substring(8));
            return u == null ? text(404, "No such user") : new Reply(200, "text/html; charset=utf-8",
                    ("<html><body><h1>Rewards of " + s(u, "FirstName") + " " + s(u, "LastName") + "</h1><p>Balance: "
                            + num(u, "TotalRewardBalance") + "</p><p>This period: " + periodReward(u) + "</p></body></html>")
                            .getBytes(StandardCharsets.UTF_8));
        }
        if (!path.startsWith("controllers/")) return text(404, "No such endpoint: " + path);
        JsonObject user = tokens.get(p.f("authToken"));
        if (user == null) {
            JsonObject expired = result(false, 401, "Session expired, please log in again");
            return new Reply(401, "application/json", gson.toJson(expired).getBytes(StandardCharsets.UTF_8));
        }
        switch (path) {
            case "controllers/iRApi/user/ProfileUpdate": return json(profileUpdate(user, p));
            case "controllers/iRApi/user/Outlet": return json(outlets(user, p));
            case "controllers/iRApi/get/CoolerInfo": return json(coolerInfo(user, p));
            case "controllers/iRApi/get/Product": return json(products(user, p));
            case "controllers/iRApi/get/PlaceOrder": return json(placeOrder(user, p));
            case UPLOAD + "start": return json(startSession(user, p));
            case UPLOAD + "startScene": return json(startScene(user, p));
            case UPLOAD + "uploadImage": return json(uploadImage(user, p, base));
            case UPLOAD + "endRequest": return json(endSession(user, p));
            // the app's path ends with a space: Retrofit 2.9 / OkHttp 3 trim it, a client that keeps
            // it sends it URL-encoded
            case UPLOAD + "checkSceneResult":
            case UPLOAD + "checkSceneResult%20": return json(sceneResult(user, p));
        }
        return text(404, "No such endpoint: " + path);
    }

    /* ---------------------------------------- users ---------------------------------------- */

    Reply login(Params p, String base) {
        JsonObject u = find(data.getAsJsonArray("users"), "email", p.f("email"));
        if (u == null) return json(result(false, EMAIL_NOT_EXISTS, "This email is not registered"));
        JsonObject invite = find(data.getAsJsonArray("invited"), "email", p.f("email"));
        if (invite != null && "not active".equals(s(invite, "state")))
            return json(result(false, EMAIL_NOT_ACTIVE, "This account is not active"));
        if (!s(u, "password").equals(p.f("password"))) return json(result(false, NOT_MATCH, "Wrong password"));
        String token = UUID.randomUUID().toString();
        tokens.put(token, u);
        JsonObject period = data.getAsJsonObject("period");
        JsonObject r = ok("Welcome " + s(u, "FirstName"));
        for (String key : new String[]{"UserId", "FirstName", "LastName", "TotalRewardBalance", "TotalEarnedRewards"})
            r.add(key, u.get(key));
        r.addProperty("authToken", token);
        r.addProperty("AccountToken", "account-" + s(u, "UserId"));
        r.add("MinimumOrderQuantity", period.get("MinimumOrderQuantity"));
        r.add("PeriodDate", period.get("PeriodDate"));
        r.addProperty("PeriodReward", periodReward(u));
        r.addProperty("RewardURL", base + "rewards/" + s(u, "UserId"));
        return json(r);
    }

    /** Returns the failure for an email that can't sign up, or null for an invited one. */
    JsonObject inviteCheck(String email) {
        JsonObject invite = find(data.getAsJsonArray("invited"), "email", email);
        if (invite == null) return result(false, EMAIL_NOT_EXISTS, "This email has not been invited");
        if ("not active".equals(s(invite, "state"))) return result(false, EMAIL_NOT_ACTIVE, "This email is not active");
        if ("signed up".equals(s(invite, "state"))) return result(false, ALREADY_EXISTS, "This email has already signed up");
        return null;
    }

    JsonObject signUp(Params p) {
        JsonObject fail = inviteCheck(p.f("email"));
        if (fail != null) return fail;
        if (p.f("firstName").isEmpty() || p.f("lastName").isEmpty() || p.f("password").isEmpty())
            return result(false, INVALID_REQUEST, "First name, last name and password are required");
        JsonArray users = data.getAsJsonArray("users");
        int id = 1;
        for (JsonElement e : users) id = Math.max(id, e.getAsJsonObject().get("UserId").getAsInt() + 1);
        JsonObject u = new JsonObject();
        u.addProperty("UserId", id);
        u.addProperty("email", p.f("email"));
        u.addProperty("password", p.f("password"));
        u.addProperty("FirstName", p.f("firstName"));
        u.addProperty("LastName", p.f("lastName"));
        u.addProperty("TotalRewardBalance", 0);
        u.addProperty("TotalEarnedRewards", 0);
        u.add("outlets", new JsonArray());
        users.add(u);
        find(data.getAsJsonArray("invited"), "email", p.f("email")).addProperty("state", "signed up");
        return ok("Your account is ready, please log in");
    }

    JsonObject profileUpdate(JsonObject u, Params p) {
        if (!s(u, "password").equals(p.f("oldpassword"))) return result(false, NOT_MATCH, "Old password does not match");
        if (!p.f("firstName").isEmpty()) u.addProperty("FirstName", p.f("firstName"));
        if (!p.f("lastName").isEmpty()) u.addProperty("LastName", p.f("lastName"));
        if (!p.f("newpassword").isEmpty()) u.addProperty("password", p.f("newpassword"));
        return ok("Profile updated");
    }

    /* --------------------------------------- outlets --------------------------------------- */

    JsonObject outlets(JsonObject u, Params p) {
        if (!s(u, "UserId").equals(p.f("UserId"))) return result(false, NOT_FOUND, "No outlets found");
        JsonArray list = new JsonArray();
        for (JsonElement id : u.getAsJsonArray("outlets"))
            list.add(outletJson(find(data.getAsJsonArray("outlets"), "OutletId", id.getAsString())));
        JsonObject d = new JsonObject();
        d.add("Outlets", list);
        JsonObject r = ok("");
        r.add("Data", d);
        return r;
    }

    JsonObject outletJson(JsonObject o) {
        JsonObject r = new JsonObject();
        for (String key : new String[]{"OutletId", "outletCode", "OutletName"}) r.add(key, o.get(key));
        JsonArray coolers = new JsonArray();
        double total = 0, earned = 0;
        for (JsonElement e : o.getAsJsonArray("coolers")) {
            JsonObject c = e.getAsJsonObject(), last = c.getAsJsonObject("lastResult");
            double t = num(c, "TotalReward"), got = last == null ? 0 : num(last, "EarnedReward");
            int status = last == null ? 1 : num(last, "ResultStatusCode") == 3 ? 3 : 2;
            JsonObject cj = new JsonObject();
            for (String key : new String[]{"CoolerId", "CoolerCode", "CoolerName", "TotalReward"}) cj.add(key, c.get(key));
            cj.addProperty("RemainingRewards", round(t - got));
            cj.addProperty("CoolerStatusCode", status);
            cj.addProperty("CoolerStatus", new String[]{"", "Photo needed", "Improvement needed", "Great"}[status]);
            coolers.add(cj);
            total += t;
            earned += got;
        }
        r.addProperty("TotalRewards", round(total));
        r.addProperty("EarnedRewards", round(earned));
        r.addProperty("RemainingRewards", round(total - earned));
        r.addProperty("OutletStatusCode", statusCode(earned, total));
        JsonObject pos = new JsonObject();
        pos.add("PictureOfSuccessName", o.get("PictureOfSuccessName"));
        JsonArray products = new JsonArray();
        for (JsonElement e : o.getAsJsonArray("pictureOfSuccess")) products.add(product(e.getAsJsonObject()));
        pos.add("availableProduct", products);
        r.add("PictureOfSuccess", pos);
        r.add("Coolers", coolers);
        return r;
    }

    /** The user's outlet whose key has this value, or null. */
    JsonObject outletOf(JsonObject u, String key, String value) {
        JsonObject o = find(data.getAsJsonArray("outlets"), key, value);
        return o != null && u.getAsJsonArray("outlets").contains(o.get("OutletId")) ? o : null;
    }

    JsonObject coolerInfo(JsonObject u, Params p) {
        JsonObject o = outletOf(u, "OutletId", p.f("OutletId"));
        JsonObject c = o == null ? null : find(o.getAsJsonArray("coolers"), "CoolerId", p.f("CoolerId"));
        if (c == null) return result(false, NOT_FOUND, "Cooler not found");
        JsonObject d = new JsonObject();
        d.add("PictureOfSuccessName", o.get("PictureOfSuccessName"));
        d.add("lastResult", c.get("lastResult"));
        d.add("bestResult", c.get("bestResult"));
        JsonObject r = ok("");
        r.add("data", d);
        return r;
    }

    JsonObject products(JsonObject u, Params p) {
        JsonObject o = outletOf(u, "outletCode", p.f("OutletCode"));
        if (o == null) return result(false, NOT_FOUND, "Outlet not found");
        JsonArray list = new JsonArray();
        int order = 1;
        for (JsonElement e : o.getAsJsonArray("pictureOfSuccess")) {
            JsonObject item = find(data.getAsJsonArray("products"), "SKU", s(e.getAsJsonObject(), "SKU")).deepCopy();
            item.addProperty("ProductOrderId", order++);
            list.add(item);
        }
        JsonObject info = new JsonObject();
        info.add("Products", list);
        info.add("MinimumOrderQuantity", data.getAsJsonObject("period").get("MinimumOrderQuantity"));
        JsonArray infos = new JsonArray();
        infos.add(info);
        JsonObject d = new JsonObject();
        d.add("ProductInfo", infos);
        JsonObject r = ok("");
        r.add("Data", d);
        return r;
    }

    JsonObject placeOrder(JsonObject u, Params p) {
        if (outletOf(u, "outletCode", p.f("OutletCode")) == null) return result(false, NOT_FOUND, "Outlet not found");
        int count = 0;
        try {
            for (JsonElement e : JsonParser.parseString(p.f("Products")).getAsJsonArray()) {
                JsonObject item = e.getAsJsonObject();
                if (find(data.getAsJsonArray("products"), "SKU", s(item, "SKU")) == null || num(item, "Count") <= 0)
                    return result(false, INVALID_REQUEST, "Unknown product " + s(item, "SKU"));
                count += item.get("Count").getAsInt();
            }
        } catch (RuntimeException e) {
            return result(false, INVALID_REQUEST, "Products must be a JSON list");
        }
        int min = data.getAsJsonObject("period").get("MinimumOrderQuantity").getAsInt();
        if (count == 0 || count < min) return result(false, INVALID_REQUEST, "The minimum order is " + min + " items");
        JsonObject r = ok("Order " + (++orders) + " placed: " + count + " items for " + p.f("OutletCode"));
        r.addProperty("OrderId", orders);
        return r;
    }

    /* ---------------------------------------- upload --------------------------------------- */

    JsonObject startSession(JsonObject u, Params p) {
        if (p.f("sessionUid").isEmpty()) return result(false, INVALID_REQUEST, "sessionUid is required");
        if (sessions.containsKey(p.f("sessionUid"))) return result(false, UUID_EXIST, "Session id already used");
        JsonObject o = outletOf(u, "outletCode", p.f("outletCode"));
        if (o == null) return result(false, NOT_FOUND, "Outlet not found");
        Session s = new Session(u, o);
        s.latitude = p.f("latitude");
        s.longitude = p.f("longitude");
        sessions.put(p.f("sessionUid"), s);
        return ok("Session started");
    }

    /** The user's session named by sessionUid, or null. */
    Session session(JsonObject u, Params p) {
        Session s = sessions.get(p.f("sessionUid"));
        return s != null && s.user == u ? s : null;
    }

    JsonObject startScene(JsonObject u, Params p) {
        Session s = session(u, p);
        if (s == null) return result(false, NOT_FOUND, "Session not found");
        if (p.f("sceneUid").isEmpty()) return result(false, INVALID_REQUEST, "sceneUid is required");
        if (scenes.containsKey(p.f("sceneUid"))) return result(false, UUID_EXIST, "Scene id already used");
        JsonObject c = find(s.outlet.getAsJsonArray("coolers"), "CoolerCode", p.f("assetCode"));
        if (c == null) return result(false, NOT_FOUND, "Cooler not found");
        int count;
        try {
            count = Integer.parseInt(p.f("imageCount"));
        } catch (NumberFormatException e) {
            return result(false, INVALID_REQUEST, "imageCount must be a number");
        }
        scenes.put(p.f("sceneUid"), new Scene(s, c, count));
        s.scenes++;
        byte[] sensor = p.files.get("sensorData");
        s.sensorBytes += sensor == null ? 0 : sensor.length;
        return ok("Scene started");
    }

    JsonObject uploadImage(JsonObject u, Params p, String base) {
        Scene sc = scenes.get(p.f("sceneUid"));
        if (sc == null || sc.session != session(u, p)) return result(false, NOT_FOUND, "Scene not found");
        if (p.f("imageUid").isEmpty()) return result(false, INVALID_REQUEST, "imageUid is required");
        if (images.containsKey(p.f("imageUid"))) return result(false, UUID_EXIST, "Image id already used");
        byte[] image = p.files.get("imageFile");
        if (image == null) return result(false, INVALID_REQUEST, "imageFile is missing");
        images.put(p.f("imageUid"), image);
        sc.imageUids.add(p.f("imageUid"));
        sc.session.images++;
        sc.session.bytes += image.length;
        if (!sc.ready && sc.imageUids.size() >= sc.imageCount) recognise(sc, base);
        return ok("Image uploaded");
    }

    /**
     * Each image counts as showing one more product of the picture of success, in its order. Half
     * of the cooler's reward is for occupancy (at least half the products seen), half for
     * assortment (shared by the products seen).
     */
    void recognise(Scene sc, String base) {
        JsonArray pos = sc.session.outlet.getAsJsonArray("pictureOfSuccess"), available = new JsonArray(), missingGold = new JsonArray();
        int seen = Math.min(sc.imageCount, pos.size());
        for (int i = 0; i < pos.size(); i++) {
            JsonObject item = product(pos.get(i).getAsJsonObject());
            if (i < seen) available.add(item);
            else if ("Gold".equals(s(item, "Group"))) missingGold.add(item);
        }
        double half = num(sc.cooler, "TotalReward") / 2;
        boolean occupied = seen * 2 >= pos.size();
        double occupancy = occupied ? half : 0, assortment = pos.size() == 0 ? half : round(half * seen / pos.size());
        double earned = occupancy + assortment;
        int code = statusCode(earned, half * 2);
        JsonObject r = new JsonObject();
        r.add("AvailableProducts", available);
        r.add("MissingGold", missingGold);
        r.add("Occupancy", rewards(occupancy, half));
        r.getAsJsonObject("Occupancy").addProperty("Status", occupied ? "True" : "False");
        r.add("Assortment", rewards(assortment, half));
        r.addProperty("ResultStatusCode", code);
        r.addProperty("ResultStatus", new String[]{"", "Sad", "Neutral", "Happy"}[code]);
        r.addProperty("EarnedReward", round(earned));
        r.addProperty("TotalRewards", round(half * 2));
        JsonArray urls = new JsonArray();
        for (String uid : sc.imageUids) urls.add(base + "images/" + uid);
        r.add("UploadeImages", urls);
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        utc.setTimeZone(TimeZone.getTimeZone("UTC")); // the app reads ResultDate as UTC
        r.addProperty("ResultDate", utc.format(new Date()));
        sc.cooler.add("lastResult", r);
        JsonObject best = sc.cooler.getAsJsonObject("bestResult");
        if (best == null || num(best, "EarnedReward") < earned) sc.cooler.add("bestResult", r);
        sc.ready = true;
    }

    JsonObject endSession(JsonObject u, Params p) {
        Session s = session(u, p);
        if (s == null) return result(false, NOT_FOUND, "Session not found");
        s.ended = true;
        return ok("Session ended");
    }

    JsonObject sceneResult(JsonObject u, Params p) {
        Scene sc = scenes.get(p.f("sceneUid"));
        if (sc == null || sc.session != session(u, p)) return result(false, NOT_FOUND, "Scene not found");
        JsonObject r = sc.ready ? ok("Result ready")
                : result(false, 0, "Processing: " + sc.imageUids.size() + " of " + sc.imageCount + " images arrived");
        if (!sc.ready) r.remove("code");
        r.addProperty("status", sc.ready);
        JsonObject d = new JsonObject();
        d.addProperty("sceneUid", p.f("sceneUid"));
        r.add("data", d);
        return r;
    }

    JsonObject state() {
        JsonObject all = new JsonObject();
        for (Map.Entry<String, Session> e : sessions.entrySet()) {
            JsonObject s = new JsonObject();
            s.addProperty("scenes", e.getValue().scenes);
            s.addProperty("images", e.getValue().images);
            s.addProperty("bytes", e.getValue().bytes);
            s.addProperty("sensorBytes", e.getValue().sensorBytes);
            s.addProperty("ended", e.getValue().ended);
            s.addProperty("latitude", e.getValue().latitude);
            s.addProperty("longitude", e.getValue().longitude);
            all.add(e.getKey(), s);
        }
        JsonObject r = new JsonObject();
        r.add("sessions", all);
        r.addProperty("orders", orders);
        return r;
    }

    /* --------------------------------------- helpers --------------------------------------- */

    /** A picture-of-success entry ({SKU, Count}) as the app's product item. */
    JsonObject product(JsonObject entry) {
        JsonObject item = find(data.getAsJsonArray("products"), "SKU", s(entry, "SKU")).deepCopy();
        item.add("Count", entry.get("Count"));
        return item;
    }

    /** Sum of the earned rewards of the last results of the user's coolers. */
    String periodReward(JsonObject u) {
        double sum = 0;
        for (JsonElement id : u.getAsJsonArray("outlets"))
            for (JsonElement c : find(data.getAsJsonArray("outlets"), "OutletId", id.getAsString()).getAsJsonArray("coolers")) {
                JsonObject last = c.getAsJsonObject().getAsJsonObject("lastResult");
                sum += last == null ? 0 : num(last, "EarnedReward");
            }
        return String.valueOf(round(sum));
    }

    static int statusCode(double earned, double total) {
        return total > 0 && earned >= total ? 3 : total > 0 && earned * 2 >= total ? 2 : 1;
    }

    static JsonObject rewards(double earned, double total) {
        JsonObject r = new JsonObject();
        r.addProperty("EarnedReward", round(earned));
        r.addProperty("TotalRewards", round(total));
        return r;
    }

    static double round(double d) {
        return Math.round(d * 100) / 100.0;
    }

    /** The first object of the array whose key has this value (ignoring case), or null. */
    static JsonObject find(JsonArray array, String key, String value) {
        for (JsonElement e : array) {
            JsonElement v = e.getAsJsonObject().get(key);
            if (v != null && !v.isJsonNull() && v.getAsString().equalsIgnoreCase(value)) return e.getAsJsonObject();
        }
        return null;
    }

    static String s(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static double num(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
    }

    static JsonObject result(boolean success, int code, String message) {
        JsonObject r = new JsonObject();
        r.addProperty("success", success);
        r.addProperty("code", code);
        r.addProperty("message", message);
        return r;
    }

    static JsonObject ok(String message) {
        return result(true, 200, message);
    }

    Reply json(JsonObject o) {
        return new Reply(200, "application/json; charset=utf-8", gson.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    static Reply text(int status, String message) {
        return new Reply(status, "text/plain; charset=utf-8", message.getBytes(StandardCharsets.UTF_8));
    }

    /** Reads a form-encoded or multipart body. */
    static Params readParams(HttpExchange ex) throws IOException {
        Params p = new Params();
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
        if (type.startsWith("multipart/") && boundary.find()) {
            // ISO-8859-1 maps each byte to one char, so file parts keep their bytes
            String all = new String(body, StandardCharsets.ISO_8859_1), delimiter = "\r\n--" + boundary.group(1);
            all = "\r\n" + all;
            for (int at = all.indexOf(delimiter), next; at >= 0 && !all.startsWith("--", at + delimiter.length()); at = next) {
                next = all.indexOf(delimiter, at + delimiter.length());
                if (next < 0) break;
                String part = all.substring(at + delimiter.length() + 2, next);
                int split = part.indexOf("\r\n\r\n");
                String headers = part.substring(0, split);
                byte[] content = part.substring(split + 4).getBytes(StandardCharsets.ISO_8859_1);
                Matcher name = Pattern.compile("\\bname=\"([^\"]*)\"").matcher(headers);
                if (!name.find()) continue;
                if (headers.contains("filename=")) p.files.put(name.group(1), content);
                else p.fields.put(name.group(1), new String(content, StandardCharsets.UTF_8));
            }
        } else {
            for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) p.fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return p;
    }
}
