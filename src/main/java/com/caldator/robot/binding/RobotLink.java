package com.caldator.robot.binding;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.caldator.robot.CaldatorApplication;
import com.caldator.robot.activity.tuyarobot.m7.CommRawReceive;
import com.caldator.robot.activity.tuyarobot.m7.M7Utlis;
import com.caldator.robot.bean.TyTransferData;
import com.caldator.robot.https.RetrofitManager;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The link to a D500/M7pro robot: commands go through the app cloud's command API
 * (RemoteService.robotCommand), and the robot's answer to each is posted on the EventBus as the
 * EventMsg its screens wait for, with the answer's JSON text as data; a transfer message of the M7 screens
 * ("transfer") is answered as the M7's transfer channel answers, and handed on as that channel's are.
 * While a screen watches a robot, what the robot reports as it runs comes over the cloud's push socket and is
 * posted the same way.
 */
public final class RobotLink {

    private static final String TAG = "RobotLink";
    /** Command -> tag of its answer; commands not named here answer only a 0 that is not posted. */
    private static final Map<String, String> TAGS = new HashMap<>();

    static {
        TAGS.put("getStatus", "device_state"); // 20001
        TAGS.put("setMode", "device_state"); // the robot's status in the new mode
        TAGS.put("setSuck", "device_state");
        TAGS.put("setVolume", "device_state");
        TAGS.put("appointClean", "device_state"); // the robot's status as it cleans the areas sent
        TAGS.put("getMap", "device_map");
        TAGS.put("getAreas", "meeting_room_forbidden_area"); // 21004
        TAGS.put("saveAreas", "save_forbid_area_success"); // 21003
        TAGS.put("transport", "save_forbid_area_success"); // 30000 carrying 21003
        TAGS.put("setVoiceLightAndReboot", "setVoiceLightAndReboot"); // 21024
        TAGS.put("setledswitch", "setVoiceLightAndReboot");
        TAGS.put("reboot", "setVoiceLightAndReboot");
        TAGS.put("upgrade", "device_upgrade_succeed"); // 70005: the robot's version once it installed the firmware
    }

    /** The robot that a screen watches, and the push socket that brings its reports. */
    private static String watched;
    private static WebSocket socket;
    private static final OkHttpClient client = new OkHttpClient();

    private RobotLink() {
    }

    /**
     * Watches a robot: the app cloud's push socket (app/equip/socket, the session's token) brings what the
     * account's robots report as they go on, {"sn", "command", "data"} (its status as a clean runs and when it
     * docks); this robot's reports are posted as the answer of their command.
     */
    public static synchronized void watch(String sn) {
        unwatch(watched);
        watched = sn;
        Request request = new Request.Builder().url(RetrofitManager.getServerUrl() + "app/equip/socket")
                .header("token", CaldatorApplication.getSharedPreference().token().get()).build();
        socket = client.newWebSocket(request, new WebSocketListener() {
            @Override
            public void onMessage(WebSocket webSocket, String text) {
                JSONObject report = JSON.parseObject(text);
                synchronized (RobotLink.class) {
                    if (webSocket != socket || !report.getString("sn").equals(watched)) {
                        return;
                    }
                }
                answer(report.getString("command"), report.getString("data"));
            }
        });
    }

    /** A screen no longer shows the robot: its reports end. */
    public static synchronized void unwatch(String sn) {
        if (socket != null && sn != null && sn.equals(watched)) {
            socket.close(1000, null);
            socket = null;
            watched = null;
        }
    }

    /** Posts the robot's answer to a command (its JSON, or a number) as the EventMsg of that command. */
    public static void answer(String command, Object data) {
        String tag = TAGS.get(command);
        if (tag != null) {
            EventBus.getDefault().post(new EventMsg(tag, data == null ? "" : data.toString()));
        }
        if ("transfer".equals(command)) { // a transfer message's answer, {"infoType": n, "message", "data"}, as the M7's channel hands it on (21015 consumables 9010, ...)
            TyTransferData transfer = M7Utlis.transferData(String.valueOf(data));
            if (transfer != null) {
                CommRawReceive.receiveDataAndBroadcast(transfer);
            }
        }
        if ("appointClean".equals(command)) { // the robot sets off on the areas' path ("device_Mappath"), which closes the area screen
            EventBus.getDefault().post(new EventMsg("device_Mappath", data == null ? "" : data.toString()));
        }
    }

    /** Sends a command (value: a number or the payload's JSON text); the robot's answer is posted. */
    public static void send(Context context, String sn, String command, Object value) {
        RetrofitManager.remoteService(context).robotCommand(CaldatorApplication.getSharedPreference().token().get(), sn,
                CaldatorApplication.getSharedPreference().username().get(), command, value)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (result.getCode() == 0) {
                        answer(command, result.getData());
                    } else {
                        Log.w(TAG, command + ": " + result.getMsg());
                    }
                }, e -> Log.e(TAG, command + ": " + e.getMessage()));
    }
}
