package com.caldator.robot.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.caldator.robot.R;
import com.caldator.robot.RobotCoreJobsTest;
import com.caldator.robot.bean.DeviceListInfo;
import com.tuya.smart.standin.TuyaCloud;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** Helpers of the robot-devices tests: the stand-in Tuya devices of standin_devices.json. */
public final class Devices {

    /** The device list's entry for a device, as DeviceUserAdapter passes it under "device_ps", on fresh stand-ins signed in. */
    public static DeviceListInfo.ContentBean bean(String sn, String type, String code, String jump) {
        TuyaCloud.reset();
        stubserver.AppCloudHandler.reset();
        RobotCoreJobsTest.signInAs("user@example.com", "standin-pass");
        DeviceListInfo.ContentBean b = new DeviceListInfo.ContentBean();
        b.setSn(sn);
        b.setName(TuyaCloud.get().devices.get(sn) == null ? sn : TuyaCloud.get().devices.get(sn).bean.getName());
        b.setType(type);
        b.setCode(code);
        b.setJump(jump);
        return b;
    }

    /** A user's start on fresh stand-ins: signs in as the account of standin_devices.json and opens the device list. */
    public static Activity list() {
        TuyaCloud.reset();
        stubserver.AppCloudHandler.reset();
        RobotCoreJobsTest.signInAs("user@example.com", "standin-pass");
        Activity main = com.caldator.robot.DeviceListTest.main(stubserver.AppCloudHandler.devices("user@example.com").size());
        shadowOf(main).clearNextStartedActivities(); // the list's own permission request
        return main;
    }

    /** From the device list as list() opens it, taps the row of the device sn; returns the screen the row opened, set up. */
    public static Activity fromList(String sn) {
        Activity main = list();
        row(main.findViewById(R.id.lv_buy_device), sn).performClick();
        return next(main);
    }

    /** The device list adapter's own row view (inside the swipe-menu frame) of the device sn, scrolled to. */
    public static View row(androidx.recyclerview.widget.RecyclerView list, String sn) {
        java.util.List<DeviceListInfo.ContentBean> rows = ((com.caldator.robot.adapter.DeviceUserAdapter)
                ((com.yanzhenjie.recyclerview.SwipeRecyclerView) list).getOriginAdapter()).getItemM();
        int position = 0;
        while (!sn.equals(rows.get(position).getSn())) {
            position++;
        }
        list.scrollToPosition(position);
        list.layout(0, 0, 1080, 1800);
        View frame = list.findViewHolderForAdapterPosition(position).itemView;
        View content = frame.findViewById(R.id.swipe_content);
        return content instanceof android.view.ViewGroup && ((android.view.ViewGroup) content).getChildCount() > 0
                ? ((android.view.ViewGroup) content).getChildAt(0) : frame;
    }

    /** The screen class an intent starts. */
    @SuppressWarnings("unchecked")
    public static Class<? extends Activity> screenOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Sets up the screen the activity started last. */
    public static Activity next(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        Activity a = Robolectric.buildActivity(screenOf(next), next).setup().get();
        idle();
        return a;
    }

    public static <T extends Activity> T open(Class<T> screen, DeviceListInfo.ContentBean bean) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("device_ps", bean);
        T a = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return a;
    }

    /** A free 60 x 60 cell map (5 cm cells, origin at -1 m) for the zone screens. */
    public static <T extends com.caldator.robot.activity.robot.D500.DrawMapAction> T freeMap(T map) {
        com.caldator.robot.bean.MapDataEntity frame = new com.caldator.robot.bean.MapDataEntity();
        frame.setResolution(0.05);
        frame.setX_min(-1);
        frame.setY_min(-1);
        frame.setWidth(60);
        frame.setHeight(60);
        byte[] cells = new byte[3600];
        java.util.Arrays.fill(cells, com.caldator.robot.activity.robot.D500.DrawMapAction.FREE);
        map.setMap(frame, cells);
        return map;
    }

    public static Map<String, Object> dps(String devId) {
        return TuyaCloud.get().devices.get(devId).bean.getDps();
    }

    public static void idle() {
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
    }

    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean()) {
            idle();
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
        }
        idle(); // the device's answer reaches the screen after the cloud has taken the dps
    }

    /** Lays the screen out, so lists have their rows. */
    public static void layout(Activity a) {
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Sets the wheels of the picker popup shown last and confirms it. */
    public static void wheel(int... values) {
        android.view.ViewGroup root = (android.view.ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        android.view.ViewGroup wheels = (android.view.ViewGroup) root.getChildAt(1);
        int n = 0;
        for (int i = 0; i < wheels.getChildCount(); i++) {
            if (wheels.getChildAt(i) instanceof android.widget.NumberPicker) {
                ((android.widget.NumberPicker) wheels.getChildAt(i)).setValue(values[n++]);
            }
        }
        ((android.view.ViewGroup) root.getChildAt(0)).getChildAt(2).performClick();
        idle();
    }

    /** Picks an entry of the ModePopupWindow shown last and confirms it. */
    public static void pick(String entry) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        LinearLayout items = popup.getContentView().findViewById(R.id.ll_mode_items);
        for (int i = 0; i < items.getChildCount(); i++) {
            View v = items.getChildAt(i);
            if (v instanceof TextView && entry.equals(((TextView) v).getText().toString())) {
                v.performClick();
                popup.getContentView().findViewById(R.id.tv_mode_sure).performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no entry " + entry);
    }
}
