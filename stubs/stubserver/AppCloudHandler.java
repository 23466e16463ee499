/*
 * Stand-in for the maker's app REST cloud (not the real service): accounts, their device lists,
 * names, share messages, binding and the app's settings, kept in memory. Answers in the app's
 * envelope {"code":0,"msg":"...","data":...}; a request without a known session token gets code 401.
 * Logout ends the account's session (its token); the next sign-in gets a new one.
 * Registered by StubServer.start() under /app/ and /appInit/. It starts with the accounts of the Tuya
 * stand-in (the "tuya" part of stubs/resources/standin_devices.json) and the account's devices and
 * latest app version and forum (on or off, its page, which this server serves) of its "appCloud" part;
 * reset() takes it back there. /app/log/upload
 * (multipart, no token) keeps the log files it is sent with their form fields. /app/equip/command is carried
 * out by the D500/M7pro robots of the account (their "robot" part: battery, volume, stored map), which
 * answer with their status, map or zones, and the M7 transfer messages of the consumables (their parts' seconds worked:
 * the part's "parts" hours, then each clean's time); their clean records (the part's "records" and one for each clean that
 * ends) are served by TuyaRobotCloud; /app/equip/info offers the part's "newFirmware", which an upgrade installs.
 * A clean is timed on Android's clock; each robot reports its status every REPORT_MS (the clean's time and area, the
 * dock reached) on the push socket, which /app/equip/socket opens for a signed-in caller (a redirect to its server).
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class AppCloudHandler implements HttpHandler {

    private static final Gson gson = new Gson();

    /** username -> account (password, uid, token, nickname, userId). */
    private static final Map<String, Map<String, Object>> accounts = new LinkedHashMap<>();
    /** username -> devices (the fields of the app's device list). */
    private static final Map<String, List<Map<String, Object>>> devices = new LinkedHashMap<>();
    /** sn -> whether the robot reported in after network setup. */
    private static final Map<String, Boolean> validated = new HashMap<>();
    private static final Map<String, Object> config = new LinkedHashMap<>();
    /** The latest app version (/app/version/force): versionCode and whether it is a forced upgrade. */
    private static Map<?, ?> version = new HashMap<>();
    /** The path of the forum's page on this server ("forum" of standin_devices.json), served at it; empty: no forum. */
    private static String forumPage = "";
    /** The log uploads taken: their form fields and "files" (file name -> text). */
    private static final List<Map<String, Object>> logUploads = new ArrayList<>();

    /** sn -> what a D500/M7pro robot holds: its status (state, mode, elec, cleanArea, cleanTime, vol, mute, isInSilenceMode, dustCenterFreq, led, zonesInForce) and zones. */
    private static final Map<String, Map<String, Object>> robotStatus = new HashMap<>();
    private static final Map<String, JsonObject> robotZones = new HashMap<>();
    /** sn -> the "robot" part of its entry in standin_devices.json: battery, volume, light and its stored map. */
    private static final Map<String, JsonObject> robotParts = new HashMap<>();
    /** sn -> when its current clean started (ms), its record's start. */
    private static final Map<String, Long> cleanStart = new HashMap<>();
    /** sn -> when its current clean started on Android's clock, which times it. */
    private static final Map<String, Long> cleanSince = new HashMap<>();
    /** sn -> the m2 of the areas its current area clean covers. */
    private static final Map<String, Double> cleanAreas = new HashMap<>();
    /** sn -> the clean records of a D500/M7pro robot, newest first (the fields of CleanHistoryData). */
    private static final Map<String, List<Map<String, Object>>> records = new HashMap<>();
    /** How often a D500/M7pro robot reports its status. */
    static final long REPORT_MS = 5000;
    private static RobotCloudHandler.PushServer push;
    /** sn -> the seconds each part of a D500/M7pro robot has worked: its part's "parts" (hours), then each clean's time. */
    private static final Map<String, Map<String, Long>> partSeconds = new HashMap<>();

    static {
        reset();
    }

    /** Back to the state of standin_devices.json (the methods of a test class share this state). */
    public static synchronized void reset() {
        for (Map<?, ?> m : new Map<?, ?>[]{accounts, devices, validated, config, robotStatus, robotZones, robotParts, cleanStart, cleanSince, cleanAreas, records, partSeconds}) {
            m.clear();
        }
        logUploads.clear();
        seed();
    }

    /**
     * Starts with the accounts of the "tuya" part of standin_devices.json (its user and other accounts,
     * one set for both clouds) and the device list of the "appCloud" part's account.
     */
    private static void seed() {
        java.io.InputStream in = AppCloudHandler.class.getClassLoader().getResourceAsStream("standin_devices.json");
        if (in == null) {
            return;
        }
        JsonObject all = JsonParser.parseReader(new java.io.InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject world = all.getAsJsonObject("appCloud");
        com.google.gson.JsonArray users = new com.google.gson.JsonArray();
        users.add(all.getAsJsonObject("tuya").get("user"));
        users.addAll(all.getAsJsonObject("tuya").getAsJsonArray("accounts"));
        for (com.google.gson.JsonElement user : users) {
            JsonObject a = user.getAsJsonObject();
            addAccount(a.get("username").getAsString(), a.get("password").getAsString(), a.get("uid").getAsString());
            accounts.get(a.get("username").getAsString()).put("nickname", a.get("nickName").getAsString());
        }
        String username = world.getAsJsonObject("account").get("username").getAsString();
        version = gson.fromJson(world.get("version"), Map.class);
        JsonObject forum = world.getAsJsonObject("forum");
        config.put("openBBS", forum != null && forum.get("openBBS").getAsBoolean());
        forumPage = forum == null ? "" : forum.get("page").getAsString();
        for (com.google.gson.JsonElement device : world.getAsJsonArray("devices")) {
            Map<String, Object> row = gson.fromJson(device, Map.class);
            if (row.get("robot") != null) { // a D500/M7pro robot: what it holds, not a field of the list
                JsonObject part = device.getAsJsonObject().getAsJsonObject("robot");
                robotParts.put((String) row.get("sn"), part);
                Map<String, Long> parts = partSeconds.computeIfAbsent((String) row.get("sn"), k -> new LinkedHashMap<>());
                if (part.has("parts")) {
                    part.getAsJsonObject("parts").entrySet().forEach(e -> parts.put(e.getKey(), e.getValue().getAsLong() * 3600));
                }
                row.remove("robot");
                for (com.google.gson.JsonElement r : part.has("records") ? part.getAsJsonArray("records") : new com.google.gson.JsonArray()) {
                    JsonObject record = r.getAsJsonObject();
                    addRecord((String) row.get("sn"), record.get("startTime").getAsLong(), record.get("endTime").getAsLong(), record.get("area").getAsLong());
                }
            }
            addDevice(username, row);
        }
    }

    /** Adds an account that can sign in, with a uid of its own; returns its session token. */
    public static synchronized String addAccount(String username, String password) {
        return addAccount(username, password, "uid-" + accounts.size() + "-" + username.hashCode());
    }

    /** Adds an account that can sign in, with the uid it also has on the Tuya cloud; returns its session token. */
    public static synchronized String addAccount(String username, String password, String uid) {
        Map<String, Object> account = new LinkedHashMap<>();
        account.put("username", username);
        account.put("password", password);
        account.put("uid", uid);
        account.put("token", "token-" + username.hashCode() + "-" + accounts.size());
        account.put("nickname", username);
        accounts.put(username, account);
        devices.putIfAbsent(username, new ArrayList<>());
        return (String) account.get("token");
    }

    /** Puts a device (sn, name, type, model, jump, ...) in the account's list. */
    public static synchronized void addDevice(String username, Map<String, Object> device) {
        devices.computeIfAbsent(username, k -> new ArrayList<>()).add(new LinkedHashMap<>(device));
    }

    /** A robot reported in to the cloud after its network setup. */
    public static synchronized void robotOnline(String sn) {
        validated.put(sn, true);
    }

    public static synchronized Map<String, Object> account(String username) {
        return accounts.get(username);
    }

    public static synchronized List<Map<String, Object>> logUploads() {
        return new ArrayList<>(logUploads);
    }

    public static synchronized List<Map<String, Object>> devices(String username) {
        return devices.getOrDefault(username, new ArrayList<>());
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> p = new HashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), p);
        String body = StubServer.body(exchange);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        Map<String, Object> json = new HashMap<>();
        if (type != null && type.contains("json") && !body.isEmpty()) {
            JsonObject o = JsonParser.parseString(body).getAsJsonObject();
            for (String k : o.keySet()) {
                json.put(k, o.get(k).isJsonPrimitive() ? o.get(k).getAsString() : o.get(k).toString());
                p.put(k, String.valueOf(json.get(k)));
            }
        } else if (type != null && type.contains("urlencoded")) {
            parseForm(body, p);
        } else if (type != null && type.startsWith("multipart/")) {
            parseParts(body, type.substring(type.indexOf("boundary=") + 9), p);
        }
        String path = exchange.getRequestURI().getPath();
        if (!forumPage.isEmpty() && path.equals(forumPage)) {
            byte[] page = ("<html><body><h1>Forum</h1><p id=\"user\"></p><ul><li>Getting started</li><li>Cleaning tips</li></ul>"
                    + "<a href=\"javascript:androidJsInterface.onBack()\">Back</a><script>function getDataFromNative(token, uuid) {"
                    + " document.getElementById('user').textContent = 'Signed in as ' + uuid; }</script></body></html>").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            exchange.sendResponseHeaders(200, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
            return;
        }
        String token = exchange.getRequestHeaders().getFirst("token");
        if ("/app/equip/socket".equals(path) && userOf(token) != null) { // the push socket of the robots' reports, a server of its own port
            exchange.getResponseHeaders().set("Location", "http://" + exchange.getLocalAddress().getAddress().getHostAddress() + ":" + pushServer().getPort() + path);
            exchange.sendResponseHeaders(307, -1);
            exchange.close();
            return;
        }
        Object[] answer;
        synchronized (AppCloudHandler.class) {
            answer = answer(path, token, p, json);
        }
        Map<String, Object> envelope = new LinkedHashMap<>();
        envelope.put("code", answer[0]);
        envelope.put("msg", answer[1]);
        envelope.put("data", answer[2]);
        StubServer.reply(exchange, 200, gson.toJson(envelope));
    }

    private static Object[] answer(String path, String token, Map<String, String> p, Map<String, Object> json) {
        switch (path) {
            case "/app/config":
                config.put("bbsUrl", forumPage.isEmpty() ? "" : StubServer.url() + forumPage);
                return ok(config);
            case "/app/version/force":
                return ok(version);
            case "/app/user/register": {
                String name = p.get("username");
                if (name == null || name.isEmpty() || p.get("password") == null || p.get("password").isEmpty()) {
                    return new Object[]{998, "user name and password are needed", null};
                }
                if (accounts.containsKey(name)) {
                    return new Object[]{1003, "the account exists", null};
                }
                addAccount(name, p.get("password"));
                return ok(null);
            }
            case "/app/log/upload": {
                Map<String, Object> upload = new LinkedHashMap<>();
                Map<String, String> files = new LinkedHashMap<>();
                p.forEach((k, v) -> {
                    if (k.startsWith("file:")) {
                        files.put(k.substring(5), v);
                    } else {
                        upload.put(k, v);
                    }
                });
                if (files.isEmpty()) {
                    return new Object[]{998, "no log file", null};
                }
                upload.put("files", files);
                logUploads.add(upload);
                return ok(new ArrayList<>(files.keySet()));
            }
            case "/app/user/login": {
                Map<String, Object> account = accounts.get(p.get("username"));
                if (account == null || !account.get("password").equals(p.get("password"))) {
                    return new Object[]{1001, "wrong user name or password", null};
                }
                account.putIfAbsent("token", "token-" + p.get("username").hashCode() + "-" + System.nanoTime()); // a new session
                Map<String, Object> info = new LinkedHashMap<>(account);
                info.remove("password");
                return ok(info);
            }
        }
        String username = userOf(token);
        if (username == null) {
            return new Object[]{401, "not signed in", null};
        }
        Map<String, Object> account = accounts.get(username);
        List<Map<String, Object>> list = devices.get(username);
        takePaired((String) account.get("uid"), list);
        switch (path) {
            case "/app/equip/list": {
                Map<String, Object> page = new LinkedHashMap<>();
                page.put("content", list);
                page.put("totalPages", 1);
                page.put("totalElements", list.size());
                return ok(page);
            }
            case "/app/equip/delete":
                return list.removeIf(d -> p.get("sn").equals(d.get("sn"))) ? ok(null) : noDevice();
            case "/app/equip/rename": {
                Map<String, Object> device = find(list, p.get("sn"));
                if (device == null) {
                    return noDevice();
                }
                device.put("name", p.get("name"));
                return ok(null);
            }
            case "/app/user/logout":
                account.remove("token"); // the session ends; the next sign-in opens another
                return ok(null);
            case "/app/user/updateNickName":
                account.put("nickname", p.get("nickname"));
                return ok(null);
            case "/app/user/updateAccount":
                for (String key : new String[]{"appVersion", "language", "fcmToken"}) {
                    if (p.containsKey(key)) {
                        account.put(key, p.get(key));
                    }
                }
                return ok(null);
            case "/app/user/updateUserIdByUsername":
                account.put("userId", p.get("userId"));
                return ok(null);
            case "/app/share/messages": {
                Map<String, Object> page = new LinkedHashMap<>();
                page.put("content", new ArrayList<>());
                page.put("totalPages", 0);
                return ok(page);
            }
            case "/appInit/bindingResult": {
                Map<String, Object> result = new HashMap<>();
                result.put("validated", validated.getOrDefault(p.get("sn"), false));
                return ok(result);
            }
            case "/appInit/binding":
            case "/app/equip/bindingShanchuan":
            case "/app/equip/bindingCommon": {
                String sn = p.get("sn");
                if (sn == null || sn.isEmpty()) {
                    return new Object[]{998, "sn missing", null};
                }
                Map<String, Object> device = find(list, sn);
                if (device == null) {
                    device = new LinkedHashMap<>();
                    list.add(device);
                }
                device.put("sn", sn);
                for (String key : new String[]{"type", "model", "jump", "code", "deviceId", "scSV", "ctrlversion"}) {
                    if (p.containsKey(key)) {
                        device.put(key, p.get(key));
                    }
                }
                device.put("name", p.getOrDefault("bindingName", sn));
                if (p.containsKey("cloud")) {
                    device.put("cloud", Integer.parseInt(p.get("cloud")));
                }
                return ok(new HashMap<>());
            }
            case "/app/equip/info": {
                Map<String, Object> device = find(list, p.get("uuid"));
                if (device == null) {
                    return noDevice();
                }
                JsonObject offer = newFirmware(device);
                Map<String, Object> info = new LinkedHashMap<>();
                info.put("robotName", device.get("name"));
                info.put("driverId", offer != null ? offer.get("driverId").getAsInt() : device.getOrDefault("driverId", 1));
                info.put("serverDriverName", device.getOrDefault("driverName", "1.0.0"));
                info.put("upgrade", offer != null);
                info.put("upgrading", false);
                return ok(info);
            }
            case "/app/equip/upgrade": { // the robot installs the firmware offered and answers with its new version
                Map<String, Object> device = find(list, p.get("sn"));
                if (device == null) {
                    return noDevice();
                }
                JsonObject offer = newFirmware(device);
                if (offer == null || offer.get("driverId").getAsInt() != Integer.parseInt(p.get("driverId"))) {
                    return new Object[]{1004, "no such firmware", null};
                }
                device.put("driverId", offer.get("driverId").getAsInt());
                device.put("driverName", offer.get("driverName").getAsString());
                return ok(java.util.Collections.singletonMap("version", device.get("driverName")));
            }
            case "/app/equip/updateInfo": {
                Map<String, Object> device = find(list, p.get("sn"));
                if (device == null) {
                    return noDevice();
                }
                device.put("name", p.get("bindingname"));
                if (p.containsKey("roomname")) {
                    device.put("roomname", p.get("roomname"));
                }
                return ok(null);
            }
            case "/app/equip/errors": { // the robot's error records (its "errors"), ten a page
                Map<String, Object> device = find(list, p.get("sn"));
                if (device == null) {
                    return noDevice();
                }
                List<?> errors = device.get("errors") instanceof List ? (List<?>) device.get("errors") : new ArrayList<>();
                int size = Math.max(1, Integer.parseInt(p.getOrDefault("size", "10")));
                int number = Integer.parseInt(p.getOrDefault("page", "0"));
                Map<String, Object> page = new LinkedHashMap<>();
                page.put("content", errors.subList(Math.min(errors.size(), number * size), Math.min(errors.size(), (number + 1) * size)));
                page.put("number", number);
                page.put("totalPages", (errors.size() + size - 1) / size);
                return ok(page);
            }
            case "/app/equip/command":
                return find(list, p.get("sn")) == null ? noDevice() : robotCommand(p.get("sn"), p.get("command"), p.get("value"));
            default:
                return new Object[]{404, "no such api: " + path, null};
        }
    }

    /**
     * The robots that the Tuya stand-in paired into a home of the account join its list as their product's
     * catalogue entry (the goods of the same name) binds them, under the robot's name: the catalogue's setup
     * binds its robot itself (and then finds it here), the Ld module's Wi-Fi setup binds none.
     */
    private static void takePaired(String uid, List<Map<String, Object>> list) {
        com.tuya.smart.standin.TuyaCloud cloud = com.tuya.smart.standin.TuyaCloud.get();
        for (com.tuya.smart.standin.TuyaCloud.Device d : cloud.paired) {
            com.tuya.smart.standin.TuyaCloud.Home home = cloud.homes.get(d.homeId);
            if (home == null || !uid.equals(home.ownerUid)) {
                continue;
            }
            cloud.paired.remove(d);
            com.alibaba.fastjson.JSONObject product = cloud.products.get(d.bean.getProductId());
            Map<String, Object> goods = product == null ? null : RobotCoreCloud.goodsNamed(product.getString("name"));
            if (goods == null || !"CleanRobot".equals(goods.get("type")) || find(list, d.bean.getDevId()) != null) {
                continue;
            }
            Map<String, Object> device = new LinkedHashMap<>();
            device.put("sn", d.bean.getDevId());
            device.put("name", d.bean.getName());
            for (String key : new String[]{"type", "model", "jump", "code"}) {
                device.put(key, goods.get(key));
            }
            device.put("enabled", true);
            list.add(device);
        }
    }

    /** The newer firmware offered to a D500/M7pro robot (its part's "newFirmware"), or null once it runs it. */
    private static JsonObject newFirmware(Map<String, Object> device) {
        JsonObject offer = robotParts.getOrDefault((String) device.get("sn"), new JsonObject()).getAsJsonObject("newFirmware");
        return offer == null || offer.get("driverName").getAsString().equals(device.get("driverName")) ? null : offer;
    }

    /** The clean records of a D500/M7pro robot, newest first (TuyaRobotCloud serves them). */
    public static synchronized List<Map<String, Object>> robotRecords(String sn) {
        cleanGoesOn(sn);
        return records.computeIfAbsent(sn, k -> new ArrayList<>());
    }

    /** A clean record (its id is its start time in seconds), put first. */
    private static void addRecord(String sn, long start, long end, long area) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("id", (int) start);
        r.put("sn", sn);
        r.put("startTime", (int) start);
        r.put("cleanTime", (int) (end - start)); // seconds
        r.put("endTime", (int) end);
        r.put("area", (int) area);
        r.put("tagged", false);
        r.put("tagName", null);
        r.put("mapFileName", "map_" + start);
        r.put("backupFileName", null);
        robotRecords(sn).add(0, r);
    }

    /** A clean starts: its record's start (the wall clock) and its timing on Android's clock. */
    private static void cleanStarts(String sn) {
        cleanStart.put(sn, System.currentTimeMillis());
        cleanSince.put(sn, android.os.SystemClock.uptimeMillis());
    }

    /** Ms the robot's current clean has run, on Android's clock. */
    private static long cleanedMs(String sn) {
        Long since = cleanSince.get(sn);
        return since == null ? 0 : android.os.SystemClock.uptimeMillis() - since;
    }

    /** A clean that ends (back to the dock, restart, its areas covered) after ms of cleaning leaves its record: its time and the area of the robot's status. */
    private static void cleanEnded(String sn, Map<String, Object> status, long ms) {
        Long started = cleanStart.remove(sn);
        cleanSince.remove(sn);
        cleanAreas.remove(sn);
        if (started != null) {
            addRecord(sn, started / 1000, (started + ms) / 1000, Math.round(((Number) status.get("cleanArea")).doubleValue()));
            partSeconds.getOrDefault(sn, new HashMap<>()).replaceAll((type, worked) -> worked + ms / 1000);
        }
    }

    /**
     * The clean under way goes on to now at 1.5 m2 a minute: its minutes and the area covered; an area clean covers
     * its areas and ends there, and the robot heads back to the dock.
     */
    private static void cleanGoesOn(String sn) {
        Long started = cleanStart.get(sn);
        Map<String, Object> status = robotStatus.get(sn);
        if (started == null || status == null) {
            return;
        }
        double minutes = cleanedMs(sn) / 60000.0;
        Double areas = cleanAreas.get(sn);
        if (areas == null) {
            status.put("cleanTime", (long) minutes);
            status.put("cleanArea", (long) minutes * 3 / 2);
        } else {
            boolean covered = minutes * 1.5 >= areas;
            minutes = Math.min(minutes, areas / 1.5);
            status.put("cleanTime", (long) minutes);
            status.put("cleanArea", Math.round(minutes * 150) / 100.0);
            if (covered) {
                status.put("cleanArea", areas);
                status.put("mode", "chargego");
                status.put("state", "Returning to dock");
                cleanEnded(sn, status, (long) (minutes * 60000));
            }
        }
    }

    /**
     * The m2 of the areas to clean (not the no-go zones) of a 21003 payload, their corners in mm; with none, the rooms of
     * the robot's stored map (cells [x0, y0, x1, y1] of the map's resolution from x_min, y_min) less the no-go zones in them.
     */
    private static double areaOf(JsonObject zones, JsonObject map) {
        double m2 = 0, forbid = 0;
        double[] all = {Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY};
        List<double[]> rooms = new ArrayList<>();
        if (map != null) { // the rooms in mm, as the app draws the map
            double res = map.get("resolution").getAsDouble() * 1000, x = map.get("x_min").getAsDouble() * 1000, y = map.get("y_min").getAsDouble() * 1000;
            for (com.google.gson.JsonElement r : map.getAsJsonArray("rooms")) {
                com.google.gson.JsonArray c = r.getAsJsonArray();
                rooms.add(new double[]{x + c.get(0).getAsInt() * res, y + c.get(1).getAsInt() * res, x + (c.get(2).getAsInt() + 1) * res, y + (c.get(3).getAsInt() + 1) * res});
            }
        }
        for (com.google.gson.JsonElement z : zones.getAsJsonArray("value")) {
            JsonObject zone = z.getAsJsonObject();
            if (!"forbid".equals(zone.get("active").getAsString())) {
                m2 += m2Within(zone.getAsJsonArray("vertexs"), all);
            } else {
                for (double[] room : rooms) {
                    forbid += m2Within(zone.getAsJsonArray("vertexs"), room);
                }
            }
        }
        if (m2 == 0) {
            for (double[] room : rooms) {
                m2 += (room[2] - room[0]) * (room[3] - room[1]) / 1e6;
            }
            m2 = Math.max(0, m2 - forbid);
        }
        return Math.round(m2 * 100) / 100.0;
    }

    /** The m2 of a zone (its sides along the axes, its corners v in mm) within the box {x0, y0, x1, y1} in mm: the shoelace sum of its corners held in the box. */
    private static double m2Within(com.google.gson.JsonArray v, double[] box) {
        double twice = 0;
        for (int i = 0; i < v.size(); i++) {
            double[] p = held(v.get(i).getAsJsonArray(), box), q = held(v.get((i + 1) % v.size()).getAsJsonArray(), box);
            twice += p[0] * q[1] - q[0] * p[1];
        }
        return Math.abs(twice) / 2 / 1e6;
    }

    /** A corner [x, y] held within the box {x0, y0, x1, y1}. */
    private static double[] held(com.google.gson.JsonArray corner, double[] box) {
        return new double[]{Math.max(box[0], Math.min(box[2], corner.get(0).getAsDouble())), Math.max(box[1], Math.min(box[3], corner.get(1).getAsDouble()))};
    }

    /** What a robot holds now (for tests: the zones it put in force). */
    public static synchronized Map<String, Object> robotStatus(String sn) {
        return robotStatus.get(sn);
    }

    /**
     * A command to a robot, carried out as the robot would (value: a number or the payload as JSON text). Answers
     * what the robot holds after it: getStatus, setMode, setSuck, setVolume and appointClean its status, getMap its stored map,
     * getAreas/saveAreas/transport its zones, transfer (an M7 transfer message) the answer of its channel; the other
     * commands 0 when taken.
     */
    private static synchronized Object[] robotCommand(String sn, String cmd, String value) {
        JsonObject part = robotParts.getOrDefault(sn, new JsonObject());
        Map<String, Object> status = robotStatus.computeIfAbsent(sn, k -> {
            Map<String, Object> s = new LinkedHashMap<>();
            s.put("state", "Charging");
            s.put("mode", "");
            s.put("elec", part.has("elec") ? part.get("elec").getAsInt() : 100);
            s.put("cleanArea", 0);
            s.put("cleanTime", 0);
            s.put("vol", part.has("vol") ? part.get("vol").getAsInt() : 5);
            s.put("mute", part.has("mute") ? part.get("mute").getAsInt() : 0);
            s.put("isInSilenceMode", s.get("mute"));
            s.put("dustCenterFreq", 0);
            s.put("led", part.has("led") ? part.get("led").getAsInt() : 0);
            report(sn, s);
            return s;
        });
        docks(status);
        cleanGoesOn(sn);
        switch (cmd == null ? "" : cmd) {
            case "getStatus":
                return ok(new LinkedHashMap<>(status));
            case "getMap":
                return part.has("map") ? ok(robotMap(part.getAsJsonObject("map"))) : new Object[]{1003, "the robot has no map", null};
            case "getAreas":
                return ok(robotZones.getOrDefault(sn, emptyZones()));
            case "setMode": // a mode button: cleans in that mode; chargego goes back to the dock, where a charging robot stays
                if ("chargego".equals(value) && "Charging".equals(status.get("state"))) {
                    return ok(new LinkedHashMap<>(status));
                }
                status.put("mode", value);
                status.put("state", "chargego".equals(value) ? "Returning to dock" : "Cleaning");
                if ("chargego".equals(value)) {
                    cleanEnded(sn, status, cleanedMs(sn));
                } else {
                    cleanAreas.remove(sn);
                    cleanStarts(sn);
                    status.put("cleanTime", 0);
                    status.put("cleanArea", 0);
                }
                return ok(new LinkedHashMap<>(status));
            case "setSuck":
                status.put("suck", value);
                return ok(new LinkedHashMap<>(status));
            case "activateAreas": // 21023: the zones of the map in force
                status.put("zonesInForce", JsonParser.parseString(value).getAsJsonObject().get("cleanId").toString());
                break;
            case "appointClean": { // the areas drawn (data21003) are saved and cleaned (with none, the stored map less the no-go zones), in the mode asked
                JsonObject clean = JsonParser.parseString(value).getAsJsonObject();
                robotZones.put(sn, clean.getAsJsonObject("data21003"));
                cleanAreas.put(sn, areaOf(clean.getAsJsonObject("data21003"), part.getAsJsonObject("map")));
                cleanStarts(sn);
                status.put("mode", clean.get("mode").getAsString());
                status.put("state", "Cleaning");
                status.put("cleanTime", 0);
                status.put("cleanArea", 0);
                return ok(new LinkedHashMap<>(status));
            }
            case "setVolume": // 0..10
                status.put("vol", Integer.parseInt(value));
                return ok(new LinkedHashMap<>(status));
            case "reboot":
                cleanEnded(sn, status, cleanedMs(sn));
                status.put("state", "Charging");
                status.put("mode", "");
                break;
            case "setledswitch":
                status.put("led", Integer.parseInt(value));
                break;
            case "setVoiceLightAndReboot":
                if ("3022".equals(value)) {
                    status.put("mute", 1 - ((Number) status.get("mute")).intValue());
                    status.put("isInSilenceMode", 1 - ((Number) status.get("isInSilenceMode")).intValue());
                }
                break;
            case "dustCenterFreq":
                status.put("dustCenterFreq", Integer.parseInt(value));
                break;
            case "resetMap":
                robotZones.remove(sn);
                break;
            case "saveAreas": // 21003
                robotZones.put(sn, JsonParser.parseString(value).getAsJsonObject());
                return ok(robotZones.get(sn));
            case "transfer": // a message of the M7 transfer channel: the parts' seconds worked (21015), reset by the values sent (21016)
                return transfer(sn, JsonParser.parseString(value).getAsJsonObject());
            case "transport": { // 30000: several commands, e.g. 21003 and 21023
                for (com.google.gson.JsonElement c : JsonParser.parseString(value).getAsJsonObject().getAsJsonArray("cmds")) {
                    JsonObject one = c.getAsJsonObject();
                    int infoType = one.get("infoType").getAsInt();
                    if (infoType == 21003) {
                        robotZones.put(sn, one.getAsJsonObject("data"));
                    } else if (infoType == 21023) {
                        status.put("zonesInForce", one.getAsJsonObject("data").get("cleanId").toString());
                    }
                }
                return ok(robotZones.getOrDefault(sn, emptyZones()));
            }
            default:
                return new Object[]{404, "no such robot command: " + cmd, null};
        }
        return ok(0);
    }

    /** On its way back, the robot has reached the dock and charges there. */
    private static void docks(Map<String, Object> status) {
        if ("Returning to dock".equals(status.get("state"))) {
            status.put("state", "Charging");
            status.put("mode", "");
        }
    }

    /**
     * The robot reports its status every REPORT_MS as it goes on (a clean's time and area, the dock reached) to the
     * push socket, {"sn", "command": "getStatus", "data": status}, until the stand-in is reset.
     */
    private static void report(String sn, Map<String, Object> status) {
        new android.os.Handler(android.os.Looper.getMainLooper()).postDelayed(() -> {
            synchronized (AppCloudHandler.class) {
                if (robotStatus.get(sn) != status) {
                    return;
                }
                docks(status);
                cleanGoesOn(sn);
                if (push != null) {
                    Map<String, Object> frame = new LinkedHashMap<>();
                    frame.put("sn", sn);
                    frame.put("command", "getStatus");
                    frame.put("data", status);
                    push.broadcast(gson.toJson(frame));
                }
                report(sn, status);
            }
        }, REPORT_MS);
    }

    /** The push socket's server, started when the app first asks for the socket; every open socket gets every report. */
    private static synchronized RobotCloudHandler.PushServer pushServer() {
        if (push == null) {
            push = RobotCloudHandler.PushServer.started();
        }
        return push;
    }

    /** The robot's answer to a transfer message as its channel gives it, {"infoType", "message": "ok", "data"}; other types are unknown. */
    private static Object[] transfer(String sn, JsonObject message) {
        int infoType = message.get("infoType").getAsInt();
        Map<String, Long> parts = partSeconds.computeIfAbsent(sn, k -> new LinkedHashMap<>());
        if (infoType == 21016) { // the parts named get the working time sent (0: reset)
            JsonObject sent = message.getAsJsonObject("data");
            parts.replaceAll((type, worked) -> sent.has(type) ? sent.get(type).getAsLong() : worked);
        } else if (infoType != 21015) {
            return new Object[]{404, "no such transfer message: " + infoType, null};
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("infoType", infoType);
        answer.put("message", "ok");
        answer.put("data", new LinkedHashMap<>(parts));
        return ok(answer);
    }

    private static JsonObject emptyZones() {
        JsonObject zones = new JsonObject();
        zones.add("value", new com.google.gson.JsonArray());
        return zones;
    }

    /**
     * The stored map as the robot sends it: its frame, one cell a character row by row from y_min (0 unknown,
     * 1 floor, 2 wall; the rooms' rectangles [x0, y0, x1, y1] are floor, ringed by wall) and the rooms as areas.
     */
    private static Map<String, Object> robotMap(JsonObject stored) {
        int width = stored.get("width").getAsInt();
        int height = stored.get("height").getAsInt();
        char[] cells = new char[width * height];
        java.util.Arrays.fill(cells, '0');
        List<Map<String, Object>> areas = new ArrayList<>();
        for (com.google.gson.JsonElement r : stored.getAsJsonArray("rooms")) {
            com.google.gson.JsonArray room = r.getAsJsonArray();
            int x0 = room.get(0).getAsInt(), y0 = room.get(1).getAsInt(), x1 = room.get(2).getAsInt(), y1 = room.get(3).getAsInt();
            for (int y = y0 - 1; y <= y1 + 1; y++) {
                for (int x = x0 - 1; x <= x1 + 1; x++) {
                    boolean inside = x >= x0 && x <= x1 && y >= y0 && y <= y1;
                    if (x >= 0 && y >= 0 && x < width && y < height && (inside || cells[y * width + x] != '1')) {
                        cells[y * width + x] = inside ? '1' : '2';
                    }
                }
            }
            Map<String, Object> area = new LinkedHashMap<>();
            area.put("id", areas.size() + 1);
            area.put("active", "normal");
            area.put("tag", "Room " + (areas.size() + 1));
            areas.add(area);
        }
        Map<String, Object> map = new LinkedHashMap<>();
        for (String key : new String[]{"mapId", "resolution", "x_min", "y_min", "width", "height"}) {
            map.put(key, stored.get(key));
        }
        map.put("cells", new String(cells));
        map.put("areas", areas);
        return map;
    }

    private static Object[] ok(Object data) {
        return new Object[]{0, "success", data};
    }

    private static Object[] noDevice() {
        return new Object[]{1002, "no such device", null};
    }

    private static Map<String, Object> find(List<Map<String, Object>> list, String sn) {
        for (Map<String, Object> device : list) {
            if (sn != null && sn.equals(device.get("sn"))) {
                return device;
            }
        }
        return null;
    }

    static synchronized String userOf(String token) {
        if (token == null) {
            return null;
        }
        for (Map<String, Object> account : accounts.values()) {
            if (token.equals(account.get("token"))) {
                return (String) account.get("username");
            }
        }
        return null;
    }

    /** A multipart body: each field under its name (a JSON part read as its text), each file under "file:" and its file name. */
    private static void parseParts(String body, String boundary, Map<String, String> into) {
        for (String part : body.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int end = part.indexOf("\r\n\r\n");
            java.util.regex.Matcher name = java.util.regex.Pattern.compile(" name=\"([^\"]*)\"(; filename=\"([^\"]*)\")?").matcher(part);
            if (end < 0 || !name.find()) {
                continue;
            }
            String value = part.substring(end + 4, Math.max(end + 4, part.length() - 2)); // without the closing CRLF
            if (part.substring(0, end).contains("application/json")) {
                value = JsonParser.parseString(value).getAsString(); // a field sent as a JSON string
            }
            into.put(name.group(3) != null ? "file:" + name.group(3) : name.group(1), value);
        }
    }

    private static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            into.put(key, value);
        }
    }
}
