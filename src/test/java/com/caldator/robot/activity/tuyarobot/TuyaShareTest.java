/*
 * Tests Tuya sharing against both TuyaCloud and the app cloud behind AppCloudHandler. The first
 * test signs in as the friend and creates a share through the Retrofit service. It then signs back
 * in as the owner, opens the manage-user screen and revokes the share through its confirm dialog.
 * Sign-in is global state, so the order of the two signInAs calls decides which account each
 * request and screen acts as. The second test only checks that the share screen renders a QR
 * bitmap.
 */
package com.caldator.robot.activity.tuyarobot;

import static com.caldator.robot.activity.Devices.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.caldator.robot.CaldatorApplication;
import com.caldator.robot.R;
import com.caldator.robot.RobotCoreJobsTest;
import com.caldator.robot.https.RetrofitManager;
import com.tuya.smart.standin.TuyaCloud;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.AppCloudHandler;

/** Users a Tuya device is shared with (manage users) and the QR code that shares it. */
@RunWith(RobolectricTestRunner.class)
public class TuyaShareTest {
    /**
     * Used for the bean, each intent's "sn" extra and the TuyaCloud lookups.
     */
    private static final String M7 = "vdevm7proty01";

    @Test
    public void listsSharedUsersAndTakesAShareBack() {
        bean(M7, "Robot", "M7_PRO_TY", "M7_PRO_TY"); // fresh stand-in
        RobotCoreJobsTest.signInAs("friend@example.com", "friend-pass"); // the owner's share code, scanned on the friend's phone
        // Sends the token saved by the latest signInAs, so the request runs as the friend.
        // toBlocking().first() waits for the single response, so the share exists before the
        // owner's screen asks for it.
        RetrofitManager.remoteService(RuntimeEnvironment.getApplication()).shareRobotByCode(CaldatorApplication.getSharedPreference().token().get(),
                1, M7, "user@example.com", "friend@example.com", 1001).toBlocking().first();
        RobotCoreJobsTest.signInAs("user@example.com", "standin-pass");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), TuyaManageUserActivity_.class).putExtra("sn", M7);
        // setup() runs the whole lifecycle, and idle() follows so the list is filled before it is
        // read.
        TuyaManageUserActivity a = Robolectric.buildActivity(TuyaManageUserActivity_.class, i).setup().get();
        idle();
        RecyclerView list = a.findViewById(R.id.rv_manage_user);
        // A RecyclerView makes no child views until it is measured and laid out. Without these two
        // calls, getChildAt(0) below would be null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("friend@example.com", text(list.getChildAt(0), R.id.tv_share_username));

        list.getChildAt(0).findViewById(R.id.bt_share_delete).performClick();
        // The most recently shown AlertDialog, which is the delete confirmation the click above
        // opened.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The revoke must reach three places: the device's sharedTo in the Tuya cloud, the
        // adapter's count, and the friend's rows in the app cloud.
        await(() -> TuyaCloud.get().devices.get(M7).sharedTo.isEmpty());
        await(() -> list.getAdapter().getItemCount() == 0);
        assertTrue(AppCloudHandler.devices("friend@example.com").isEmpty()); // the app cloud's row of the share ends too
    }

    @Test
    public void qrCodeCarriesTheDevice() {
        bean(M7, "Robot", "M7_PRO_TY", "M7_PRO_TY");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), TuyaShareActivity_.class).putExtra("sn", M7);
        TuyaShareActivity a = Robolectric.buildActivity(TuyaShareActivity_.class, i).setup().get();
        ImageView qr = a.findViewById(R.id.qrcode_image);
        // The QR image is set during setup(), so no wait is needed before reading it.
        assertNotNull(qr.getDrawable());
        assertTrue(((BitmapDrawable) qr.getDrawable()).getBitmap().getWidth() > 0);
    }

    /**
     * A member method named text takes precedence over the one statically imported from Devices.
     * Every text(...) call in this class therefore uses this one, which reads a TextView inside
     * any View, such as a list row.
     */
    private static String text(android.view.View row, int id) {
        return ((android.widget.TextView) row.findViewById(id)).getText().toString();
    }
}
