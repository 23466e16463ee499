/*
 * Collects the Wi-Fi name and password that a device will be configured with and hands them to
 * ActivityDeviceConnect. On start it checks the fine-location permission and then whether GPS is
 * on, with dialogs leading to app or location settings. Returning from those settings re-runs the
 * checks through onActivityResult. A connectivity receiver registered in setListeners calls
 * onNetChange, which switches the screen between the password form and a Wi-Fi settings prompt and
 * refreshes the SSID and local IP. Credentials are saved in the appConfigue preferences on connect
 * and filled in again later when the same SSID is current.
 */
package com.quadanex.cleanrobot.ui.device;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.broadcast.NetChangeBroadcast;
import com.quadanex.cleanrobot.dialog.InputDialog;
import com.quadanex.cleanrobot.ui.BaseActivity;
import com.quadanex.cleanrobot.utils.ActivityUtils2;
import com.quadanex.cleanrobot.utils.Logger2;
import com.quadanex.cleanrobot.utils.NetworkUtil2;
import com.quadanex.cleanrobot.utils.SpUtil;
import com.quadanex.cleanrobot.utils.ToastUtil2;

import java.util.Arrays;

public class ActivityWifiConfig extends BaseActivity implements NetChangeBroadcast.NetChangeCallback {
    private static final String TAG = "ActivityWifiConfig";
    /**
     * All three permissions are requested together, but only the first, fine location, is checked
     * before and after the request.
     */
    private static final String[] REQUIRED_PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Raw IPv4 address from WifiInfo. mLocalIp holds its dotted form and is passed to
     * ActivityDeviceConnect.
     */
    private int mLocalIpAddress;
    private String mLocalIp;
    private EditText mPasswordEdit;

    private Button mConnectButton;

    private NetChangeBroadcast mNetChangeReceiver;

    private RelativeLayout mEditLayout;

    private RelativeLayout mDisconnectLayout;
    private ImageView mMoreImage;
    private TextView mSsidText;

    /**
     * Read from the launch intent and passed on unchanged as the ManualConnect extra.
     */
    private boolean mManualConnect = false;

    /**
     * Validates and passes on the entered credentials. They are saved before the length and
     * character checks, so values that are then rejected are still stored and filled in next time.
     * An empty SSID returns before anything is saved.
     */
    final void connectDevice() {
        Context context = mContext;

        String ssid = mSsidText.getText().toString();
        String password = mPasswordEdit.getText().toString().trim();

        if (TextUtils.isEmpty(ssid)) return;
        SpUtil.putString(context, "appConfigue", "ssid", ssid);
        SpUtil.putString(context, "appConfigue", "password", password);

        // The SSID must pass checkSsidLength with bounds 1 and 32, and the password
        // checkPasswordLength with bounds 0 and 32, so an empty password is allowed. Both failures
        // show the same toast.
        if (!ActivityUtils2.checkSsidLength(1, 32, ssid)) {
            ToastUtil2.getInstance(this).show(getString(R.string.device_not_support_wifi_length));
            return;
        }
        // Byte and character counts differ for multibyte text: a password of ten 3-byte characters
        // logs 30 here and 10 on the next line.
        Log.i(TAG, "connectDevice: " + password.getBytes().length);
        Log.i(TAG, "connectDevice: " + password.length());
        if (!ActivityUtils2.checkPasswordLength(0, 32, password)) {
            ToastUtil2.getInstance(this).show(getString(R.string.device_not_support_wifi_length));
            return;
        }

        // Both texts must pass the support checks; otherwise the unsupported-name toast shows and
        // nothing starts.
        if (ActivityUtils2.isSsidSupported(ssid) && ActivityUtils2.isPasswordSupported(password)) {
            Intent intent = new Intent(this, ActivityDeviceConnect.class);
            intent.putExtra("ssid", ssid);
            intent.putExtra("password", password);
            intent.putExtra("sLocalIp", mLocalIp);
            intent.putExtra("ManualConnect", mManualConnect);
            startActivity(intent);
        } else {
            ToastUtil2.getInstance(this).show(getString(R.string.device_chinese_wifi_name));
        }
    }

    private void checkGpsEnabled() {
        if (!isGpsEnabled()) {
            showGpsDialog();
        }
    }

