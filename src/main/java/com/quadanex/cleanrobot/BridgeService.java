package com.quadanex.cleanrobot;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.quadanex.cleanrobot.bean.Device;
import com.quadanex.cleanrobot.nativecaller.NativeCaller;
import com.quadanex.cleanrobot.utils.Logger2;

import java.util.ArrayList;

/**
 * The robot link's way back to the app. The link (NativeCaller) calls the CallBack_ methods from
 * its own thread; they are handed to the main thread and to the screen registered in front
 * (setMessageCallbackInterface) or, during Wi-Fi setup, to the setup screen. A JSON reply reaches the
 * screen as NetJsonMessage and as NetMessage (info = the reply), the two forms the screens take it in. The device list
 * reply (2012) also fills sDevices, the robots of the logged-in user.
 */
public class BridgeService {
    private static final String TAG = "BridgeService";
    public static final int CMD_DEVICE_LIST = 2012;

    /** A screen that takes the link's replies. */
    public interface MessageCallback {
        void NetJsonMessage(int requestCode, String json);

        void NetMessage(int cmd, int result, String info, byte[] data, int length);

        void NetBinaryMessage(int cmd, byte[] data, int length);

        void NetJsonBinaryMessage(int cmd, String json, byte[] data, int length);
    }

    /** The Wi-Fi setup screen, which gets the link's messages while the phone is on the robot's Wi-Fi. */
    public interface ApConfigCallback {
        void onApConfigMessage(int cmd, String info);
    }

    public static ArrayList<Device> sDevices = new ArrayList<>();
    private static volatile MessageCallback messageCallback;
    private static volatile ApConfigCallback apConfigCallback;
    private static BridgeService instance;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private BridgeService(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized BridgeService getInstance(Context context) {
        if (instance == null) {
            instance = new BridgeService(context);
        }
        return instance;
    }

    /** Connects the link's callbacks to this bridge. */
    public void initData() {
        NativeCaller.SetCallbackContext(this);
    }

    public static void setMessageCallbackInterface(MessageCallback callback) {
        messageCallback = callback;
    }

    public static void setApConfigCallbackInterface(ApConfigCallback callback) {
        apConfigCallback = callback;
    }

    // ---- called by the link ----

    public void CallBack_JsonMessage(int requestCode, String json) {
        Logger2.debug(TAG, "json " + requestCode + " " + json);
        if (requestCode == CMD_DEVICE_LIST) {
            updateDevices(json);
        }
        mainHandler.post(() -> {
            MessageCallback callback = messageCallback;
            if (callback != null) {
                callback.NetJsonMessage(requestCode, json);
                // screens that take the reply in its message form (connect, history, manual control)
                callback.NetMessage(requestCode, resultOf(json), json, null, 0);
            }
        });
    }

    private static int resultOf(String json) {
        try {
            return new Gson().fromJson(json, JsonObject.class).get("result").getAsInt();
        } catch (RuntimeException e) {
            return -1;
        }
    }

    public void CallBack_Message(int cmd, int result, String info, byte[] data, int length) {
        mainHandler.post(() -> {
            MessageCallback callback = messageCallback;
            if (callback != null) {
                callback.NetMessage(cmd, result, info, data, length);
            }
        });
    }

    public void CallBack_BinaryMessage(int cmd, byte[] data, int length) {
        mainHandler.post(() -> {
            MessageCallback callback = messageCallback;
            if (callback != null) {
                callback.NetBinaryMessage(cmd, data, length);
            }
        });
    }

    public void CallBack_JsonBinaryMessage(int cmd, String json, byte[] data, int length) {
        mainHandler.post(() -> {
            MessageCallback callback = messageCallback;
            if (callback != null) {
                callback.NetJsonBinaryMessage(cmd, json, data, length);
            }
        });
    }

    public void CallBack_ApConfigMessage(int cmd, String info) {
        mainHandler.post(() -> {
            ApConfigCallback callback = apConfigCallback;
            if (callback != null) {
                callback.onApConfigMessage(cmd, info);
            }
        });
    }

    /** Replaces sDevices with the reply's info.devlist (the key the homes read too) when the reply is a success. */
    private static void updateDevices(String json) {
        try {
            JsonObject reply = new Gson().fromJson(json, JsonObject.class);
            if (reply == null || reply.get("result").getAsInt() != 0 || !reply.has("info")) {
                return;
            }
            JsonArray devices = reply.getAsJsonObject("info").getAsJsonArray("devlist");
            ArrayList<Device> list = new ArrayList<>();
            for (int i = 0; devices != null && i < devices.size(); i++) {
                list.add(new Gson().fromJson(devices.get(i), Device.class));
            }
            sDevices = list;
        } catch (RuntimeException e) {
            Logger2.exception(TAG, "device list", e);
        }
    }
}
