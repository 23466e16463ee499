/*
 * Stand-in for the maker's app REST cloud (not the real service), the part of it the core screens
 * call beside AppCloudHandler: the product catalogue of "add device" (/app/goods/list, its pictures at
 * /app/goods/img/NAME from stubs/resources/goods) and the
 * device-share messages with their accept/decline (/app/share/messages, /app/share/affirm), sharing a
 * device with an account (/app/share/robot: a message to answer; accepted, the account gets the owner's
 * row of it, and the Tuya share of a Tuya device), taking one by its share code
 * (/app/share/robotByCode: on the Tuya stand-in too) and ending a share (/app/share/deleteUser), and the
 * account-link callback that the product-schema link (ProSchemaActivity) asks (/oauth2/callback).
 * State in memory. A share request must carry the signed-in account's token (AppCloudHandler's
 * accounts), else code 401. Also a toothbrush's brushing records by day (/app/toothbrush/history,
 * the token of an account whose device list holds the brush required), which start with the "brushing" of
 * its entry in standin_devices.json. Registered by StubServer.start().
 */
package stubserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class RobotCoreCloud {

    private static final Gson GSON = new Gson();
    private static final List<Map<String, Object>> GOODS = new ArrayList<>();
    /** username -> share messages sent to that account (id, robotShareId, cleanId, sn, fromUser, robotName, status). */
    private static final Map<String, List<Map<String, Object>>> MESSAGES = new HashMap<>();
    private static int nextId = 1;
    /** toothbrush sn (upper case, as the app binds it) -> its records (sn, day yyyy-MM-dd, duration, score). */
    private static final Map<String, List<Map<String, Object>>> BRUSHING = new HashMap<>();

    static {
        // the catalogue starts with the products of the "appCloud" part of standin_devices.json
        Map<?, ?> world = GSON.fromJson(OwnCloudRobots.appCloud(), Map.class);
        if (world.get("goods") != null) {
            for (Object goods : (List<?>) world.get("goods")) {
                addGoods((Map<String, Object>) goods);
            }
        }
        // a toothbrush's "brushing" of its device entry: each record on the day daysAgo days before today
        for (Object device : (List<?>) world.get("devices")) {
            Object brushing = ((Map<?, ?>) device).get("brushing");
            for (Object o : brushing == null ? new ArrayList<>() : (List<?>) brushing) {
                Map<?, ?> b = (Map<?, ?>) o;
                Map<String, Object> r = new LinkedHashMap<>();
                String sn = ((String) ((Map<?, ?>) device).get("sn")).toUpperCase();
                r.put("sn", sn);
                r.put("day", java.time.LocalDate.now().minusDays(((Number) b.get("daysAgo")).longValue()).toString());
                r.put("duration", ((Number) b.get("duration")).intValue());
                r.put("score", ((Number) b.get("score")).intValue());
                BRUSHING.computeIfAbsent(sn, k -> new ArrayList<>()).add(r);
            }
        }
    }

    public static void register() {
        StubServer.handle("/app/goods/", RobotCoreCloud::serve);
        StubServer.handle("/app/share/", RobotCoreCloud::serve);
        StubServer.handle("/oauth2/", RobotCoreCloud::serve);
        StubServer.handle("/app/toothbrush/", RobotCoreCloud::serve);
    }

    /** Adds a product to the catalogue (name, model, type, jump, imgUrl). */
    public static synchronized void addGoods(Map<String, Object> goods) {
        GOODS.add(new LinkedHashMap<>(goods));
    }

    /** The catalogue's product of that name, or null (the catalogue is filled at start, so read without the lock). */
    static Map<String, Object> goodsNamed(String name) {
        for (Map<String, Object> g : GOODS) {
            if (g.get("name").equals(name)) {
                return g;
            }
        }
        return null;
    }

    /** fromUser shares robot sn (named robotName) with toUser: a pending message (status 0). */
    private static void share(String fromUser, String toUser, String sn, String robotName) {
        Map<String, Object> m = new LinkedHashMap<>();
        int id = nextId++;
        m.put("id", id);
        m.put("robotShareId", id);
        m.put("cleanId", id);
        m.put("sn", sn);
        m.put("fromUser", fromUser);
        m.put("shareUser", fromUser);
        m.put("toUser", toUser);
        m.put("robotName", robotName);
        m.put("status", 0);
        m.put("createTime", System.currentTimeMillis());
        MESSAGES.computeIfAbsent(toUser, k -> new ArrayList<>()).add(m);
        LdAccountHandler.shared(fromUser, toUser, robotName); // and its message on the Ld server
    }

    /** The messages of an account (status 1 accepted, 2 declined after an affirm). */
    public static synchronized List<Map<String, Object>> messages(String username) {
        return MESSAGES.getOrDefault(username, new ArrayList<>());
    }

    private static void serve(HttpExchange ex) throws IOException {
        if (ex.getRequestURI().getPath().startsWith("/app/goods/img/")) { // a product's picture: stubs/resources/goods/
            InputStream in = RobotCoreCloud.class.getClassLoader().getResourceAsStream("goods/" + ex.getRequestURI().getPath().substring(15));
            byte[] png = in == null ? new byte[0] : in.readAllBytes();
            ex.getResponseHeaders().set("Content-Type", "image/png");
            ex.sendResponseHeaders(in == null ? 404 : 200, png.length == 0 ? -1 : png.length);
            ex.getResponseBody().write(png);
            ex.close();
            return;
        }
        Map<String, String> p = new HashMap<>();
        form(ex.getRequestURI().getRawQuery(), p);
        form(StubServer.body(ex), p);
        Object[] a;
        synchronized (RobotCoreCloud.class) {
            a = answer(ex.getRequestURI().getPath(), ex.getRequestHeaders().getFirst("token"), p);
        }
        Map<String, Object> envelope = new LinkedHashMap<>();
        envelope.put("code", a[0]);
        envelope.put("msg", a[1]);
        envelope.put("data", a[2]);
        StubServer.reply(ex, 200, GSON.toJson(envelope));
    }

    private static Object[] answer(String path, String token, Map<String, String> p) {
        if (path.equals("/app/goods/list")) {
            List<Map<String, Object>> goods = new ArrayList<>();
            for (Map<String, Object> g : GOODS) { // a picture on this server, at the address the setting names
                Map<String, Object> item = new LinkedHashMap<>(g);
                if (String.valueOf(g.get("imgUrl")).startsWith("/")) {
                    item.put("imgUrl", System.getProperty(StubServer.URL_PROPERTY) + g.get("imgUrl"));
                }
                goods.add(item);
            }
            return new Object[]{0, "success", goods};
        }
        if (path.equals("/app/toothbrush/history")) {
            String sn = String.valueOf(p.get("sn")).toUpperCase();
            String owner = AppCloudHandler.userOf(token);
            if (owner == null || !ownsBrush(owner, sn)) {
                return new Object[]{401, "not signed in", null};
            }
            List<Map<String, Object>> days = new ArrayList<>();
            for (Map<String, Object> r : BRUSHING.getOrDefault(sn, new ArrayList<>())) {
                String day = (String) r.get("day");
                if (day.compareTo(p.get("startDay")) >= 0 && day.compareTo(p.get("endDay")) <= 0) {
                    days.add(r);
                }
            }
            return new Object[]{0, "success", days};
        }
        if (path.equals("/oauth2/callback")) {
            // The account-link callback of a voice assistant: a code grants the link.
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("result", p.get("code") == null ? "failed" : "success");
            return new Object[]{0, "success", data};
        }
        String username = p.get("username");
        Map<String, Object> account = username == null ? null : AppCloudHandler.account(username);
        if (account == null || token == null || !token.equals(account.get("token"))) {
            return new Object[]{401, "not signed in", null};
        }
        switch (path) {
            case "/app/share/messages": {
                Map<String, Object> page = new LinkedHashMap<>();
                page.put("content", messages(username));
                page.put("totalPages", 1);
                return new Object[]{0, "success", page};
            }
            case "/app/share/affirm": {
                for (Map<String, Object> m : messages(username)) {
                    if (String.valueOf(m.get("robotShareId")).equals(p.get("robotShareId"))) {
                        if (!m.get("status").equals(0)) {
                            return new Object[]{1003, "already answered", null};
                        }
                        boolean agree = Boolean.parseBoolean(p.get("isAgree"));
                        String owner = (String) m.get("fromUser");
                        if (agree && own(owner, (String) m.get("sn")) == null) {
                            return new Object[]{1002, "no such device", null};
                        }
                        m.put("status", agree ? 1 : 2);
                        if (agree) {
                            giveShared(owner, username, (String) m.get("sn"));
                        }
                        return new Object[]{0, "success", null};
                    }
                }
                return new Object[]{1002, "no such share", null};
            }
            case "/app/share/robot":
            case "/app/share/robotByCode": {
                // by account: a message for toAccount to answer; by share code: the scanning account takes it at once
                boolean byCode = path.endsWith("ByCode");
                String owner = byCode ? p.get("from") : username;
                String to = byCode ? username : p.get("toAccount");
                if (AppCloudHandler.account(owner) == null || AppCloudHandler.account(to) == null) {
                    return new Object[]{1004, "no such account", null};
                }
                Integer state = shareState(owner, to, p.get("sn"));
                if (state == null && byCode) {
                    giveShared(owner, to, p.get("sn"));
                } else if (state == null) {
                    share(owner, to, p.get("sn"), (String) own(owner, p.get("sn")).get("name"));
                }
                return new Object[]{0, "success", state == null ? 0 : state};
            }
            case "/app/share/deleteUser": {
                String to = p.get("account");
                String sn = p.get("sn");
                if (own(username, sn) == null) {
                    return new Object[]{1002, "no such device", null};
                }
                boolean removed = messages(to).removeIf(m -> sn.equals(m.get("sn")) && username.equals(m.get("fromUser")));
                synchronized (AppCloudHandler.class) {
                    removed |= AppCloudHandler.devices(to).removeIf(d -> sn.equals(d.get("sn")) && Boolean.TRUE.equals(d.get("shared")));
                }
                return removed ? new Object[]{0, "success", null} : new Object[]{1002, "no such share", null};
            }
            default:
                return new Object[]{404, "no such api: " + path, null};
        }
    }

    /** Whether the account's device list holds the toothbrush sn (upper case; the list keeps it as the app bound it). */
    private static boolean ownsBrush(String username, String sn) {
        for (Map<String, Object> d : AppCloudHandler.devices(username)) {
            if (sn.equalsIgnoreCase(String.valueOf(d.get("sn")))) {
                return true;
            }
        }
        return false;
    }

    /** Account to gets a shared row of the owner's device (its entry), and the Tuya share of a Tuya device. */
    private static void giveShared(String owner, String to, String sn) {
        Map<String, Object> device = new LinkedHashMap<>(own(owner, sn));
        device.put("shared", true);
        AppCloudHandler.addDevice(to, device);
        String uid = (String) AppCloudHandler.account(to).get("uid");
        com.tuya.smart.standin.TuyaCloud cloud = com.tuya.smart.standin.TuyaCloud.get();
        cloud.post(() -> cloud.share(sn, uid));
    }

    /** The owner's own (not shared) entry of the device, or null. */
    private static Map<String, Object> own(String owner, String sn) {
        for (Map<String, Object> d : AppCloudHandler.devices(owner)) {
            if (d.get("sn").equals(sn) && !Boolean.TRUE.equals(d.get("shared"))) {
                return d;
            }
        }
        return null;
    }

    /**
     * Where a share of the owner's device sn with account to stands: -1 the owner has no such device,
     * 1 it is to's own, 2 a share waits for to's answer, 3 to has it shared; null when it can be shared.
     */
    private static Integer shareState(String owner, String to, String sn) {
        if (own(owner, sn) == null) {
            return -1;
        }
        if (owner.equals(to) || own(to, sn) != null) {
            return 1;
        }
        for (Map<String, Object> d : AppCloudHandler.devices(to)) {
            if (d.get("sn").equals(sn)) {
                return 3;
            }
        }
        for (Map<String, Object> m : messages(to)) {
            if (sn.equals(m.get("sn")) && m.get("status").equals(0)) {
                return 2;
            }
        }
        return null;
    }

    private static void form(String s, Map<String, String> out) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                out.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
    }
}
