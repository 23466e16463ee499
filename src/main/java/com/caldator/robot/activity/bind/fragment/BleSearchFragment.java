/*
 * Runs the Bluetooth search step of device binding. When the fragment becomes visible after its
 * views exist, it checks permission, prompts if GPS or Bluetooth is off, and starts a 60-second
 * Tuya BLE scan. Each device found is looked up through a Tuya product-info request, and once its
 * icon and name arrive it is added to a list shown in a BleDeviceDialog. Choosing a device or
 * closing the dialog clears the list, stops the scan and reports to the BleSerchCallBack set by
 * the host. Hiding the fragment or destroying it also stops the scan.
 */
package com.caldator.robot.activity.bind.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.provider.Settings;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.LogUtils;
import com.caldator.robot.R;
import com.caldator.robot.base.BaseFragment;
import com.caldator.robot.util.BaseTool;
import com.caldator.robot.util.GPSUtil;
import com.caldator.robot.util.Logger;
import com.caldator.robot.util.TuyaUtils;
import com.caldator.robot.view.BleDeviceDialog;
import com.caldator.robot.view.RadarView;
import com.caldator.robot.view.SelectPromptDialog;
import com.tuya.smart.android.ble.api.ScanDeviceBean;
import com.tuya.smart.android.ble.api.ScanType;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.ITuyaDataCallback;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.EasyPermissions;

@EFragment(R.layout.fragment_ble_search)
public class BleSearchFragment extends BaseFragment implements EasyPermissions.PermissionCallbacks {

    /**
     * Receives the chosen device or the close event; it is used without a null check, so it must
     * be set before the dialog can report a choice.
     */
    private BleSerchCallBack callBack;

    private static final int REQUEST_BLUETOOTH = 1000;

    @ViewById(R.id.radarView)
    RadarView         radarView;

    /**
     * Set once the views are bound in initView; visibility changes before that do nothing but stop
     * the scan.
     */
    protected boolean isCreate = false;

    /**
     * Last value passed to setUserVisibleHint, read by onResume to decide whether to re-run the
     * checks.
     */
    private boolean isVisibleToUser;

    /**
     * Assigned only in setUserVisibleHint, so it stays null until the fragment has first been
     * shown.
     */
    private BluetoothAdapter bluetoothAdapter;

    /**
     * Devices whose product info has come back, in arrival order; handed to the dialog and cleared
     * when a device is chosen or the dialog closes.
     */
    private List<ScanDeviceBean> deviceBeans = new ArrayList<>();


    private List<Map> deviceInfoList = new ArrayList<>();

    private BleDeviceDialog deviceDialog;

    @AfterViews
    void initView() {
        isCreate = true;
        // Starts the radar ripple as soon as the views are bound, before any scan begins.
        radarView.startRippleAnimation();
    }


    @SuppressLint("MissingPermission")
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Logger.i("BleSearchFragment  setUserVisibleHint >>>>>>>>>>>>> " + isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        // Scanning starts only when the fragment is visible and its views are bound; every other
        // case, hidden or not yet bound, falls to the else branch and stops the scan.
        if (isVisibleToUser && isCreate) {
            boolean permissionGetBlut = BaseTool.permissionGetBlut(getActivity());
            /* 是否获取权限 */
            if (permissionGetBlut) {
                /* 是否GPS打开 */
                if (!GPSUtil.isOPen(getContext())) {
                    // The GPS prompt does not block, so the Bluetooth check below still runs while
                    // that dialog is up.
                    showGPSDialog();
                }
                bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                if (bluetoothAdapter == null) {
                    // No Bluetooth adapter on the device, so nothing is shown and no scan starts.
                    return;
                } else {
                    boolean enabled = bluetoothAdapter.isEnabled();
                    // If Bluetooth is off, the scan starts later from onActivityResult once the
                    // user enables it.
                    if (!enabled) {
                        // 弹窗提示
                        showBleDialog();
                    } else {
                        startLascan();
                    }
                }
            }
        } else {
            Logger.i("BleSearchFragment  stopLeScan >>>>>>>>>>>>> ");
            TuyaHomeSdk.getBleOperator().stopLeScan();
        }
    }


    @SuppressLint("MissingPermission")
    @Override
    public void onResume() {
        super.onResume();
        Logger.i("BleSearchFragment  onResume >>>>>>>>>>>>> ");
        // Re-checks GPS and Bluetooth on return from settings or the enable prompt, but never
        // starts a scan; that is left to setUserVisibleHint and onActivityResult.
        if (isVisibleToUser && isCreate) {
            boolean permissionGetBlut = BaseTool.permissionGetBlut(getActivity());
            /* 是否获取权限 */
            if (permissionGetBlut) {
                /* 是否GPS打开 */
                if (!GPSUtil.isOPen(getContext())) {
                    showGPSDialog();
                }

                // The null check covers the case where the adapter was never fetched or the device
                // has none.
                if (bluetoothAdapter != null && !bluetoothAdapter.isEnabled()) {
                    // 弹窗提示
                    showBleDialog();
                }
            }
        }
    }


