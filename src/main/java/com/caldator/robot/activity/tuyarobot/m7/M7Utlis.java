package com.caldator.robot.activity.tuyarobot.m7;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.caldator.robot.CaldatorApplication;
import com.caldator.robot.R;
import com.caldator.robot.bean.LDTransport21001Or21002;
import com.caldator.robot.bean.TyTransferData;
import com.caldator.robot.bean.TyTransferDataArea;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Messages of the M7 robot's data points. A command is a JSON object {dpId: value} published to the
 * device. The robot's transfer channel (dp 127 out, 127/132 in) carries JSON messages
 * {"infoType": n, "data": {...}, "message": "..."}, or {"infoType": 3000, "cmds": [messages]} for
 * several commands at once. The path channel (dp 123) carries such a message as hex of its UTF-8
 * text.
 */
public class M7Utlis {

    /** The command that sets one data point. */
    public static String getCommandStr(String dpId, Object value) {
        JSONObject cmd = new JSONObject(true);
        cmd.put(dpId, value);
        return cmd.toJSONString();
    }

    private static String message(int infoType, Object data) {
        JSONObject m = new JSONObject(true);
        m.put("infoType", infoType);
        m.put("data", data == null ? new JSONObject() : data);
        return m.toJSONString();
    }

    private static JSONObject cmd(int infoType, Object data) {
        JSONObject m = new JSONObject(true);
        m.put("infoType", infoType);
        m.put("data", data);
        return m;
    }

    private static String batch(JSONObject... cmds) {
        JSONObject m = new JSONObject(true);
        m.put("infoType", 3000);
        m.put("cmds", Arrays.asList(cmds));
        return m.toJSONString();
    }

    private static JSONObject user(String userName) {
        JSONObject d = new JSONObject(true);
        d.put("user", userName);
        return d;
    }

    /** Sets the schedule (clean timers and do-not-disturb). */
    public static String sendTransferData21001(LDTransport21001Or21002 schedule) {
        return message(21001, JSON.toJSON(schedule));
    }

    /** Asks for the schedule. */
    public static String sendTransferData21002(String userName) {
        return message(21002, user(userName));
    }

    /** Asks for the saved areas. */
    public static String sendTransferData21004(String userName) {
        return message(21004, user(userName));
    }

    private static JSONObject clean(String mode, String fanPower, String mopType) {
        JSONObject d = new JSONObject(true);
        d.put("mode", mode);
        d.put("fanPower", fanPower);
        d.put("mopType", mopType);
        return d;
    }

    /** Starts a clean of the given mode. */
    public static String sendTransferData21005(String mode, String fanPower, String mopType) {
        return message(21005, clean(mode, fanPower, mopType));
    }

    /** Asks for the path from point startPos on (dp 123). */
    public static String sendTransferData21011(int startPos) {
        JSONObject d = new JSONObject(true);
        d.put("startPos", startPos);
        return toHex(message(21011, d));
    }

    /** Asks for the consumables' working times. */
    public static String sendTransferData21015() {
        return message(21015, null);
    }

    /** Resets the consumables named in the map. */
    public static String sendTransferData21016(Map map) {
        return message(21016, map);
    }

    /** Asks for the robot's own information (serial, versions, network). */
    public static String sendTransferData21019() {
        return message(21019, null);
    }

    /** A system command such as "reboot", after delay milliseconds. */
    public static String sendTransferData21024(String command, int delay) {
        JSONObject d = new JSONObject(true);
        d.put("cmd", command);
        d.put("delay", delay);
        return message(21024, d);
    }

    /** Restores a saved map. */
    public static String sendTransferData21025(Map map) {
        return message(21025, map);
    }

    /** An operation on the automatic room split: "reset", "clear", "split" or "merge". */
    public static String sendTransferData21030(int mapId, int autoAreaId, String operate, Map data) {
        JSONObject d = new JSONObject(true);
        d.put("mapId", mapId);
        d.put("autoAreaId", autoAreaId);
        d.put("operate", operate);
        d.put("data", data);
        return message(21030, d);
    }

    /** Saves the drawn areas (21003) and activates the given ones (21023). */
    public static String sendTransferDataSaveAreaOrActivitForbidArea(int mapId, List<TyTransferDataArea> areas, List<Integer> ids) {
        JSONObject save = new JSONObject(true);
        save.put("mapId", mapId);
        save.put("area", JSON.toJSON(areas));
        JSONObject active = new JSONObject(true);
        active.put("mapId", mapId);
        active.put("ids", ids);
        return batch(cmd(21003, save), cmd(21023, active));
    }

    /** Cleans around one point: activates the point's area (21023) and starts (21005). */
    public static String sendTransferDataActivitAreaToClear(int mapId, TyTransferDataArea area) {
        JSONObject active = new JSONObject(true);
        active.put("mapId", mapId);
        active.put("area", JSON.toJSON(Arrays.asList(area)));
        return batch(cmd(21023, active), cmd(21005, clean("pointClean", "normal", null)));
    }

