/*
 * Exercises the robot's more-functions screens and several account and setup screens, each test
 * starting from a new server, a signed-in user and the robot opened. openFromMore taps a menu row
 * and rebuilds the started screen from its intent, while rowText and tapUntilStarted from
 * LdTestSupport read and tap list rows. Effects on the server are read back through
 * LdAccountHandler, such as the feedback it received and the map in use for device vdevldrobot01.
 * The last tests cover user info after registration, binding a phone, the add-robot description
 * screens and the connect-by-hand screen.
 */
package com.aliyun.iot.ilop.demo;

import static com.aliyun.iot.ilop.demo.LdTestSupport.PHONE;
import static com.aliyun.iot.ilop.demo.LdTestSupport.click;
import static com.aliyun.iot.ilop.demo.LdTestSupport.rowText;
import static com.aliyun.iot.ilop.demo.LdTestSupport.waitFor;
import static com.aliyun.iot.ilop.demo.LdTestSupport.waitForStart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.iot.ilop.demo.login.UserInfoActivity;
import com.aliyun.iot.ilop.demo.login.bean.LoginData;
import com.aliyun.iot.ilop.demo.main.FeedbackActivity;
import com.aliyun.iot.ilop.demo.me.AccountManageActivity;
import com.aliyun.iot.ilop.demo.me.BindPhoneActivity;
import com.aliyun.iot.ilop.demo.morefunction.HandleGuideActivity;
import com.aliyun.iot.ilop.demo.module.web.WebViewActivity;
import com.aliyun.iot.ilop.demo.morefunction.HandleGuideDetailActivity;
import com.aliyun.iot.ilop.demo.morefunction.MapManagerActivity;
import com.aliyun.iot.ilop.demo.morefunction.MoreFunctionActivity;
import com.aliyun.iot.ilop.demo.network.httpconnect.Api.LoginApiManager;
import com.aliyun.iot.ilop.demo.network.httpconnect.HttpResponse;
import com.google.gson.Gson;
import com.zalrerix.activity.DescriptionActivity;
import com.zalrerix.activity.DescriptionOpenActivity;
import com.zalrerix.activity.InputHomeWiFiActivity;
import com.zalrerix.activity.LdMainActivity;
import com.zalrerix.control.base.MyApplication;
import com.zalrerix.control.device.adapter.ProductInfoBean;
import com.zalrerix.control.device.config_net.ConnectUserActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.LdAccountHandler;

/** Screens of the robot's more-functions menu and the account: feedback, guides, maps, profile, phone, descriptions. */
@RunWith(RobolectricTestRunner.class)
public class LdMoreTest {
    /**
     * Every test begins with a reset server, a user signed in with "secret1" and the robot opened,
     * in that order.
     */
    @Before
    public void setUp() {
        LdTestSupport.freshServer();
        LdTestSupport.signedIn("secret1");
        LdTestSupport.robotOpened();
    }

    @Test
    public void feedbackIsSentOnlyWithADescription() {
        Activity feedback = openFromMore(R.id.more_feedback_tv, FeedbackActivity.class);
        EditText detail = feedback.findViewById(R.id.problem_detail_et);
        // The commit button follows the detail text: disabled while it is empty, enabled once it
        // has text, and disabled again when it is cleared.
        assertFalse(feedback.findViewById(R.id.commit_btn).isEnabled());
        detail.setText("The side brush stops");
        assertTrue(feedback.findViewById(R.id.commit_btn).isEnabled());
        detail.setText("");
        assertFalse(feedback.findViewById(R.id.commit_btn).isEnabled());
        detail.setText("The side brush stops");
        click(feedback.findViewById(R.id.commit_btn));
        assertTrue(waitFor(feedback::isFinishing));
        // The server keeps each feedback as a JSON object; the first holds the typed detail, and
        // its contact is the signed-in user's phone.
        assertEquals("The side brush stops", LdAccountHandler.feedback().get(0).get("detail").getAsString());
        assertEquals(PHONE, LdAccountHandler.feedback().get(0).get("contact").getAsString());
    }

