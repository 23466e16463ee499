/*
 * Stand-in for the robot link's native library (not the real library, which is a device link that
 * can't be had here). It keeps one account store and one robot in memory and answers every call
 * through the project's BridgeService callbacks as the robot and its server would: a JSON reply
 * {"cmdId":code,"result":r,"errstr":"","info":{...}} under the request code. Replies leave on a
 * separate thread, as the library's did.
 *
 * Codes: 2001 login (10008 unknown user, 10002 wrong password), 2006 reset password, 2011 register,
 * 2012 device list (info.devices), 2013 default device, 2003 bind device, 2023 nick name,
 * 3005 history list, 3006 delete history, 3009 start cleaning, 3010 stop/pause, 3014 query
 * settings, 3015 global info, 3018 plan list, 3020 consumables, 3022 get settings,
 * 3027 set setting, 3500 work status; any other code is acknowledged with result 0.
 */
package com.quadanex.cleanrobot.nativecaller;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.quadanex.cleanrobot.BridgeService;

import java.util.HashMap;
import java.util.Map;

public class NativeCaller {

    private static volatile BridgeService bridge;
    private static final Map<String, String> accounts = new HashMap<>();
    private static final Map<String, String> settings = new HashMap<>();
    private static final JsonArray plans = new JsonArray();
    private static final JsonArray history = new JsonArray();
    private static boolean netConnected;
    private static int userId;
    private static int selectedDevice;
    private static int workMode;
    private static int battery = 100;
    private static String alias = "Robot";
    private static int nextUid = 1;
    private static int nextPlanId = 1;
    private static final int[] consumablesUsage = new int[4];

    private NativeCaller() {
    }

    // ---- set-up ----

    public static void SetCallbackContext(BridgeService service) {
        bridge = service;
    }

    /** The setup screens hand over themselves (a Context); the replies go through the app's bridge. */
    public static void SetCallbackContext(android.content.Context context) {
        bridge = BridgeService.getInstance(context);
    }

    public static void SetServerHost(String host, String backupHost) {
    }

    public static void SetNetStatus(int type, String ssid, String ip) {
        netConnected = type != 0;
    }

    public static boolean NetConnctStatus() {
        return netConnected;
    }

    public static void SetUserInfo(int uid, String token) {
        userId = uid;
    }

    public static void SelectedDeviceId(int deviceId) {
        selectedDevice = deviceId;
    }

    // ---- account ----

    public static synchronized void UserLogin(String user, String password, boolean remember, int port) {
        String stored = accounts.get(user);
        if (stored == null) {
            reply(2001, 10008, null);
        } else if (!stored.equals(password)) {
            reply(2001, 10002, null);
        } else {
            JsonObject info = new JsonObject();
            info.addProperty("uid", uidOf(user));
            info.addProperty("nickname", user);
            info.addProperty("sessionid", "session-" + uidOf(user));
            reply(2001, 0, info);
        }
    }

    public static synchronized void UserResetPassword(String user, String key, String password, int productId) {
        if (!accounts.containsKey(user)) {
            reply(2006, 10008, null);
            return;
        }
        accounts.put(user, password);
        reply(2006, 0, null);
    }

    public static void UserGetDeviceLists(int mode) {
        JsonObject info = new JsonObject();
        JsonArray devices = new JsonArray();
        devices.add(device());
        info.add("devices", devices);
        reply(2012, 0, info);
    }

    public static void UserSetDefaultOptdevice(int deviceId) {
        reply(2013, deviceId == 1001 ? 0 : 1, null);
    }

    public static void UserAddDevice(String mac) {
        reply(2003, 0, device());
    }

    public static void UserGetDeviceTime() {
        JsonObject info = new JsonObject();
        info.addProperty("time", (int) (System.currentTimeMillis() / 1000L));
        reply(3025, 0, info);
    }

    public static void UserSetDeviceTime(int time, int timezone, boolean sync) {
        reply(3025, 0, null);
    }

    public static void UserSelectMapPlan(int mapId, int planId, int type) {
        reply(3509, 0, null);
    }

    public static void UserSetPlanParams(int mapHeadId, int planId, String planName, String mapName,
                                         int roomCount, byte[] roomData, int wallCount, byte[] wallData) {
        reply(3510, 0, null);
    }

    // ---- robot ----

