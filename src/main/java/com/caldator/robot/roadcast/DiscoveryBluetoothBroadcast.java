/*
 * Gathers the devices found during one Bluetooth discovery run whose name starts with TOOTH_NAME
 * and that are not yet bonded. The list is emptied when discovery starts and grows as ACTION_FOUND
 * broadcasts arrive. It is published with event 1006 after each qualifying find and once more with
 * event 1025 when discovery finishes.
 */
package com.caldator.robot.roadcast;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.caldator.robot.util.EventBusUtils;

import java.util.ArrayList;
import java.util.List;

public class DiscoveryBluetoothBroadcast extends BroadcastReceiver {

    private final String TAG = getClass().getSimpleName();

    // 需要搜索的指定的蓝牙名
    private static final String TOOTH_NAME = "HW-BLE";

    // 蓝牙设备集合
    private List<BluetoothDevice> bluetoothDeviceList;

    public DiscoveryBluetoothBroadcast() {
        bluetoothDeviceList = new ArrayList<BluetoothDevice>();
    }

    public void onReceive(Context context, Intent intent) {
        switch (intent.getAction().toString()) {
            case BluetoothAdapter.ACTION_DISCOVERY_STARTED: // 搜索开始
                Log.i(TAG, "  搜索开始    ");
                bluetoothDeviceList.clear();
                break;
            case BluetoothAdapter.ACTION_DISCOVERY_FINISHED: // 搜索结束
                Log.i(TAG, "  搜索结束    ");
                EventBusUtils.sendEventMsg(1025, bluetoothDeviceList);
                break;
            case BluetoothDevice.ACTION_FOUND: // 每搜索到一个设备就会发送一个该广播
                BluetoothDevice device = intent
                        .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (device != null) {
                    // Devices that report no name are skipped, since the prefix check needs a
                    // name.
                    if (device.getName() != null) {
                        int bondState = device.getBondState();
                        Log.i(TAG, "  发现设备    " + device.getName() + "    " + device.getAddress());
                        if (device.getName().startsWith(TOOTH_NAME)) { // 添加你指定的蓝牙设备
                            switch (bondState) {
                                case BluetoothDevice.BOND_BONDING:
                                    Log.i(TAG, "  正在绑定    " + device.getName() + "    " + device.getAddress());
                                    break;
                                case BluetoothDevice.BOND_BONDED:
                                    Log.i(TAG, "  已经绑定    " + device.getName() + "    " + device.getAddress());
                                    break;
                                case BluetoothDevice.BOND_NONE:
                                    // contains relies on BluetoothDevice equality, which compares
                                    // addresses, so a device reported twice in one run is stored
                                    // once.
                                    if (!bluetoothDeviceList.contains(device)) { //过滤重复设备
                                        bluetoothDeviceList.add(device);
                                    }
                                    // 搜索到新的设备，可能会搜索到多个
                                    EventBusUtils.sendEventMsg(1006, bluetoothDeviceList);
                                    break;
                            }
                        }
                    }
                }
                break;
        }
    }
}
