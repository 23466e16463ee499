package com.quadanex.cleanrobot.nativecaller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.quadanex.cleanrobot.utils.Logger2;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands the screens' numbered commands to the robot link. A command is its request code and its
 * parameters as strings, in the order the link expects; the link answers later through
 * BridgeService's callbacks under the same code. The call leaves the calling (UI) thread on a
 * worker, because the link may block while it talks to the robot.
 * The several names are the forms the screens call; they do the same.
 */
public class NativeCallerManager {
    private static final String TAG = "NativeCallerManager";
    private static final NativeCallerManager INSTANCE = new NativeCallerManager();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ArrayList<String> paramList = new ArrayList<>();

    private NativeCallerManager() {
    }

    public static NativeCallerManager getInstance() {
        return INSTANCE;
    }

    /** Main-thread handler for the screens' time-outs around commands. */
    public Handler getHandler() {
        return handler;
    }

    public ArrayList<String> newParams() {
        return new ArrayList<>();
    }

    public ArrayList<String> createParamList() {
        return new ArrayList<>();
    }

    public ArrayList<String> createParams() {
        return new ArrayList<>();
    }

    public ArrayList<String> newParamList() {
        return new ArrayList<>();
    }

    /** The shared list, emptied: for callers that fill it right before one command. */
    public ArrayList<String> getParamList() {
        paramList.clear();
        return paramList;
    }

    public ArrayList<String> getParams() {
        return getParamList();
    }

    public ArrayList<String> getCommandArgs() {
        return getParamList();
    }

    /** Sends the command; null parameters mean none. */
    public void send(Context context, int requestCode, List<String> params) {
        final String[] args = params == null ? new String[0] : params.toArray(new String[0]);
        Logger2.info(TAG, "send " + requestCode + " " + String.join(",", args));
        new Thread(() -> NativeCaller.SendCommand(requestCode, args), "NativeCaller-" + requestCode).start();
    }

    public void sendCommand(Context context, int requestCode, List<String> params) {
        send(context, requestCode, params);
    }

    public void sendRequest(Context context, int requestCode, List<String> params) {
        send(context, requestCode, params);
    }

    public void dispatchCommand(Context context, int requestCode, List<String> params) {
        send(context, requestCode, params);
    }
}
