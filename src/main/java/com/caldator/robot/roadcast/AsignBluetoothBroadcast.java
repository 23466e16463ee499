/*
 * Watches a Bluetooth discovery run for one device: its name must start with TOOTH_NAME and its
 * colon-free address must equal the constructor's address, ignoring case. An unbonded match is
 * stored and announced at once with event 1026, and the stored device is announced again with
 * event 1027 when discovery finishes. Bonding or bonded matches are only logged.
 */
package com.caldator.robot.roadcast;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.caldator.robot.util.EventBusUtils;

public class AsignBluetoothBroadcast extends BroadcastReceiver {

    private final String TAG = getClass().getSimpleName();

    // 需要搜索的指定的蓝牙名
    private static final String TOOTH_NAME = "HW-BLE";

    /**
     * Set only in the BOND_NONE branch and never cleared, so it stays null until a match is found
     * and keeps the last match across later scans.
     */
    private BluetoothDevice device;

    /**
     * 指定的mac地址
     */
    private String dveAddress;

    /**
     * dveAddress is compared against the device address with its colons removed, so it must be
     * given without separators.
     */
    public AsignBluetoothBroadcast(String dveAddress) {
        this.dveAddress = dveAddress;
        Log.i(TAG, " 搜索指定设备   dveAddress =  " + dveAddress);
    }


    public void onReceive(Context context, Intent intent) {
        switch (intent.getAction().toString()) {
            case BluetoothAdapter.ACTION_DISCOVERY_STARTED: // 搜索开始
                Log.i(TAG, "  搜索开始    ");
                break;
            case BluetoothAdapter.ACTION_DISCOVERY_FINISHED: // 搜索结束
                Log.i(TAG, "  搜索结束    ");
                // Sends the stored field, not the local variable from ACTION_FOUND; when no
                // unbonded match was seen, the event carries null.
                EventBusUtils.sendEventMsg(1027, device);
                break;
            case BluetoothDevice.ACTION_FOUND: // 每搜索到一个设备就会发送一个该广播
                BluetoothDevice device = intent
                        .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (device != null) {
                    if (device.getName() != null) {
                        int bondState = device.getBondState();
                        String address = device.getAddress().replace(":", "");
                        Log.i(TAG, "得到该设备    " + address + " ,  dveAddress = " + dveAddress);
                        if (device.getName().startsWith(TOOTH_NAME) &&
                                dveAddress.equalsIgnoreCase(address)) { // 添加你指定的蓝牙设备
                            switch (bondState) {
                                case BluetoothDevice.BOND_BONDING:
                                    Log.i(TAG, "  正在绑定    " + device.getName() + "    " + device.getAddress());
                                    break;
                                case BluetoothDevice.BOND_BONDED:
                                    Log.i(TAG, "  已经绑定    " + device.getName() + "    " + device.getAddress());
                                    break;
                                case BluetoothDevice.BOND_NONE:
                                    // The qualified name is needed to assign the field, since the
                                    // local variable of the same name shadows it.
                                    AsignBluetoothBroadcast.this.device = device;
                                    // 搜索到新的设备，可能会搜索到多个
                                    EventBusUtils.sendEventMsg(1026, device);
                                    break;
                            }
                        }
                    }
                }
                break;
        }
    }
}
