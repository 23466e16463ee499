/*
 * Stand-in for the yugong robot SDK (camera robots; not the real one): a plain in-memory
 * replacement with only the members this app calls. No network; events go out on EventBus.
 */
package com.yugong.sdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yugong.sdk.DeviceInfo;
import com.yugong.sdk.UserInfo;
import com.yugong.sdk.YgCloud;

/**
 * Control screen of one camera robot: clean, pause, dock; rename (event 10000), share with an
 * account (10008), stop a share (10010), delete the robot (10002, then the screen closes).
 * Extras: "intent_user_info" (UserInfo), "intent_device_info" (DeviceInfo).
 */
public class RobotCtrlActivity extends Activity {
    private YgCloud.Robot robot;
    private UserInfo user;
    private TextView name;
    private TextView state;
    private LinearLayout shares;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        user = getIntent().getParcelableExtra("intent_user_info");
        DeviceInfo info = getIntent().getParcelableExtra("intent_device_info");
        robot = info == null ? null : YgCloud.get().robots.get(info.getDeviceId());
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        name = new TextView(this);
        name.setTextSize(20);
        root.addView(name);
        state = new TextView(this);
        root.addView(state);
        setContentView(root);
        if (robot == null) {
            name.setText(info == null ? "No robot given" : info.getDeviceNickname());
            state.setText("This robot is not on the account.");
            return;
        }
        LinearLayout actions = new LinearLayout(this);
        actions.addView(button("Clean", () -> setStatus("cleaning")));
        actions.addView(button("Pause", () -> setStatus("idle")));
        actions.addView(button("Dock", () -> setStatus("charging")));
        root.addView(actions);
        EditText newName = new EditText(this);
        newName.setHint("New name");
        newName.setSingleLine();
        root.addView(newName);
        root.addView(button("Rename", () -> rename(newName.getText().toString().trim())));
        EditText account = new EditText(this);
        account.setHint("Share with account");
        account.setSingleLine();
        root.addView(account);
        root.addView(button("Share", () -> share(account.getText().toString().trim())));
        shares = new LinearLayout(this);
        shares.setOrientation(LinearLayout.VERTICAL);
        root.addView(shares);
        root.addView(button("Delete robot", this::delete));
        show();
    }

    private Button button(String text, Runnable action) {
        Button b = new Button(this);
        b.setText(text);
        b.setOnClickListener(v -> {
            if (YgCloud.get().connected()) {
                action.run();
            } else {
                state.setText("The robot service is not connected.");
            }
        });
        return b;
    }

    private void show() {
        name.setText(robot.nickName);
        state.setText(!robot.online ? "Offline" : robot.status + ", battery " + robot.battery + "%");
        shares.removeAllViews();
        for (String a : robot.sharedTo) {
            shares.addView(button("Stop sharing with " + a, () -> unshare(a)));
        }
    }

    private void setStatus(String s) {
        if (!robot.online) {
            state.setText("Offline");
            return;
        }
        robot.status = s;
        show();
    }

    private void rename(String n) {
        if (n.isEmpty()) {
            state.setText("Enter a name.");
            return;
        }
        robot.nickName = n;
        YgCloud.get().send(10000, YgCloud.bundle("device_id", robot.deviceId, "device_nick_name", n), null);
        show();
    }

    private void share(String a) {
        if (a.isEmpty() || user != null && a.equalsIgnoreCase(user.getUserAccount())) {
            state.setText("Enter another account.");
            return;
        }
        if (!robot.sharedTo.contains(a)) {
            robot.sharedTo.add(a);
            YgCloud.get().send(10008, YgCloud.bundle("device_share_to_account", a, "device_id", robot.deviceId), null);
        }
        show();
    }

    private void unshare(String a) {
        robot.sharedTo.remove(a);
        YgCloud.get().send(10010, YgCloud.bundle("delete_shared_account", a, "device_id", robot.deviceId), null);
        show();
    }

    private void delete() {
        synchronized (YgCloud.get()) {
            YgCloud.get().robots.remove(robot.deviceId);
        }
        YgCloud.get().send(10002, YgCloud.bundle("device_id", robot.deviceId), null);
        finish();
    }
}