    /**
     * Below Android 6.0 nothing is checked, GPS included. Request code 1 must match the check in
     * onRequestPermissionsResult. When permission is already granted, it goes straight to the GPS
     * check.
     */
    private void checkPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permission = ContextCompat.checkSelfPermission(ActivityWifiConfig.this, REQUIRED_PERMISSIONS[0]);
            if (permission == PackageManager.PERMISSION_DENIED) {
                // 申请权限
                ActivityCompat.requestPermissions(ActivityWifiConfig.this,
                        REQUIRED_PERMISSIONS, 1);
            } else {
                checkGpsEnabled();
            }
        }
    }

    /**
     * Shows the trimmed SSID and password for the user to confirm; both button listeners receive
     * this activity.
     */
    private void showPasswordConfirmDialog() {
        String ssid = mSsidText.getText().toString().trim();
        String password = mPasswordEdit.getText().toString().trim();

        InputDialog dialog = new InputDialog(ActivityWifiConfig.this);
        dialog.build().setTitle(getString(R.string.note)).setMessage(getString(R.string.dialog_confirm_password, ssid, password))
                .setCancelable(false)
                .setPositiveButton(getString(R.string.ok), new WifiConfigConfirmClickListener(this))
                .setNegativeButton(getString(R.string.cancel), new EmptyClickListener(this))
                .show();
    }

    /**
     * Shown when GPS is off. onActivityResult with request code 2 runs the GPS check again.
     */
    private void showGpsDialog() {
        InputDialog dialog = new InputDialog(ActivityWifiConfig.this);
        dialog.build().setTitle(getString(R.string.note)).setMessage(getString(R.string.device_enable_gps))
                .setCancelable(false)
                .setPositiveButton(getString(R.string.device_go_to_set), new LocationSettingsClickListener(this))
                .setNegativeButton(getString(R.string.cancel), new WifiConfigCloseClickListener(this))
                .show();
    }

    /**
     * Shown after the location permission is denied; its two buttons lead to separate listeners
     * holding this activity.
     */
    private void showLocationPermissionDialog() {
        InputDialog dialog = new InputDialog(ActivityWifiConfig.this);
        dialog.build().setTitle(getString(R.string.note)).setMessage(getString(R.string.device_location_permission))
                .setCancelable(false)
                .setPositiveButton(getString(R.string.ok), new WifiConfigNextClickListener(this))
                .setNegativeButton(getString(R.string.cancel), new WifiConfigFinishClickListener(this))
                .show();
    }

    /**
     * Opens this app's system details page with request code 1, so returning runs checkPermissions
     * again through onActivityResult. A failure to start is logged.
     */
    final void openAppSettings() {
        try {
            Intent localIntent = new Intent();
            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            localIntent.setData(Uri.fromParts("package", getPackageName(), null));
            startActivityForResult(localIntent, 1);
        } catch (Exception e) {
            Logger2.error(TAG, "startPermissionsActivity Exception : " + e);
        }
    }

    /**
     * Only the GPS provider counts; network-based location alone still leads to the GPS dialog.
     */
    private boolean isGpsEnabled() {
        LocationManager locationManager
                = ((LocationManager) getSystemService(LOCATION_SERVICE));
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Refreshes the SSID, the local IP and the saved password. It returns early, leaving the
     * fields unchanged, when Wi-Fi is not connected or WifiInfo is null. Any exception, such as a
     * null network info, is logged.
     */
    private void updateWifiInfo() {
        try {
            ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo wifiNetwork = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (!wifiNetwork.isConnected()) {
                return;
            }
            WifiManager wm = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wm.getConnectionInfo();
            if (wifiInfo == null) {
                return;
            }
            NetworkUtil2 networkUtil2 = new NetworkUtil2(mContext);
            mLocalIpAddress = wifiInfo.getIpAddress();
            mLocalIp = NetworkUtil2.intToIp(mLocalIpAddress);

            String ssid = networkUtil2.getCurrentSsid();
            Logger2.info(TAG, "config ssid = " + ssid + " sLocalIp = " + mLocalIp);

            mSsidText.setText(ssid);

            String savedSsid = SpUtil.getString2(mContext, "appConfigue", "ssid");
            String tempPassword = SpUtil.getString2(mContext, "appConfigue", "password");
            // The saved password is filled in only when the saved SSID equals the current one,
            // with the cursor placed after its last character.
            if (savedSsid != null && savedSsid.equals(ssid)) {
                mPasswordEdit.setText(tempPassword);
                mPasswordEdit.setSelection(tempPassword.length());
            }


        } catch (Exception e) {
            Logger2.exception(TAG, "updateWifiInfo : ", e);
        }
    }

    /**
     * Reuses one receiver across calls and re-attaches this activity as its listener before
     * registering for connectivity changes.
     */
    private void registerNetworkReceiver() {
        if (mNetChangeReceiver == null) {
            mNetChangeReceiver = new NetChangeBroadcast();
        }
        mNetChangeReceiver.setListener(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mNetChangeReceiver, filter);
    }

    /**
     * Detaches the listener first so no callback arrives during teardown. Unregistering a receiver
     * that is not registered throws IllegalArgumentException, which is logged.
     */
    private void unregisterNetworkReceiver() {
        if (mNetChangeReceiver != null) {
            mNetChangeReceiver.setListener(null);
            try {
                unregisterReceiver(mNetChangeReceiver);
            } catch (IllegalArgumentException e) {
                Logger2.exception(TAG, "unregisterReceiver Exception", e);
            }
        }
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_wifi_config);
        setTitleName(R.string.device_config_network);
        mEditLayout = findViewById(R.id.wifi_config_edit_layout);
        mDisconnectLayout = findViewById(R.id.wifi_config_disconnect_layout);
        mSsidText = findViewById(R.id.reset_original_password_edit);
        mPasswordEdit = findViewById(R.id.wifi_config_password_edit);
        mMoreImage = findViewById(R.id.wifi_config_more_image);
        mConnectButton = findViewById(R.id.wifi_config_button);

        checkPermissions();
        try {
            // If reading the extra fails, mManualConnect stays false.
            mManualConnect = getIntent().getBooleanExtra("ManualConnect", false);
        } catch (Exception ignored) {

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 2 checks GPS again and 1 checks permissions again, matching
        // openAppSettings; other codes are ignored.
        switch (requestCode) {
            case 2:
                checkGpsEnabled();
                break;
            case 1:
                checkPermissions();
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.wifi_config_more_image:
                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                break;
            case R.id.wifi_config_button:
                // The button label doubles as state. onNetChange sets it, and only the
                // connect-Wi-Fi label opens the confirmation dialog; the settings label opens the
                // system Wi-Fi settings.
                if (TextUtils.equals(getString(R.string.device_connect_wifi), mConnectButton.getText().toString())) {
                    showPasswordConfirmDialog();
                } else {
                    startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        unregisterNetworkReceiver();
        super.onDestroy();
    }

    @Override
    public void onNetChange(int netType) {
        Logger2.info(TAG, "onNetChange netType : " + netType);
        if (netType != 2 ) {
            mEditLayout.setVisibility(View.INVISIBLE);
            mDisconnectLayout.setVisibility(View.VISIBLE);
            mConnectButton.setText(getString(R.string.device_wifi_settings));
        } else {
            mEditLayout.setVisibility(View.VISIBLE);
            mDisconnectLayout.setVisibility(View.GONE);
            mConnectButton.setText(getString(R.string.device_connect_wifi));

            updateWifiInfo();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, final String[] permissions, int[] grantResults) {
        Logger2.info(TAG, "onRequest -> requestCode : " + requestCode + ", permissions : " + Arrays.toString(permissions) + ", grantResults : " + Arrays.toString(grantResults));

        // Only the first permission's result decides. Denied shows the explanation dialog; granted
        // moves on to the GPS check.
        if (requestCode == 1 && permissions.length > 0 && grantResults.length > 0) {
            if (TextUtils.equals(permissions[0], REQUIRED_PERMISSIONS[0])
                    && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                //is denied
                showLocationPermissionDialog();
            } else if (TextUtils.equals(permissions[0], REQUIRED_PERMISSIONS[0])
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                checkGpsEnabled();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes on every return, for example after the user changes network in the system
        // settings.
        updateWifiInfo();
    }

    @Override
    protected void setListeners() {
        mConnectButton.setOnClickListener(this);
        mMoreImage.setOnClickListener(this);

        // Registered here and unregistered in onDestroy.
        registerNetworkReceiver();
    }

}
