/*
 * Stand-in for the Tuya device-cloud SDK (not the real one): the M7 robot's side of its transfer
 * channel, data point 127 ("command_trans"). The robot holds its schedule (clean timers and
 * do-not-disturb), its saved areas, its consumables' working times and its own information (the
 * device's "robot" part of standin_devices.json, kept in TuyaCloud.Device.robot). It carries out
 * each request sent on 127 and reports on 127 its answer, {"infoType": n, "message": "ok",
 * "data": what it now holds}, never the request itself; a batch (3000) is answered with the info
 * types it carried out. A request it does not know gets no answer. (The map a restore or a room
 * split leads to is not redrawn here: the robot keeps only what it was told.)
 */
package com.tuya.smart.standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public final class M7Transfer {

    /** The transfer channel's data point. */
    public static final String DP = "127";

    private M7Transfer() {
    }

    /** True if the device talks over a transfer channel (its schema has dp 127 "command_trans"). */
    static boolean speaks(TuyaCloud.Device d) {
        return d.bean.getSchemaMap().get(DP) != null && "command_trans".equals(d.bean.getSchemaMap().get(DP).getCode());
    }

    /**
     * The robot takes the published values: a request on dp 127 is carried out and replaced by the
     * robot's answer (removed if it has none); data points the request changes are added.
     */
    public static void take(TuyaCloud.Device d, Map<String, Object> values) {
        if (!values.containsKey(DP) || !speaks(d)) {
            return;
        }
        JSONObject request = JSON.parseObject(String.valueOf(values.remove(DP)));
        JSONObject answer = carryOut(d, request, values);
        if (answer != null) {
            values.put(DP, answer.toJSONString());
        }
    }

    private static JSONObject carryOut(TuyaCloud.Device d, JSONObject request, Map<String, Object> changed) {
        int infoType = request.getIntValue("infoType");
        JSONObject data = request.getJSONObject("data");
        JSONObject robot = d.robot;
        Object held;
        switch (infoType) {
            case 3000:
                JSONArray done = new JSONArray();
                JSONArray cmds = request.getJSONArray("cmds");
                for (int i = 0; cmds != null && i < cmds.size(); i++) {
                    JSONObject one = carryOut(d, cmds.getJSONObject(i), changed);
                    if (one != null) {
                        one.remove("data");
                        done.add(one);
                    }
                }
                JSONObject batch = new JSONObject(true);
                batch.put("infoType", 3000);
                batch.put("message", "ok");
                batch.put("cmds", done);
                return batch;
            case 21001: // the whole schedule is replaced
                robot.put("schedule", data);
                held = null;
                break;
            case 21002:
                held = schedule(robot);
                break;
            case 21003: // the drawn areas of the map are replaced; new ones get an id
                JSONArray areas = data.getJSONArray("area") == null ? new JSONArray() : data.getJSONArray("area");
                int next = 1;
                for (int i = 0; i < areas.size(); i++) {
                    next = Math.max(next, areas.getJSONObject(i).getIntValue("id") + 1);
                }
                for (int i = 0; i < areas.size(); i++) {
                    if (areas.getJSONObject(i).getIntValue("id") <= 0) {
                        areas.getJSONObject(i).put("id", next++);
                    }
                }
                robot.put("areas", areas);
                held = null;
                break;
            case 21004:
                JSONObject saved = new JSONObject(true);
                saved.put("value", robot.getJSONArray("areas") == null ? new JSONArray() : robot.getJSONArray("areas"));
                held = saved;
                break;
            case 21023: // the areas (ids), rooms (roomIds) or point area the next clean covers
                robot.put("active", data);
                held = null;
                break;
            case 21005: // starts the clean: the robot's mode, state and sweep mode follow
                changed.put("104", data.getString("mode"));
                changed.put("105", "pointClean".equals(data.getString("mode")) ? "curpointing" : "smart");
                if (data.getString("mopType") != null) {
                    changed.put("145", data.getString("mopType"));
                }
                changed.putAll(TuyaCloud.get().clean(d, "start")); // its end leaves a record and adds to the totals
                held = null;
                break;
            case 21015:
                held = consumables(robot);
                break;
            case 21016: // the named consumables get their new working times
                consumables(robot).putAll(data);
                held = consumables(robot);
                break;
            case 21019:
                held = robot.getJSONObject("info");
                break;
            case 21024: // a system command (reboot) is taken
                held = null;
                break;
            case 21025: // a saved map (downUrl, md5, its areas) becomes the robot's map
                robot.put("restoredMap", data);
                held = result(0);
                break;
            case 21030: // the room split: "clear" drops it, "reset", "split" and "merge" make a new one
                int autoAreaId = "clear".equals(data.getString("operate")) ? 0 : data.getIntValue("autoAreaId") + 1;
                robot.put("autoAreaId", autoAreaId);
                JSONObject split = result(0);
                split.put("autoAreaId", autoAreaId);
                split.put("operate", data.getString("operate"));
                held = split;
                break;
            default:
                return null;
        }
        JSONObject answer = new JSONObject(true);
        answer.put("infoType", infoType);
        answer.put("message", "ok");
        if (held != null) {
            answer.put("data", held);
        }
        return answer;
    }

    private static JSONObject result(int code) {
        JSONObject r = new JSONObject(true);
        r.put("code", code);
        return r;
    }

    private static JSONObject schedule(JSONObject robot) {
        if (robot.getJSONObject("schedule") == null) {
            JSONObject s = new JSONObject(true);
            s.put("timeZone", 0);
            s.put("timeZoneSec", 0);
            s.put("value", new JSONArray());
            robot.put("schedule", s);
        }
        return robot.getJSONObject("schedule");
    }

    private static JSONObject consumables(JSONObject robot) {
        if (robot.getJSONObject("consumables") == null) {
            robot.put("consumables", new JSONObject(true));
        }
        return robot.getJSONObject("consumables");
    }
}
