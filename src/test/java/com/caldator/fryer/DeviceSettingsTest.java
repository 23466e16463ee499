package com.caldator.fryer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caldator.fryer.activity.T31HomeActivity;
import com.ps.app.main.lib.activity.AdminShareActivity;
import com.ps.app.main.lib.activity.CommonSettingActivity;
import com.ps.app.main.lib.activity.EquipmentMessageActivity;
import com.ps.app.main.lib.activity.ModifyNameActivity;
import com.ps.app.main.lib.activity.OtaActivity;
import com.ps.app.main.lib.activity.ShareDeviceActivity;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.standin.TuyaCloud;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The device settings a fryer home opens, through the Tuya stand-in: device information, rename,
 * share with another account and manage that share, firmware check and upgrade; and which rows
 * an admin, a non-admin and a receiver of a share see.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceSettingsTest {

    private static Activity settings() {
        Activity from = FryerWorld.open(FryerOpen.T31_PID);
        Activity home = Robolectric.buildActivity(T31HomeActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        home.findViewById(com.ps.app.main.lib.R.id.img_right_icon).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(CommonSettingActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(CommonSettingActivity.class, intent).setup().get();
    }

    private static <A extends Activity> A next(Activity from, Class<A> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void infoRenameShareAndFirmware() {
        Activity settings = settings();
        settings.findViewById(com.ps.app.main.lib.R.id.t31_cooking_setting_rel0).performClick();
        Activity info = next(settings, EquipmentMessageActivity.class);
        assertEquals(FryerWorld.DEV, text(info, com.ps.app.main.lib.R.id.equipment_message_tv1));

        settings.findViewById(com.ps.app.main.lib.R.id.t31_cooking_setting_rel1).performClick();
        Activity rename = next(settings, ModifyNameActivity.class);
        ((EditText) rename.findViewById(com.ps.app.main.lib.R.id.nickname_et)).setText("Air fryer 2");
        rename.findViewById(com.ps.app.main.lib.R.id.tv_left_right).performClick();
        FryerWorld.await(rename::isFinishing);
        assertEquals("Air fryer 2", FryerWorld.device().bean.getName());
        assertEquals("Air fryer 2", shadowOf(rename).getResultIntent().getStringExtra("device_name"));

        settings.findViewById(com.ps.app.main.lib.R.id.t31_cooking_setting_rel3).performClick();
        Activity share = next(settings, ShareDeviceActivity.class);
        ((EditText) share.findViewById(com.ps.app.main.lib.R.id.nickname_et)).setText("friend@test");
        share.findViewById(com.ps.app.main.lib.R.id.t31_share_tv).performClick();
        FryerWorld.await(share::isFinishing);
        Activity admin = next(share, AdminShareActivity.class);
        FryerWorld.await(() -> {
            FryerWorld.layout(admin);
            return ((RecyclerView) admin.findViewById(com.ps.app.main.lib.R.id.t31_swipe_recyclerview)).getAdapter().getItemCount() == 1;
        });
        assertEquals(1, FryerWorld.device().sharedTo.size());

        UpgradeInfoBean firmware = FryerWorld.device().ota.get(0);
        firmware.setVersion("1.1.0");
        firmware.setUpgradeStatus(1);
        settings.findViewById(com.ps.app.main.lib.R.id.t31_cooking_setting_rel5).performClick();
        FryerWorld.await(() -> shadowOf(settings).peekNextStartedActivity() != null);
        Activity ota = next(settings, OtaActivity.class);
        ota.findViewById(com.ps.app.main.lib.R.id.main_ota_go_tv).performClick();
        FryerWorld.await(() -> "1.1.0".equals(FryerWorld.device().ota.get(0).getCurrentVersion()));
    }

    @Test
    public void shareToUnknownAccountShowsWhyAndStays() {
        Activity settings = settings();
        settings.findViewById(com.ps.app.main.lib.R.id.t31_cooking_setting_rel3).performClick();
        Activity share = next(settings, ShareDeviceActivity.class);
        ((EditText) share.findViewById(com.ps.app.main.lib.R.id.nickname_et)).setText("nobody@test");
        share.findViewById(com.ps.app.main.lib.R.id.t31_share_tv).performClick();
        FryerWorld.await(() -> "no account nobody@test".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertTrue(!share.isFinishing());
        assertEquals(0, FryerWorld.device().sharedTo.size());
    }

    @Test
    public void rowsFollowAdminAndShare() {
        int[] rows = {com.ps.app.main.lib.R.id.t31_cooking_setting_rel2, com.ps.app.main.lib.R.id.t31_cooking_setting_rel3,
                com.ps.app.main.lib.R.id.t31_cooking_setting_rel6};
        for (boolean[] c : new boolean[][]{{true, false}, {false, false}, {false, true}}) {
            FryerWorld.open(FryerOpen.T31_PID);
            com.ps.app.main.lib.bean.CommonSettingBean bean = new com.ps.app.main.lib.bean.CommonSettingBean();
            bean.setDeviceId(FryerWorld.DEV);
            bean.setDeviceName("Kitchen fryer");
            bean.setAdmin(c[0]);
            bean.setShare(c[1]);
            Activity from = Robolectric.buildActivity(Activity.class).setup().get();
            CommonSettingActivity.skip(from, bean);
            Activity s = next(from, CommonSettingActivity.class);
            boolean admin = c[0], shared = c[1];
            assertEquals(admin || shared, s.findViewById(rows[0]).getVisibility() == View.VISIBLE);
            assertEquals(admin && !shared, s.findViewById(rows[1]).getVisibility() == View.VISIBLE);
            assertEquals(admin && !shared, s.findViewById(rows[2]).getVisibility() == View.VISIBLE);
            String unbind = text(s, com.ps.app.main.lib.R.id.t31_cooking_setting_tv2);
            assertEquals(s.getString(shared ? com.ps.app.main.lib.R.string.t31_pop_unbind_share
                    : com.ps.app.main.lib.R.string.t31_pop_unbind), unbind);
        }
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
