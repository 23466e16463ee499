/*
 * Shared base for the device-preparation screens. Subclasses bind the views and supply the titles,
 * button texts and click actions through abstract methods, while this class adjusts texts and
 * images for each device model. initView needs the views and psBean set first. It disables the
 * confirmation checkbox and starts a three-second countdown that enables it again. Both action
 * buttons refuse to go on until that box is checked, then hand off to nextBindOnClick or OpenAp.
 */
package com.caldator.robot.activity.tuyarobot;

import android.graphics.drawable.Drawable;
import android.net.wifi.WifiManager;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.blankj.utilcode.util.ToastUtils;
import com.caldator.robot.R;
import com.caldator.robot.activity.BaseActivity;
import com.caldator.robot.bean.DeviceListInfo;
import com.caldator.robot.util.Constant;
import com.caldator.robot.util.LanguageUtil;
import com.caldator.robot.view.Titlebar;

import java.util.Locale;

public abstract class AddDeviceBaseActivity extends BaseActivity {


    ImageView status_light_imageview;
    TextView tv_wtHint;
    AppCompatCheckBox checkbox_act_prepare;
    Button status_light_help;
    Titlebar titlebar_act_connect;
    Drawable bg_btn_selector_select, bg_btn_selector_nomal;
    WifiManager wifiManager;
    Button status_light_option;
    DeviceListInfo.ContentBean psBean;
    TextView tv_apmode;
    /**
     * Checkbox label chosen by model in initView; the countdown appends the remaining seconds to
     * it.
     */
    private String tickText;
    /**
     * Seconds shown on the next tick. It is post-decremented, so consecutive ticks print 3s, 2s,
     * 1s.
     */
    private int clockAmount = 3;
    /**
     * Runs 3000 ms in total at 1000 ms intervals. With a label X, the ticks show X(3s), X(2s) and
     * so on, and onFinish shows X(0s) and enables the checkbox.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(3000, 1000) {
        @Override
        public void onTick(long l) {
            checkbox_act_prepare.setText(String.format(Locale.getDefault(), "%s(%ss)", tickText, String.valueOf(clockAmount--)));
        }

        @Override
        public void onFinish() {
            checkbox_act_prepare.setEnabled(true);
            checkbox_act_prepare.setText(tickText + "(0s)");
        }

    };


    /**
     * Gives both action buttons the selected drawable while the box is checked and the normal one
     * otherwise; both drawables have to be assigned before this is called.
     */
    void checked(AppCompatCheckBox checkBox) {
        status_light_option.setBackground(checkBox.isChecked() ? bg_btn_selector_select : bg_btn_selector_nomal);
        status_light_help.setBackground(checkBox.isChecked() ? bg_btn_selector_select : bg_btn_selector_nomal);
    }

    void initView() {
        // Resets the shared static flag each time the screen is set up.
        Constant.ISCHECKBOX_24G = false;

        setStatusBar();
        // Dereferences psBean, so psBean must be non-null before initView runs; any model other
        // than Humidifier gets the 860 label.
        if ("Humidifier".equals(psBean.getModel())) {
            tickText = getResources().getString(R.string.pc_checkbox_humidifier_text);
        } else {
            tickText = getResources().getString(R.string.pc_checkbox_860_text);
        }
        //设置标题
        titlebar_act_connect.setMainTitle(setTItle());
        titlebar_act_connect.setLeftTitleClickListener(v -> finish());
        /**
         * 设置获取验证码还是绑定按钮
         */
        status_light_option.setText(setButtonHint());
        // Only these three models change texts and images here. Any other model keeps the layout
        // defaults, apart from the title, the button hint and the countdown.
        if ("811_Common".equals(psBean.getModel())) {
            tv_wtHint.setText(getResources().getString(R.string.pc_long_press_860ez));
            tv_apmode.setText(getResources().getString(R.string.pc_long_press_860zp));
            status_light_help.setVisibility(View.VISIBLE);
            status_light_help.setText(setOpenApText());
        } else if ("800_Common".equals(psBean.getModel())) {
            status_light_imageview.setImageResource(R.mipmap.ec_machine_800t);
            tv_wtHint.setText(getResources().getString(R.string.pc_long_press_800ez));
            tv_apmode.setVisibility(View.GONE);
            status_light_help.setVisibility(View.VISIBLE);
            status_light_help.setText(setOpenApText());
        } else if ("Humidifier".equals(psBean.getModel())) {
            // The humidifier hides the main option button, which leaves status_light_help, the
            // AP-mode entry, as its visible action.
            status_light_option.setVisibility(View.GONE);
            status_light_imageview.setImageResource(R.mipmap.humidifier_connect_wifi);
            tv_wtHint.setVisibility(View.GONE);
            tv_wtHint.setText(getResources().getString(R.string.humidifier_ez_binding_text));
            tv_apmode.setText(getResources().getString(R.string.humidifier_ap_binding_text));
            status_light_help.setVisibility(View.VISIBLE);
            status_light_help.setText(setOpenApText());
        }
        // Stays disabled until onFinish, so the user cannot tick the box during the first three
        // seconds.
        checkbox_act_prepare.setEnabled(false);
        countDownTimer.start();
    }

    private void otherStatusOnClick(String commonType) {
        BrowserActivity_.IntentBuilder_ intentBuilder_ = BrowserActivity_.intent(this);
        // Builds the help page name from a prefix (hot for 811_Common, use for any other type),
        // then help_ and the current language code, giving for example hothelp_<code>.html.
        // commonType must be non-null.
        intentBuilder_.extra("Uri", "http://mobile.robotvendor.example/html/" + (commonType.equals("811_Common") ? "hot" : "use") + "help_" + LanguageUtil.getCurrentLanguageCode() + ".html");
        intentBuilder_.extra("Title", getString(R.string.ty_ez_help));
        intentBuilder_.start();
    }

    void status_light_option() {
        // Unchecked means a toast and no further action; the AP entry below uses the same guard.
        if (!checkbox_act_prepare.isChecked()) {
            ToastUtils.showShort(R.string.pc_860_check_checkbox);
            return;
        }
            nextBindOnClick();

    }

    /**
     * 进入AP配网模式
     */
    void status_light_help() {
        if (!checkbox_act_prepare.isChecked()) {
            ToastUtils.showShort(R.string.pc_860_check_checkbox);
            return;
        }

        OpenAp();
    }

    protected abstract void OpenAp();

    @Override
    protected void onResume() {
        super.onResume();
    }

    protected abstract String setTItle();

    protected abstract String setButtonHint();

    protected abstract String setOpenApText();

    /**
     * ap配网的提示字符串
     *
     * @return
     */
    protected abstract String setStatusHint();

    protected abstract boolean isShowRight();

    protected abstract void nextBindOnClick();

    @Override
    protected void onStop() {
        super.onStop();
    }


    @Override
    protected void onDestroy() {
        // Cancelling stops pending callbacks, so onTick and onFinish never touch the checkbox
        // after the activity is destroyed.
        countDownTimer.cancel();
        super.onDestroy();
    }

    protected abstract int setDuration();
}
