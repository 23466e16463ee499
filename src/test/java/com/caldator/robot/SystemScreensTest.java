/*
 * Drives the settings screen, the all-devices list, the help and FAQ screens and the
 * product-schema deep link under Robolectric. Each test starts from a reset TuyaCloud and
 * AppCloudHandler and a fresh sign-in, with the nickname "Ann" stored. Screens are built with
 * Robolectric.buildActivity and clicked through their views. The intents they start are read back
 * from the shadow activity to check which screen comes next. Deletion and link handling run
 * asynchronously, so those tests wait with await until the list shrinks or the screen finishes
 * before checking the cloud handlers' device records.
 */
package com.caldator.robot;

import static com.caldator.robot.RobotCoreJobsTest.await;
import static com.caldator.robot.RobotCoreJobsTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.caldator.robot.activity.DelDeviceActivity_;
import com.caldator.robot.activity.FAQActivity_;
import com.caldator.robot.activity.system.ChangeLanguageActivity_;
import com.caldator.robot.activity.system.ChangeNickNameActivity_;
import com.caldator.robot.activity.system.CompanyActivity_;
import com.caldator.robot.activity.system.HelpActivity_;
import com.caldator.robot.activity.system.MyAllDevicesActivity_;
import com.caldator.robot.activity.system.ProSchemaActivity_;
import com.caldator.robot.activity.system.SetActivity_;
import com.caldator.robot.activity.tuyarobot.signInWith.AlexaLinkStatusActivity_;

import com.tuya.smart.standin.TuyaCloud;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.AppCloudHandler;

/** The settings screen and the screens it and the drawer open: all devices, about, help/FAQ, the product-schema link. */
@RunWith(RobolectricTestRunner.class)
public class SystemScreensTest {

    /**
     * The same account that signIn uses and that AppCloudHandler.devices is queried with, so the
     * device count the tests take matches what the screens load.
     */
    private final String user = "user@example.com"; // the stand-in account of standin_devices.json

    @Before
    public void signIn() {
        // Both clouds are reset before the sign-in, so a device deleted by an earlier test is back
        // and counts such as n in the delete test start from the same data.
        TuyaCloud.reset();
        AppCloudHandler.reset();
        RobotCoreJobsTest.signInAs(user, "standin-pass");
        // Stored before any screen is built; the first test expects exactly this value in
        // tv_set_nickname right after setup.
        CaldatorApplication.getSharedPreference().nickname().put("Ann");
    }

    @Test
    public void settingsShowTheNicknameAndOpenTheirScreens() {
        Activity set = Robolectric.buildActivity(SetActivity_.class).setup().get();
        assertEquals("Ann", ((TextView) set.findViewById(R.id.tv_set_nickname)).getText().toString());
        // rows and screens are parallel arrays: a click on rows[i] must start screens[i].
        // getNextStartedActivity consumes the intent it returns, so each loop pass checks only the
        // intent its own click started.
        int[] rows = {R.id.rel_set_nickname, R.id.rel_set_language, R.id.rel_set_all_devices, R.id.rel_set_about};
        Class<?>[] screens = {ChangeNickNameActivity_.class, ChangeLanguageActivity_.class,
                MyAllDevicesActivity_.class, CompanyActivity_.class};
        for (int i = 0; i < rows.length; i++) {
            set.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(set).getNextStartedActivity().getComponent().getClassName());
        }
        // The about screen is built separately, since the click above only recorded an intent and
        // created no CompanyActivity_.
        Activity about = Robolectric.buildActivity(CompanyActivity_.class).setup().get();
        assertTrue(texts(about.getWindow().getDecorView()).contains(about.getString(R.string.robot_core_company)));
        // The back row finishes the screen instead of starting another one.
        about.findViewById(R.id.rel_back).performClick();
        assertTrue(about.isFinishing());
    }

    /** A Tuya robot deleted from all devices leaves the account and its Tuya home. */
    @Test
    public void allDevicesListsThemAndDeletesOneAfterConfirm() {
        // Counted before the screen opens, so the last check can expect exactly one row fewer; for
        // example, 5 devices leave 4.
        int n = AppCloudHandler.devices(user).size();
        Activity all = Robolectric.buildActivity(MyAllDevicesActivity_.class).setup().get();
        ListView list = all.findViewById(R.id.lv_device);
        // The list fills asynchronously; waiting for the full count keeps row 0 from being read
        // before it exists.
        await(() -> list.getAdapter().getCount() == n);
        // the first row: the account's first device, the Tuya robot 811
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent open = shadowOf(all).getNextStartedActivity();
        assertEquals(DelDeviceActivity_.class.getName(), open.getComponent().getClassName());
        // The delete screen is built from the very intent the row click started, so it gets the
        // extras the list passed, and its serial field shows the clicked device.
        Activity del = Robolectric.buildActivity(DelDeviceActivity_.class, open).setup().get();
        assertEquals("vdev811common01", ((TextView) del.findViewById(R.id.tv_device_sn)).getText().toString());
        del.findViewById(R.id.btn_del_device).performClick();
        // The screen's delete button only opens the confirmation dialog; the removal goes ahead
        // once the dialog's commit button is clicked.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_commit).performClick();
        // Finishing marks the end of the deletion, so the checks on both clouds run only after it.
        await(() -> del.isFinishing());
        assertTrue(AppCloudHandler.devices(user).stream().noneMatch(d -> "vdev811common01".equals(d.get("sn"))));
        assertTrue(!TuyaCloud.get().devices.containsKey("vdev811common01"));
        // The list screen, still open, has refreshed its adapter without the removed row.
        assertEquals(n - 1, list.getAdapter().getCount());
    }

    @Test
    public void helpShowsItsAnswersAndFaqLoadsTheDevicesPage() {
        Activity help = Robolectric.buildActivity(HelpActivity_.class).setup().get();
        assertTrue(texts(help.getWindow().getDecorView()).contains(help.getString(R.string.robot_core_faq_1)));
        // The FAQ screen takes its page address from the faqUrl extra; the test checks only that
        // the WebView was asked to load this exact URL, not that any page came back.
        String url = "http://127.0.0.1/faq/d500";
        Activity faq = Robolectric.buildActivity(FAQActivity_.class,
                new Intent(RuntimeEnvironment.getApplication(), FAQActivity_.class).putExtra("faqUrl", url)).setup().get();
        assertEquals(url, shadowOf((WebView) faq.findViewById(R.id.webview_faq)).getLastLoadedUrl());
    }

    @Test
    public void productSchemaLinkAsksTheCloudAndShowsTheLinkResult() {
        // The link carries a code and a state; the test checks only the outcome, which is the
        // status screen started with result "success".
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("caldator://link?code=abc&state=SN-7"));
        assertEquals(ProSchemaActivity_.class.getName(), // the link reaches the screen through the manifest
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0).activityInfo.name);
        // setClass pins the intent to the resolved screen, so buildActivity creates it with the
        // link's data unchanged.
        link.setClass(RuntimeEnvironment.getApplication(), ProSchemaActivity_.class);
        Activity schema = Robolectric.buildActivity(ProSchemaActivity_.class, link).setup().get();
        // The screen finishes itself once the cloud has answered, so isFinishing marks the end of
        // the request.
        await(schema::isFinishing);
        Intent status = shadowOf(schema).getNextStartedActivity();
        assertEquals(AlexaLinkStatusActivity_.class.getName(), status.getComponent().getClassName());
        assertEquals("success", status.getStringExtra("result"));
    }
}
