/*
 * Drives robot discovery for binding: Next asks PreparePresenter for a Wi-Fi scan, and results
 * come back through the PrepareWifiView callbacks. Each successful scan is split into robotList,
 * the networks whose SSID contains "Caldator", and allWifiList, every network. robotList is the
 * same list object the SelectRobotDialog displays, so it is refilled in place and the dialog is
 * notified. Picking a robot in the dialog calls resuitRobot, which stops the presenter's
 * subscription, opens SelectWifiActivity_ with the SSID, bindModel and full scan list, and closes
 * this screen.
 */
package com.caldator.robot.activity.robot.binding;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Parcelable;
import android.provider.Settings;
import android.widget.Button;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.github.pwittchen.reactivewifi.AccessRequester;
import com.caldator.robot.R;
import com.caldator.robot.activity.BaseActivity;
import com.caldator.robot.presenter.PreparePresenter;
import com.caldator.robot.util.Constant;
import com.caldator.robot.util.ToastUtil;
import com.caldator.robot.util.Utils;
import com.caldator.robot.view.SelectRobotDialog;
import com.caldator.robot.view.Titlebar;
import com.caldator.robot.view.uiview.PrepareWifiView;

import java.util.ArrayList;
import java.util.List;

/**
 * On Next, scans Wi-Fi and keeps the networks whose SSID contains "Caldator". The user picks one
 * in a dialog, and the choice goes to SelectWifiActivity_ with the full scan list.
 */
public class PrepareActivity extends BaseActivity implements PrepareWifiView<List<ScanResult>>,
        SelectRobotDialog.SelectRobotCallBack {


    Titlebar mTitleBar;

    Button btn_act_prepare_next;

    /**
     * Shared by reference with robotDialog, which is built in setupView. Reassigning it would
     * leave the dialog showing a stale list, so it is only cleared and appended.
     */
    private List<ScanResult> robotList = new ArrayList<>();

    /**
     * Keeps every scanned network, robots included, for the next screen. It is declared as List
     * but constructed as ArrayList, which the cast in resuitRobot relies on.
     */
    private List<ScanResult> allWifiList = new ArrayList<>();
    @Override
    public void networkAvailable() {
    }

    @Override
    public void networkNotAvailable() {
    }

    /**
     * 按钮点击进入下一步
     */
    void btnNextClick() {
        presenter.getWifiList();

    }

    /**
     * Passed on unchanged as the "binding_Model" extra.
     */
    String bindModel;

    protected PreparePresenter presenter;

    public void setupView() {
        presenter = new PreparePresenter(this, this);
        // Asks for location access when location is off, before any scan is started.
        if (!AccessRequester.isLocationEnabled(this)) {
            AccessRequester.requestLocationAccess(this);
        }
        btn_act_prepare_next.setBackground(bg_btn_selector_nomal);
        btn_act_prepare_next.setEnabled(false);

        mTitleBar.setLeftTitleClickListener((view) -> {
            // Finishes the screen first, then detaches the presenter so later callbacks do not
            // reach this screen.
            this.finish();
            presenter.detachView();
        });

        // The dialog shows robotList, which is still empty here and is filled by
        // resultWifiSucceed.
        robotDialog = new SelectRobotDialog(this, robotList);
        robotDialog.addSelectRobotCallBack(this);
        robotDialog.setCancelable(true);


    }


    /**
     * Unticking disables Next. Ticking enables it only when Wi-Fi is already on, and otherwise
     * opens the Wi-Fi dialog.
     */
    void checked(AppCompatCheckBox checkBox) {
        if (checkBox.isChecked()) {
            if (wifiManager.isWifiEnabled()) {
                btn_act_prepare_next.setBackground(bg_btn_selector_select);
                btn_act_prepare_next.setEnabled(true);

            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(getResources().getString(R.string.pc_lds_go_to_wifi));
                builder.setTitle(getResources().getString(R.string.pc_lds_open_wifi));
                builder.setPositiveButton(getResources().getString(R.string.pc_lds_open_mannual), new DialogInterface.OnClickListener() {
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
                builder.setNegativeButton(getResources().getString(R.string.pc_lds_open_auto), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The result is not checked and Next is not enabled here. The user must
                        // tick the box again once Wi-Fi is on.
                        wifiManager.setWifiEnabled(true);
                    }
                });
                builder.setNeutralButton(getResources().getString(R.string.pc_lds_exit), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();

            }
        } else {
            btn_act_prepare_next.setBackground(bg_btn_selector_nomal);
            btn_act_prepare_next.setEnabled(false);
        }
    }

    @Override
    protected void onDestroy() {
        // The dialog is released so a later scan callback finds null and does not show it.
        super.onDestroy();
        presenter.clearDialog();
        if (robotDialog != null) {
            robotDialog.dismiss();
            robotDialog = null;
        }
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    public void resultWifiSucceed(List<ScanResult> results) {
        Constant.bindingLogger.debug("共扫描到 wifiList.size() = {}", results.size());
        // A null or empty scan changes nothing, and both lists keep their previous contents.
        if (!Utils.isListEmpty(results)) {
            // Both lists are cleared before refilling so repeated scans never accumulate
            // duplicates.
            allWifiList.clear();
            robotList.clear();
            for (ScanResult result : results) {
                // Matching is case-sensitive and by substring. For results "Caldator_A1" and
                // "Home", robotList ends with one entry and allWifiList with two.
                if (result.SSID.contains("Caldator")) {
                    Constant.bindingLogger.debug("扫描到的扫地机的 result.SSID = {}", result.SSID);
                    robotList.add(result);
                }
            }
            allWifiList.addAll(results);

            // If no robot is found, the progress dialog is not hidden here.
            if (!robotList.isEmpty()) {
                presenter.hideProgressDialog();
                if (robotDialog != null) {
                    // While the dialog is already open, later scans refill robotList, and
                    // the dialog is notified of the change.
                    if (!robotDialog.isShowing()) {
                        robotDialog.show();
                    }
                    robotDialog.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void getDataFail(String msg) {
        ToastUtil.showShort(this, msg);
    }

    @Override
    public void resuitRobot(ScanResult result) {

        if (robotDialog != null) {
            robotDialog.dismiss();
            robotDialog = null;
        }

        presenter.onUnsubscribe();
        SelectWifiActivity_.intent(this).extra("args_ssid", result.SSID)
                .extra("binding_Model", bindModel)
                .parcelableArrayListExtra("wifi_list",
                        (ArrayList<? extends Parcelable>) allWifiList)
                .start();
        Constant.bindingLogger.debug("跳转到选择路由器界面,传递的SSID:{}, bindModel {}", result.SSID, bindModel);
        // Closes this screen so Back from the next step does not return to the robot picker.
        finish();

    }

    @Override
    public void showLoading() {
        showDialog();
    }

    @Override
    public void hideLoading() {
        hideDialog();
    }

    private SelectRobotDialog robotDialog;

    WifiManager wifiManager;

    Drawable bg_btn_selector_select, bg_btn_selector_nomal;


}
