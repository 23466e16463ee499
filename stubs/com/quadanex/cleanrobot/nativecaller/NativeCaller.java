/*
 * Stand-in for the robot link's native library (not the real library, which is a device link that
 * can't be had here). It keeps one account store and its robots in memory and answers every call
 * through the project's BridgeService callbacks as the robot and its server would: a JSON reply
 * {"cmdId":code,"result":r,"errstr":"","info":{...}} under the request code. Replies leave on a
 * separate thread, as the library's did.
 *
 * It knows the robots it is given (addRobot: id, sn, name, ctrl version, version), from the start the
 * own-cloud robots of ctrl v3 and v4 in standin_devices.json (stubserver.OwnCloudRobots), and answers
 * for each from its own record.
 * Codes: 2001 login (10008 unknown user, 10002 wrong password), 2006 reset password, 2011 register,
 * 2012 device list (info.devlist), 2013 default device, 2003 bind device, 2023 nick name,
 * 3005 history list, 3006 delete history, 3009 start cleaning, 3010 stop/pause, 3014 query
 * settings, 3015 global info, 3018 plan list, 3020 consumables, 3022 get settings,
 * 3027 set setting, 3500 work status; any other code is acknowledged with result 0.
 * First model's numbered commands also: 3005/3006 clean records (info.cleantask; a record is left
 * when a clean stops or goes home), 3018/3020 save/delete a timed plan (listed in the 3022 reply
 * under devinfo[].taskList), 3014 factory reset, 3029/3030 set/get the clock (deviceTimezone),
 * 3035 quiet hours, 3509/3510 auto upgrade, 3044 clean preference (1 power, 2 twice-clean).
 * Remote control (DeviceManualCtrl) keeps work mode 2.
 * Each robot reports the fault the data file gives it ("fault") in its status until it is next started, the running
 * clean's time and area (Android's clock, paused time left out; 3500 every REPORT_MS while it runs, and the status
 * block of a map frame asked for with mask 1), and its dust box and mop ("dustBox", "mop"); reset() takes the faults and parts' hours back
 * to the file and the robots idle. Walls and areas saved are kept per robot until the map is reset: the first model
 * answers walls as 3501 and areas as 3502 and sends them in its map frame when asked (mask 16, 32), the second the
 * other way round. The S200's mop and water tank fault resets (11, 12) fit anew the mop of the S200 reporting that fault
 * (525, 526) on the robot cloud (3517).
 * Second model also: 3516 hours worked per part (the data file's "parts", then each clean's time); one stored map with two rooms, sent as binary
 * messages (4022 all stored maps, 4015 the live map, 4016 a chosen map); UserSetPlanParams names it.
 * Its timed room plans: saved 3018, listed 3524 (mapinfo, taskList), deleted 3513.
 * UserSelectMapPlan (type 1) puts the map in use: 3520, then the map (4016). DeviceSplitRoom cuts a room
 * along the line (new room 7) and sends the new map (4016); DeviceArrageRoom joins rooms under one id and
 * sends the new map (4016). The end of a full clean asks (binary 4021)
 * whether to keep its map until DeviceSetWaitingMaps answers; a kept map gives areaCleanFlag 1. The first model
 * keeps a full clean's map at once. Sent back to its base (3008, mode 10) a robot gets there after a second and
 * charges (idle, chargeStatus 1). The first model answers its memory-map and carpet-boost settings (3027 keys 7, 6)
 * as 3025. GetdeviceCleanRecordImage sends a record's own map (as it was at its clean) as a PNG (tagged info.taskid);
 * 3504 is the second model's factory reset (settings, plans and room plans).
 * The second model's live map also carries the charge base (mask 8) when asked for it. Spot: a map request with
 * the spot bit (0x200) puts an idle robot into point standby (14); DeviceMapIDNavigateMove sends it to the point
 * (7), where it cleans (6) and ends, leaving a record; it and the spot stop (3011 [robot id, 0, ...]) answer 3011. First model: a history map chosen (DeviceSetHistoryMap)
 * is in use (areaCleanFlag 1) until the map is reset; its map request with the area bit (0x100) then puts an idle
 * robot into area standby (35).
 * First-model network setup: the robot at the access point (the file's waiting robot) joins the network
 * ApModeConnect names and answers on the setup channel with 101 and its sn (or, for the cloud path, its sn
 * and mac); 3007 gives the robot id of an sn, SelectedDeviceId takes control (3015) of a known robot and
 * UserAddDevice binds the robot of the sn it is given (2013, its id, name and versions). Work commands 3009 (area), 3010 (auto), 3041
 * (edge), 3042 (mop), 3043 (spiral) take [robot id, action 0 stop / 1 start / 2 pause]; the robot
 * then reports its status (3500) as it does on every change.
 */
