/*
 * Screen that sends the user to the system Wi-Fi settings and, on each return, checks whether the
 * phone has joined the device's access point. If the current SSID matches, it shows a dialog and
 * schedules netStatListen, which opens ManualBindConnectActivity_ with the same three extras and
 * closes this screen. Otherwise, once the user has visited settings, it shows a tip naming the
 * chosen network.
 */
package com.caldator.robot.activity.robot.binding;

import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.provider.Settings;

import com.kongzue.dialog.v2.MessageDialog;
import com.caldator.robot.R;
import com.caldator.robot.activity.BaseActivity;
import com.caldator.robot.bean.DeviceListInfo;
import com.caldator.robot.util.Constant;
import com.caldator.robot.view.Titlebar;

public class ManualConnectActivity extends BaseActivity {


    Titlebar titlebar;//标题
    String apName;
    String apPwd;
    DeviceListInfo.ContentBean psBean;

    WifiManager wifiManager;

    /**
     * Set by bt_gosetting; onResume shows the tip only after the user has been sent to settings at
     * least once.
     */
    private  boolean isFirst=false;
    private Handler handler = new Handler();


    private boolean isWifiConnected = false;

    /**
     * Starts the settings screen only if some app resolves the intent, so a device without one
     * does nothing instead of crashing.
     */
    void bt_gosetting() {
        isFirst = true;
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        } else {
            intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
            }
        }

    }

    void initView() {
        setStatusBar();
        titlebar.setLeftTitleClickListener(view -> finish());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // With Wi-Fi off, nothing is shown and no handoff happens.
        if (wifiManager.isWifiEnabled()) {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            Constant.bindingLogger.debug("current robot wifiInfo : {}",wifiInfo);
            String current_model =  wifiInfo.getSSID();
            // A substring match, so the quotes the platform puts around the SSID do not affect it.
            if (current_model.contains("Caldator")) {
                Constant.bindingLogger.debug("选择的 apName  = {}",apName);
                // the Wi-Fi password itself is never written to the log
                Constant.bindingLogger.debug("输入的 apPwd  = {}",apPwd == null ? null : "******");
                Constant.bindingLogger.debug("要连接的扫地机 ssid  = {}",current_model);
                showDialog();
                // Runs netStatListen after 3 milliseconds on the main thread's handler.
                handler.postDelayed(netStatListen, 3);
            }else {
                if(isFirst){
                    String str = "1."+getString(R.string.pc_current_wif)+apName+"\n"+getString(R.string.pc_connect_wifi_lds);
                    MessageDialog.show(this, getString(R.string.tip), str, getString(R.string.pc_i_get_it), null);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending runnable so a destroyed screen cannot start the next one.
        if (netStatListen != null) {
            handler.removeCallbacks(netStatListen);
        }
    }

    Runnable netStatListen = new Runnable() {
        @Override
        public void run() {
            hideDialog();
            handler.removeCallbacks(this);
            // Passes the three extras on unchanged, then finishes so Back does not return here.
            ManualBindConnectActivity_.intent(ManualConnectActivity.this)
                    .apName(apName).apPwd(apPwd).psBean(psBean).start();
            ManualConnectActivity.this.finish();

        }
    };


}