    public static boolean GetDeviceWorkStatus() {
        reply(3500, 0, status());
        return true;
    }

    public static void GetdeviceGlobalInfo(int deviceId) {
        reply(3015, 0, status());
    }

    public static void DeviceManualCtrl(int deviceId, int direction) {
        workMode = direction == 5 ? 0 : 4;
        reply(3016, 0, status());
    }

    public static void DeviceBackCharge(int deviceId, boolean stop) {
        workMode = stop ? 0 : 5;
        reply(3011, 0, status());
    }

    public static void DeviceSeekLocaltion(int deviceId) {
        reply(3013, 0, null);
    }

    public static void DeviceGetConsumablesParams(int deviceId) {
        reply(3020, 0, consumables());
    }

    public static synchronized void DeviceResetConsumables(int type) {
        int index = type % 10;
        if (index >= 0 && index < consumablesUsage.length) {
            consumablesUsage[index] = 0;
        }
        reply(3516, 0, consumables());
    }

    public static void DeviceGetAutoInstallParams() {
        JsonObject info = new JsonObject();
        info.addProperty("enable", settings.getOrDefault("auto_upgrade", "1"));
        reply(3517, 0, info);
    }

    public static void DeviceSetAutoInstallParams(int enable) {
        settings.put("auto_upgrade", String.valueOf(enable));
        reply(3518, 0, null);
    }

    public static void DeviceGetAllGlobalMap() {
        reply(3504, 0, new JsonObject());
    }

    public static void DeviceMapIDGetGlobalMapData(int mask) {
        reply(3505, 0, new JsonObject());
    }

    public static void DeviceMapIDClearHisttoryMap() {
        reply(3506, 0, null);
    }

    public static void DeviceSetHistoryMap(int mapId, int taskId) {
        reply(3507, 0, null);
    }

    public static void DeviceSetWaitingMaps(int waiting) {
        reply(3508, 0, null);
    }

    public static void DeviceArrageRoom(int mapHeadId, int mode, int length, byte[] rooms) {
        reply(3022, 0, null);
    }

    public static void DeviceSplitRoom(int mapHeadId, int mode, int roomId, int length,
                                       float x1, float y1, float x2, float y2) {
        reply(3023, 0, null);
    }

    public static void DeviceMapIDNavigateMove(int mapHeadId, int mode, float x, float y, float angle) {
        workMode = mode == 1 ? 6 : 0;
        reply(3041, 0, status());
    }

    public static void DeviceSetMapIDAreaCleanInfo(int mapHeadId, int mode, int type, int id, int count,
                                                   byte[] data, int areaCount) {
        reply(3042, 0, null);
    }

    public static void DeviceSetMapIDVirwallListInfo(int mapHeadId, int mode, int type, int id, int count,
                                                     byte[] data, int wallCount) {
        reply(3043, 0, null);
    }

    /** Areas (mode 1) or walls as parallel arrays: types, ids, point counts and all x,y points. */
    public static void DeviceSetMapIDAreaCleanInfo(int mapHeadId, int mode, int[] types, int[] ids,
                                                   int[] counts, float[] points, int areaCount) {
        reply(3042, 0, null);
    }

    public static void DeviceSetMapIDVirwallListInfo(int mapHeadId, int mode, int[] types, int[] ids,
                                                     int[] counts, float[] points, int wallCount) {
        reply(3043, 0, null);
    }

    public static void DeviceTargetModeRoomClean(int mode, int action, int size, byte[] rooms) {
        workMode = action == 1 ? 1 : 0;
        reply(3044, 0, status());
    }

    /** Home2's form: room ids, their 32-byte names and the plan header, as bytes. */
    public static void DeviceMapIDAddOrderCleanRoomsTask(byte[] roomIds, byte[] roomNames, byte[] header) {
        java.util.List<Byte> ids = new java.util.ArrayList<>();
        for (byte b : roomIds) {
            ids.add(b);
        }
        DeviceMapIDAddOrderCleanRoomsTask(ids, java.util.Collections.emptyList(), header);
    }

    public static synchronized void DeviceMapIDAddOrderCleanRoomsTask(java.util.List<?> roomIds, java.util.List<?> roomNames, byte[] header) {
        JsonObject plan = new JsonObject();
        plan.addProperty("orderid", nextPlanId++);
        plan.addProperty("roominfo", String.valueOf(roomIds));
        plans.add(plan);
        reply(3524, 0, null);
    }