package com.quadanex.cleanrobot.nativecaller;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.quadanex.cleanrobot.BridgeService;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import stubserver.OwnCloudRobots;
import stubserver.StoredMap;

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
    /** The homes read 100 and up as 100 + percent, below 100 as a level of 4: 200 is a full battery. */
    private static int battery = 200;
    private static int timezone = java.util.TimeZone.getDefault().getRawOffset() / 1000;
    private static long cleanStart;
    /** The clean's clock (Android's uptime): ms cleaned before its last pause, and since when it runs again (-1 paused). */
    private static long cleanedMs;
    private static long runningSince = -1;
    /** Counts the cleans started, so that the reports of an ended clean stop. */
    private static int cleanRun;
    /** How often a running clean reports its status (time and area). */
    static final long REPORT_MS = 5000;
    private static int cleanType;
    private static int nextTaskId = 1;
    /** Robot id -> its fault {type, code} (the data file's "fault"), reported in its status until it is next started. */
    private static final Map<Integer, int[]> faults = new HashMap<>();
    /** Robot id -> its dust box and mop type {dustBox_type, mop_type} (the data file's "dustBox", "mop"; 0 none). */
    private static final Map<Integer, int[]> boxes = new HashMap<>();
    /** The first model's timed plans (3018 saves, 3020 deletes, 3022 lists them under devinfo). */
    private static final JsonArray timePlans = new JsonArray();
    /** id -> robot as the device list shows it (devid, devsn, alias, ctrlversion, version). */
    private static final Map<Integer, JsonObject> robots = new LinkedHashMap<>();
    /** The sn of the robot waiting at its access point for network setup. */
    private static String setupSn;
    private static int nextUid = 1;
    private static int nextPlanId = 1;
    private static final int[] consumablesUsage = new int[4];
    /** Robot id -> hours worked by part type 1..4 (the 3516 reply): the data file's "parts", then each clean's time. */
    private static final Map<Integer, double[]> partHours = new HashMap<>();
    private static final String[] PARTS = {"main_brush", "side_brush", "filter", "dishcloth"};
    /** Task id -> the map (body) a record's clean ran on, sent as the record's picture. */
    private static final Map<Integer, byte[]> recordMaps = new HashMap<>();
    /** The rooms a room clean (DeviceTargetModeRoomClean) cleans; null for other cleans. */
    private static byte[] cleanRooms;
    /** Counts the spot moves, so that a robot paused or sent again stops following the earlier one. */
    private static int spotRun;
    /** The one stored map (id 1) with rooms 5 and 6; its name and room names are set by UserSetPlanParams. */
    private static String storedMapName = "Map 1";
    private static final Map<Byte, String> roomNames = new HashMap<>();
    /** The second model's timed room plans (saved by the byte[] form of DeviceMapIDAddOrderCleanRoomsTask). */
    private static final JsonArray roomPlans = new JsonArray();
    /** A room cut by DeviceSplitRoom (0: none): its cells from splitCell on (along x or y) are room 7. */
    private static byte splitRoom;
    private static boolean splitAlongX;
    private static int splitCell;
    /** Rooms joined by DeviceArrageRoom: room id -> the room whose id its cells now carry. */
    private static final Map<Byte, Byte> joined = new HashMap<>();
    /** The answer to the robot's "keep the new map?" (4021): -1 not given yet, then DeviceSetWaitingMaps' value. */
    private static int waitingMaps = -1;
    /**
     * A stored map chosen from the history maps (DeviceSetHistoryMap), or the map of the first model's full clean,
     * is in use until the map is reset.
     */
    private static boolean mapInUse;
    /** The robot stands on its base, charging, since it got back there (mode 10), until it starts a clean. */
    private static boolean docked;
    /** Robot id -> the walls and areas set on its map (their 3501/3502 list), kept until the map is reset. */
    private static final Map<Integer, JsonObject> walls = new HashMap<>();
    private static final Map<Integer, JsonObject> areaLists = new HashMap<>();

    /** sn -> a robot waiting for network setup (the settings file's "waiting" robots) until it is bound. */
    private static final Map<String, JsonObject> waiting = new LinkedHashMap<>();

    static {
        for (JsonObject d : OwnCloudRobots.waiting()) {
            if (!d.has("ctrlversion")) {
                continue; // not a robot of this link
            }
            waiting.put(d.get("sn").getAsString(), record(d.get("deviceId").getAsInt(), d.get("sn").getAsString(),
                    d.get("name").getAsString(), d.get("ctrlversion").getAsString(), d.get("scSV").getAsString()));
            setupSn = setupSn == null ? d.get("sn").getAsString() : setupSn;
        }
        for (JsonObject d : OwnCloudRobots.robots(0, 4)) {
            addRobot(d.get("deviceId").getAsInt(), d.get("sn").getAsString(), d.get("name").getAsString(),
                    d.get("ctrlversion").getAsString(), d.get("scSV").getAsString());
        }
        reset();
    }

    /** The robots' faults and parts' hours back at the data file's state, idle off their base (what the app set on them stays). */
    public static synchronized void reset() {
        workMode = 0;
        docked = false;
        cleanStart = 0;
        runningSince = -1;
        spotRun++;
        for (JsonObject d : OwnCloudRobots.robots(0, 4)) {
            int id = d.get("deviceId").getAsInt();
            JsonObject fault = d.has("fault") ? d.getAsJsonObject("fault") : null;
            faults.put(id, fault == null ? new int[2] : new int[]{fault.get("type").getAsInt(), fault.get("code").getAsInt()});
            boxes.put(id, new int[]{d.has("dustBox") ? d.get("dustBox").getAsInt() : 0, d.has("mop") ? d.get("mop").getAsInt() : 0});
            double[] hours = new double[5];
            for (int i = 0; i < PARTS.length && d.has("parts"); i++) {
                hours[i + 1] = d.getAsJsonObject("parts").get(PARTS[i]).getAsInt();
            }
            partHours.put(id, hours);
        }
    }

    private NativeCaller() {
    }

    /** A robot known to the link; with no robot waiting, the first of ctrl v3 waits at its access point for network setup. */
    public static synchronized void addRobot(int id, String sn, String name, String ctrlVersion, String version) {
        robots.put(id, record(id, sn, name, ctrlVersion, version));
        if (setupSn == null && OwnCloudRobots.major(ctrlVersion) < 4) {
            setupSn = sn;
        }
    }

    private static JsonObject record(int id, String sn, String name, String ctrlVersion, String version) {
        JsonObject robot = new JsonObject();
        robot.addProperty("devid", id);
        robot.addProperty("devsn", sn);
        robot.addProperty("alias", name);
        robot.addProperty("status", 1);
        robot.addProperty("version", version);
        robot.addProperty("ctrlversion", ctrlVersion);
        robot.addProperty("defaultID", id);
        return robot;
    }

    private static synchronized JsonObject robotOfSn(String sn) {
        for (JsonObject robot : robots.values()) {
            if (robot.get("devsn").getAsString().equals(sn)) {
                return robot;
            }
        }
        return waiting.get(sn);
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
        boolean known = robots.containsKey(deviceId) || waiting.values().stream().anyMatch(r -> r.get("devid").getAsInt() == deviceId);
        reply(3015, known ? 0 : 1, null);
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
        synchronized (NativeCaller.class) {
            robots.values().forEach(robot -> devices.add(robot.deepCopy()));
        }
        info.add("devlist", devices);
        reply(2012, 0, info);
    }

    public static void UserSetDefaultOptdevice(int deviceId) {
        reply(2013, robots.containsKey(deviceId) ? 0 : 1, null);
    }

    /** Binds the robot of the sn (the setup's "mac") and answers with its record. */
    public static void UserAddDevice(String mac) {
        JsonObject robot = robotOfSn(mac);
        if (robot == null) {
            reply(2013, 1, null);
            return;
        }
        synchronized (NativeCaller.class) {
            if (waiting.remove(mac) != null) { // set up, it is the account's robot now
                robots.put(robot.get("devid").getAsInt(), robot);
            }
        }
        JsonObject info = new JsonObject();
        info.addProperty("deviceID", robot.get("devid").getAsInt());
        info.addProperty("default", 1);
        info.add("alias", robot.get("alias"));
        info.add("version", robot.get("version"));
        info.addProperty("deviceType", 1);
        info.addProperty("power_value", battery);
        info.add("ctrlversion", robot.get("ctrlversion"));
        reply(2013, 0, info);
    }

    /** The robot's clock: its time and time zone offset in seconds, under the get-time code 3030. */
    public static void UserGetDeviceTime() {
        JsonObject info = new JsonObject();
        info.addProperty("time", (int) (System.currentTimeMillis() / 1000L));
        info.addProperty("deviceTimezone", timezone);
        reply(3030, 0, info);
    }

    /** Setting the clock (the sync) answers 3025. */
    public static void UserSetDeviceTime(int time, int timezone, boolean sync) {
        NativeCaller.timezone = timezone;
        reply(3025, 0, null);
    }

    public static void UserSelectMapPlan(int mapId, int planId, int type) {
        reply(3509, 0, null);
        if (type == 1) {
            // the second model: the map (and plan) is in use (3520), then the robot sends it as its live map
            reply(3520, mapId == 1 ? 0 : 1, null);
            if (mapId == 1) {
                binaryReply(4016, StoredMap.zip(mapBody(0x802)));
            }
        }
    }

    public static void UserSetPlanParams(int mapHeadId, int planId, String planName, String mapName,
                                         int roomCount, byte[] roomData, int wallCount, byte[] wallData) {
        // the robot keeps the names: rooms as 35-byte records (id, name length, name, at 34 the state)
        synchronized (NativeCaller.class) {
            storedMapName = mapName;
            for (int i = 0; roomData != null && i + 35 <= roomData.length; i += 35) {
                roomNames.put(roomData[i], new String(roomData, i + 2, roomData[i + 1] & 0xff,
                        java.nio.charset.StandardCharsets.UTF_8));
            }
        }
        reply(3518, 0, null);
        reply(3505, 0, null); // the second model's notice that the map and its plan are stored
    }

    // ---- robot ----

    public static boolean GetDeviceWorkStatus() {
        reply(3500, 0, status());
        return true;
    }

    public static void GetdeviceGlobalInfo(int deviceId) {
        reply(3500, 0, status());
    }

    /**
     * Remote control: 10 takes the robot into manual mode (work mode 2), 1..4 drive it, 5 stops the
     * wheels; it stays in mode 2 (until a stop command) and reports its status. (3016 is the robot's
     * own notice that control was released, not an answer to this.)
     */
    public static void DeviceManualCtrl(int deviceId, int direction) {
        workMode = 2;
        reply(3500, 0, status());
    }

    public static void DeviceBackCharge(int deviceId, boolean stop) {
        workMode = stop ? 0 : 5;
        reply(3011, 0, status());
        reply(3500, 0, status());
    }

    public static void DeviceSeekLocaltion(int deviceId) {
        reply(3013, 0, null);
    }

    public static void DeviceGetConsumablesParams(int deviceId) {
        reply(3020, 0, consumables());
        // the second and third models read hours worked by part type (1 main brush, 2 side brush,
        // 3 filter, 4 mop) from their own reply code
        JsonObject hours = new JsonObject();
        double[] worked = parts();
        for (int i = 0; i < PARTS.length; i++) {
            hours.addProperty(PARTS[i] + "_time", (int) worked[i + 1]);
        }
        reply(3516, 0, hours);
    }

    /** The selected robot's hours worked by part type 1..4. */
    private static synchronized double[] parts() {
        return partHours.computeIfAbsent(selectedDevice, id -> new double[5]);
    }

    public static synchronized void DeviceResetConsumables(int type) {
        int index = type % 10;
        if (index >= 0 && index < consumablesUsage.length) {
            consumablesUsage[index] = 0;
        }
        if (type > 0 && type < 5) {
            parts()[type] = 0;
        }
        // the S200's mop (11) and water tank (12) faults (525, 526): the robot (ctrl v5, on the robot cloud) that
        // reports the fault reset has its mop fitted anew
        for (JsonObject d : OwnCloudRobots.robots(5, 5)) {
            JsonObject robot = stubserver.RobotCloudHandler.robot(d.get("deviceId").getAsInt());
            if ((type == 11 || type == 12) && robot != null && robot.has("consumables")
                    && robot.getAsJsonObject("state").get("faultCode").getAsInt() == (type == 11 ? 525 : 526)) {
                robot.getAsJsonObject("consumables").addProperty("dishcloth", 0);
            }
        }
        // the reset's own reply code, which the fault and consumable screens wait for
        reply(3517, 0, consumables());
    }

    public static void DeviceGetAutoInstallParams() {
        JsonObject info = new JsonObject();
        info.addProperty("check_upgrade", Integer.parseInt(settings.getOrDefault("auto_upgrade", "1")));
        reply(3509, 0, info);
    }

    public static void DeviceSetAutoInstallParams(int enable) {
        settings.put("auto_upgrade", String.valueOf(enable));
        reply(3510, 0, null);
    }

    public static void DeviceGetAllGlobalMap() {
        reply(3504, 0, new JsonObject());
        // the stored maps (4022): int count, per map int offset and int length, then the bodies
        byte[] body = mapBody(0x800);
        java.nio.ByteBuffer table = java.nio.ByteBuffer.allocate(12 + body.length).order(java.nio.ByteOrder.nativeOrder());
        table.putInt(1).putInt(12).putInt(body.length).put(body);
        binaryReply(4022, StoredMap.zip(table.array()));
    }

    public static void DeviceMapIDGetGlobalMapData(int mask) {
        // the first model's area bit: the idle robot with a map in use stands ready for areas (35); the spot bit: the
        // idle robot stands ready for a point (14); it reports it, and the map's status already carries it
        int before = workMode;
        if (mask < 0x800 && (mask & 0x100) != 0 && workMode == 0 && mapInUse) {
            workMode = 35;
        }
        if ((mask & 0x200) != 0 && workMode == 0) {
            workMode = 14;
        }
        if (mask >= 0x800) {
            // the live map: map head (2) and clean plan (0x800); the second model's home also asks for the charge base (8)
            // and its status (1)
            byte[] body = mapBody((mask & 8) != 0 ? 0x80A : 0x802);
            java.nio.ByteBuffer live = java.nio.ByteBuffer.allocate(body.length + 44).order(java.nio.ByteOrder.nativeOrder());
            live.putInt(java.nio.ByteBuffer.wrap(body).order(java.nio.ByteOrder.nativeOrder()).getInt() | mask & 1);
            putStatus(live, mask);
            live.put(body, 4, body.length - 4);
            binaryReply(4015, StoredMap.zip(Arrays.copyOf(live.array(), live.position())));
        } else {
            // the first model asks without the plan bits and reads the older frame: a short mask
            // (2: map head only), its status first when asked for (1), then the same map head with its own cells:
            // walls above 0, floor below 0, then the robot's walls (16) and areas (32) when asked for
            byte[] body = mapBody(2);
            java.nio.ByteBuffer old = java.nio.ByteBuffer.allocate(4096).order(java.nio.ByteOrder.nativeOrder());
            old.putShort((short) (2 | mask & 0x31));
            putStatus(old, mask);
            old.put(body, 4, 40);
            for (int i = 44; i < 44 + 48; i++) {
                old.put(body[i] == 1 ? (byte) 1 : (byte) -1);
            }
            synchronized (NativeCaller.class) {
                if ((mask & 0x10) != 0) {
                    putList(old, walls.get(selectedDevice));
                }
                if ((mask & 0x20) != 0) {
                    putList(old, areaLists.get(selectedDevice));
                }
            }
            binaryReply(4015, StoredMap.zip(Arrays.copyOf(old.array(), old.position())));
        }
        if (workMode != before) {
            reply(3500, 0, status());
        }
    }

    public static synchronized void DeviceMapIDClearHisttoryMap() {
        mapInUse = false;
        walls.remove(selectedDevice); // the map's walls and areas go with it
        areaLists.remove(selectedDevice);
        reply(3506, 0, null);
    }

    public static void DeviceSetHistoryMap(int mapId, int taskId) {
        mapInUse = true;
        reply(3507, 0, null);
        binaryReply(4016, StoredMap.zip(mapBody(0x802))); // the chosen map becomes the live one
    }

    public static void DeviceSetWaitingMaps(int waiting) {
        waitingMaps = waiting;
        reply(3508, 0, null);
        reply(3500, 0, status());
    }

    public static void DeviceArrageRoom(int mapHeadId, int mode, int length, byte[] rooms) {
        reply(3022, 0, null);
        // rooms: group count, then per group its size and room ids; the robot joins each group's cells
        // under the group's lowest id and sends the new map
        if (mapHeadId != 1) {
            return;
        }
        synchronized (NativeCaller.class) {
            for (int g = 0, at = 1; g < rooms[0]; g++, at += rooms[at] + 1) {
                byte[] group = Arrays.copyOfRange(rooms, at + 1, at + 1 + rooms[at]);
                Arrays.sort(group);
                joined.replaceAll((room, into) -> Arrays.binarySearch(group, into) >= 0 ? group[0] : into);
                for (byte room : group) {
                    joined.put(room, group[0]);
                }
            }
        }
        binaryReply(4016, StoredMap.zip(mapBody(0x802))); // the new map
    }

    public static void DeviceSplitRoom(int mapHeadId, int mode, int roomId, int length,
                                       float x1, float y1, float x2, float y2) {
        reply(3023, 0, null);
        // the robot cuts the room (5 or 6) along the line (map metres) where it crosses it: the far part becomes room 7
        int[] cut = StoredMap.split(roomId, x1, y1, x2, y2);
        synchronized (NativeCaller.class) {
            if (mapHeadId != 1 || splitRoom != 0 || cut == null) {
                return;
            }
            splitRoom = (byte) roomId;
            splitAlongX = cut[0] == 1;
            splitCell = cut[1];
        }
        binaryReply(4016, StoredMap.zip(mapBody(0x802))); // the new map
    }

    /**
     * Spot: mode 1 sends the robot to the point (7), where it cleans round it (6) and ends the clean, leaving a
     * record (idle, 0); mode 2 pauses it on its way or at the point (9) until it is sent again. The move's own reply is 3011, as the spot stop's.
     */
    public static void DeviceMapIDNavigateMove(int mapHeadId, int mode, float x, float y, float angle) {
        int run;
        synchronized (NativeCaller.class) {
            run = ++spotRun;
            if (mode == 1) {
                started(3);
            }
            workMode = mode == 1 ? 7 : workMode == 7 || workMode == 6 ? 9 : workMode;
            if (workMode == 9) {
                pauseClock();
            }
        }
        reply(3011, 0, status());
        reply(3500, 0, status());
        if (mode == 1) {
            new Thread(() -> spot(run), "robot-spot").start();
        }
    }

    /** The robot reaches the point after a second (6), cleans round it for two more and ends, unless told otherwise. */
    private static void spot(int run) {
        for (int next : new int[]{6, 0}) {
            try {
                Thread.sleep(next == 6 ? 1000 : 2000);
            } catch (InterruptedException e) {
                return;
            }
            synchronized (NativeCaller.class) {
                if (run != spotRun || workMode != (next == 6 ? 7 : 6)) {
                    return;
                }
                workMode = next;
                if (next == 0) {
                    endTask();
                }
            }
            reply(3500, 0, status());
        }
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
    public static synchronized void DeviceSetMapIDAreaCleanInfo(int mapHeadId, int mode, int[] types, int[] ids,
                                                   int[] counts, float[] points, int areaCount) {
        reply(3042, 0, null);
        // the robot keeps the areas, waits with them (35: areas set) and reports them: the second model as 3501,
        // the first as 3502
        workMode = 35;
        JsonObject list = areas(mapHeadId, types, ids, counts, points, areaCount);
        areaLists.put(selectedDevice, list);
        inOrder(3500, status(), firstModel() ? 3502 : 3501, list);
    }

    public static synchronized void DeviceSetMapIDVirwallListInfo(int mapHeadId, int mode, int[] types, int[] ids,
                                                     int[] counts, float[] points, int wallCount) {
        reply(3043, 0, null);
        // the robot keeps the walls and reports them: the second model as 3502, the first as 3501
        JsonObject list = areas(mapHeadId, types, ids, counts, points, wallCount);
        walls.put(selectedDevice, list);
        inOrder(3500, status(), firstModel() ? 3501 : 3502, list);
    }

    /** The status block (StatusInfo) that a map frame carries when the mask asks for it (1). */
    private static void putStatus(java.nio.ByteBuffer frame, int mask) {
        if ((mask & 1) == 0) {
            return;
        }
        JsonObject status = status();
        for (String key : new String[]{"map_head_id", "areaCleanFlag", "workmode", "battery", "chargeStatus", "type",
                "faultCode", "cleanPerference", "repeatClean", "cleanTime", "cleanSize"}) {
            frame.putInt(status.get(key).getAsInt());
        }
    }

    /** A kept wall or area list as the first model's map frame carries it (AreaListInfo2: ten point slots an area). */
    private static void putList(java.nio.ByteBuffer frame, JsonObject list) {
        JsonArray all = list == null ? new JsonArray() : list.getAsJsonArray("AreaList");
        frame.putInt(list == null ? 1 : list.get("map_head_id").getAsInt()).putInt(0).putInt(all.size());
        for (com.google.gson.JsonElement e : all) {
            JsonObject area = e.getAsJsonObject();
            JsonArray points = area.getAsJsonArray("PointList");
            frame.putInt(area.get("ID").getAsInt()).putInt(area.get("Type").getAsInt()).putInt(points.size());
            for (int i = 0; i < 10; i++) {
                JsonObject p = i < points.size() ? points.get(i).getAsJsonObject() : null;
                frame.putFloat(p == null ? 0 : p.get("PointX").getAsFloat()).putFloat(p == null ? 0 : p.get("PointY").getAsFloat());
            }
        }
    }

    /** The area/wall list as the robot reports it (3501/3502). */
    private static JsonObject areas(int mapHeadId, int[] types, int[] ids, int[] counts, float[] points, int n) {
        JsonObject info = new JsonObject();
        info.addProperty("map_head_id", mapHeadId);
        info.addProperty("clean_plan_id", 0);
        info.addProperty("areacount", n);
        JsonArray list = new JsonArray();
        for (int i = 0, p = 0; i < n; i++) {
            JsonObject area = new JsonObject();
            area.addProperty("ID", ids[i]);
            area.addProperty("Type", types[i]);
            area.addProperty("Count", counts[i]);
            JsonArray pointList = new JsonArray();
            for (int j = 0; j < counts[i]; j++, p += 2) {
                JsonObject point = new JsonObject();
                point.addProperty("PointX", points[p]);
                point.addProperty("PointY", points[p + 1]);
                pointList.add(point);
            }
            area.add("PointList", pointList);
            list.add(area);
        }
        info.add("AreaList", list);
        return info;
    }

    /** Cleans the rooms sent: mode 0 sweeps (1), 1 scrubs (36), 2 edges (25); action 1 starts, 2 pauses, 0 stops. */
    public static synchronized void DeviceTargetModeRoomClean(int mode, int action, int size, byte[] rooms) {
        if (action == 1) {
            started(mode == 1 ? 8 : mode == 2 ? 7 : 0);
            cleanRooms = Arrays.copyOf(rooms, size);
        }
        workMode = action == 1 ? new int[]{1, 36, 25}[mode] : action == 0 ? 0 : new int[]{4, 37, 27}[mode];
        if (action == 0) {
            endTask();
        } else if (action == 2) {
            pauseClock();
        }
        reply(3044, 0, status());
        reply(3500, 0, status()); // the status report the homes follow
    }

    /** Home2's form: room ids, their 32-byte names and the plan header, as bytes. */
    public static void DeviceMapIDAddOrderCleanRoomsTask(byte[] roomIds, byte[] roomNames, byte[] header) {
        java.util.List<Byte> ids = new java.util.ArrayList<>();
        for (byte b : roomIds) {
            ids.add(b);
        }
        addOrder(ids); // stored as the list form stores it, without its reply: home2 waits for 3018
        saveRoomPlan(roomIds, roomNames, header);
        reply(3018, 0, null); // the second model's notice that the timed plan is stored
    }

    /**
     * Keeps a timed room plan in the form the second model lists (3524 taskList). The header:
     * int map id, int order id, int minute of day, int weekday bits, then one byte each for clean
     * mode, wind power, water level, twice, enable and repeat; names are 32-byte slots.
     */
    private static synchronized void saveRoomPlan(byte[] roomIds, byte[] roomNames, byte[] header) {
        java.nio.ByteBuffer h = java.nio.ByteBuffer.wrap(header).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        JsonObject plan = new JsonObject();
        plan.addProperty("mapid", h.getInt());
        plan.addProperty("orderid", h.getInt());
        plan.addProperty("day_time", h.getInt());
        plan.addProperty("weekday", h.getInt());
        for (String key : new String[]{"cleanmode", "windpower", "waterlevel", "twiceclean", "enable", "repeat"}) {
            plan.addProperty(key, h.get());
        }
        JsonArray rooms = new JsonArray();
        for (int i = 0; i < roomIds.length; i++) {
            JsonObject room = new JsonObject();
            room.addProperty("room_id", roomIds[i]);
            room.addProperty("room_name", new String(roomNames, i * 32, 32, java.nio.charset.StandardCharsets.UTF_8).trim());
            rooms.add(room);
        }
        plan.add("roominfo", rooms);
        removeRoomPlan(plan.get("orderid").getAsInt());
        roomPlans.add(plan);
    }

    private static boolean removeRoomPlan(int orderId) {
        for (int i = 0; i < roomPlans.size(); i++) {
            if (roomPlans.get(i).getAsJsonObject().get("orderid").getAsInt() == orderId) {
                roomPlans.remove(i);
                return true;
            }
        }
        return false;
    }

    public static synchronized void DeviceMapIDAddOrderCleanRoomsTask(java.util.List<?> roomIds, java.util.List<?> roomNames, byte[] header) {
        addOrder(roomIds);
        reply(3524, 0, null);
    }

    private static synchronized void addOrder(java.util.List<?> roomIds) {
        JsonObject plan = new JsonObject();
        plan.addProperty("orderid", nextPlanId++);
        plan.addProperty("roominfo", String.valueOf(roomIds));
        plans.add(plan);
    }

    public static void DeviceMapIDGetOrderRoomsCleanTask() {
        JsonObject info = new JsonObject();
        info.add("plans", plans.deepCopy());
        reply(3018, 0, info);
        // the second model's list: the stored map (its plan) and the timed room plans
        JsonObject list = new JsonObject();
        JsonObject map = new JsonObject();
        JsonObject mapPlan = new JsonObject();
        JsonArray mapPlans = new JsonArray();
        synchronized (NativeCaller.class) {
            map.addProperty("mapId", 1);
            map.addProperty("mapName", storedMapName);
            mapPlan.addProperty("planId", 1);
            mapPlan.addProperty("planName", storedMapName);
            list.add("taskList", roomPlans.deepCopy());
        }
        mapPlans.add(mapPlan);
        map.add("planInfoList", mapPlans);
        JsonArray maps = new JsonArray();
        maps.add(map);
        list.add("mapinfo", maps);
        reply(3524, 0, list);
    }

    public static synchronized void DeviceMapIDDeleteOrderCleanTask(int orderId) {
        if (removeRoomPlan(orderId)) {
            reply(3513, 0, null); // the second model's delete notice
        }
        for (int i = 0; i < plans.size(); i++) {
            if (plans.get(i).getAsJsonObject().get("orderid").getAsInt() == orderId) {
                plans.remove(i);
                reply(3525, 0, null);
                return;
            }
        }
        reply(3525, 1, null);
    }

    /** The map picture of a clean record, tagged with its task id (info.taskid); an unknown record gets result 1. */
    public static void GetdeviceCleanRecordImage(int taskId) {
        byte[] map;
        synchronized (NativeCaller.class) {
            map = recordMaps.get(taskId);
        }
        BridgeService service = bridge;
        if (map == null || service == null) {
            reply(3513, 1, null);
            return;
        }
        JsonObject info = new JsonObject();
        info.addProperty("taskid", taskId);
        JsonObject json = new JsonObject();
        json.addProperty("cmdId", 3513);
        json.addProperty("result", 0);
        json.add("info", info);
        byte[] png = StoredMap.picture(map);
        new Thread(() -> service.CallBack_JsonBinaryMessage(3513, json.toString(), png, png.length), "robot-reply").start();
    }

    public static void ApModeConnect(String ssid, String password, int uid, String address, String cloud) {
        BridgeService service = bridge;
        String sn = setupSn;
        if (service != null && sn != null && ssid != null && !ssid.isEmpty()) {
            if (cloud == null || cloud.isEmpty()) {
                service.CallBack_ApConfigMessage(101, sn);
            } else {
                service.CallBack_ApConfigMessage(102, "{\"devsn\":\"" + sn + "\",\"mac\":\"A0:B1:C2:D3:E4:F5\"}");
            }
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
            case 2023: {
                // [robot id, new name]
                JsonObject robot = robots.get(Integer.parseInt(arg(args, 0)));
                if (robot == null) {
                    reply(2023, 1, null);
                    break;
                }
                robot.addProperty("alias", arg(args, 1));
                reply(2023, 0, robot.deepCopy());
                break;
            }
            case 3005: {
                JsonObject info = new JsonObject();
                info.add("cleantask", history.deepCopy());
                reply(3005, 0, info);
                break;
            }
            case 3006: {
                // ["0", task id] deletes one record, ["1", from, to] the records begun in that span (s)
                boolean one = "0".equals(arg(args, 0));
                long from = one ? 0 : Long.parseLong(arg(args, 1));
                long to = one ? 0 : Long.parseLong(arg(args, 2));
                for (int i = history.size() - 1; i >= 0; i--) {
                    JsonObject record = history.get(i).getAsJsonObject();
                    long begin = record.get("beginTime").getAsLong();
                    if (one ? arg(args, 1).equals(record.get("taskId").getAsString()) : begin >= from && begin <= to) {
                        history.remove(i);
                    }
                }
                reply(3006, 0, null);
                break;
            }
            case 3018: {
                // first model's timed plan: [robot id, order id, enable, repeat, minute of day, weekday bits]
                JsonObject plan = new JsonObject();
                plan.addProperty("orderid", Integer.parseInt(arg(args, 1)));
                plan.addProperty("enable", "true".equals(arg(args, 2)) ? 1 : 0);
                plan.addProperty("repeat", "true".equals(arg(args, 3)) ? 1 : 0);
                plan.addProperty("day_time", Integer.parseInt(arg(args, 4)));
                plan.addProperty("weekday", Integer.parseInt(arg(args, 5)));
                removePlan(plan.get("orderid").getAsInt());
                timePlans.add(plan);
                reply(3018, 0, null);
                break;
            }
            case 3020:
                reply(3020, removePlan(Integer.parseInt(arg(args, 1))) ? 0 : 1, null);
                break;
            case 3029:
                // [now (s), time zone offset (s), "true"]: sets the robot's clock
                timezone = Integer.parseInt(arg(args, 1));
                reply(3029, 0, null);
                break;
            case 3030:
                UserGetDeviceTime();
                break;
            case 3035:
                // quiet hours: [on 1 / off 0, from, to] (minutes of day)
                settings.put("quiet", arg(args, 0));
                reply(3035, 0, null);
                break;
            case 3509:
                DeviceGetAutoInstallParams();
                break;
            case 3510:
                DeviceSetAutoInstallParams(Integer.parseInt(arg(args, 0)));
                break;
            case 3007: {
                JsonObject info = new JsonObject();
                JsonObject robot = robotOfSn(arg(args, 0));
                info.addProperty("deviceID", robot == null ? 0 : robot.get("devid").getAsInt());
                reply(3007, 0, info);
                break;
            }
            case 3008:
                // [robot id, "true" go back to the base / "false" stop going]; 10 is the homing code
                workMode = "true".equals(arg(args, 1)) ? 10 : 0;
                if (workMode == 10) {
                    endTask();
                    new Thread(NativeCaller::reachDock, "robot-going-home").start();
                }
                reply(3008, 0, status());
                reply(3500, 0, status());
                break;
            case 3009:
            case 3010:
            case 3041:
            case 3042:
            case 3043: {
                // working and paused codes of area, auto, edge, mop and spiral
                int mode = code == 3009 ? 0 : code == 3010 ? 1 : code == 3041 ? 2 : code == 3042 ? 3 : 4;
                int[] working = {30, 1, 25, 36, 20};
                int[] paused = {31, 4, 27, 37, 4};
                String action = arg(args, 1);
                workMode = "1".equals(action) ? working[mode] : "0".equals(action) ? 0 : paused[mode];
                if ("1".equals(action)) {
                    started(new int[]{9, 0, 7, 8, 6}[mode]); // the records' type: area, auto, edge, mop, spiral
                    cleanRooms = null;
                } else if ("0".equals(action)) {
                    endTask();
                } else {
                    pauseClock();
                }
                reply(code, 0, status());
                reply(3500, 0, status());
                break;
            }
            case 3011:
                // spot stop: [robot id, "0", "1100", "1100"]; the robot is idle again
                if ("0".equals(arg(args, 1))) {
                    workMode = 0;
                    spotRun++;
                    endTask();
                }
                reply(3011, 0, status());
                reply(3500, 0, status());
                break;
            case 3014:
            case 3504:
                // factory reset (3504 the second model's): the robot drops its settings and timed plans
                settings.clear();
                while (timePlans.size() > 0) {
                    timePlans.remove(0);
                }
                while (roomPlans.size() > 0) {
                    roomPlans.remove(0);
                }
                reply(code, 0, null);
                break;
            case 3022: {
                JsonObject info = new JsonObject();
                for (Map.Entry<String, String> entry : settings.entrySet()) {
                    info.addProperty(entry.getKey(), entry.getValue());
                }
                // the first model's plan list reads the timed plans from the same reply
                JsonObject device = new JsonObject();
                device.addProperty("devid", selectedDevice);
                device.add("taskList", timePlans.deepCopy());
                JsonArray devinfo = new JsonArray();
                devinfo.add(device);
                info.add("devinfo", devinfo);
                reply(code, 0, info);
                break;
            }
            case 3044:
                // clean preference [1 power / 2 twice-clean, value]; the robot reports its new status
                settings.put("2".equals(arg(args, 0)) ? "twice" : "power", arg(args, 1));
                reply(3044, 0, null);
                reply(3500, 0, status());
                break;
            case 3027: {
                for (int i = 0; i + 1 < args.length; i += 2) {
                    settings.put(args[i], args[i + 1]);
                }
                // the first model answers its memory-map and carpet-boost settings (7, 6) as 3025
                boolean mapOrCarpet = "7".equals(arg(args, 0)) || "6".equals(arg(args, 0));
                reply(firstModel() && mapOrCarpet ? 3025 : 3027, 0, null);
                break;
            }
            default:
                reply(code, 0, null);
        }
    }

    // ---- helpers ----

    private static String arg(String[] args, int index) {
        return index < args.length ? args[index] : "";
    }

    private static boolean removePlan(int orderId) {
        for (int i = 0; i < timePlans.size(); i++) {
            if (timePlans.get(i).getAsJsonObject().get("orderid").getAsInt() == orderId) {
                timePlans.remove(i);
                return true;
            }
        }
        return false;
    }

    /**
     * A clean starts (the records' type): the robot leaves its base, and a fault it reported is gone (the user has
     * dealt with it); a clean already running (paused) goes on.
     */
    private static void started(int type) {
        docked = false;
        faults.put(selectedDevice, new int[2]);
        if (cleanStart == 0) {
            cleanStart = System.currentTimeMillis();
            cleanType = type;
            cleanedMs = 0;
            report(++cleanRun);
        }
        runningSince = runningSince < 0 ? android.os.SystemClock.uptimeMillis() : runningSince;
    }

    /** A paused clean's clock stands: paused time is no cleaning. */
    private static void pauseClock() {
        cleanedMs = cleanMs();
        runningSince = -1;
    }

    private static long cleanMs() {
        return cleanStart == 0 ? 0 : cleanedMs + (runningSince < 0 ? 0 : android.os.SystemClock.uptimeMillis() - runningSince);
    }

    /** While its clean runs the robot reports its status (its time and area) every REPORT_MS, until the clean ends. */
    private static void report(int run) {
        new android.os.Handler(android.os.Looper.getMainLooper()).postDelayed(() -> {
            synchronized (NativeCaller.class) {
                if (run != cleanRun || cleanStart == 0) {
                    return;
                }
                if (runningSince >= 0) {
                    reply(3500, 0, status());
                }
                report(run);
            }
        }, REPORT_MS);
    }

    /**
     * A finished clean leaves a record (area in 1/100 m2: the floor of the rooms of a room clean, else 2 a second;
     * time in minutes; its suction: 0 turbo, 2 eco, 1 normal, or the water level) on the robot's map 1 as it is
     * now, and its time on the parts' hours.
     */
    private static void endTask() {
        if (cleanStart == 0) {
            return;
        }
        long now = System.currentTimeMillis();
        long seconds = cleanMs() / 1000L;
        byte[] map = mapBody(2);
        long area = cleanRooms == null ? seconds * 2 : 0;
        for (int i = 44; cleanRooms != null && i < 44 + 48; i++) {
            for (byte room : cleanRooms) {
                area += map[i] == room ? 25 : 0; // cm2 a 5 cm cell
            }
        }
        area = cleanRooms == null ? area : area / 100;
        JsonObject record = new JsonObject();
        // the task id is the clean's start (s), one on from the last when two begin in the same second
        nextTaskId = Math.max(nextTaskId, (int) (cleanStart / 1000L));
        recordMaps.put(nextTaskId, map);
        record.addProperty("taskId", nextTaskId++);
        record.addProperty("beginTime", cleanStart / 1000L);
        record.addProperty("endTime", now / 1000L);
        record.addProperty("totalArea", area);
        record.addProperty("cleanRate", seconds / 60);
        record.addProperty("cleanType", cleanType);
        int power = Integer.parseInt(settings.getOrDefault("power", "1"));
        record.addProperty("ecoMode", power >= 10 ? power : power == 1 ? 2 : power == 3 ? 0 : 1);
        record.addProperty("mapId", 1);
        history.add(record);
        double[] worked = parts();
        for (int i = 1; i < worked.length; i++) {
            worked[i] += seconds / 3600.0;
        }
        cleanStart = 0;
        runningSince = -1;
        boolean full = cleanType == 0 && cleanRooms == null;
        cleanRooms = null;
        if (full && firstModel()) {
            mapInUse = true; // the first model keeps a full clean's map as its own: areas and spots can be set
        } else if (full && waitingMaps < 0) {
            binaryReply(4021, StoredMap.zip(mapBody(0x802))); // a full clean made a map: the robot asks whether to keep it
        }
    }

    /** Whether the selected robot is of the first model (ctrl v3). */
    private static boolean firstModel() {
        JsonObject robot = robots.get(selectedDevice);
        return robot != null && OwnCloudRobots.major(robot.get("ctrlversion").getAsString()) < 4;
    }

    /** The robot going back (mode 10) reaches its base after a short way and charges there (idle, charging). */
    private static void reachDock() {
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            return;
        }
        synchronized (NativeCaller.class) {
            if (workMode != 10) {
                return;
            }
            workMode = 0;
            docked = true;
        }
        reply(3500, 0, status());
    }

    private static int uidOf(String user) {
        return Math.abs(user.hashCode() % 100000) + nextUid;
    }

    private static JsonObject status() {
        JsonObject status = new JsonObject();
        status.addProperty("devid", selectedDevice);
        status.addProperty("workmode", workMode);
        status.addProperty("battery", battery);
        // the first model's form of the same report
        status.addProperty("workMode", workMode);
        status.addProperty("battary", battery);
        status.addProperty("chargeStatus", workMode == 5 || workMode == 0 && docked ? 1 : 0);
        // 1 also once a full clean's map is kept (the second model's answer to 4021) or a map is in use:
        // rooms, areas, walls can be set
        status.addProperty("areaCleanFlag", workMode >= 30 && workMode <= 35 || waitingMaps == 1 || mapInUse ? 1 : 0);
        // the running clean's time (min) and area (1/100 m2, 2 a second, as its record counts it), paused time left out
        long seconds = cleanMs() / 1000L;
        status.addProperty("cleanTime", seconds / 60);
        status.addProperty("cleanSize", seconds * 2);
        status.addProperty("cleanPerference", Integer.parseInt(settings.getOrDefault("power", "1")));
        status.addProperty("repeatClean", Integer.parseInt(settings.getOrDefault("twice", "0")));
        status.addProperty("map_head_id", 1);
        int[] fault = faults.getOrDefault(selectedDevice, new int[2]);
        status.addProperty("type", fault[0]);
        status.addProperty("faultCode", fault[1]);
        int[] box = boxes.getOrDefault(selectedDevice, new int[2]);
        status.addProperty("dustBox_type", box[0]);
        status.addProperty("mop_type", box[1]); // the second model's report also names its mop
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

    /** The stored map as the robot keeps it: its name, room names and split (see StoredMap). */
    private static synchronized byte[] mapBody(int mask) {
        return StoredMap.body(mask, storedMapName, roomNames, splitRoom, splitAlongX, splitCell, joined);
    }

    private static void binaryReply(int code, byte[] data) {
        BridgeService service = bridge;
        if (service != null) {
            new Thread(() -> service.CallBack_BinaryMessage(code, data, data.length), "robot-reply").start();
        }
    }

    /** Two replies (result 0) on one thread, so that the app takes them in this order. */
    private static void inOrder(int code1, JsonObject info1, int code2, JsonObject info2) {
        BridgeService service = bridge;
        if (service != null) {
            String[] json = new String[2];
            int[] codes = {code1, code2};
            JsonObject[] infos = {info1, info2};
            for (int i = 0; i < 2; i++) {
                JsonObject reply = new JsonObject();
                reply.addProperty("cmdId", codes[i]);
                reply.addProperty("result", 0);
                reply.addProperty("errstr", "");
                reply.add("info", infos[i]);
                json[i] = reply.toString();
            }
            new Thread(() -> {
                service.CallBack_JsonMessage(code1, json[0]);
                service.CallBack_JsonMessage(code2, json[1]);
            }, "robot-reply").start();
        }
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
