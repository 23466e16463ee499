/*
 * Stand-in for the yugong robot SDK (camera robots; not the real one): a plain in-memory
 * replacement with only the members this app calls. No network; events go out on EventBus.
 */
package com.yugong.sdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yugong.sdk.UserInfo;
import com.yugong.sdk.YgCloud;

/**
 * Sets up a camera robot: the user enters the home Wi-Fi; the first robot waiting in setup mode
 * joins the account, the SDK posts event 10004 (device_id, device_sn, device_nick_name) and the
 * screen closes. Extras: "intent_user_info" (UserInfo), "intent_qr_code_data".
 */
public class HtmlDeployNewActivity extends Activity {
    private static final long JOIN_MS = 1500;
    private TextView status;
    private Runnable joining;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UserInfo user = getIntent().getParcelableExtra("intent_user_info");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(this);
        title.setText("Set up a camera robot");
        title.setTextSize(20);
        root.addView(title);
        TextView who = new TextView(this);
        who.setText(user == null ? "No account given" : "Account: " + user.getUserAccount() + " (" + user.getUserRegionCode() + ")");
        root.addView(who);
        EditText ssid = new EditText(this);
        ssid.setHint("Wi-Fi name");
        ssid.setSingleLine();
        root.addView(ssid);
        EditText password = new EditText(this);
        password.setHint("Wi-Fi password");
        password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        root.addView(password);
        Button connect = new Button(this);
        connect.setText("Connect");
        root.addView(connect);
        status = new TextView(this);
        status.setText("Put the robot in setup mode, then tap Connect.");
        root.addView(status);
        setContentView(root);
        connect.setOnClickListener(v -> connect(user, ssid.getText().toString()));
    }

    private void connect(UserInfo user, String ssid) {
        YgCloud cloud = YgCloud.get();
        if (user == null || !cloud.connected()) {
            status.setText("The robot service is not connected.");
            return;
        }
        if (ssid.trim().isEmpty()) {
            status.setText("Enter the Wi-Fi name.");
            return;
        }
        if (joining != null) {
            return;
        }
        status.setText("Looking for the robot...");
        joining = () -> {
            joining = null;
            YgCloud.Robot r;
            synchronized (cloud) {
                r = cloud.waiting.isEmpty() ? null : cloud.waiting.remove(0);
                if (r != null) {
                    cloud.robots.put(r.deviceId, r);
                }
            }
            if (r == null) {
                status.setText("No robot found in setup mode.");
                return;
            }
            status.setText("Robot added: " + r.nickName);
            cloud.send(10004, YgCloud.bundle("device_id", r.deviceId, "device_sn", r.sn,
                    "device_nick_name", r.nickName), null);
            finish();
        };
        cloud.postDelayed(joining, JOIN_MS);
    }

    @Override
    protected void onDestroy() {
        if (joining != null) {
            YgCloud.get().cancel(joining);
        }
        super.onDestroy();
    }
}
