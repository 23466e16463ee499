package com.caldator.fryer;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.caldator.fryer.bean.FryerSkipBean;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.standin.TuyaCloud;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import stubserver.FryerCloud;
import stubserver.StubServer;

/**
 * Test input of the fryer part: the stand-in server, a signed-in Tuya user with one home and a
 * fryer in it (its data points as the T31/T22 use them), and the fryer opened the way the device
 * list opens it.
 */
final class FryerWorld {
    static final String DEV = "fryer-1";
    static final long HOME = 7;
    static final String SCHEMA = "[{id:'1',type:'bool'},{id:'2',type:'bool'},{id:'3',type:'enum'},"
            + "{id:'5',type:'enum'},{id:'6',type:'value',min:0,max:400},{id:'8',type:'value',min:0,max:1440},"
            + "{id:'9',type:'value',min:0,max:1440},{id:'10',type:'value'},{id:'13',type:'bool'},"
            + "{id:'14',type:'enum',range:['c','f']},{id:'15',type:'bool'},{id:'101',type:'bool'},{id:'103',type:'bool'}]";

    private FryerWorld() {
    }

    /** Fresh cloud with the fryer of pid, opened through FryerOpen from a plain activity. */
    static Activity open(String pid) {
        StubServer.start();
        FryerCloud.reset();
        TuyaCloud.reset();
        TuyaCloud cloud = TuyaCloud.get();
        for (String name : new String[]{"owner@test", "friend@test"}) {
            TuyaCloud.Account a = new TuyaCloud.Account();
            a.uid = name.substring(0, name.indexOf('@'));
            a.username = name;
            a.nickName = a.uid;
            a.countryCode = "1";
            cloud.accounts.put(a.uid, a);
        }
        cloud.user = TuyaCloud.toUser(cloud.accounts.get("owner"));
        cloud.newHome(HOME, "Home", "Test", "owner");
        JSONObject product = new JSONObject();
        product.put("name", "Air fryer");
        product.put("schema", JSON.parseArray(SCHEMA));
        cloud.products.put(pid, product);
        TuyaCloud.Device d = cloud.newDevice(DEV, pid, "Kitchen fryer", HOME, false);
        d.bean.getDps().put("1", true);
        d.bean.getDps().put("5", "standby");
        UpgradeInfoBean ota = new UpgradeInfoBean();
        ota.setType(9);
        ota.setUpgradeStatus(0);
        ota.setVersion("1.0.0");
        ota.setCurrentVersion("1.0.0");
        d.ota.add(ota);

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        FryerSkipBean bean = new FryerSkipBean();
        bean.setAdmin(true);
        bean.setHomeId(HOME);
        bean.setCountryCode("1");
        bean.setDeviceId(DEV);
        bean.setDeviceName("Kitchen fryer");
        bean.setProductId(pid);
        bean.setUserId("owner");
        bean.setLanguage("en");
        FryerOpen.openFryerHome(from, bean);
        return from;
    }

    static TuyaCloud.Device device() {
        return TuyaCloud.get().devices.get(DEV);
    }

    /** Runs the main looper until the condition holds (server and cloud answers come later). */
    static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lays the screen out, so lists have their rows. */
    static void layout(Activity a) {
        android.view.View root = a.getWindow().getDecorView();
        root.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /** Clicks the view of the last popup window shown. */
    static void clickInPopup(int id) {
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
    }

    /** FryerUtils ignores taps less than 800 ms apart. */
    static void afterDebounce() {
        try {
            Thread.sleep(850);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
