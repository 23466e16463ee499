/*
 * Checks the device settings screens of the fryer under Robolectric, against TuyaCloud and the app
 * server as FryerWorld resets them. One test walks from the T31 home through device information,
 * rename, sharing (first a refusal, then success) and a firmware upgrade, checking the results in
 * TuyaCloud's device record. The other tests start CommonSettingActivity.skip from a plain
 * activity with a hand-built CommonSettingBean, so the admin and share flags can be set directly.
 * Screens started by settings are built with FryerWorld.next, or from a kept intent when a result
 * has to be fed back.
 */
package com.caldator.fryer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.caldator.fryer.activity.T31HomeActivity;
import com.ps.app.main.lib.R;
import com.ps.app.main.lib.activity.AdminShareActivity;
import com.ps.app.main.lib.activity.CommonSettingActivity;
import com.ps.app.main.lib.activity.EquipmentMessageActivity;
import com.ps.app.main.lib.activity.ModifyNameActivity;
import com.ps.app.main.lib.activity.OtaActivity;
import com.ps.app.main.lib.activity.ShareDeviceActivity;
import com.ps.app.main.lib.bean.CommonSettingBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The device settings a fryer home opens, through the Tuya stand-in: device information, rename,
 * share (an unknown account is refused with the reason) and the share list, firmware check and
 * upgrade; and which rows an admin, a non-admin and a receiver of a share see.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceSettingsTest {

    @Test
    public void infoRenameShareAndFirmware() {
        // open returns the device list; the T31 home that it started is built from it, and the
        // home's right title icon opens the settings.
        Activity home = FryerWorld.next(FryerWorld.open(FryerOpen.T31_PID), T31HomeActivity.class);
        home.findViewById(R.id.img_right_icon).performClick();
        Activity settings = FryerWorld.next(home, CommonSettingActivity.class);
        settings.findViewById(R.id.t31_cooking_setting_rel0).performClick();
        Activity info = FryerWorld.next(settings, EquipmentMessageActivity.class);
        // The first text on the information screen must equal the opened device's id.
        assertEquals(FryerWorld.dev, FryerWorld.text(info, R.id.equipment_message_tv1));

        settings.findViewById(R.id.t31_cooking_setting_rel1).performClick();
        Activity rename = FryerWorld.next(settings, ModifyNameActivity.class);
        ((EditText) rename.findViewById(R.id.nickname_et)).setText("Air fryer 2");
        rename.findViewById(R.id.tv_left_right).performClick();
        FryerWorld.await(rename::isFinishing);
        // The new name is written to TuyaCloud's device bean and is also returned to the caller in
        // the device_name result extra.
        assertEquals("Air fryer 2", FryerWorld.device().bean.getName());
        assertEquals("Air fryer 2", shadowOf(rename).getResultIntent().getStringExtra("device_name"));

        settings.findViewById(R.id.t31_cooking_setting_rel3).performClick();
        Activity share = FryerWorld.next(settings, ShareDeviceActivity.class);
        EditText to = share.findViewById(R.id.nickname_et);
        // An address with no account: the share screen shows the server's reason as a toast and
        // stays open.
        to.setText("nobody@test");
        share.findViewById(R.id.t31_share_tv).performClick();
        FryerWorld.await(() -> "no account nobody@test".equals(FryerWorld.toast()));
        assertFalse(share.isFinishing());
        to.setText("friend@example.com");
        share.findViewById(R.id.t31_share_tv).performClick();
        // A known account: the share screen finishes and starts the admin share list, which shows
        // its one recipient once loaded.
        FryerWorld.await(share::isFinishing);
        Activity admin = FryerWorld.next(share, AdminShareActivity.class);
        FryerWorld.await(() -> {
            FryerWorld.layout(admin);
            return ((RecyclerView) admin.findViewById(R.id.t31_swipe_recyclerview)).getAdapter().getItemCount() == 1;
        });
        // TuyaCloud records exactly one recipient for the device.
        assertEquals(1, FryerWorld.device().sharedTo.size());

        // the stand-in's fryer has new MCU firmware (1.0.1)
        settings.findViewById(R.id.t31_cooking_setting_rel5).performClick();
        // The firmware row checks for updates asynchronously before it starts OtaActivity, so the
        // test waits for the start.
        FryerWorld.await(() -> shadowOf(settings).peekNextStartedActivity() != null);
        FryerWorld.next(settings, OtaActivity.class).findViewById(R.id.main_ota_go_tv).performClick();
        // The upgrade is done when TuyaCloud's firmware entry at index 1 reports 1.0.1 as its
        // current version.
        FryerWorld.await(() -> "1.0.1".equals(FryerWorld.device().ota.get(1).getCurrentVersion()));
    }

    /** Renaming again starts from the name the last rename gave. */
    @Test
    public void aSecondRenameStartsFromTheNewName() {
        FryerWorld.open(FryerOpen.T31_PID);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        CommonSettingBean bean = new CommonSettingBean();
        bean.setDeviceId(FryerWorld.dev);
        bean.setDeviceName("Air fryer");
        bean.setAdmin(true);
        // skip opens settings with the hand-built bean, so no home screen is needed and the
        // starting name is set here.
        CommonSettingActivity.skip(from, bean);
        Activity settings = FryerWorld.next(from, CommonSettingActivity.class);
        settings.findViewById(R.id.t31_cooking_setting_rel1).performClick();
        // The started intent is kept so that the rename's result can be delivered against it.
        Intent asked = shadowOf(settings).getNextStartedActivity();
        Activity rename = Robolectric.buildActivity(ModifyNameActivity.class, asked).setup().get();
        ((EditText) rename.findViewById(R.id.nickname_et)).setText("Air fryer 2");
        rename.findViewById(R.id.tv_left_right).performClick();
        FryerWorld.await(rename::isFinishing);
        // Passes the rename's own result code and intent back to settings, as the platform would
        // when the rename closes.
        shadowOf(settings).receiveResult(asked, shadowOf(rename).getResultCode(), shadowOf(rename).getResultIntent());

        settings.findViewById(R.id.t31_cooking_setting_rel1).performClick();
        // The second rename request carries the name returned by the first one, which shows that
        // settings took it from the result.
        assertEquals("Air fryer 2", shadowOf(settings).getNextStartedActivity().getStringExtra("device_name"));
    }

    @Test
    public void rowsFollowAdminAndShare() {
        FryerWorld.open(FryerOpen.T31_PID);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // Each pair is {admin, shared}: an admin owner, a non-admin, and a receiver of a share.
        for (boolean[] c : new boolean[][]{{true, false}, {false, false}, {false, true}}) {
            boolean admin = c[0], shared = c[1];
            CommonSettingBean bean = new CommonSettingBean();
            bean.setDeviceId(FryerWorld.dev);
            bean.setAdmin(admin);
            bean.setShare(shared);
            CommonSettingActivity.skip(from, bean);
            Activity s = FryerWorld.next(from, CommonSettingActivity.class);
            // rel2 shows for an admin or a receiver. rel3 and rel6 show only for an admin who is
            // not a receiver. For a receiver, tv2 switches to the unbind-share wording.
            assertEquals(admin || shared, s.findViewById(R.id.t31_cooking_setting_rel2).getVisibility() == View.VISIBLE);
            assertEquals(admin && !shared, s.findViewById(R.id.t31_cooking_setting_rel3).getVisibility() == View.VISIBLE);
            assertEquals(admin && !shared, s.findViewById(R.id.t31_cooking_setting_rel6).getVisibility() == View.VISIBLE);
            assertEquals(s.getString(shared ? R.string.t31_pop_unbind_share : R.string.t31_pop_unbind),
                    FryerWorld.text(s, R.id.t31_cooking_setting_tv2));
        }
    }
}
