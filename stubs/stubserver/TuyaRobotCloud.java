/*
 * Stand-in for the maker's cloud (not the real service), the parts the Tuya robot screens reach:
 * clean records and saved maps (/app/map/...), Alexa account linking (/alexa/...) and the help
 * pages the add-device screens open (/html/...). State in memory: a Tuya robot's (by sn) clean
 * records are the sweeper records it keeps on the Tuya stand-in, whose map files are kept here;
 * tagging a record saves its map. A saved map's file (a map backup) is answered after the fetch
 * time of the Tuya stand-in's map frames, as over a network.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.tuya.smart.android.sweeper.bean.SweeperHistoryBean;
import com.tuya.smart.sdk.api.ITuyaSmartRequest;
import com.tuya.smart.standin.TuyaCloud;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class TuyaRobotCloud {

    private static final Gson gson = new Gson();
    /** Records of each robot, newest first; each map has the fields of CleanHistoryData. */
    private static final Map<String, List<Map<String, Object>>> records = new HashMap<>();
    /** Map files by name. */
    private static final Map<String, String> files = new HashMap<>();
    /** Robots linked to Alexa, with the robot's name. */
    public static final Map<String, String> alexaLinked = new HashMap<>();
    /** The Tuya stand-in the records were taken from, and its sweeper records taken. */
    private static TuyaCloud cloud;
    private static final Set<SweeperHistoryBean> taken = Collections.newSetFromMap(new IdentityHashMap<>());
    /** Sends a saved map's file after the fetch time of the Tuya stand-in's map frames. */
    private static final ScheduledExecutorService FETCH = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "map-file-fetch");
        t.setDaemon(true);
        return t;
    });

    private TuyaRobotCloud() {
    }

    public static void register() {
        StubServer.handle("/app/map/", TuyaRobotCloud::serve);
        StubServer.handle("/alexa/", TuyaRobotCloud::serve);
        StubServer.handle("/html/", TuyaRobotCloud::serve);
    }

    /**
     * The robot's records, newest first: the sweeper records the robot keeps on the Tuya stand-in
     * (those of standin_devices.json and one for each clean that ended), each taken once with its
     * map file; a robot not on it (the app cloud's D500 and M7 Pro) has the records AppCloudHandler keeps.
     * A new Tuya stand-in (TuyaCloud.reset) starts them again.
     */
    public static synchronized List<Map<String, Object>> records(String sn) {
        TuyaCloud now = TuyaCloud.get();
        if (now != cloud) {
            cloud = now;
            records.clear();
            files.clear();
            taken.clear();
        }
        TuyaCloud.Device d = now.devices.get(sn);
        if (d == null) {
            return AppCloudHandler.robotRecords(sn);
        }
        List<Map<String, Object>> list = records.computeIfAbsent(sn, s -> new ArrayList<>());
        for (SweeperHistoryBean h : new ArrayList<>(d.history)) {
            byte[] file = now.files.get(h.getBucket() + "/" + h.getFile());
            if (file == null || !taken.add(h)) {
                continue;
            }
            String text = new String(file, StandardCharsets.UTF_8);
            JsonObject data = JsonParser.parseString(text).getAsJsonObject().getAsJsonObject("data");
            int cleanTime = data.has("cleanTime") ? data.get("cleanTime").getAsInt() : 0;
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("id", h.getId());
            r.put("sn", sn);
            r.put("startTime", (int) h.getTime() - cleanTime);
            r.put("cleanTime", cleanTime); // seconds
            r.put("endTime", (int) h.getTime());
            r.put("area", data.has("sweep") ? data.get("sweep").getAsInt() : 0);
            r.put("tagged", false);
            r.put("tagName", null);
            r.put("mapFileName", "map_" + h.getId());
            r.put("backupFileName", null);
            files.put("map_" + h.getId(), text);
            list.add(r);
        }
        list.sort((a, b) -> Integer.compare((Integer) b.get("startTime"), (Integer) a.get("startTime")));
        return list;
    }

    static void serve(HttpExchange exchange) throws IOException {
        Map<String, List<String>> p = new HashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), p);
        String body = StubServer.body(exchange);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.contains("json") && !body.isEmpty()) {
            JsonObject o = JsonParser.parseString(body).getAsJsonObject();
            for (String k : o.keySet()) {
                p.computeIfAbsent(k, x -> new ArrayList<>()).add(o.get(k).isJsonPrimitive() ? o.get(k).getAsString() : o.get(k).toString());
            }
        } else if (type != null && type.contains("urlencoded")) {
            parseForm(body, p);
        }
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/html/")) {
            page(exchange, "<html><body><h1>Help</h1><p>Put the robot in pairing mode, pick your 2.4 GHz Wi-Fi, "
                    + "enter its password and keep the phone near the robot.</p></body></html>");
            return;
        }
        if (path.startsWith("/alexa/lwa")) {
            String sn = first(p, "sn");
            // A fixed local page stands in for Login with Amazon, unlike Amazon's own service,
            // which asks the user to sign in and approve and then issues a one-time authorization
            // code. Here the single Allow link always carries code=ok, and the robot's sn goes
            // back as the state, which the callback above accepts as the link.
            page(exchange, "<html><body><h1>Login with Amazon</h1><a id=\"allow\" href=\"/alexa/oauth2/callback?code=ok&state="
                    + sn + "\">Allow</a></body></html>");
            return;
        }
        if (path.startsWith("/app/map/file/")) {
            String text;
            synchronized (TuyaRobotCloud.class) {
                text = files.get(path.substring("/app/map/file/".length()));
            }
            if (text == null) {
                StubServer.reply(exchange, 404, "{}");
            } else {
                StubServer.reply(exchange, 200, text);
            }
            return;
        }
        Object[] answer;
        synchronized (TuyaRobotCloud.class) {
            answer = answer(path, p, "http://" + exchange.getRequestHeaders().getFirst("Host"));
        }
        Map<String, Object> envelope = new LinkedHashMap<>();
        envelope.put("code", answer[0]);
        envelope.put("msg", answer[1]);
        envelope.put("data", answer[2]);
        String json = gson.toJson(envelope);
        if ("/app/map/backup".equals(path)) { // a saved map's file leaves later, as over a network
            FETCH.schedule(() -> {
                try {
                    StubServer.reply(exchange, 200, json);
                } catch (IOException e) {
                    exchange.close();
                }
            }, ITuyaSmartRequest.MEDIA_FETCH_MS, TimeUnit.MILLISECONDS);
            return;
        }
        StubServer.reply(exchange, 200, json);
    }

    private static Object[] answer(String path, Map<String, List<String>> p, String base) {
        String sn = first(p, "sn");
        if (path.startsWith("/alexa/oauth2/callback")) {
            // The sign-in screen adds a "/" to the address it ends on.
            String state = first(p, "state") == null ? null : first(p, "state").replaceAll("/+$", "");
            if (!"ok".equals(first(p, "code")) || state == null) {
                return new Object[]{1, "authorization refused", null};
            }
            alexaLinked.put(state, state);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("result", "OK"); // the link is made
            data.put("bindingName", state);
            return ok(data);
        }
        if (sn == null || sn.isEmpty()) {
            return new Object[]{998, "sn missing", null};
        }
        List<Map<String, Object>> list = records(sn);
        switch (path) {
            case "/alexa/oauth/getAppToAppURL": {
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("alexaAppURL", "");
                data.put("lwaFallbackURL", base + "/alexa/lwa?sn=" + sn);
                return ok(data);
            }
            case "/app/map/records":
                return ok(page(list, p));
            case "/app/map/backupList": {
                List<Map<String, Object>> shown = new ArrayList<>();
                // the screens' own "tagged" comes last, after the one the API always adds
                boolean tagged = "true".equals(first(p, "tagged"));
                for (Map<String, Object> r : list) {
                    if (!tagged || Boolean.TRUE.equals(r.get("tagged"))) {
                        shown.add(r);
                    }
                }
                return ok(page(shown, p));
            }
            case "/app/map/recordStats": {
                int area = 0, time = 0;
                for (Map<String, Object> r : list) {
                    area += (Integer) r.get("area");
                    time += (Integer) r.get("cleanTime");
                }
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("cleanCount", list.size());
                data.put("cleanArea", area);
                data.put("cleanTime", time);
                return ok(data);
            }
            case "/app/map/backup": {
                String name = first(p, "fileName");
                return files.containsKey(name) ? ok(files.get(name)) : new Object[]{1004, "no such map file", null}; // the file's text
            }
            case "/app/map/tag": {
                Map<String, Object> r = byId(list, first(p, "id"));
                if (r == null) {
                    return new Object[]{1004, "no such record", null};
                }
                String tagName = first(p, "tagName");
                r.put("tagName", tagName);
                r.put("tagged", tagName != null);
                r.put("backupFileName", tagName == null ? null : r.get("mapFileName"));
                return ok(r.get("id"));
            }
            case "/app/map/recover":
                return byId(list, first(p, "id")) == null && first(p, "downUrl") == null
                        ? new Object[]{1004, "no map to recover", null} : ok(null);
            case "/app/map/delete": {
                List<String> ids = p.getOrDefault("ids", new ArrayList<>());
                boolean maps = "1".equals(first(p, "type"));
                list.removeIf(r -> !maps && ids.contains(String.valueOf(r.get("id"))));
                for (Map<String, Object> r : list) {
                    if (maps && ids.contains(String.valueOf(r.get("id")))) {
                        r.put("tagged", false);
                        r.put("tagName", null);
                    }
                }
                return ok(null);
            }
            case "/app/map/deleteAll":
                if ("1".equals(first(p, "type"))) {
                    list.removeIf(r -> Boolean.TRUE.equals(r.get("tagged")));
                } else {
                    list.clear();
                }
                return ok(null);
            default:
                return new Object[]{404, "no such api: " + path, null};
        }
    }

    private static Map<String, Object> page(List<Map<String, Object>> list, Map<String, List<String>> p) {
        // pages count from 1
        int page = Integer.parseInt(p.containsKey("page") ? first(p, "page") : "1") - 1;
        int size = Integer.parseInt(p.containsKey("size") ? first(p, "size") : "10");
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("content", new ArrayList<>(list.subList(Math.min(list.size(), page * size), Math.min(list.size(), (page + 1) * size))));
        data.put("totalPages", (list.size() + size - 1) / size);
        data.put("totalElements", list.size());
        data.put("number", page + 1);
        return data;
    }

    private static Map<String, Object> byId(List<Map<String, Object>> list, String id) {
        for (Map<String, Object> r : list) {
            if (String.valueOf(r.get("id")).equals(id)) {
                return r;
            }
        }
        return null;
    }

    private static Object[] ok(Object data) {
        return new Object[]{0, "success", data};
    }

    private static String first(Map<String, List<String>> p, String key) {
        List<String> v = p.get(key);
        return v == null || v.isEmpty() ? null : v.get(v.size() - 1);
    }

    private static void page(HttpExchange exchange, String html) throws IOException {
        byte[] bytes = html.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void parseForm(String text, Map<String, List<String>> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            into.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
        }
    }
}
