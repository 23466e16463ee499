/*
 * Stand-in for the Tuya device-cloud SDK (not the real one): the in-memory cloud behind the
 * stand-in classes of com.tuya.smart.*. It holds the signed-in user, the accounts, the homes and
 * their members, the devices (with data points, schema, timers, shares, firmware, sweeper records
 * and map files) and the devices waiting in pairing mode. It starts from the settings file
 * standin_devices.json ("tuya" part) on the class path. No network; callbacks run on the main looper.
 */
package com.tuya.smart.standin;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.android.sweeper.bean.SweeperHistoryBean;
import com.tuya.smart.android.sweeper.bean.SweeperPathBean;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.MemberBean;
import com.tuya.smart.home.sdk.bean.SharedUserInfoBean;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.IOtaListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.Timer;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class TuyaCloud {

    /** Class path resource with the state the stand-in starts from. */
    public static final String SETTINGS = "standin_devices.json";
    /** Bucket that holds the sweeper map files. */
    public static final String BUCKET = "sweeper-files";
    public static final String NO_SESSION = "USER_SESSION_INVALID";
    /** A cleaning robot reports its time and area this often. */
    static final long CLEAN_REPORT_MS = 60_000;

    private static TuyaCloud instance;

    public static synchronized TuyaCloud get() {
        if (instance == null) {
            instance = new TuyaCloud(readSettings());
        }
        return instance;
    }

    /** Forgets all state; the next call starts again from the settings file. */
    public static synchronized void reset() {
        instance = null;
    }

    /** An account known to the cloud. */
    public static final class Account {
        public String uid;
        public String username;
        public String password;
        public String nickName;
        public String countryCode;
    }

    /** A home: its owner, members and the devices in it (own and received shares). */
    public static final class Home {
        public long homeId;
        public String name;
        public String geoName;
        public String ownerUid;
        public final List<MemberBean> members = new ArrayList<>();
        public final List<String> devIds = new ArrayList<>();
        public final List<String> sharedDevIds = new ArrayList<>();
    }

    /** A device with everything the cloud keeps for it. */
    public static final class Device {
        public DeviceBean bean;
        public long homeId;
        public final List<UpgradeInfoBean> ota = new ArrayList<>();
        public final List<SweeperHistoryBean> history = new ArrayList<>();
        public SweeperPathBean currentPath;
        public final List<String> media = new ArrayList<>();
        public final List<JSONObject> dpLog = new ArrayList<>();
        public final List<SharedUserInfoBean> sharedTo = new ArrayList<>();
        public final Map<String, List<Timer>> timers = new LinkedHashMap<>();
        /** When the robot's current run of cleaning started (uptime ms), 0 while it does not clean or pauses. */
        public long cleanStart;
        /** The current clean's cleaning time before its current run (ms), -1 while no clean goes on. */
        public long cleanedMs = -1;
        /** The report timer of the current clean (one a clean), null while no clean goes on. */
        Runnable cleanReport;
        /** What a robot holds that it answers with on its transfer channel (see M7Transfer). */
        public final JSONObject robot = new JSONObject(true);
    }

    private Handler main;
    public final Map<String, Account> accounts = new LinkedHashMap<>();
    public User user;
    public final Map<Long, Home> homes = new LinkedHashMap<>();
    public final Map<String, JSONObject> products = new LinkedHashMap<>();
    public final Map<String, Device> devices = new LinkedHashMap<>();
    /** Devices near the phone waiting to be paired: uuid, productId, name, mode (EZ, AP, BLE). */
    public final List<JSONObject> pairing = new ArrayList<>();
    /** Devices paired, in order, until the app cloud stand-in takes them into its owner's list (stubserver.AppCloudHandler). */
    public final List<Device> paired = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** Pairing tokens handed out, to the home the paired device joins. */
    public final Map<String, Long> tokens = new LinkedHashMap<>();
    /** Files in the cloud store, by "bucket/file". */
    public final Map<String, byte[]> files = new java.util.concurrent.ConcurrentHashMap<>();
    public String pushToken;

    private final Map<Object, Object[]> devListeners = new LinkedHashMap<>();
    private final Map<Object, Object[]> otaListeners = new LinkedHashMap<>();
    private long nextId = 1;

    private static JSONObject readSettings() {
        try (InputStream in = TuyaCloud.class.getClassLoader().getResourceAsStream(SETTINGS)) {
            if (in == null) {
                return new JSONObject();
            }
            JSONObject tuya = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("tuya");
            return tuya == null ? new JSONObject() : tuya;
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + SETTINGS, e);
        }
    }

    private TuyaCloud(JSONObject s) {
        JSONObject u = s.getJSONObject("user");
        if (u != null) {
            Account me = account(u);
            if (u.getBooleanValue("signedIn")) {
                user = toUser(me);
            }
        }
        JSONArray others = s.getJSONArray("accounts");
        for (int i = 0; others != null && i < others.size(); i++) {
            account(others.getJSONObject(i));
        }
        JSONObject prods = s.getJSONObject("products");
        if (prods != null) {
            for (String pid : prods.keySet()) {
                products.put(pid, prods.getJSONObject(pid));
            }
        }
        JSONArray hs = s.getJSONArray("homes");
        for (int i = 0; hs != null && i < hs.size(); i++) {
            JSONObject h = hs.getJSONObject(i);
            Home home = newHome(h.getLongValue("homeId"), h.getString("name"), h.getString("geoName"),
                    u == null ? null : u.getString("uid"));
            nextId = Math.max(nextId, home.homeId + 1);
        }
        JSONArray ds = s.getJSONArray("devices");
        for (int i = 0; ds != null && i < ds.size(); i++) {
            loadDevice(ds.getJSONObject(i));
        }
        JSONArray ps = s.getJSONArray("pairing");
        for (int i = 0; ps != null && i < ps.size(); i++) {
            pairing.add(ps.getJSONObject(i));
        }
    }

    private Account account(JSONObject a) {
        Account acc = new Account();
        acc.uid = a.getString("uid");
        acc.username = a.getString("username");
        acc.password = a.getString("password");
        acc.nickName = a.getString("nickName");
        acc.countryCode = a.getString("countryCode");
        accounts.put(acc.uid, acc);
        return acc;
    }

    public Home newHome(long homeId, String name, String geoName, String ownerUid) {
        Home home = new Home();
        home.homeId = homeId;
        home.name = name;
        home.geoName = geoName;
        home.ownerUid = ownerUid;
        Account owner = ownerUid == null ? null : accounts.get(ownerUid);
        if (owner != null) {
            MemberBean m = new MemberBean();
            m.setMemberId(nextId());
            m.setHomeId(homeId);
            m.setUid(owner.uid);
            m.setAccount(owner.username);
            m.setNickName(owner.nickName);
            m.setCountryCode(owner.countryCode);
            m.setRole(2);
            m.setAdmin(true);
            m.setMemberStatus(2);
            home.members.add(m);
        }
        homes.put(homeId, home);
        return home;
    }

    private void loadDevice(JSONObject d) {
        Device dev = newDevice(d.getString("devId"), d.getString("productId"), d.getString("name"),
                d.getLongValue("homeId"), d.getBooleanValue("share"));
        dev.bean.setIsOnline(!d.containsKey("online") || d.getBooleanValue("online"));
        JSONObject dps = d.getJSONObject("dps");
        if (dps != null) {
            dev.bean.getDps().putAll(dps);
            for (Map.Entry<String, Object> e : dps.entrySet()) {
                log(dev, e.getKey(), e.getValue());
            }
        }
        JSONArray ota = d.getJSONArray("ota");
        for (int i = 0; ota != null && i < ota.size(); i++) {
            JSONObject o = ota.getJSONObject(i);
            UpgradeInfoBean b = new UpgradeInfoBean();
            b.setType(o.getIntValue("type"));
            b.setTypeDesc(o.getString("typeDesc"));
            b.setCurrentVersion(o.getString("currentVersion"));
            b.setVersion(o.getString("version"));
            b.setDesc(o.getString("desc"));
            b.setUpgradeType(o.getIntValue("upgradeType"));
            b.setTimeout(60);
            b.setFirmwareDeployTime(o.getLongValue("deployTime"));
            b.setUpgradeStatus(newer(b.getVersion(), b.getCurrentVersion()) ? 1 : 0);
            dev.ota.add(b);
        }
        JSONArray history = d.getJSONArray("history");
        for (int i = 0; history != null && i < history.size(); i++) {
            JSONObject h = history.getJSONObject(i);
            addHistory(dev, h.getLongValue("time"), h.getString("extend"), h.getString("file"), h.getString("content"));
        }
        JSONObject map = d.getJSONObject("currentMap");
        if (map != null) {
            SweeperPathBean p = new SweeperPathBean();
            p.setMapId(map.getString("mapId"));
            p.setMapPath(dev.bean.getDevId() + "/" + map.getString("mapPath"));
            p.setRoutePath(dev.bean.getDevId() + "/" + map.getString("routePath"));
            putFile(BUCKET, p.getMapPath(), map.getString("mapContent"));
            putFile(BUCKET, p.getRoutePath(), map.getString("routeContent"));
            dev.currentPath = p;
        }
        if (d.getJSONObject("robot") != null) {
            dev.robot.putAll(d.getJSONObject("robot"));
        }
        JSONArray media = d.getJSONArray("media");
        for (int i = 0; media != null && i < media.size(); i++) {
            dev.media.add(media.getString(i));
        }
        JSONArray shares = d.getJSONArray("sharedTo");
        for (int i = 0; shares != null && i < shares.size(); i++) {
            Account a = accountByName(shares.getString(i));
            if (a != null) {
                dev.sharedTo.add(shareOf(a));
            }
        }
        JSONObject timers = d.getJSONObject("timers");
        if (timers != null) {
            for (String task : timers.keySet()) {
                JSONArray list = timers.getJSONArray(task);
                for (int i = 0; i < list.size(); i++) {
                    JSONObject t = list.getJSONObject(i);
                    addTimer(dev, task, t.getString("loops"), t.getJSONObject("value"), t.getString("time"),
                            t.getIntValue("status"));
                }
            }
        }
    }

    /** A sweeper record of the device, its map file (content) kept in the cloud's store. */
    private void addHistory(Device dev, long time, String extend, String file, String content) {
        SweeperHistoryBean b = new SweeperHistoryBean();
        b.setId((int) nextId());
        b.setTime(time);
        b.setBucket(BUCKET);
        b.setFile(dev.bean.getDevId() + "/" + file);
        b.setExtend(extend);
        b.setDevId(dev.bean.getDevId());
        dev.history.add(b);
        putFile(BUCKET, b.getFile(), content);
    }

    /**
     * A step of the robot's clean: "start" starts one (or goes on with a paused one), "pause" stops
     * its clock, "end" ends it (endClean). Returns the data points the step reports. While it cleans
     * the robot reports its time and area each minute.
     */
    public Map<String, Object> clean(Device d, String step) {
        long now = android.os.SystemClock.uptimeMillis();
        if ("start".equals(step) && d.cleanStart == 0) {
            d.cleanStart = now;
            if (d.cleanedMs < 0) {
                d.cleanedMs = 0;
                d.cleanReport = new Runnable() {
                    @Override
                    public void run() {
                        if (instance == TuyaCloud.this && devices.get(d.bean.getDevId()) == d && d.cleanReport == this) {
                            if (d.cleanStart > 0) {
                                report(d, cleanDps(d, cleanSeconds(d)));
                            }
                            postDelayed(this, CLEAN_REPORT_MS);
                        }
                    }
                };
                postDelayed(d.cleanReport, CLEAN_REPORT_MS);
            }
        } else if ("pause".equals(step) && d.cleanStart > 0) {
            d.cleanedMs += now - d.cleanStart;
            d.cleanStart = 0;
        } else if ("end".equals(step) && d.cleanedMs >= 0) {
            return endClean(d);
        }
        return new LinkedHashMap<>();
    }

    /** A clean's time and area report: time in seconds or minutes, area in square metres or tenths ("cleanReport" of its product). */
    private Map<String, Object> cleanDps(Device d, int seconds) {
        Map<String, Object> dps = new LinkedHashMap<>();
        JSONObject r = product(d) == null ? null : product(d).getJSONObject("cleanReport");
        if (r != null) {
            dps.put(r.getString("time"), seconds / r.getIntValue("seconds"));
            dps.put(r.getString("area"), seconds / 60 * r.getIntValue("perM2"));
        }
        return dps;
    }

    /** How long the robot has cleaned in its current clean, paused time left out. */
    private static int cleanSeconds(Device d) {
        return (int) ((d.cleanedMs + (d.cleanStart > 0 ? android.os.SystemClock.uptimeMillis() - d.cleanStart : 0)) / 1000);
    }

    /**
     * The robot's clean ends: a sweeper record of it (its current map with the clean's time in
     * seconds and its area, a square metre a minute) and the clean time and area and, where it
     * keeps them, the totals of time, area and count (dps 116, 117, 118) it reports.
     */
    private Map<String, Object> endClean(Device d) {
        int seconds = cleanSeconds(d);
        int area = seconds / 60;
        d.cleanStart = 0;
        d.cleanedMs = -1;
        d.cleanReport = null;
        byte[] map = d.currentPath == null ? null : files.get(BUCKET + "/" + d.currentPath.getMapPath());
        JSONObject record = map == null ? new JSONObject(true) : JSON.parseObject(new String(map, StandardCharsets.UTF_8));
        JSONObject data = record.getJSONObject("data") == null ? new JSONObject(true) : record.getJSONObject("data");
        data.put("cleanTime", seconds);
        data.put("sweep", String.valueOf(area));
        record.put("infoType", 20004);
        record.put("data", data);
        long end = System.currentTimeMillis() / 1000;
        addHistory(d, end, "record_0_" + (end - seconds) + "_" + end + "_" + area + "_1.txt", "record_" + nextId() + ".txt",
                record.toJSONString());
        Map<String, Object> dps = cleanDps(d, seconds);
        if (!d.bean.getDps().containsKey("116")) {
            return dps;
        }
        dps.put("116", number(d, "116") + seconds);
        dps.put("117", number(d, "117") + area);
        dps.put("118", number(d, "118") + 1);
        return dps;
    }

    private static int number(Device d, String dpId) {
        Object v = d.bean.getDps().get(dpId);
        return v instanceof Number ? ((Number) v).intValue() : 0;
    }

    private void putFile(String bucket, String file, String content) {
        if (file != null && content != null) {
            files.put(bucket + "/" + file, content.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Makes a device of a product and puts it in the home (among its shared devices if share). */
    public Device newDevice(String devId, String productId, String name, long homeId, boolean share) {
        JSONObject product = products.get(productId);
        Device dev = new Device();
        DeviceBean b = new DeviceBean();
        b.setDevId(devId);
        b.setProductId(productId);
        b.setName(name != null ? name : product != null ? product.getString("name") : productId);
        b.setCategory(product == null ? null : product.getString("category"));
        b.setIconUrl(product == null ? null : product.getString("icon"));
        b.setUuid(UUID.nameUUIDFromBytes(devId.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "").substring(0, 16));
        b.setIsOnline(true);
        b.setIsShare(share);
        b.setTime(System.currentTimeMillis() / 1000);
        b.setIp("127.0.0.1");
        Home home = homes.get(homeId);
        b.setOwnerId(home == null ? null : home.ownerUid);
        b.setDps(new LinkedHashMap<>());
        if (product != null && product.get("schema") instanceof String) {
            product = products.get(product.getString("schema"));
        }
        JSONArray schema = product == null ? new JSONArray() : product.getJSONArray("schema");
        if (schema == null) {
            schema = new JSONArray();
        }
        Map<String, SchemaBean> schemaMap = new LinkedHashMap<>();
        JSONArray schemaJson = new JSONArray();
        for (int i = 0; i < schema.size(); i++) {
            SchemaBean sb = schemaBean(schema.getJSONObject(i));
            schemaMap.put(sb.getId(), sb);
            schemaJson.add(JSON.toJSON(sb));
        }
        b.setSchemaMap(schemaMap);
        b.setSchema(schemaJson.toJSONString());
        dev.bean = b;
        dev.homeId = homeId;
        devices.put(devId, dev);
        if (home != null) {
            (share ? home.sharedDevIds : home.devIds).add(devId);
        }
        return dev;
    }

    private static SchemaBean schemaBean(JSONObject s) {
        SchemaBean sb = new SchemaBean();
        sb.setId(s.getString("id"));
        sb.setCode(s.getString("code"));
        sb.setName(s.getString("name") != null ? s.getString("name") : s.getString("code"));
        sb.setMode(s.getString("mode") != null ? s.getString("mode") : "rw");
        String type = s.getString("type");
        sb.setSchemaType(type);
        sb.setType("raw".equals(type) ? "raw" : "obj");
        JSONObject property = new JSONObject(true);
        property.put("type", type);
        for (String key : new String[]{"min", "max", "step", "scale", "unit", "range", "maxlen", "label"}) {
            if (s.containsKey(key)) {
                property.put(key, s.get(key));
            }
        }
        sb.setProperty(property.toJSONString());
        return sb;
    }

    public long nextId() {
        return nextId++;
    }

    public Account accountByName(String username) {
        for (Account a : accounts.values()) {
            if (a.username != null && a.username.equalsIgnoreCase(username)) {
                return a;
            }
        }
        return null;
    }

    public static User toUser(Account a) {
        User u = new User();
        u.setUid(a.uid);
        u.setUsername(a.username);
        u.setNickName(a.nickName);
        u.setPhoneCode(a.countryCode);
        if (a.username != null && a.username.contains("@")) {
            u.setEmail(a.username);
        } else {
            u.setMobile(a.username);
        }
        u.setSid(UUID.randomUUID().toString());
        return u;
    }

    public SharedUserInfoBean shareOf(Account a) {
        SharedUserInfoBean s = new SharedUserInfoBean();
        s.setMemeberId(nextId());
        s.setUserName(a.username);
        s.setRemarkName(a.nickName);
        s.setCountryCode(a.countryCode);
        if (a.username != null && !a.username.contains("@")) {
            s.setMobile(a.username);
        }
        return s;
    }

    public boolean signedIn() {
        return user != null;
    }

    /** Homes the signed-in user owns or is a member of. */
    public List<Home> myHomes() {
        List<Home> list = new ArrayList<>();
        if (user == null) {
            return list;
        }
        for (Home h : homes.values()) {
            boolean mine = user.getUid().equals(h.ownerUid);
            for (MemberBean m : h.members) {
                mine |= user.getUid().equals(m.getUid());
            }
            if (mine) {
                list.add(h);
            }
        }
        return list;
    }

    public Home myHome(long homeId) {
        for (Home h : myHomes()) {
            if (h.homeId == homeId) {
                return h;
            }
        }
        return null;
    }

    /** A device of one of the signed-in user's homes, or shared into one of them, or null. */
    public Device device(String devId) {
        Device d = devId == null ? null : devices.get(devId);
        if (d != null && myHome(d.homeId) == null) {
            return myHomes().stream().anyMatch(h -> h.sharedDevIds.contains(devId)) ? d : null;
        }
        return d;
    }

    /** Shares the device with the account: one of its share users, and in the account's first home. */
    public void share(String devId, String uid) {
        Device d = devices.get(devId);
        Account a = accounts.get(uid);
        if (d == null || a == null) {
            return;
        }
        if (d.sharedTo.stream().noneMatch(s -> a.username.equalsIgnoreCase(s.getUserName()))) {
            d.sharedTo.add(shareOf(a));
        }
        homes.values().stream().filter(h -> uid.equals(h.ownerUid)).findFirst()
                .filter(h -> !h.sharedDevIds.contains(devId)).ifPresent(h -> h.sharedDevIds.add(devId));
    }

    public HomeBean homeBean(Home h) {
        HomeBean b = new HomeBean();
        b.setHomeId(h.homeId);
        b.setName(h.name);
        b.setGeoName(h.geoName);
        b.setAdmin(user != null && user.getUid().equals(h.ownerUid));
        b.setRole(b.isAdmin() ? 2 : 0);
        List<DeviceBean> own = new ArrayList<>();
        for (String id : h.devIds) {
            own.add(devices.get(id).bean);
        }
        List<DeviceBean> shared = new ArrayList<>();
        for (String id : h.sharedDevIds) {
            shared.add(devices.get(id).bean);
        }
        b.setDeviceList(own);
        b.setSharedDeviceList(shared);
        return b;
    }

    /** Takes the device out of its home and tells its listeners. */
    public void removeDevice(Device d) {
        devices.remove(d.bean.getDevId());
        Home h = homes.get(d.homeId);
        if (h != null) {
            h.devIds.remove(d.bean.getDevId());
            h.sharedDevIds.remove(d.bean.getDevId());
        }
        String devId = d.bean.getDevId();
        for (Object[] l : new ArrayList<>(devListeners.values())) {
            if (devId.equals(l[0])) {
                post(() -> ((IDevListener) l[1]).onRemoved(devId));
            }
        }
    }

    /** First device waiting in the given pairing mode (EZ, AP or BLE), or with the uuid. */
    public JSONObject waiting(String mode, String uuid) {
        for (JSONObject p : pairing) {
            if (uuid != null ? uuid.equals(p.getString("uuid")) : mode.equalsIgnoreCase(p.getString("mode"))) {
                return p;
            }
        }
        return null;
    }

    /** The waiting device joins the home, online, with its initial data points. */
    public Device pair(JSONObject p, long homeId) {
        pairing.remove(p);
        String devId = p.getString("devId");
        if (devId == null || devices.containsKey(devId)) {
            devId = "vdev" + homeId + "x" + nextId();
        }
        Device d = newDevice(devId, p.getString("productId"), p.getString("name"), homeId, false);
        JSONObject dps = p.getJSONObject("dps");
        if (dps != null) {
            d.bean.getDps().putAll(dps);
        }
        paired.add(d);
        return d;
    }

    // ---- data points -------------------------------------------------------------------

    /** Null if the value fits the dp's schema, else why not. */
    public static String checkDp(SchemaBean s, Object v) {
        if (s == null) {
            return "no such data point";
        }
        if ("ro".equals(s.getMode())) {
            return "data point " + s.getId() + " is read only";
        }
        JSONObject p = JSON.parseObject(s.getProperty());
        switch (String.valueOf(s.getSchemaType())) {
            case "bool":
                return v instanceof Boolean ? null : "data point " + s.getId() + " takes true or false";
            case "value":
            case "bitmap":
                if (!(v instanceof Number)) {
                    return "data point " + s.getId() + " takes a number";
                }
                long n = ((Number) v).longValue();
                if (p.containsKey("min") && n < p.getLongValue("min") || p.containsKey("max") && n > p.getLongValue("max")) {
                    return "data point " + s.getId() + " out of range";
                }
                return null;
            case "enum":
                JSONArray range = p.getJSONArray("range");
                return v instanceof String && (range == null || range.contains(v)) ? null
                        : "data point " + s.getId() + " takes one of " + range;
            default:
                return v instanceof String ? null : "data point " + s.getId() + " takes a string";
        }
    }

    /** The device takes the values and reports them as changed to every listener of it. */
    public void report(Device d, Map<String, Object> changed) {
        d.bean.getDps().putAll(changed);
        for (Map.Entry<String, Object> e : changed.entrySet()) {
            log(d, e.getKey(), e.getValue());
        }
        String devId = d.bean.getDevId();
        String json = JSON.toJSONString(changed);
        for (Object[] l : new ArrayList<>(devListeners.values())) {
            if (devId.equals(l[0])) {
                post(() -> ((IDevListener) l[1]).onDpUpdate(devId, json));
            }
        }
    }

    /**
     * The command with the state it leads to, from the "answers" of the device's product (or of
     * the product whose schema it uses) in the settings file: an answer whose "on" data points the
     * command sets to those values, and whose "if" data points then hold those values, sets its
     * "then" data points (a later answer's values replace an earlier one's); a "then" value
     * {"dp": id} is the value of that data point. An answer's "later" data points follow after its
     * "ms" (a robot that reaches its base charges there), unless the device has changed meanwhile.
     * An answer's "clean" is a step of a robot's clean (see clean).
     */
    public Map<String, Object> answer(Device d, Map<String, Object> command) {
        JSONObject product = product(d);
        JSONArray answers = product == null ? null : product.getJSONArray("answers");
        Map<String, Object> state = new LinkedHashMap<>(d.bean.getDps());
        state.putAll(command);
        Map<String, Object> changed = new LinkedHashMap<>(command);
        for (int i = 0; answers != null && i < answers.size(); i++) {
            JSONObject a = answers.getJSONObject(i);
            if (holds(a.getJSONObject("on"), command) && holds(a.getJSONObject("if"), state)) {
                JSONObject set = new JSONObject();
                for (Map.Entry<String, Object> e : a.getJSONObject("then").entrySet()) {
                    Object v = e.getValue();
                    set.put(e.getKey(), v instanceof JSONObject ? state.get(((JSONObject) v).getString("dp")) : v);
                }
                changed.putAll(set);
                changed.putAll(clean(d, a.getString("clean")));
                JSONObject later = a.getJSONObject("later");
                if (later != null) {
                    postDelayed(() -> {
                        if (devices.get(d.bean.getDevId()) == d && holds(set, d.bean.getDps())) {
                            report(d, later.getJSONObject("then"));
                        }
                    }, later.getLongValue("ms"));
                }
            }
        }
        return changed;
    }

    /** The device's product, or the product whose schema it uses when it has no answers of its own. */
    private JSONObject product(Device d) {
        JSONObject product = products.get(d.bean.getProductId());
        if (product != null && product.get("schema") instanceof String && !product.containsKey("answers")) {
            product = products.get(product.getString("schema"));
        }
        return product;
    }

    private static boolean holds(JSONObject want, Map<String, Object> dps) {
        for (Map.Entry<String, Object> e : want == null ? new JSONObject().entrySet() : want.entrySet()) {
            if (!e.getValue().equals(dps.get(e.getKey()))) {
                return false;
            }
        }
        return true;
    }

    private static void log(Device d, String dpId, Object value) {
        JSONObject e = new JSONObject(true);
        long now = System.currentTimeMillis();
        e.put("dpId", dpId);
        e.put("value", String.valueOf(value));
        e.put("timeStamp", now / 1000);
        e.put("timeStr", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US).format(new java.util.Date(now)));
        d.dpLog.add(0, e);
    }

    public void infoChanged(Device d) {
        String devId = d.bean.getDevId();
        for (Object[] l : new ArrayList<>(devListeners.values())) {
            if (devId.equals(l[0])) {
                post(() -> ((IDevListener) l[1]).onDevInfoUpdate(devId));
            }
        }
    }

    public void setDevListener(Object owner, String devId, IDevListener listener) {
        if (listener == null) {
            devListeners.remove(owner);
        } else {
            devListeners.put(owner, new Object[]{devId, listener});
        }
    }

    public void setOtaListener(Object owner, String devId, IOtaListener listener) {
        if (listener == null) {
            otaListeners.remove(owner);
        } else {
            otaListeners.put(owner, new Object[]{devId, listener});
        }
    }

    /** Firmware listeners of the device, whichever OTA instance set them. */
    public List<IOtaListener> otaListeners(String devId) {
        List<IOtaListener> list = new ArrayList<>();
        for (Object[] l : otaListeners.values()) {
            if (devId.equals(l[0])) {
                list.add((IOtaListener) l[1]);
            }
        }
        return list;
    }

    /** True if version a is later than b, comparing dotted numbers. */
    public static boolean newer(String a, String b) {
        if (a == null || b == null) {
            return false;
        }
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parse(x[i]) : 0, q = i < y.length ? parse(y[i]) : 0;
            if (p != q) {
                return p > q;
            }
        }
        return false;
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public Timer addTimer(Device d, String task, String loops, Map<String, Object> dps, String time, int status) {
        Timer t = new Timer();
        t.setTimerId(String.valueOf(nextId()));
        t.setLoops(loops);
        t.setTime(time);
        t.setValue(JSON.toJSONString(dps));
        t.setStatus(status);
        d.timers.computeIfAbsent(task, k -> new ArrayList<>()).add(t);
        return t;
    }

    // ---- main looper -------------------------------------------------------------------

    private synchronized Handler main() {
        if (main == null) {
            main = new Handler(Looper.getMainLooper());
        }
        return main;
    }

    public void post(Runnable r) {
        main().post(r);
    }

    public void postDelayed(Runnable r, long delayMs) {
        main().postDelayed(r, delayMs);
    }

    public void cancel(Runnable r) {
        main().removeCallbacks(r);
    }
}
