/*
 * Shows a preparation step: a confirmation checkbox stays locked behind a three-second countdown,
 * and checking it enables Next only while Wi-Fi is on. If Wi-Fi is off, a dialog offers to open
 * Wi-Fi settings, turn Wi-Fi on, or leave. The subclass ManualSelectPrapareModeActivity_ assigns
 * the views, drawables, wifiManager and psBean and calls setupView only after the layout is bound.
 * Next forwards psBean to ManualSelecWIfiActivity_, and an EventBus message tagged 1047 closes the
 * screen.
 */
package com.caldator.robot.activity.robot.binding;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.wifi.WifiManager;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.widget.Button;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.caldator.robot.R;
import com.caldator.robot.activity.BaseActivity;
import com.caldator.robot.bean.DeviceListInfo;
import com.caldator.robot.util.Constant;
import com.caldator.robot.util.EventBusUtils;
import com.caldator.robot.view.Titlebar;

import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ManualSelectPrapareModeActivity extends BaseActivity  {
    Titlebar mTitleBar;

    Button btn_act_prepare_next;
    AppCompatCheckBox checkbox_act_prepare;

    public void setupView() {
        // Clears this shared static flag each time the screen is set up, so a value left by an
        // earlier screen does not carry over.
        Constant.ISCHECKBOX_24G = false;
        // Pairs with the unregister in onDestroy. Events arrive only between setupView and
        // destruction.
        EventBusUtils.register(this);
        setStatusBar();
        // Next stays disabled and styled as inactive until checked() sees the box ticked with
        // Wi-Fi on.
        btn_act_prepare_next.setBackground(bg_btn_selector_nomal);
        btn_act_prepare_next.setEnabled(false);

        mTitleBar.setLeftTitleClickListener((view) -> {
            this.finish();
        });
        // 设置按钮是不可点击的
        checkbox_act_prepare.setEnabled(false);
        // The checkbox stays disabled until onFinish. The user cannot tick it before the countdown
        // ends.
        countDownTimer.start();


    }

    /**
     * The number shown in the label. It is read and then decremented on each tick, so the first
     * tick shows 3s and the next shows 2s.
     */
    private int clockAmount = 3;
    private CountDownTimer countDownTimer = new CountDownTimer(3000, 1000) {


        @Override
        public void onTick(long millisUntilFinished) {

            // Builds a label such as "text(3s)" from the string resource and the current count.
            checkbox_act_prepare.setText(String.format(Locale.getDefault(),
                    "%s(%ss)",
                    getResources().getString(R.string.pc_checkbox_860_text),
                    String.valueOf(clockAmount--)
            ));

        }

        @Override
        public void onFinish() {
            // Unlocks the checkbox and shows 0s directly, whatever value clockAmount has reached.
            checkbox_act_prepare.setEnabled(true);
            checkbox_act_prepare.setText(getResources().getString(R.string.pc_checkbox_860_text)+"(0s)");
        }
    };


    @Override
    protected void onDestroy() {
        // Cancels the timer so no later tick or finish touches the views of a destroyed activity.
        countDownTimer.cancel();
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusUtils.EventMessage eventMessage) {
        // Only tag 1047 is handled. Every other tag is ignored.
        switch (eventMessage.getTag()) {
            case 1047:
                finish();
                break;
        }
    }

    /**
     * Called by the checkbox listener that the subclass attaches. After the settings screen or the
     * auto option, Next changes only through the auto button's result or by toggling the box
     * again.
     */
    void checked(AppCompatCheckBox checkBox) {
        if (checkBox.isChecked()) {
            if (wifiManager.isWifiEnabled()) {
                btn_act_prepare_next.setBackground(bg_btn_selector_select);
                btn_act_prepare_next.setEnabled(true);

            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(R.string.pc_lds_go_to_wifi);
                builder.setTitle(R.string.pc_lds_open_wifi);
                builder.setPositiveButton(R.string.pc_lds_open_mannual, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        final Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);

                        if (intent.resolveActivity(getPackageManager()) != null) {
                            startActivity(intent);
                        } else {
                            Intent intent1 = new Intent(Settings.ACTION_WIFI_SETTINGS);
                            if (intent1.resolveActivity(getPackageManager()) != null) {
                                startActivity(intent1);
                            }

                        }
                    }
                });
                // Turns Wi-Fi on and enables Next at once, but only if setWifiEnabled accepts the
                // request.
                builder.setNegativeButton(R.string.pc_lds_open_auto, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (wifiManager.setWifiEnabled(true)) {
                            btn_act_prepare_next.setBackground(bg_btn_selector_select);
                            btn_act_prepare_next.setEnabled(true);
                        }
                    }
                });
                // Leaves the screen without enabling anything.
                builder.setNeutralButton(R.string.pc_lds_exit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();

            }

        } else {
            // Unticking always disables Next, whatever the Wi-Fi state.
            btn_act_prepare_next.setBackground(bg_btn_selector_nomal);
            btn_act_prepare_next.setEnabled(false);
        }
    }

    void btnNextClick() {
        // psBean may be null when the screen was opened without the "device_ps" extra, and it is
        // passed on unchanged.
        ManualSelecWIfiActivity_.intent(this).extra("device_ps", psBean).start();
    }

    /**
     * Filled from the incoming "device_ps" extra by the subclass.
     */
    DeviceListInfo.ContentBean psBean;

    WifiManager wifiManager;

    /**
     * Next shows the first drawable when enabled and the second when disabled.
     */
    Drawable bg_btn_selector_select, bg_btn_selector_nomal;

}
