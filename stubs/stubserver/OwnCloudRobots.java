/*
 * Part of the stand-ins (not a real service): the own-cloud robots of the app cloud account in
 * stubs/resources/standin_devices.json (the "appCloud" devices that carry a ctrl version and a robot id).
 * The robot link stand-in (NativeCaller: ctrl v3 and v4) and the robot cloud stand-in
 * (RobotCloudHandler: v5) start knowing them under the same sn, id, name and ctrl version.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class OwnCloudRobots {
    private OwnCloudRobots() {
    }

    /** The "appCloud" part of standin_devices.json (account, devices), or an empty object. */
    public static JsonObject appCloud() {
        InputStream in = OwnCloudRobots.class.getClassLoader().getResourceAsStream("standin_devices.json");
        if (in == null) {
            return new JsonObject();
        }
        return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject()
                .getAsJsonObject("appCloud");
    }

    /** The account's robots whose ctrl version ("v4.0") has a major number from..to (inclusive). */
    public static List<JsonObject> robots(int from, int to) {
        List<JsonObject> list = new ArrayList<>();
        JsonObject world = appCloud();
        if (!world.has("devices")) {
            return list;
        }
        for (JsonElement e : world.getAsJsonArray("devices")) {
            JsonObject d = e.getAsJsonObject();
            if (d.has("ctrlversion") && d.has("deviceId")) {
                int major = major(d.get("ctrlversion").getAsString());
                if (major >= from && major <= to) {
                    list.add(d);
                }
            }
        }
        return list;
    }

    /** The robots waiting for network setup (the "appCloud" part's "waiting"), not yet the account's. */
    public static List<JsonObject> waiting() {
        List<JsonObject> list = new ArrayList<>();
        JsonObject world = appCloud();
        for (JsonElement e : world.has("waiting") ? world.getAsJsonArray("waiting") : new com.google.gson.JsonArray()) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    /** "v3.0" -> 3. */
    public static int major(String ctrlVersion) {
        int dot = ctrlVersion.indexOf('.');
        return Integer.parseInt(ctrlVersion.substring(1, dot < 0 ? ctrlVersion.length() : dot));
    }
}
