/*
 * Stand-in for the Tuya device-cloud SDK (not the real one): a plain in-memory replacement with
 * only the members this app calls. No network; callbacks run on the main looper.
 */
package com.tuya.smart.sdk.api;

import com.tuya.smart.sdk.bean.Timer;
import com.tuya.smart.sdk.bean.TimerTask;
import com.tuya.smart.standin.TuyaCloud;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Timers of a device, grouped by task name; each sets its dps at its time on its days. */
public class ITuyaTimerManager {

    public void getTimerWithTask(String taskName, String devId, IGetTimerWithTaskCallback callback) {
        TuyaCloud cloud = TuyaCloud.get();
        TuyaCloud.Device d = cloud.device(devId);
        if (d == null) {
            cloud.post(() -> callback.onError("DEVICE_NOT_FOUND", "no such device"));
            return;
        }
        TimerTask task = new TimerTask();
        task.setTimerTaskName(taskName);
        // The task status is fixed at 1 in this stub, so every task reads as switched on, unlike
        // the Tuya SDK, where a task's status follows what updateTimerTaskStatusWithTask last set.
        task.setTimerTaskStatus(1);
        task.setTimerList(new ArrayList<>(d.timers.getOrDefault(taskName, new ArrayList<>())));
        cloud.post(() -> callback.onSuccess(task));
    }

    public void addTimerWithTask(String taskName, String devId, String loops, Map<String, Object> dps, String time,
                                 IResultStatusCallback callback) {
        TuyaCloud cloud = TuyaCloud.get();
        TuyaCloud.Device d = cloud.device(devId);
        String why = check(d, loops, dps, time);
        if (why != null) {
            cloud.post(() -> callback.onError("TIMER_INVALID", why));
            return;
        }
        cloud.addTimer(d, taskName, loops, dps, time, 1);
        cloud.post(callback::onSuccess);
    }

    public void updateTimerWithTask(String taskName, String devId, String timerId, String loops,
                                    Map<String, Object> dps, String time, IResultStatusCallback callback) {
        TuyaCloud cloud = TuyaCloud.get();
        TuyaCloud.Device d = cloud.device(devId);
        Timer t = find(d, taskName, timerId);
        String why = t == null ? "no such timer: " + timerId : check(d, loops, dps, time);
        if (why != null) {
            cloud.post(() -> callback.onError("TIMER_INVALID", why));
            return;
        }
        t.setLoops(loops);
        t.setTime(time);
        t.setValue(com.alibaba.fastjson.JSON.toJSONString(dps));
        cloud.post(callback::onSuccess);
    }

    public void updateTimerStatusWithTask(String taskName, String devId, String timerId, boolean isOpen,
                                          IResultStatusCallback callback) {
        TuyaCloud cloud = TuyaCloud.get();
        Timer t = find(cloud.device(devId), taskName, timerId);
        if (t == null) {
            cloud.post(() -> callback.onError("TIMER_NOT_FOUND", "no such timer: " + timerId));
            return;
        }
        t.setStatus(isOpen ? 1 : 0);
        cloud.post(callback::onSuccess);
    }

    public void removeTimerWithTask(String taskName, String devId, String timerId, IResultStatusCallback callback) {
        TuyaCloud cloud = TuyaCloud.get();
        TuyaCloud.Device d = cloud.device(devId);
        Timer t = find(d, taskName, timerId);
        if (t == null) {
            cloud.post(() -> callback.onError("TIMER_NOT_FOUND", "no such timer: " + timerId));
            return;
        }
        d.timers.get(taskName).remove(t);
        cloud.post(callback::onSuccess);
    }

    private static Timer find(TuyaCloud.Device d, String taskName, String timerId) {
        List<Timer> list = d == null ? null : d.timers.get(taskName);
        for (Timer t : list == null ? new ArrayList<Timer>() : list) {
            if (t.getTimerId().equals(timerId)) {
                return t;
            }
        }
        return null;
    }

    private static String check(TuyaCloud.Device d, String loops, Map<String, Object> dps, String time) {
        if (d == null) {
            return "no such device";
        }
        if (loops == null || !loops.matches("[01]{7}")) {
            return "loops must be seven 0/1 characters";
        }
        if (time == null || !time.matches("([01]\\d|2[0-3]):[0-5]\\d")) {
            return "time must be HH:mm";
        }
        if (dps == null || dps.isEmpty()) {
            return "no data points";
        }
        for (Map.Entry<String, Object> e : dps.entrySet()) {
            String why = TuyaCloud.checkDp(d.bean.getSchemaMap().get(e.getKey()), e.getValue());
            if (why != null) {
                return why;
            }
        }
        return null;
    }
}
