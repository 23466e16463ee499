/*
 * Stand-in for the maker's fryer recipe server and its token server (not the real service):
 * handlers on StubServer for /api/v1/cookbook/... and /api/v1/user/token. State in memory: a small
 * recipe catalog with categories, each user's favourites, each user's own recipes and the uploaded
 * pictures. Every reply is {"code":200,"msg":"success","data":...}; a bad request answers another
 * code with its message.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class FryerCloud {
    private static final Gson GSON = new Gson();
    private static final List<Map<String, Object>> CATEGORIES = new ArrayList<>();
    private static final List<Map<String, Object>> BOOKS = new ArrayList<>();
    private static final Map<String, Set<Long>> FAVOURITES = new HashMap<>();
    private static final List<Map<String, Object>> CUSTOM = new ArrayList<>();
    private static final Map<String, byte[]> IMAGES = new HashMap<>();
    private static long nextId = 1000;

    private FryerCloud() {
    }

    /** Registers the recipe and token handlers (called from StubServer.start()). */
    public static void register() {
        synchronized (FryerCloud.class) {
            if (CATEGORIES.isEmpty()) {
                category(1, "Meat");
                category(2, "Vegetables");
                book(1, "Crispy chicken wings", true, 20, 200, 390);
                book(1, "Pork chops", false, 15, 190, 375);
                book(2, "Roasted potatoes", true, 25, 200, 390);
            }
        }
        StubServer.handle("/api/v1/cookbook", FryerCloud::cookbook);
        StubServer.handle("/api/v1/user/token", exchange -> reply(exchange, 200, "success",
                Map.of("token", UUID.randomUUID().toString(), "expireTime", System.currentTimeMillis() + 7_200_000L)));
    }

    /** Clears favourites, own recipes and pictures (the catalog stays). */
    public static synchronized void reset() {
        FAVOURITES.clear();
        CUSTOM.clear();
        IMAGES.clear();
    }

    private static void category(long id, String name) {
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("id", id);
        c.put("name", name);
        CATEGORIES.add(c);
    }

    private static void book(long categoryId, String name, boolean preheat, int time, int c, int f) {
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("id", (long) BOOKS.size() + 1);
        b.put("categoryId", categoryId);
        b.put("name", name);
        b.put("picture", "");
        b.put("food", "<p>" + name + " ingredients</p>");
        b.put("step", "<p>Put the food in the basket and start.</p>");
        b.put("preheat", preheat);
        b.put("cookTime", time);
        b.put("temperatureC", c);
        b.put("temperatureF", f);
        BOOKS.add(b);
    }

    private static void cookbook(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring("/api/v1/cookbook".length());
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        synchronized (FryerCloud.class) {
            if (path.startsWith("/custom/image/")) {
                byte[] img = IMAGES.get(path.substring("/custom/image/".length()));
                if (img == null) {
                    reply(ex, 404, "no such picture", null);
                    return;
                }
                ex.getResponseHeaders().set("Content-Type", "image/png");
                ex.sendResponseHeaders(200, img.length);
                ex.getResponseBody().write(img);
                ex.close();
                return;
            }
            switch (path) {
                case "/category":
                    reply(ex, 200, "success", CATEGORIES);
                    return;
                case "/list": {
                    long categoryId = Long.parseLong(q.getOrDefault("categoryId", "0"));
                    List<Map<String, Object>> list = new ArrayList<>();
                    for (Map<String, Object> b : BOOKS) {
                        if (categoryId == 0 || categoryId == (long) b.get("categoryId")) {
                            list.add(withCollected(b, q.get("userId")));
                        }
                    }
                    reply(ex, 200, "success", page(list, q));
                    return;
                }
                case "/favorites": {
                    if (isEmpty(q.get("userId"))) {
                        reply(ex, 400, "userId required", null);
                        return;
                    }
                    List<Map<String, Object>> list = new ArrayList<>();
                    for (Map<String, Object> b : BOOKS) {
                        if (favourites(q.get("userId")).contains((long) b.get("id"))) {
                            list.add(withCollected(b, q.get("userId")));
                        }
                    }
                    reply(ex, 200, "success", Map.of("total", list.size(), "list", list));
                    return;
                }
                case "/favorite": {
                    JsonObject body = JsonParser.parseString(StubServer.body(ex)).getAsJsonObject();
                    String user = body.has("userId") && !body.get("userId").isJsonNull() ? body.get("userId").getAsString() : null;
                    long id = body.get("cookbookId").getAsLong();
                    if (isEmpty(user)) {
                        reply(ex, 400, "userId required", null);
                    } else if (BOOKS.stream().noneMatch(b -> (long) b.get("id") == id)) {
                        reply(ex, 404, "no such cookbook", null);
                    } else {
                        if (body.get("status").getAsBoolean()) {
                            favourites(user).add(id);
                        } else {
                            favourites(user).remove(id);
                        }
                        reply(ex, 200, "success", null);
                    }
                    return;
                }
                case "/custom/list": {
                    List<Map<String, Object>> list = new ArrayList<>();
                    for (Map<String, Object> b : CUSTOM) {
                        if (b.get("userId").equals(q.get("userId"))) {
                            list.add(b);
                        }
                    }
                    reply(ex, 200, "success", page(list, q));
                    return;
                }
                case "/custom":
                case "/custom/update": {
                    Map<String, Object> b = GSON.fromJson(StubServer.body(ex), LinkedHashMap.class);
                    if (isEmpty((String) b.get("userId")) || isEmpty((String) b.get("name"))) {
                        reply(ex, 400, "userId and name required", null);
                        return;
                    }
                    if (path.equals("/custom")) {
                        b.put("id", nextId++);
                        CUSTOM.add(b);
                        reply(ex, 200, "success", null);
                        return;
                    }
                    Map<String, Object> old = custom(((Number) b.get("id")).longValue(), (String) b.get("userId"));
                    if (old == null) {
                        reply(ex, 404, "no such cookbook", null);
                    } else {
                        b.put("id", old.get("id"));
                        old.putAll(b);
                        reply(ex, 200, "success", null);
                    }
                    return;
                }
                case "/custom/remove": {
                    JsonObject body = JsonParser.parseString(StubServer.body(ex)).getAsJsonObject();
                    Map<String, Object> old = custom(body.get("operationId").getAsLong(),
                            body.has("userId") && !body.get("userId").isJsonNull() ? body.get("userId").getAsString() : null);
                    if (old == null) {
                        reply(ex, 404, "no such cookbook", null);
                    } else {
                        CUSTOM.remove(old);
                        reply(ex, 200, "success", null);
                    }
                    return;
                }
                case "/custom/upload": {
                    byte[] file = filePart(ex);
                    if (file == null || file.length == 0) {
                        reply(ex, 400, "file required", null);
                        return;
                    }
                    String name = UUID.randomUUID() + ".png";
                    IMAGES.put(name, file);
                    reply(ex, 200, "success", Map.of("url", StubServer.url() + "/api/v1/cookbook/custom/image/" + name));
                    return;
                }
                default:
                    reply(ex, 404, "not found", null);
            }
        }
    }

    private static Map<String, Object> custom(long id, String userId) {
        for (Map<String, Object> b : CUSTOM) {
            if (((Number) b.get("id")).longValue() == id && b.get("userId").equals(userId)) {
                return b;
            }
        }
        return null;
    }

    private static Set<Long> favourites(String userId) {
        return FAVOURITES.computeIfAbsent(userId, k -> new HashSet<>());
    }

    private static Map<String, Object> withCollected(Map<String, Object> b, String userId) {
        Map<String, Object> copy = new LinkedHashMap<>(b);
        copy.put("collected", userId != null && favourites(userId).contains((long) b.get("id")));
        return copy;
    }

    private static Map<String, Object> page(List<Map<String, Object>> all, Map<String, String> q) {
        int page = Math.max(1, Integer.parseInt(q.getOrDefault("page", "1")));
        int size = Math.max(1, Integer.parseInt(q.getOrDefault("size", "10")));
        int from = Math.min(all.size(), (page - 1) * size);
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("total", all.size());
        r.put("list", all.subList(from, Math.min(all.size(), from + size)));
        return r;
    }

    /** The bytes of the multipart part named "file". */
    private static byte[] filePart(HttpExchange ex) throws IOException {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type == null || !type.contains("boundary=")) {
            return null;
        }
        byte[] boundary = ("--" + type.substring(type.indexOf("boundary=") + 9)).getBytes(StandardCharsets.ISO_8859_1);
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        String body = out.toString(StandardCharsets.ISO_8859_1);
        String b = new String(boundary, StandardCharsets.ISO_8859_1);
        for (String part : body.split(java.util.regex.Pattern.quote(b))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd > 0 && part.substring(0, headerEnd).contains("name=\"file\"")) {
                String content = part.substring(headerEnd + 4);
                if (content.endsWith("\r\n")) {
                    content = content.substring(0, content.length() - 2);
                }
                return content.getBytes(StandardCharsets.ISO_8859_1);
            }
        }
        return null;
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

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static void reply(HttpExchange ex, int code, String msg, Object data) throws IOException {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("code", code);
        r.put("msg", msg);
        r.put("data", data);
        StubServer.reply(ex, 200, GSON.toJson(r));
    }
}