    /** Cleans the given drawn areas or rooms: activates them (21023) and starts action (21005). */
    public static String sendTransferDataActivitAreaToClear(int mapId, List<Integer> areaIds, List<Integer> roomIds,
                                                            String action, String fanPower, String mopType) {
        JSONObject active = new JSONObject(true);
        active.put("mapId", mapId);
        active.put("ids", areaIds);
        active.put("roomIds", roomIds);
        return batch(cmd(21023, active), cmd(21005, clean(action, fanPower, mopType)));
    }

    /** A transfer message, its data kept as JSON text (for 3000 the whole message). Null if not one. */
    public static TyTransferData transferData(String json) {
        try {
            JSONObject o = JSON.parseObject(json);
            if (o == null || !o.containsKey("infoType")) {
                return null;
            }
            TyTransferData<String> data = new TyTransferData<>();
            data.setInfoType(o.getIntValue("infoType"));
            data.setMessage(o.getString("message"));
            data.setData(o.containsKey("cmds") ? json : o.getString("data"));
            return data;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** A transfer message with its data parsed as type. Null if not one. */
    public static <T> TyTransferData<T> transferData(String json, Class<T> type) {
        TyTransferData raw = transferData(json);
        if (raw == null) {
            return null;
        }
        TyTransferData<T> data = new TyTransferData<>();
        data.setInfoType(raw.getInfoType());
        data.setMessage(raw.getMessage());
        data.setData(raw.getData() == null ? null : JSON.parseObject((String) raw.getData(), type));
        return data;
    }

    /** The data of a dp 123 message (hex of a transfer message), parsed as type. Null if unreadable. */
    public static <T> T dp123hexStringToObject(String hex, Class<T> type) {
        try {
            TyTransferData<T> data = transferData(fromHex(hex), type);
            return data == null ? null : data.getData();
        } catch (RuntimeException e) {
            return null;
        }
    }

    static String toHex(String text) {
        StringBuilder sb = new StringBuilder();
        for (byte b : text.getBytes(StandardCharsets.UTF_8)) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    static String fromHex(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return new String(bytes, StandardCharsets.UTF_8);
    }

    /** The robot's state as shown on the main screen, from dp 105 (status), 104 (mode), 145 (sweep mode). */
    public static String dp5WorkStatus(Context context, String status, String cleanMode, String sweepMode) {
        if (status == null || status.isEmpty()) {
            return "";
        }
        int res;
        switch (status) {
            case "idle":
            case "dormant":
                res = R.string.pc_m7_state_idle;
                break;
            case "pause":
            case "findchargerpause":
                res = R.string.pc_m7_state_pause;
                break;
            case "fault":
                res = R.string.pc_m7_state_fault;
                break;
            case "tocharge":
                res = R.string.pc_m7_state_tocharge;
                break;
            case "chargring":
                res = R.string.pc_m7_state_charging;
                break;
            case "fullcharge":
                res = R.string.pc_m7_state_fullcharge;
                break;
            case "remotectl":
                res = R.string.pc_m7_state_remote;
                break;
            case "curpointing":
                res = R.string.pc_m7_state_point;
                break;
            default:
                res = "mopOnly".equals(sweepMode) ? R.string.pc_m7_state_mopping : R.string.pc_m7_state_cleaning;
                break;
        }
        return context.getString(res);
    }

    /** Cleaning time of dp 107 (seconds) in whole minutes. */
    public static String dp107SecToMin(int seconds) {
        return String.valueOf(seconds / 60);
    }

    /** The text of fault code (dp 142), empty for no fault. */
    public static String getFaultMsg(Context context, int code) {
        return code == 0 ? "" : context.getString(R.string.pc_m7_fault_code, code);
    }

    /** The text of a device message code (dp 143). */
    public static String getDeviceMsg(Context context, int code) {
        return context.getString(R.string.pc_m7_device_msg_code, code);
    }

    /** The choices of the area-clean menu: rooms (0), drawn areas (1). */
    public static List<String> getSelectAreaCleanDatas(Context context) {
        return new ArrayList<>(Arrays.asList(context.getString(R.string.pc_m7_room_clean),
                context.getString(R.string.pc_m7_customize_area_clean)));
    }

    /** Room names to pick for an area; the last one lets the user type a name. */
    public static List<String> createRooms() {
        Context c = CaldatorApplication.getContext();
        return new ArrayList<>(Arrays.asList(c.getString(R.string.pc_m7_room_living), c.getString(R.string.pc_m7_room_bed),
                c.getString(R.string.pc_m7_room_kitchen), c.getString(R.string.pc_m7_room_dining),
                c.getString(R.string.pc_m7_room_study), c.getString(R.string.pc_m7_room_bath),
                c.getString(R.string.pc_m7_room_custom)));
    }

    /** Index of name among rooms; a name not among them is a typed one (last entry); none is 0. */
    public static int countRoomsSelectPiont(List<String> rooms, String name) {
        if (name == null || name.isEmpty()) {
            return 0;
        }
        int i = rooms.indexOf(name);
        return i >= 0 ? i : rooms.size() - 1;
    }

    /** Volume choices 0..100; the index of each is its value. */
    public static List<String> createVol() {
        List<String> list = new ArrayList<>();
        for (int i = 0; i <= 100; i++) {
            list.add(String.valueOf(i));
        }
        return list;
    }
}
