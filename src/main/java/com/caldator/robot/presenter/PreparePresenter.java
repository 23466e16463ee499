/*
 * Checks that Wi-Fi is on, and if it is off reports a string resource to the view and stops. When
 * it is on, it shows a progress dialog, registers a scan-results receiver, starts a scan and sends
 * the cached results to the view at once. The dialog and the receiver are fields that later
 * getWifiList calls reuse. onUnsubscribe unregisters the receiver and clearDialog drops the
 * dialog. The caller hides the dialog through hideProgressDialog; the scan code never hides it.
 */
package com.caldator.robot.presenter;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import com.caldator.robot.R;
import com.caldator.robot.view.uiview.PrepareWifiView;

import java.util.ArrayList;
import java.util.List;

/**
 * Wi-Fi scan before binding: shows a progress dialog, starts a scan and hands every list of
 * networks the phone sees to the view (the current one at once, then each new scan's) until
 * onUnsubscribe or detachView.
 */
public class PreparePresenter extends BasePresenter<PrepareWifiView<List<ScanResult>>> {

    /**
     * Created on the first getWifiList and kept until clearDialog, so repeated scans show the same
     * dialog instance.
     */
    private ProgressDialog progressDialog;
    /**
     * Non-null exactly while registered, which prevents a second registration and any unregister
     * of a receiver that is not registered.
     */
    private BroadcastReceiver scanReceiver;

    public PreparePresenter(Context context, PrepareWifiView<List<ScanResult>> mvpView) {
        super(context, mvpView);
    }

    public void getWifiList() {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null || !wifiManager.isWifiEnabled()) {
            mvpView.getDataFail(context.getString(R.string.pc_lds_open_wifi));
            return;
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setCancelable(true);
        }
        progressDialog.show();
        if (scanReceiver == null) {
            scanReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context c, Intent intent) {
                    // Uses the WifiManager captured by the call that created the receiver; later
                    // calls do not replace it.
                    deliver(wifiManager);
                }
            };
            context.registerReceiver(scanReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        }
        // The scan's results arrive later through the SCAN_RESULTS_AVAILABLE_ACTION broadcast and
        // are delivered again then.
        wifiManager.startScan();
        // Delivers the last known list right away, so the view has networks to show before the new
        // scan completes.
        deliver(wifiManager);
    }

    private void deliver(WifiManager wifiManager) {
        if (mvpView != null) {
            List<ScanResult> results = wifiManager.getScanResults();
            // The view gets its own copy, so it can keep or change the list; a null result becomes
            // an empty list.
            mvpView.resultWifiSucceed(results == null ? new ArrayList<>() : new ArrayList<>(results));
        }
    }

    public void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void clearDialog() {
        hideProgressDialog();
        // Nulling it means the next getWifiList builds a new dialog.
        progressDialog = null;
    }

    @Override
    public void onUnsubscribe() {
        if (scanReceiver != null) {
            context.unregisterReceiver(scanReceiver);
            // Cleared after unregistering, so a later getWifiList registers again.
            scanReceiver = null;
        }
        super.onUnsubscribe();
    }
}
