package com.caldator.robot.activity.tuyarobot.m7;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.caldator.robot.R;
import com.caldator.robot.bean.DeviceInfoEntity;
import com.caldator.robot.bean.TyTransferData;
import com.caldator.robot.bean.TyTransferData20002;
import com.caldator.robot.bean.TyTransferDataR21004;
import com.caldator.robot.util.EventBusUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Waits for the M7 robot's replies on its transfer channel and hands them to the screens as
 * EventBus events. A screen starts a wait with its own handler before it sends a request; the
 * wait shows a progress dialog and ends with endPost, or after TIMEOUT_MS with event 9999
 * carrying the handler. Replies, by info type: 21003/21004 areas 9000 (TyTransferDataR21004),
 * 21030 room split 9002 (JSON text), 20002 map 9003 (TyTransferData20002), 21019 device info 9004
 * (DeviceInfoEntity), 3000 batch 9005 (the message's JSON text; one not "ok" gives 9006 with each
 * waiting handler instead), 21024 system command 9007 (ok), 21002 schedule 9008 (TyTransferData),
 * 21001 schedule saved 9009 (ok), 21015 consumables 9010 and 21016 consumable reset 9011 (JSON
 * text), 21025 map restore 9012 (TyTransferData).
 */
public class CommRawReceive {

    public static final long TIMEOUT_MS = 15000;

    private static final Map<Handler, Object[]> waits = new LinkedHashMap<>();

    /** Starts a wait of the screen owner, marked by handler; a wait already open for it restarts. */
    public static synchronized void startPost(Context owner, Handler handler) {
        endPost(handler);
        Runnable timeout = () -> {
            if (endPost(handler)) {
                EventBusUtils.sendEventMsg(9999, handler);
            }
        };
        ProgressDialog dialog = null;
        if (owner instanceof Activity && !((Activity) owner).isFinishing()) {
            dialog = new ProgressDialog(owner);
            dialog.setMessage(owner.getString(R.string.ld_loading));
            dialog.setCancelable(false);
            dialog.show();
        }
        waits.put(handler, new Object[]{timeout, dialog});
        handler.postDelayed(timeout, TIMEOUT_MS);
    }

    /** Ends the wait marked by handler; false if none was open. */
    public static synchronized boolean endPost(Handler handler) {
        Object[] wait = waits.remove(handler);
        if (wait == null) {
            return false;
        }
        handler.removeCallbacks((Runnable) wait[0]);
        ProgressDialog dialog = (ProgressDialog) wait[1];
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException ignored) {
                // the screen is already gone
            }
        }
        return true;
    }

    /** Whether a wait marked by handler is open. */
    public static synchronized boolean isWaiting(Handler handler) {
        return waits.containsKey(handler);
    }

    /** Hands one message of the robot to the screens. */
    public static void receiveDataAndBroadcast(TyTransferData data) {
        String text = (String) data.getData();
        boolean ok = "ok".equals(data.getMessage());
        switch (data.getInfoType()) {
            case 3000:
                if (data.getMessage() != null && !ok) {
                    for (Handler h : new ArrayList<>(waits.keySet())) {
                        EventBusUtils.sendEventMsg(9006, h);
                    }
                } else {
                    EventBusUtils.sendEventMsg(9005, text);
                }
                break;
            case 21003:
            case 21004:
                TyTransferDataR21004 areas = JSON.parseObject(text, TyTransferDataR21004.class);
                if (areas != null) {
                    if (areas.getValue() == null) {
                        areas.setValue(new ArrayList<>());
                    }
                    EventBusUtils.sendEventMsg(9000, areas);
                }
                break;
            case 21030:
                EventBusUtils.sendEventMsg(9002, text);
                break;
            case 20002:
                TyTransferData20002 map = JSON.parseObject(text, TyTransferData20002.class);
                if (map != null) {
                    EventBusUtils.sendEventMsg(9003, map);
                }
                break;
            case 21019:
                DeviceInfoEntity info = JSON.parseObject(text, DeviceInfoEntity.class);
                if (info != null) {
                    EventBusUtils.sendEventMsg(9004, info);
                }
                break;
            case 21024:
                EventBusUtils.sendEventMsg(9007, ok);
                break;
            case 21002:
                EventBusUtils.sendEventMsg(9008, data);
                break;
            case 21001:
                EventBusUtils.sendEventMsg(9009, ok);
                break;
            case 21015:
                EventBusUtils.sendEventMsg(9010, text);
                break;
            case 21016:
                EventBusUtils.sendEventMsg(9011, text);
                break;
            case 21025:
                EventBusUtils.sendEventMsg(9012, data);
                break;
            default:
                break;
        }
    }
}
