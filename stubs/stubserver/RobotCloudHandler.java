/*
 * Stand-in for the maker's robot cloud of com.quadanex.robotsdk (not the real service): accounts,
 * robots bound to them, the transmit channel to the robots, the app log upload, the sweep reports,
 * the OTA check and the push socket, kept in memory. REST answers are {"code":c,"msg":..,"result":..}.
 * Calls outside /auth/ need the token of a logged-in user in the "authorization" header (else code
 * 9, which the screens read as an expired login). Login codes follow the screens' case labels:
 * 23 unknown user, 20 wrong password, 6 after five wrong passwords, 9 bad token.
 * A robot answers a transmit call as the real one does: over the push socket, a text frame
 * {"method":control,"data":{...,"did":robotId}}; get_status, set_* and setRoomClean are followed by its status.
 * The socket is a Java-WebSocket server on its own loopback port; the cloud's socket path
 * /sweeper-websocket/ws checks the caller and redirects there. Registered by StubServer.start().
 * It starts with the app cloud account of standin_devices.json and its own-cloud robots of ctrl v5
 * (OwnCloudRobots), bound to it under their sn and id, with the stored maps and sweep records the data file
 * gives them, and offers the firmware packages of the file's "robotPackages"; reset() takes it back there.
 * A robot told to upgrade (ctrlUpgrade, or the cloud's trigger_upgrade) installs the newer package.
 * A running clean's time and area (Android's clock, paused time left out) are in the robot's status, which it
 * pushes every REPORT_MS while the clean runs. A robot sent back to its base (work mode 5) reaches it by its next
 * report and charges there (idle, chargeStatus 1) until it moves off again.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class RobotCloudHandler implements HttpHandler {

    private static final Gson gson = new Gson();
    private static final Random random = new Random();

    /** username -> account: id, password, token, wrong (failed logins in a row). */
    private static final Map<String, JsonObject> accounts = new LinkedHashMap<>();
    private static final Map<String, String> authCodes = new HashMap<>();
    /** robotId -> robot: the device list fields plus "owner" and "state" (its status). */
    private static final Map<Integer, JsonObject> robots = new LinkedHashMap<>();
    /** packageType -> newest package the cloud offers. */
    private static final Map<String, JsonObject> packages = new HashMap<>();
    private static final List<JsonObject> logs = new ArrayList<>();
    private static final List<JsonObject> records = new ArrayList<>();
    private static final String[] CONSUMABLES = {"main_brush", "side_brush", "filter", "dishcloth"};
    private static int nextUserId = 1;
    private static int nextRobotId = 1001;
    private static int nextOrderId = 1;
    private static int nextTaskId = 1;
    private static PushServer push;

    static {
        seed();
    }

    /** The state standin_devices.json gives: its account, its robots of ctrl v5 with their stored maps and records, its packages. */
    private static void seed() {
        JsonObject account = OwnCloudRobots.appCloud().getAsJsonObject("account");
        for (JsonElement e : array(OwnCloudRobots.appCloud(), "robotPackages")) {
            packages.put(str(e.getAsJsonObject(), "packageType"), e.getAsJsonObject());
        }
        for (JsonObject d : OwnCloudRobots.robots(5, 99)) {
            String username = account.get("username").getAsString();
            if (!accounts.containsKey(username)) {
                addAccount(username, (String) AppCloudHandler.account(username).get("password"));
            }
            JsonObject r = newRobot(d.get("deviceId").getAsInt(), d.get("sn").getAsString(), "");
            r.addProperty("ctrVersion", d.get("ctrlversion").getAsString());
            r.addProperty("versionName", d.get("scSV").getAsString());
            r.addProperty("owner", accounts.get(username).get("id").getAsInt());
            r.addProperty("nickname", d.get("name").getAsString());
            r.addProperty("isDefault", true);
            // the dust box it holds (1 dust, 2 water, 3 both) and its mop (1 fitted), as the robot link's robots report theirs
            r.getAsJsonObject("state").addProperty("dustBox_type", d.has("dustBox") ? d.get("dustBox").getAsInt() : 0);
            r.getAsJsonObject("state").addProperty("mop_type", d.has("mop") ? d.get("mop").getAsInt() : 0);
            if (d.has("maps")) {
                // its stored maps (kept after its first full clean): rooms, areas and spots can be set
                r.add("maps", d.get("maps").deepCopy());
                r.getAsJsonObject("state").addProperty("areaCleanFlag", 1);
            }
            if (d.has("fault")) {
                // the fault it reports in its status until it is next started
                r.getAsJsonObject("state").add("type", d.getAsJsonObject("fault").get("type"));
                r.getAsJsonObject("state").add("faultCode", d.getAsJsonObject("fault").get("code"));
            }
            if (d.has("parts")) {
                r.add("consumables", d.get("parts").deepCopy()); // hours its parts have worked
            }
            for (JsonElement e : array(d, "records")) {
                JsonObject o = e.getAsJsonObject();
                addSweepRecord(r.get("robotId").getAsInt(), o.get("beginTime").getAsInt(), o.get("endTime").getAsInt(),
                        o.get("endTime").getAsInt() - o.get("beginTime").getAsInt(), o.get("area").getAsFloat());
            }
        }
    }

    /** Forgets all state and starts again from standin_devices.json (the push socket stays open). */
    public static synchronized void reset() {
        accounts.clear();
        authCodes.clear();
        robots.clear();
        packages.clear();
        logs.clear();
        records.clear();
        nextUserId = 1;
        nextRobotId = 1001;
        nextOrderId = 1;
        nextTaskId = 1;
        seed();
    }

    public static void register() {
        RobotCloudHandler h = new RobotCloudHandler();
        for (String p : new String[]{"/sweeper-app-user/", "/sweeper-robot-center/", "/sweeper-transmit/",
                "/sweeper-report/", "/sweeper-map/", "/sweeper-websocket/", "/ota/"}) {
            StubServer.handle(p, h);
        }
        if (push == null) {
            push = PushServer.started();
        }
    }

    // ---- state for tests and the start command ----

    /** Adds an account as a finished registration would; returns its user id. */
    private static int addAccount(String username, String password) {
        JsonObject a = new JsonObject();
        a.addProperty("id", nextUserId++);
        a.addProperty("password", password);
        a.addProperty("wrong", 0);
        accounts.put(username, a);
        return a.get("id").getAsInt();
    }

    /** The code the cloud sent to the user's mail or phone, or null. */
    public static synchronized String authCode(String username) {
        return authCodes.get(username);
    }

    public static synchronized List<JsonObject> logs() {
        return new ArrayList<>(logs);
    }

    /** A finished clean the robot reported (times in seconds, its time cleaned with paused time left out, area in m2). */
    private static void addSweepRecord(int robotId, int beginTime, int endTime, int seconds, float area) {
        JsonObject o = new JsonObject();
        o.addProperty("robotId", robotId);
        // the task id is the clean's start (s), one on from the last when two begin in the same second
        nextTaskId = Math.max(nextTaskId, beginTime);
        o.addProperty("taskId", nextTaskId++);
        o.addProperty("id", o.get("taskId").getAsInt());
        o.addProperty("beginTime", beginTime);
        o.addProperty("endTime", endTime);
        o.addProperty("cleanTime", seconds / 60);
        // the robot reports the area in hundredths of a square metre
        o.addProperty("totalArea", Math.round(area * 100));
        // the clean ran on stored map 1; the record's map picture lies on the map server (sweepMapUrl)
        o.addProperty("mapId", 1);
        records.add(o);
    }

    public static synchronized JsonObject robot(int robotId) {
        return robots.get(robotId);
    }

    // ---- HTTP ----

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
        Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
        String text = StubServer.body(exchange);
        JsonObject body = new JsonObject();
        try {
            JsonElement e = JsonParser.parseString(text);
            if (e.isJsonObject()) {
                body = e.getAsJsonObject();
            }
        } catch (RuntimeException ignored) {
            // an empty or non-JSON body carries no fields
        }
        if (path.startsWith("sweeper-websocket/")) {
            synchronized (RobotCloudHandler.class) {
                if (!"0".equals(q.get("userId")) && userOf(exchange) == null) {
                    StubServer.reply(exchange, 401, reply(9, "token invalid", null));
                    return;
                }
            }
            exchange.getResponseHeaders().set("Location", "http://127.0.0.1:" + push.getPort() + "/ws");
            exchange.sendResponseHeaders(307, -1);
            exchange.close();
            return;
        }
        String json;
        synchronized (RobotCloudHandler.class) {
            json = answer(exchange.getRequestMethod(), path, q, body, exchange);
        }
        StubServer.reply(exchange, json == null ? 404 : 200, json == null ? reply(404, "no such api", null) : json);
    }

    private static String answer(String method, String path, Map<String, String> q, JsonObject b, HttpExchange ex) {
        if (path.startsWith("sweeper-app-user/auth/")) {
            return auth(path.substring("sweeper-app-user/auth/".length()), b);
        }
        if (path.equals("sweeper-report/app/log")) {
            if (!b.has("content")) {
                return reply(400, "no content", null);
            }
            b.addProperty("usernameHeader", ex.getRequestHeaders().getFirst("username"));
            logs.add(b);
            return reply(0, "success", null);
        }
        if (path.equals("ota/check_upgrade")) {
            return checkUpgrade(q);
        }
        String user = userOf(ex);
        if (user == null) {
            return reply(9, "token invalid", null);
        }
        int uid = accounts.get(user).get("id").getAsInt();
        switch (path) {
            case "sweeper-app-user/app/user":
                if (!method.equals("DELETE")) {
                    return null;
                }
                accounts.remove(user);
                robots.values().forEach(r -> { if (r.get("owner").getAsInt() == uid) r.addProperty("owner", 0); });
                return reply(0, "success", null);
            case "sweeper-app-user/app/user/modify_email":
                if (!b.has("email") || !str(b, "authCode").equals(authCodes.get(str(b, "email")))) {
                    return reply(1003, "wrong auth code", null);
                }
                accounts.put(str(b, "email"), accounts.remove(user));
                return reply(0, "success", null);
            case "sweeper-app-user/app/user/get_avatar_url":
                return reply(0, "success", str(accounts.get(user), "avatar"));
            case "sweeper-robot-center/app/get_user_bind": {
                JsonArray list = new JsonArray();
                for (JsonObject r : robots.values()) {
                    if (r.get("owner").getAsInt() == uid) {
                        list.add(deviceInfo(r));
                    }
                }
                return reply(0, "success", list);
            }
            case "sweeper-robot-center/app/bind":
                return bind(uid, b);
            case "sweeper-robot-center/app/get_robot_info": {
                JsonObject r = findRobot(q.get("sn"), q.get("mac"));
                return r == null ? reply(404, "no such robot", null) : reply(0, "success", deviceInfo(r));
            }
            case "sweeper-robot-center/app/is_robot_online":
                return reply(0, "success", robots.containsKey(num(q.get("robotId"))));
            default:
                break;
        }
        if (path.startsWith("sweeper-robot-center/app/") || path.startsWith("sweeper-report/app/")) {
            JsonObject r = robots.get(num(q.get("robotId")));
            if (r == null || r.get("owner").getAsInt() != uid) {
                return reply(1002, "robot not bound to this user", null);
            }
            switch (path) {
                case "sweeper-robot-center/app/unbind":
                    r.addProperty("owner", 0);
                    r.addProperty("isDefault", false);
                    return reply(0, "success", null);
                case "sweeper-robot-center/app/set_default":
                    robots.values().forEach(o -> { if (o.get("owner").getAsInt() == uid) o.addProperty("isDefault", o == r); });
                    return reply(0, "success", null);
                case "sweeper-robot-center/app/modify_nickname":
                    r.addProperty("nickname", q.get("nickname"));
                    return reply(0, "success", null);
                case "sweeper-robot-center/app/trigger_upgrade": {
                    if (!install(r)) {
                        return reply(1006, "no newer package", null);
                    }
                    pushTo(r, "upgrade_packet_info", packages.get("ROBOT").deepCopy());
                    return reply(0, "success", null);
                }
                case "sweeper-report/app/sweeping_info": {
                    JsonArray list = new JsonArray();
                    // newest first
                    records.stream().filter(o -> o.get("robotId").getAsInt() == num(q.get("robotId")))
                            .sorted((x, y) -> y.get("beginTime").getAsInt() - x.get("beginTime").getAsInt()).forEach(o -> {
                                JsonObject c = o.deepCopy();
                                c.addProperty("sweepMapUrl", StubServer.url() + "/sweeper-map/record/" + o.get("taskId").getAsInt() + ".png");
                                list.add(c);
                            });
                    if (q.containsKey("page")) {
                        // a paged query (the app's history) gets one page holding all records
                        JsonObject page = new JsonObject();
                        page.addProperty("pageNum", 1);
                        page.addProperty("pages", 1);
                        page.addProperty("total", list.size());
                        page.addProperty("hasNext", false);
                        page.add("data", list);
                        return reply(0, "success", page);
                    }
                    return reply(0, "success", list);
                }
                case "sweeper-report/app/deleteSweepHist":
                    // one record (taskId), or those begun from beginTime to endTime (ms)
                    records.removeIf(o -> o.get("robotId").getAsInt() == num(q.get("robotId")) && (q.get("taskId") != null
                            ? o.get("taskId").getAsInt() == num(q.get("taskId"))
                            : o.get("beginTime").getAsLong() * 1000 >= Long.parseLong(q.getOrDefault("beginTime", "0"))
                            && o.get("beginTime").getAsLong() * 1000 <= Long.parseLong(q.getOrDefault("endTime", "0"))));
                    return reply(0, "success", null);
                default:
                    return null;
            }
        }
        if (path.startsWith("sweeper-transmit/")) {
            return transmit(uid, b);
        }
        return null;
    }

    private static String auth(String api, JsonObject b) {
        String name = str(b, "username");
        JsonObject a = accounts.get(name);
        switch (api) {
            case "obtain_authcode":
                authCodes.put(name, String.format("%06d", random.nextInt(1000000)));
                return reply(0, "success", null);
            case "register":
                if (a != null) {
                    return reply(1001, "user exists", null);
                }
                if (!str(b, "authcode").equals(authCodes.remove(name))) {
                    return reply(1003, "wrong auth code", null);
                }
                return reply(0, "success", addAccount(name, str(b, "password")));
            case "reset_password":
                if (a == null) {
                    return reply(23, "no such user", null);
                }
                if (!str(b, "authcode").equals(authCodes.remove(name))) {
                    return reply(1003, "wrong auth code", null);
                }
                a.addProperty("password", str(b, "password"));
                a.addProperty("wrong", 0);
                return reply(0, "success", null);
            case "login":
            case "login_authcode": {
                if (a == null) {
                    return reply(23, "no such user", null);
                }
                if (a.get("wrong").getAsInt() >= 5) {
                    return reply(6, "too many wrong passwords", null);
                }
                boolean ok = api.equals("login") ? str(b, "password").equals(str(a, "password"))
                        : str(b, "authcode").equals(authCodes.remove(name));
                if (!ok) {
                    a.addProperty("wrong", a.get("wrong").getAsInt() + 1);
                    return reply(20, "wrong password", null);
                }
                a.addProperty("wrong", 0);
                a.addProperty("token", UUID.randomUUID().toString());
                return reply(0, "success", loginResult(name, a));
            }
            case "login_token": {
                for (Map.Entry<String, JsonObject> e : accounts.entrySet()) {
                    JsonObject o = e.getValue();
                    if (o.get("id").getAsInt() == b.get("userId").getAsInt() && str(b, "token").equals(str(o, "token"))) {
                        return reply(0, "success", loginResult(e.getKey(), o));
                    }
                }
                return reply(9, "token invalid", null);
            }
            case "logout":
                for (JsonObject o : accounts.values()) {
                    if (b.has("userId") && o.get("id").getAsInt() == b.get("userId").getAsInt()) {
                        o.remove("token");
                    }
                }
                return reply(0, "success", null);
            case "change_password":
                for (JsonObject o : accounts.values()) {
                    if (b.has("userId") && o.get("id").getAsInt() == b.get("userId").getAsInt()) {
                        if (!str(b, "oldPassword").equals(str(o, "password"))) {
                            return reply(20, "wrong password", null);
                        }
                        o.addProperty("password", str(b, "newPassword"));
                        return reply(0, "success", null);
                    }
                }
                return reply(23, "no such user", null);
            default:
                return null;
        }
    }

    private static JsonObject loginResult(String name, JsonObject a) {
        JsonObject data = new JsonObject();
        data.addProperty("AUTH", str(a, "token"));
        data.addProperty("CONNECTION_TYPE", "websocket");
        data.addProperty("ROBOT_TYPE", "sweeper");
        data.addProperty("USERNAME", name);
        JsonObject result = new JsonObject();
        result.addProperty("clientType", "APP");
        result.addProperty("id", a.get("id").getAsInt());
        result.add("data", data);
        return result;
    }

    /** Binds a robot that reported in under its sn (a new sn is a robot on its first connection). */
    private static String bind(int uid, JsonObject b) {
        JsonObject r = findRobot(str(b, "sn"), null);
        if (r == null) {
            r = newRobot(nextRobotId++, str(b, "sn"), str(b, "mac"));
        } else if (r.get("owner").getAsInt() != 0 && r.get("owner").getAsInt() != uid) {
            return reply(1002, "robot bound to another user", null);
        }
        boolean first = robots.values().stream().noneMatch(o -> o.get("owner").getAsInt() == uid);
        r.addProperty("owner", uid);
        r.addProperty("nickname", str(b, "nickname"));
        r.addProperty("isDefault", first);
        return reply(0, "success", r.get("robotId").getAsInt());
    }

    /** A robot on its first connection to the cloud: idle, full battery, bound to no one. */
    private static JsonObject newRobot(int robotId, String sn, String mac) {
        JsonObject r = new JsonObject();
        r.addProperty("robotId", robotId);
        r.addProperty("sn", sn);
        r.addProperty("mac", mac);
        r.addProperty("modeType", "M7");
        r.addProperty("ctrVersion", "v5.0");
        r.addProperty("version", 100);
        r.addProperty("versionName", "1.0.0");
        r.addProperty("owner", 0);
        JsonObject state = new JsonObject();
        for (String k : new String[]{"areaCleanFlag", "chargeStatus", "cleanSize", "cleanTime",
                "dustBox_type", "faultCode", "mop_type", "repeatClean", "type"}) {
            state.addProperty(k, 0);
        }
        // the lowest suction (1..3) and water level (11..13) until set
        state.addProperty("cleanPerference", 1);
        state.addProperty("waterlevel", 11);
        // the screens read 100 and up as 100 + percent (a full battery), below 100 as a level of 4
        state.addProperty("battary", 200);
        state.addProperty("workMode", 0);
        r.add("state", state);
        robots.put(robotId, r);
        return r;
    }

    /** A transmit call: the robots named answer over the push socket. */
    private static String transmit(int uid, JsonObject b) {
        JsonObject data = b.has("data") && b.get("data").isJsonObject() ? b.getAsJsonObject("data") : new JsonObject();
        String control = b.has("controller") ? str(b, "controller") : b.has("control") ? str(b, "control") : str(data, "control");
        List<Integer> targets = new ArrayList<>();
        if (b.has("targets") && b.get("targets").isJsonArray()) {
            b.getAsJsonArray("targets").forEach(t -> targets.add(t.getAsInt()));
        } else if (b.has("target")) {
            targets.add(b.get("target").getAsInt());
        } else if (data.has("did")) {
            targets.add(data.get("did").getAsInt());
        }
        if (targets.isEmpty()) {
            // a request without a target (the consumable reset) goes to the robot the user controls
            robots.values().forEach(r -> { if (r.has("lockedBy") && r.get("lockedBy").getAsInt() == uid) targets.add(r.get("robotId").getAsInt()); });
        }
        if (targets.isEmpty() || control.isEmpty()) {
            return reply(400, "no target or control", null);
        }
        for (int id : targets) {
            JsonObject r = robots.get(id);
            if (r == null || r.get("owner").getAsInt() != uid) {
                return reply(1002, "robot not bound to this user", null);
            }
        }
        for (int id : targets) {
            JsonObject r = robots.get(id);
            JsonObject state = liveState(r);
            JsonObject answer = new JsonObject();
            answer.addProperty("control", control);
            answer.addProperty("result", 0);
            switch (control) {
                case "get_status":
                    pushTo(r, "get_status", state.deepCopy());
                    continue;
                case "set_mode":
                    state.addProperty("workMode", workModeAfter(data.get("type").getAsInt(), data.get("value").getAsInt()));
                    timeClean(r);
                    break;
                case "setRoomClean":
                    // the rooms picked (roomsID) are swept (rule 0), scrubbed (1) or edged (2): ctrlValue 1 starts, 2 pauses
                    state.addProperty("workMode", workModeAfter(new int[]{0, 2, 1}[data.get("clean_type").getAsInt()],
                            data.get("ctrlValue").getAsInt()));
                    timeClean(r);
                    r.add("set_" + control, data);
                    break;
                case "set_direct":
                    // remote (manual) control: the robot reports work mode 2 until another mode is set, off its base
                    state.addProperty("workMode", 2);
                    state.addProperty("chargeStatus", 0);
                    // the direction comes at the top of the request (DeviceManualCtrl), not in data
                    r.add("set_" + control, b.has("direction") ? b : data);
                    break;
                case "set_preference":
                    // ctrltype 3 is the twice clean switch, 2 the water level (11..13), others the suction (1..3)
                    int prefType = data.has("ctrltype") ? data.get("ctrltype").getAsInt() : 1;
                    state.addProperty(prefType == 3 ? "repeatClean" : prefType == 2 ? "waterlevel" : "cleanPerference",
                            data.get("value").getAsInt());
                    break;
                case "lock_device":
                case "unlock_device":
                    r.addProperty("lockedBy", control.equals("lock_device") ? uid : 0);
                    break;
                case "get_device_info":
                    answer.add("info", deviceInfo(r));
                    break;
                case "get_consumables":
                case "set_consumables": {
                    // hours used of main brush, side brush, filter and mop (reset types 1..4)
                    JsonObject c = consumables(r);
                    int type = data.has("resetType") ? data.get("resetType").getAsInt() : 0;
                    if (control.equals("set_consumables") && type >= 1 && type <= 4) {
                        c.addProperty(CONSUMABLES[type - 1], 0);
                    }
                    c.entrySet().forEach(e -> answer.addProperty(e.getKey(), (int) e.getValue().getAsDouble()));
                    break;
                }
                case "get_order":
                    // the robot's plans and the maps (with their room plans) they may use
                    answer.add("mapinfo", array(r, "maps"));
                    answer.add("taskList", array(r, "orders"));
                    break;
                case "set_order": {
                    // a plan with orderid 0 is new and gets the next id; another replaces its plan
                    int orderId = data.has("orderid") && data.get("orderid").getAsInt() > 0 ? data.get("orderid").getAsInt() : nextOrderId++;
                    JsonObject o = new JsonObject();
                    for (String k : new String[]{"enable", "repeat", "weekday", "day_time", "mapid", "planid", "cleanmode",
                            "windpower", "waterlevel", "twiceclean"}) {
                        o.addProperty(k, data.has(k) ? data.get(k).getAsInt() : 0);
                    }
                    o.addProperty("orderid", orderId);
                    JsonArray rooms = new JsonArray();
                    JsonArray ids = data.has("room_id_list") ? data.getAsJsonArray("room_id_list") : new JsonArray();
                    for (int i = 0; i < ids.size(); i++) {
                        JsonObject room = new JsonObject();
                        room.addProperty("roomid", ids.get(i).getAsInt() & 0xff);
                        room.addProperty("roomname", data.getAsJsonArray("room_name_list").get(i).getAsString());
                        rooms.add(room);
                    }
                    o.add("roominfo", rooms);
                    JsonArray orders = array(r, "orders");
                    orders.asList().removeIf(e -> e.getAsJsonObject().get("orderid").getAsInt() == orderId);
                    orders.add(o);
                    r.add("orders", orders);
                    r.add("set_" + control, data);
                    answer.addProperty("orderid", orderId);
                    break;
                }
                case "delete_order": {
                    int orderId = data.has("orderid") ? data.get("orderid").getAsInt() : -1;
                    JsonArray orders = array(r, "orders");
                    boolean removed = orders.asList().removeIf(e -> e.getAsJsonObject().get("orderid").getAsInt() == orderId);
                    r.add("orders", orders);
                    answer.addProperty("result", removed ? 0 : 1);
                    break;
                }
                case "get_quiet_time":
                case "set_quiet_time": {
                    // do-not-disturb: off, 22:00 to 07:00 (minutes of the day) until set
                    JsonObject quiet = r.has("quiet") ? r.getAsJsonObject("quiet") : new JsonObject();
                    if (!r.has("quiet")) {
                        quiet.addProperty("is_open", 0);
                        quiet.addProperty("begin_time", 22 * 60);
                        quiet.addProperty("end_time", 7 * 60);
                        r.add("quiet", quiet);
                    }
                    if (control.equals("set_quiet_time")) {
                        for (String k : new String[]{"is_open", "begin_time", "end_time"}) {
                            quiet.addProperty(k, data.get(k).getAsInt());
                        }
                    }
                    quiet.entrySet().forEach(e -> answer.add(e.getKey(), e.getValue()));
                    break;
                }
                case "get_voice":
                case "set_voice": {
                    // voice on at volume 5 of 10 until set
                    JsonObject voice = r.has("voice") ? r.getAsJsonObject("voice") : new JsonObject();
                    if (!r.has("voice")) {
                        voice.addProperty("voiceMode", 1);
                        voice.addProperty("volume", 5);
                        r.add("voice", voice);
                    }
                    if (control.equals("set_voice")) {
                        voice.addProperty("voiceMode", data.get("voiceMode").getAsInt());
                        voice.addProperty("volume", data.get("volume").getAsInt());
                    }
                    voice.entrySet().forEach(e -> answer.add(e.getKey(), e.getValue()));
                    break;
                }
                case "getMapAll": {
                    // the stored maps (pack type 3): int count, per map int offset and length, then the bodies
                    JsonArray maps = array(r, "maps");
                    java.io.ByteArrayOutputStream bodies = new java.io.ByteArrayOutputStream();
                    java.nio.ByteBuffer table = java.nio.ByteBuffer.allocate(4 + 8 * maps.size()).order(java.nio.ByteOrder.nativeOrder());
                    table.putInt(maps.size());
                    for (JsonElement m : maps) {
                        byte[] body = mapBody(0x800, m.getAsJsonObject());
                        table.putInt(4 + 8 * maps.size() + bodies.size()).putInt(body.length);
                        bodies.writeBytes(body);
                    }
                    java.io.ByteArrayOutputStream all = new java.io.ByteArrayOutputStream();
                    all.writeBytes(table.array());
                    all.writeBytes(bodies.toByteArray());
                    pushBinary(r, 3, StoredMap.zip(all.toByteArray()));
                    answer.addProperty("count", maps.size());
                    break;
                }
                case "get_map": {
                    // the live map (pack type 1): map head and clean plan of the stored map
                    JsonArray maps = array(r, "maps");
                    if (maps.size() > 0) {
                        pushBinary(r, 1, StoredMap.zip(mapBody(0x802, maps.get(0).getAsJsonObject())));
                    }
                    r.add("set_" + control, data);
                    break;
                }
                case "selectMapPlan": {
                    // type 2 deletes the map, other types choose it and its plan
                    if (data.has("type") && data.get("type").getAsInt() == 2) {
                        int mapId = data.get("mapid").getAsInt();
                        JsonArray maps = array(r, "maps");
                        maps.asList().removeIf(m -> m.getAsJsonObject().get("mapid").getAsInt() == mapId);
                        r.add("maps", maps);
                    }
                    r.add("set_" + control, data);
                    break;
                }
                case "setPlan": {
                    // a saved clean plan names the map and its rooms
                    for (JsonElement m : array(r, "maps")) {
                        if (data.has("mapId") && m.getAsJsonObject().get("mapid").getAsInt() == data.get("mapId").getAsInt()) {
                            m.getAsJsonObject().addProperty("mapname", str(data, "mapName"));
                            m.getAsJsonObject().add("rooms", data.has("roomInfo") ? data.get("roomInfo") : new JsonArray());
                        }
                    }
                    r.add("set_" + control, data);
                    break;
                }
                case "splitRooms": {
                    // the robot splits a room (5 or 6) of its stored map along the lines it gets;
                    // another room, another map, a room split before or no line across it: 111101, the room can't be split
                    JsonObject map = null;
                    for (JsonElement m : array(r, "maps")) {
                        if (data.has("mapId") && m.getAsJsonObject().get("mapid").getAsInt() == data.get("mapId").getAsInt()) {
                            map = m.getAsJsonObject();
                        }
                    }
                    int room = data.has("roomId") ? data.get("roomId").getAsInt() : -1;
                    boolean lined = data.has("splitLines") && data.getAsJsonArray("splitLines").size() > 0;
                    JsonObject line = lined ? data.getAsJsonArray("splitLines").get(0).getAsJsonObject() : new JsonObject();
                    int[] cut = lined ? StoredMap.split(room, line.get("startX").getAsFloat(), line.get("startY").getAsFloat(),
                            line.get("endX").getAsFloat(), line.get("endY").getAsFloat()) : null;
                    boolean split = map != null && !map.has("split") && cut != null;
                    answer.addProperty("result", split ? 0 : 111101);
                    r.add("set_" + control, data);
                    if (!split) {
                        break;
                    }
                    // the far part of the room becomes room 7; the robot answers, then sends the new map whole
                    JsonObject at = new JsonObject();
                    at.addProperty("room", room);
                    at.addProperty("alongX", cut[0] == 1);
                    at.addProperty("cell", cut[1]);
                    map.add("split", at);
                    pushTo(r, control, answer);
                    pushBinary(r, 1, StoredMap.zip(mapBody(0x802, map)));
                    continue;
                }
                case "mergeRooms": {
                    // the robot joins each group of rooms (roomsId) of the stored map under the group's lowest
                    // id, answers, then sends the new map whole; a map it doesn't have: 111102
                    JsonObject map = null;
                    for (JsonElement m : array(r, "maps")) {
                        if (data.has("mapId") && m.getAsJsonObject().get("mapid").getAsInt() == data.get("mapId").getAsInt()) {
                            map = m.getAsJsonObject();
                        }
                    }
                    answer.addProperty("result", map == null ? 111102 : 0);
                    r.add("set_" + control, data);
                    if (map == null) {
                        break;
                    }
                    JsonObject joined = map.has("joined") ? map.getAsJsonObject("joined") : new JsonObject();
                    for (JsonElement group : data.getAsJsonArray("roomsId")) {
                        int into = Integer.MAX_VALUE;
                        for (JsonElement room : group.getAsJsonArray()) {
                            into = Math.min(into, room.getAsInt());
                        }
                        for (String room : joined.keySet()) {
                            if (group.getAsJsonArray().contains(joined.get(room))) {
                                joined.addProperty(room, into);
                            }
                        }
                        for (JsonElement room : group.getAsJsonArray()) {
                            joined.addProperty(room.getAsString(), into);
                        }
                    }
                    map.add("joined", joined);
                    pushTo(r, control, answer);
                    pushBinary(r, 1, StoredMap.zip(mapBody(0x802, map)));
                    continue;
                }
                case "useHistoryMap": {
                    // the robot takes the map of a past clean: it answers, then sends that map whole
                    pushTo(r, control, answer);
                    JsonObject chosen = new JsonObject();
                    for (JsonElement m : array(r, "maps")) {
                        if (data.has("mapid") && m.getAsJsonObject().get("mapid").getAsInt() == data.get("mapid").getAsInt()) {
                            chosen = m.getAsJsonObject();
                        }
                    }
                    pushBinary(r, 1, StoredMap.zip(mapBody(0x802, chosen)));
                    r.add("set_" + control, data);
                    continue;
                }
                case "ctrlUpgrade":
                    // the robot installs the newer package the cloud offers (1006: none)
                    answer.addProperty("result", install(r) ? 0 : 1006);
                    break;
                case "upgrade_packet_info": {
                    // what the robot knows of its firmware: newVersion 1 when the cloud offers a newer package
                    JsonObject p = packages.get("ROBOT");
                    boolean newer = p != null && p.get("version").getAsInt() > r.get("version").getAsInt();
                    answer.addProperty("newVersion", newer ? 1 : 0);
                    answer.addProperty("forceUpgrade", 0);
                    answer.addProperty("systemVersion", str(r, "versionName"));
                    answer.addProperty("otaPackageVersion", newer ? str(p, "versionName") : str(r, "versionName"));
                    answer.addProperty("ctrlVersion", str(r, "ctrVersion"));
                    r.add("set_" + control, data);
                    break;
                }
                case "device_ctrl": {
                    // ctrltype 1 restart, 2 reset the map, 4 factory reset (plans, quiet time, voice)
                    int ctrl = data.has("ctrltype") ? data.get("ctrltype").getAsInt() : -1;
                    if (ctrl == 2 || ctrl == 4) {
                        r.remove("maps");
                        state.addProperty("areaCleanFlag", 0);
                    }
                    if (ctrl == 4) {
                        r.remove("orders");
                        r.remove("quiet");
                        r.remove("voice");
                    }
                    r.add("set_" + control, data);
                    answer.addProperty("ctrltype", ctrl);
                    break;
                }
                default:
                    r.add("set_" + control, data);
                    break;
            }
            pushTo(r, control, answer);
            if (control.startsWith("set_") || control.equals("setRoomClean")) {
                pushTo(r, "status", state.deepCopy());
            }
        }
        return reply(0, "success", null);
    }

    /**
     * The work mode a robot reports after set_mode (type, action): a start (1) reports the running
     * mode of the type: 1 auto, 25 edge, 36 scrub, 20 spiral, 30 area; a return to the base (type 3)
     * reports 5; a pause (2, or 3 before an edit) reports the paused mode of the type: 4 auto,
     * 27 edge, 37 scrub, 21 spiral, 31 area.
     */
    static int workModeAfter(int type, int action) {
        if (type == 3) {
            return action == 1 ? 5 : 0;
        }
        if (action == 1) {
            switch (type) {
                case 1: return 25;
                case 2: return 36;
                case 5: return 20;
                case 6: return 30;
                default: return 1;
            }
        }
        if (action == 2 || action == 3) {
            switch (type) {
                case 1: return 27;
                case 2: return 37;
                case 5: return 21;
                case 6: return 31;
                default: return 4;
            }
        }
        return action;
    }

    /** The robot takes the cloud's ROBOT package if it is newer than its own; false when none is. */
    private static boolean install(JsonObject r) {
        JsonObject p = packages.get("ROBOT");
        if (p == null || p.get("version").getAsInt() <= r.get("version").getAsInt()) {
            return false;
        }
        r.addProperty("version", p.get("version").getAsInt());
        r.addProperty("versionName", str(p, "versionName"));
        return true;
    }

    private static String checkUpgrade(Map<String, String> q) {
        JsonObject p = packages.get(q.get("packageType"));
        JsonObject result = new JsonObject();
        JsonArray list = new JsonArray();
        if (p != null && p.get("version").getAsInt() > num(q.get("version"))) {
            list.add(p);
        }
        result.add("packageList", list);
        JsonArray urls = new JsonArray();
        urls.add(StubServer.url());
        result.add("targetUrls", urls);
        return reply(0, "success", result);
    }

    private static JsonObject deviceInfo(JsonObject r) {
        JsonObject d = new JsonObject();
        d.addProperty("userId", String.valueOf(r.get("owner").getAsInt()));
        d.addProperty("robotId", String.valueOf(r.get("robotId").getAsInt()));
        for (String k : new String[]{"sn", "mac", "nickname", "modeType", "ctrVersion"}) {
            d.addProperty(k, str(r, k));
        }
        d.addProperty("isDefault", r.has("isDefault") && r.get("isDefault").getAsBoolean());
        d.addProperty("status", 1);
        JsonObject v = new JsonObject();
        v.addProperty("ctrlVersion", str(r, "ctrVersion"));
        v.addProperty("packageType", "ROBOT");
        v.addProperty("version", r.get("version").getAsInt());
        v.addProperty("versionName", str(r, "versionName"));
        JsonArray versions = new JsonArray();
        versions.add(v);
        d.addProperty("versions", versions.toString());
        d.addProperty("softVersion", str(r, "versionName"));
        d.addProperty("stats", liveState(r).toString());
        return d;
    }

    /** A stored map's body as the robot sends it (StoredMap with its split and merged rooms and the room names setPlan stored). */
    private static byte[] mapBody(int mask, JsonObject map) {
        java.util.Map<Byte, Byte> joined = new java.util.HashMap<>();
        if (map.has("joined")) {
            map.getAsJsonObject("joined").entrySet().forEach(e -> joined.put(Byte.valueOf(e.getKey()), e.getValue().getAsByte()));
        }
        java.util.Map<Byte, String> names = new java.util.HashMap<>();
        for (JsonElement e : array(map, "rooms")) {
            if (!str(e.getAsJsonObject(), "roomName").isEmpty()) {
                names.put(e.getAsJsonObject().get("roomID").getAsByte(), str(e.getAsJsonObject(), "roomName"));
            }
        }
        JsonObject split = map.has("split") ? map.getAsJsonObject("split") : new JsonObject();
        return StoredMap.body(mask, str(map, "mapname"), names,
                (byte) (split.has("room") ? split.get("room").getAsInt() : 0), split.has("alongX") && split.get("alongX").getAsBoolean(),
                split.has("cell") ? split.get("cell").getAsInt() : 0, joined);
    }

    /** The hours its parts have worked (0 until it has worked). */
    private static JsonObject consumables(JsonObject r) {
        if (!r.has("consumables")) {
            JsonObject c = new JsonObject();
            for (String k : CONSUMABLES) c.addProperty(k, 0);
            r.add("consumables", c);
        }
        return r.getAsJsonObject("consumables");
    }

    /**
     * A clean is timed from its start (a running mode), which also ends a fault the robot reported; its clock stands
     * while it is paused (paused time is no cleaning); its end (stopped, or back to the base) leaves a sweep record
     * and its time on the parts' hours. While it runs the robot pushes its status every REPORT_MS; sent back (5), it
     * reaches its base by its next report. A robot set to any mode but idle (0) leaves its base and charges no more.
     */
    private static void timeClean(JsonObject r) {
        JsonObject state = r.getAsJsonObject("state");
        int mode = state.get("workMode").getAsInt();
        int now = (int) (System.currentTimeMillis() / 1000);
        boolean running = mode == 1 || mode == 20 || mode == 25 || mode == 30 || mode == 36;
        if (mode != 0) {
            state.addProperty("chargeStatus", 0);
        }
        if (mode == 5) {
            reachBase(r);
        }
        if (running) {
            state.addProperty("type", 0);
            state.addProperty("faultCode", 0);
        }
        if (running && !r.has("cleanStart")) {
            r.addProperty("cleanStart", now);
            report(r, r.get("cleanStart"));
        }
        if (r.has("cleanStart")) {
            r.addProperty("cleanedMs", cleanedMs(r));
            r.addProperty("runningSince", running ? android.os.SystemClock.uptimeMillis() : -1);
        }
        if ((mode == 0 || mode == 5) && r.has("cleanStart")) {
            int begin = r.remove("cleanStart").getAsInt();
            int seconds = (int) (r.remove("cleanedMs").getAsLong() / 1000);
            addSweepRecord(r.get("robotId").getAsInt(), begin, now, seconds, seconds * 0.02f); // 2 dm2 a second
            JsonObject c = consumables(r);
            for (String k : CONSUMABLES) {
                c.addProperty(k, c.get(k).getAsDouble() + seconds / 3600.0);
            }
        }
        liveState(r);
    }

    /** Ms the robot's running clean has cleaned: before its last pause, and since it runs again (runningSince, -1 paused). */
    private static long cleanedMs(JsonObject r) {
        if (!r.has("cleanStart")) {
            return 0;
        }
        long since = r.has("runningSince") ? r.get("runningSince").getAsLong() : -1;
        return (r.has("cleanedMs") ? r.get("cleanedMs").getAsLong() : 0) + (since < 0 ? 0 : android.os.SystemClock.uptimeMillis() - since);
    }

    /** The robot's status with its running clean's time (min) and area (1/100 m2, 2 a second, as its record counts it). */
    private static JsonObject liveState(JsonObject r) {
        JsonObject state = r.getAsJsonObject("state");
        long seconds = cleanedMs(r) / 1000;
        state.addProperty("cleanTime", seconds / 60);
        state.addProperty("cleanSize", seconds * 2);
        return state;
    }

    /** How often a running clean pushes the robot's status. */
    static final long REPORT_MS = 5000;

    /** While the clean begun at start runs (not paused), the robot pushes its status every REPORT_MS, until it ends. */
    private static void report(JsonObject r, JsonElement start) {
        new android.os.Handler(android.os.Looper.getMainLooper()).postDelayed(() -> {
            synchronized (RobotCloudHandler.class) {
                if (robots.get(r.get("robotId").getAsInt()) != r || start != r.get("cleanStart")) { // a later clean has its own start
                    return;
                }
                if (r.get("runningSince").getAsLong() >= 0) {
                    pushTo(r, "status", liveState(r).deepCopy());
                }
                report(r, start);
            }
        }, REPORT_MS);
    }

    /** The robot on its way back (work mode 5) reaches its base after REPORT_MS, idles and charges there, and pushes its status. */
    private static void reachBase(JsonObject r) {
        new android.os.Handler(android.os.Looper.getMainLooper()).postDelayed(() -> {
            synchronized (RobotCloudHandler.class) {
                JsonObject state = r.getAsJsonObject("state");
                if (robots.get(r.get("robotId").getAsInt()) != r || state.get("workMode").getAsInt() != 5) { // called off, or a reset
                    return;
                }
                state.addProperty("workMode", 0);
                state.addProperty("chargeStatus", 1);
                pushTo(r, "status", liveState(r).deepCopy());
            }
        }, REPORT_MS);
    }

    /** A binary frame on the push socket: message type 2, then the 12-byte pack head and the data. */
    private static void pushBinary(JsonObject robot, int packType, byte[] data) {
        java.nio.ByteBuffer frame = java.nio.ByteBuffer.allocate(13 + data.length);
        frame.put((byte) 2).put((byte) packType).put((byte) 0).putShort((short) 0)
                .putInt(robot.get("robotId").getAsInt()).putInt(data.length).put(data);
        push.broadcast(frame.array());
    }

    private static JsonArray array(JsonObject o, String key) {
        return o.has(key) ? o.getAsJsonArray(key) : new JsonArray();
    }

    private static JsonObject findRobot(String sn, String mac) {
        for (JsonObject r : robots.values()) {
            if ((sn != null && sn.equals(str(r, "sn"))) || (sn == null && mac != null && mac.equals(str(r, "mac")))) {
                return r;
            }
        }
        return null;
    }

    private static void pushTo(JsonObject robot, String method, JsonObject data) {
        data.addProperty("did", robot.get("robotId").getAsInt());
        JsonObject frame = new JsonObject();
        frame.addProperty("method", method);
        frame.addProperty("data", data.toString());
        push.broadcast(frame.toString());
    }

    private static String userOf(HttpExchange ex) {
        String token = ex.getRequestHeaders().getFirst("authorization");
        for (Map.Entry<String, JsonObject> e : accounts.entrySet()) {
            if (token != null && !token.isEmpty() && token.equals(str(e.getValue(), "token"))) {
                return e.getKey();
            }
        }
        return null;
    }

    private static String reply(int code, String msg, Object result) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("result", gson.toJsonTree(result));
        return o.toString();
    }

    private static String str(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static int num(String s) {
        try {
            return Integer.parseInt(s);
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) {
                    q.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return q;
    }

    /** The push socket: every open socket gets every robot's answers (one user on loopback). */
    static final class PushServer extends WebSocketServer {
        final CountDownLatch started = new CountDownLatch(1);

        PushServer() {
            super(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
            setReuseAddr(true);
            setDaemon(true);
        }

        /** A push server on its own loopback port, once it has started. */
        static PushServer started() {
            PushServer server = new PushServer();
            server.start();
            try {
                server.started.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            return server;
        }

        @Override
        public void onOpen(WebSocket conn, ClientHandshake handshake) {
        }

        @Override
        public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        }

        @Override
        public void onMessage(WebSocket conn, String message) {
        }

        @Override
        public void onError(WebSocket conn, Exception ex) {
        }

        @Override
        public void onStart() {
            started.countDown();
        }
    }
}