    private void startLascan() {
        Logger.i("BleSearchFragment  startLascan >>>>>>>>>>>>> ");

        // 60 * 1000 = 60000 ms, so the SDK scan runs for one minute unless it is stopped earlier.
        TuyaHomeSdk.getBleOperator().startLeScan(60 * 1000, ScanType.SINGLE, bean -> {
            Logger.i("BleSearchFragment  ScanDeviceBean :" + JSON.toJSONString(bean));

            // Every scan result triggers its own product-info request, so a device reported twice
            // is looked up twice.
            getPhotoAndName(bean);
        });
    }


    /**
     * 拿到productid 添加到蓝牙设备页面
     */
    private void getPhotoAndName(ScanDeviceBean bean) {
        Map<String, Object> map = new HashMap<>();
        map.put("productId", bean.getProductId());
        map.put("uuid", bean.getUuid());
        // Requests the icon and name for the scanned product id and uuid; the reply is parsed as a
        // Map.
        TuyaUtils.requestWithApiName("tuya.m.product.info.get", "1.0", map, Map.class, new ITuyaDataCallback<Map>() {
            @Override
            public void onSuccess(Map result) {
                // The reply can arrive after the fragment has left its activity; in that case the
                // result is dropped.
                if (getActivity() == null) {
                    return;
                }
                bean.setData((String) result.get("icon"));
                bean.setName((String) result.get("name"));
                LogUtils.i("BleSearchFragment  ProductBean :" + JSON.toJSONString(result));

                // Duplicates are filtered with List.contains, which relies on ScanDeviceBean's
                // equals.
                if (!deviceBeans.contains(bean)){
                    deviceBeans.add(bean);
                }

                //弹窗 显示设备列表
                if (deviceDialog == null) {
                    // One dialog is created on the first result and reused for every later one.
                    deviceDialog = new BleDeviceDialog(getActivity());
                }

                if (!deviceDialog.isShowing()) {
                    deviceDialog.show();
                }
                // The whole list is passed again on each result, so the dialog shows every device
                // found so far.
                deviceDialog.setDevicesAdapter(deviceBeans);
                // The listener is replaced on each result; only the latest is kept, and each one
                // does the same work.
                deviceDialog.setCallbcak(new BleDeviceDialog.SelectBlueToothCallbcak() {
                    @Override
                    public void resultBlueTooth(ScanDeviceBean selectedBean) {
                        // Clearing the list first means a later search starts empty.
                        deviceBeans.clear();
                        TuyaHomeSdk.getBleOperator().stopLeScan();
                        callBack.startBind(selectedBean);
                    }

                    @Override
                    public void close() {
                        deviceBeans.clear();
                        TuyaHomeSdk.getBleOperator().stopLeScan();
                        callBack.closeSerch();
                    }
                });
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
            }
        });
    }




    /**
     * Declining closes the whole activity, not just this fragment; accepting asks the system to
     * enable Bluetooth, and the answer comes back in onActivityResult.
     */
    private void showBleDialog() {
        SelectPromptDialog.show(getActivity(), getString(R.string.tip), getString(R.string.pc_blutooth_open),
                getString(R.string.pc_blutooth_affirm), getString(R.string.pc_blutooth_exit), new SelectPromptDialog.OnCloseDialogListener() {
                    @Override
                    public void cance() {
                        getActivity().finish();
                    }

                    @Override
                    public void sure() {
                        /* 请求打开蓝牙 */
                        Intent mIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                        startActivityForResult(mIntent, REQUEST_BLUETOOTH);
                    }
                });
    }


    /**
     * Accepting opens the system location settings and declining closes the activity; onResume
     * re-checks GPS when the user comes back.
     */
    private void showGPSDialog() {
        SelectPromptDialog.show(getActivity(), getString(R.string.tip), getString(R.string.pc_pgs_notopen),
                getString(R.string.slide_set), getString(R.string.pc_blutooth_exit), new SelectPromptDialog.OnCloseDialogListener() {
                    @Override
                    public void cance() {
                        getActivity().finish();
                    }

                    @Override
                    public void sure() {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivity(intent);
                    }
                });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the Bluetooth enable request is handled, and a scan starts only if the user turned
        // Bluetooth on.
        switch (requestCode) {
            case REQUEST_BLUETOOTH:
                if (getActivity().RESULT_OK == resultCode) {
                    Logger.i("BleSearchFragment  onActivityResult >>>>>>>>>>>>> ");
                    startLascan();
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results are forwarded to EasyPermissions so it can call onPermissionsGranted or
        // onPermissionsDenied on this fragment.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //运行授权的回调
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }


    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        String[] permissions = {
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.BLUETOOTH,
                Manifest.permission.BLUETOOTH_ADMIN,
        };
        Logger.i("BleSearchFragment  onPermissionsDenied >>>>>>>>>>>>> " + JSON.toJSONString(perms));

        if (perms.containsAll(Arrays.asList(permissions))) {

        }
    }


    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        Logger.i("BleSearchFragment  onPermissionsDenied >>>>>>>>>>>>> " + JSON.toJSONString(perms));
    }


    @Override
    public void onDestroy() {
        // Stops the SDK scan so it no longer reports results to a destroyed fragment.
        TuyaHomeSdk.getBleOperator().stopLeScan();
        super.onDestroy();
    }


    public void setCallBack(BleSerchCallBack callBack) {
        this.callBack = callBack;
    }


    /**
     * Implemented by the host to move on to binding or to leave the search.
     */
    public interface BleSerchCallBack {

        void startBind(ScanDeviceBean activatorConfig);

        void closeSerch();

    }
}
