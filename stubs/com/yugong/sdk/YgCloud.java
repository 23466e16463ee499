/*
 * Stand-in for the yugong robot SDK (camera robots; not the real one): a plain in-memory
 * replacement with only the members this app calls. No network; events go out on EventBus.
 */
package com.yugong.sdk;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The robot cloud in memory: the signed-in account, its connection status, its camera robots
 * (id, sn, nickname, status, who they are shared with) and the robots waiting to be set up. It
 * starts from the "yugong" part of the settings file standin_devices.json on the class path.
 */
public final class YgCloud {
    public static final String SETTINGS = "standin_devices.json";

    /** One camera robot. */
    public static final class Robot {
        public String deviceId;
        public String sn;
        public String nickName;
        public boolean online = true;
        /** idle, cleaning, charging */
        public String status = "charging";
        public int battery = 100;
        public final List<String> sharedTo = new ArrayList<>();
    }

    private static YgCloud instance;

    public static synchronized YgCloud get() {
        if (instance == null) {
            instance = new YgCloud(readSettings());
        }
        return instance;
    }

    public static synchronized void reset() {
        instance = null;
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    public String account;
    public String regionCode;
    public YgSdkStatus.ConnectStatus status;
    public final Map<String, Robot> robots = new LinkedHashMap<>();
    public final List<Robot> waiting = new ArrayList<>();

    private static JSONObject readSettings() {
        try (InputStream in = YgCloud.class.getClassLoader().getResourceAsStream(SETTINGS)) {
            JSONObject all = in == null ? null : JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            JSONObject yg = all == null ? null : all.getJSONObject("yugong");
            return yg == null ? new JSONObject() : yg;
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + SETTINGS, e);
        }
    }

    private YgCloud(JSONObject s) {
        JSONArray rs = s.getJSONArray("robots");
        for (int i = 0; rs != null && i < rs.size(); i++) {
            Robot r = robot(rs.getJSONObject(i));
            robots.put(r.deviceId, r);
        }
        JSONArray ws = s.getJSONArray("waiting");
        for (int i = 0; ws != null && i < ws.size(); i++) {
            waiting.add(robot(ws.getJSONObject(i)));
        }
    }

    private static Robot robot(JSONObject o) {
        Robot r = new Robot();
        r.deviceId = o.getString("deviceId");
        r.sn = o.getString("sn");
        r.nickName = o.getString("nickName");
        if (o.containsKey("online")) {
            r.online = o.getBooleanValue("online");
        }
        JSONArray shares = o.getJSONArray("sharedTo");
        for (int i = 0; shares != null && i < shares.size(); i++) {
            r.sharedTo.add(shares.getString(i));
        }
        return r;
    }

    public boolean connected() {
        return status == YgSdkStatus.ConnectStatus.Connected;
    }

    /** Posts an SDK event on the main looper. */
    public void send(int what, Bundle bundle, Object obj) {
        main.post(() -> EventBus.getDefault().post(new EventBusBean(what, bundle, obj)));
    }

    public void setStatus(YgSdkStatus.ConnectStatus s, long delayMs) {
        main.postDelayed(() -> {
            status = s;
            EventBus.getDefault().post(new EventBusBean(10006, new Bundle(), s));
        }, delayMs);
    }

    public void postDelayed(Runnable r, long delayMs) {
        main.postDelayed(r, delayMs);
    }

    public void cancel(Runnable r) {
        main.removeCallbacks(r);
    }

    public static Bundle bundle(String... keysAndValues) {
        Bundle b = new Bundle();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            b.putString(keysAndValues[i], keysAndValues[i + 1]);
        }
        return b;
    }
}