    @Test
    public void handleGuideOpensTheGeneralGuidePageAndTheStepsOfTheProduct() {
        Activity guide = openFromMore(R.id.more_handle_guide_tv, HandleGuideActivity.class);
        assertEquals(guide.getString(R.string.handle_guide), title(guide));
        // tapUntilStarted repeats the tap until a screen starts and returns that screen's intent,
        // which is then replayed into a WebViewActivity.
        Intent page = LdTestSupport.tapUntilStarted(guide, guide.findViewById(R.id.normol_cv));
        Activity web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
        // Only the end of the loaded URL is checked, so the host part may vary.
        assertTrue(shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl().endsWith("/ld/page/en/General-guide.html"));

        RecyclerView products = guide.findViewById(R.id.device_list_rv);
        // The product list's adapter is set only once the server answers, so the test waits for it
        // before reading rows.
        assertTrue(waitFor(() -> products.getAdapter() != null));
        assertEquals("Robot vacuum M8", rowText(products, 0, R.id.device_name_tv));
        Activity detail = Robolectric.buildActivity(HandleGuideDetailActivity.class,
                LdTestSupport.tapUntilStarted(guide, products.getChildAt(0))).setup().get();
        // The detail screen shows "Ld robot", not the list's "Robot vacuum M8", so the two names
        // come from different data.
        assertEquals("Ld robot", ((TextView) detail.findViewById(R.id.device_name_tv)).getText().toString());
        RecyclerView list = detail.findViewById(R.id.recyclerView);
        // Two guide steps are expected, and the second row's text is checked.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Press start on the robot's home page", rowText(list, 1, R.id.guide_text_tv));
    }