    public static void DeviceMapIDGetOrderRoomsCleanTask() {
        JsonObject info = new JsonObject();
        info.add("plans", plans.deepCopy());
        reply(3018, 0, info);
    }

    public static synchronized void DeviceMapIDDeleteOrderCleanTask(int orderId) {
        for (int i = 0; i < plans.size(); i++) {
            if (plans.get(i).getAsJsonObject().get("orderid").getAsInt() == orderId) {
                plans.remove(i);
                reply(3525, 0, null);
                return;
            }
        }
        reply(3525, 1, null);
    }

    public static void GetdeviceCleanRecordImage(int taskId) {
        reply(3513, 0, null);
    }

    public static void ApModeConnect(String ssid, String password, int uid, String address, String cloud) {
        BridgeService service = bridge;
        if (service != null) {
            service.CallBack_ApConfigMessage(4015, "{\"result\":0}");
            service.CallBack_ApConfigMessage(4016, "{\"result\":0,\"devid\":1001}");
        }
    }

    public static void ApModeExit() {
    }

    // ---- numbered commands (NativeCallerManager) ----

    public static synchronized void SendCommand(int code, String[] args) {
        switch (code) {
            case 2001:
                UserLogin(arg(args, 0), arg(args, 1), true, 0);
                break;
            case 2011:
                if (accounts.containsKey(arg(args, 0))) {
                    reply(2011, 10009, null);
                } else {
                    accounts.put(arg(args, 0), arg(args, 1));
                    reply(2011, 0, null);
                }
                break;
            case 2012:
                UserGetDeviceLists(0);
                break;
            case 2023:
                alias = arg(args, args.length > 1 ? 1 : 0);
                reply(2023, 0, device());
                break;
            case 3005: {
                JsonObject info = new JsonObject();
                info.add("history", history.deepCopy());
                reply(3005, 0, info);
                break;
            }
            case 3009:
                workMode = 1;
                reply(3009, 0, status());
                break;
            case 3010:
                workMode = 0;
                reply(3010, 0, status());
                break;
            case 3014:
            case 3022: {
                JsonObject info = new JsonObject();
                for (Map.Entry<String, String> entry : settings.entrySet()) {
                    info.addProperty(entry.getKey(), entry.getValue());
                }
                reply(code, 0, info);
                break;
            }
            case 3027:
                for (int i = 0; i + 1 < args.length; i += 2) {
                    settings.put(args[i], args[i + 1]);
                }
                reply(3027, 0, null);
                break;
            default:
                reply(code, 0, null);
        }
    }

    // ---- helpers ----

    private static String arg(String[] args, int index) {
        return index < args.length ? args[index] : "";
    }

    private static int uidOf(String user) {
        return Math.abs(user.hashCode() % 100000) + nextUid;
    }

    private static JsonObject device() {
        JsonObject device = new JsonObject();
        device.addProperty("devid", 1001);
        device.addProperty("devsn", "SN0001001");
        device.addProperty("alias", alias);
        device.addProperty("status", 1);
        device.addProperty("version", "P20.1.0");
        device.addProperty("ctrlversion", "v4.0");
        device.addProperty("defaultID", 1001);
        return device;
    }

    private static JsonObject status() {
        JsonObject status = new JsonObject();
        status.addProperty("devid", selectedDevice);
        status.addProperty("workmode", workMode);
        status.addProperty("battery", battery);
        return status;
    }

    private static JsonObject consumables() {
        JsonObject info = new JsonObject();
        info.addProperty("side_brush", consumablesUsage[0]);
        info.addProperty("main_brush", consumablesUsage[1]);
        info.addProperty("filter", consumablesUsage[2]);
        info.addProperty("dishcloth", consumablesUsage[3]);
        return info;
    }

    private static void reply(int code, int result, JsonObject info) {
        JsonObject reply = new JsonObject();
        reply.addProperty("cmdId", code);
        reply.addProperty("result", result);
        reply.addProperty("errstr", "");
        if (info != null) {
            reply.add("info", info);
        }
        BridgeService service = bridge;
        if (service != null) {
            String json = reply.toString();
            new Thread(() -> service.CallBack_JsonMessage(code, json), "robot-reply").start();
        }
    }
}