    @Test
    public void mapManagerListsTheRobotsMapsUsesAndDeletesThem() {
        Activity maps = openFromMore(R.id.more_map_manager_tv, MapManagerActivity.class);
        assertEquals(maps.getString(R.string.more_func_map_manager), title(maps));
        RecyclerView list = maps.findViewById(R.id.recyclerView);
        // The server holds two maps for the robot; the list must show both and hide no_data_tv.
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 2));
        assertEquals(View.GONE, maps.findViewById(R.id.no_data_tv).getVisibility());
        assertEquals("map.txt", LdAccountHandler.mapInUse("vdevldrobot01")); // the robot's current map, the newest
        // Row 0 is map.txt, the one in use; deleting it leaves one row and no map in use for the
        // robot.
        pickMap(list, 0, R.id.delect_map_tv);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 1));
        assertEquals(null, LdAccountHandler.mapInUse("vdevldrobot01"));
        // Using the single remaining row makes map-1700000000.txt current and closes the screen.
        pickMap(list, 0, R.id.use_map_tv);
        assertTrue(waitFor(maps::isFinishing));
        assertEquals("map-1700000000.txt", LdAccountHandler.mapInUse("vdevldrobot01"));
    }

    /** Taps the map row, which offers use and delete, then the offered button. */
    private static void pickMap(RecyclerView list, int row, int button) {
        // rowText is called here only for its effect on the list; its text is discarded, and it is
        // called again after the tap before the button is looked up.
        rowText(list, row, R.id.time_day_tv);
        // Tapping item_bg_cb is what reveals the row's use and delete buttons.
        list.getChildAt(row).findViewById(R.id.item_bg_cb).performClick();
        rowText(list, row, R.id.time_day_tv);
        // Fails at once if the tap did not reveal the wanted button, rather than clicking a hidden
        // view.
        assertEquals(View.VISIBLE, list.getChildAt(row).findViewById(button).getVisibility());
        list.getChildAt(row).findViewById(button).performClick();
    }

    @Test
    public void userInfoSavesTheNickNameAndOpensTheHome() {
        Activity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        ((EditText) info.findViewById(R.id.user_nick)).setText("Ann");
        // The button id keeps its spelling, register_compplete_btn, as declared in the layout.
        click(info.findViewById(R.id.register_compplete_btn));
        assertNotNull(waitForStart(info, LdMainActivity.class));
        assertEquals("Ann", MyApplication.getMyApplication().getUserData().getNickName());
        // The suppression covers the unchecked cast of the login reply to HttpResponse<LoginData>.
        @SuppressWarnings("unchecked")
        HttpResponse<LoginData> again = (HttpResponse<LoginData>) new LoginApiManager().login(PHONE, "secret1", "86", "1")
                .getObservable().toBlocking().first();
        // A fresh login returns the user info from the server, proving the nickname was saved
        // there and not only locally.
        assertEquals("Ann", again.getData().getUserInfo().getNickName());
    }

    @Test
    public void bindPhoneOpensFromAccountManage() {
        Activity account = Robolectric.buildActivity(AccountManageActivity.class).setup().get();
        click(account.findViewById(R.id.bind_phone_rl));
        // The intent started by account manage is replayed into a new BindPhoneActivity to inspect
        // that screen.
        Intent open = waitForStart(account, BindPhoneActivity.class);
        Activity bind = Robolectric.buildActivity(BindPhoneActivity.class, open).setup().get();
        assertEquals(bind.getString(R.string.bind_update_phone), title(bind));
        assertFalse(bind.findViewById(R.id.unbind_phone_rl).isEnabled()); // the account has one of phone and email only
    }

    @Test
    public void descriptionsGoOnToTheHomeWifiOnlyOnceTheRobotIsOn() {
        Activity main = Robolectric.buildActivity(LdMainActivity.class).setup().get();
        // The add button on the main screen opens the first description screen.
        click(main.findViewById(R.id.main_robot_add));
        Activity first = Robolectric.buildActivity(DescriptionActivity.class, waitForStart(main, DescriptionActivity.class)).setup().get();
        // Confirm stays disabled until device_on_cb is ticked.
        assertFalse(first.findViewById(R.id.btn_confirm).isEnabled());
        ((CheckBox) first.findViewById(R.id.device_on_cb)).setChecked(true);
        click(first.findViewById(R.id.btn_confirm));
        Activity open = Robolectric.buildActivity(DescriptionOpenActivity.class,
                waitForStart(first, DescriptionOpenActivity.class)).setup().get();
        // The second screen must show the open_config_tip text before its own checkbox is ticked.
        assertEquals(open.getString(R.string.open_config_tip), ((TextView) open.findViewById(R.id.config_tip)).getText().toString());
        ((CheckBox) open.findViewById(R.id.device_on_cb)).setChecked(true);
        click(open.findViewById(R.id.btn_confirm));
        // Confirming the second screen goes on to the home Wi-Fi input.
        assertNotNull(waitForStart(open, InputHomeWiFiActivity.class));
    }

    @Test
    public void connectByHandNamesTheRobotWifiAndOpensWifiSettings() {
        // Gson builds a ProductInfoBean with only productKey "pk1" set; the expected SSID
        // "adh_pk1_xxx" places that key between fixed parts.
        ProductInfoBean product = new Gson().fromJson("{\"productKey\":\"pk1\"}", ProductInfoBean.class);
        Intent intent = new Intent(MyApplication.getMyApplication(), ConnectUserActivity.class).putExtra("product_info", product);
        Activity byHand = Robolectric.buildActivity(ConnectUserActivity.class, intent).setup().get();
        assertEquals("adh_pk1_xxx", ((TextView) byHand.findViewById(R.id.device_ssid_tv)).getText().toString());
        // The hint text must mention the same SSID shown above it.
        assertTrue(((TextView) byHand.findViewById(R.id.handle_by_user_tip_tv)).getText().toString().contains("adh_pk1_xxx"));
        click(byHand.findViewById(R.id.btn_next));
        // Next starts the system Wi-Fi settings for a result; only the intent's action is checked.
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(byHand).getNextStartedActivityForResult().intent.getAction());
    }

    /** Opens the more-functions menu, taps the row and starts the screen it opens. */
    @SuppressWarnings("unchecked")
    private static Activity openFromMore(int row, Class<? extends Activity> screen) {
        // The more-functions menu is built fresh on every call, so no state carries between calls.
        Activity more = Robolectric.buildActivity(MoreFunctionActivity.class).setup().get();
        click(more.findViewById(row));
        Intent open = waitForStart(more, screen);
        // Fails with an assertion when no screen started, instead of building an activity from a
        // null intent.
        assertNotNull(open);
        // buildActivity needs a concrete Activity class, so the wildcard class is cast, hence the
        // suppression on the method.
        return Robolectric.buildActivity((Class<Activity>) screen, open).setup().get();
    }

    private static String title(Activity screen) {
        // Reads the shared title bar's text, which several screens here use for their title.
        return ((TextView) screen.findViewById(R.id.tv_titlebar_title)).getText().toString();
    }
}
