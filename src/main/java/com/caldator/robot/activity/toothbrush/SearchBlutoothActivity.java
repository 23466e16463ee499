/*
 * Finds nearby Bluetooth devices and binds one. A receiver registered in initView adds each
 * ACTION_FOUND device to the list the adapter shows, and it starts discovery once Bluetooth turns
 * on. A row tap records the device and asks the presenter to bind it. On success,
 * resultBindSucceed posts event 1002 and opens ToothbrushMainActivity_ with the address, and
 * onDestroy unregisters the receiver and stops discovery.
 */
package com.caldator.robot.activity.toothbrush;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.caldator.robot.R;
import com.caldator.robot.activity.MvpActivity;
import com.caldator.robot.adapter.BluetoothDevicesAdapter;
import com.caldator.robot.presenter.BlutoothBindPresenter;
import com.caldator.robot.util.EventBusUtils;
import com.caldator.robot.util.ToastUtil;
import com.caldator.robot.view.uiview.DeviceBindView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * Toothbrush search: lists the Bluetooth devices found nearby; a tap binds the picked one to the account
 * (its sn is the address without colons) and opens the toothbrush main screen.
 */
@EActivity(R.layout.activity_search_blutooth)
public class SearchBlutoothActivity extends MvpActivity<BlutoothBindPresenter<DeviceBindView>> implements DeviceBindView {

    @Extra("binding_Model")
    String bindingModel;
    @Extra
    String deviceName;
    @ViewById
    TextView tv_title, tv_no_device;
    @ViewById
    ListView lv_devices;

    /**
     * Passed to the adapter; showDevices is called after each change to it.
     */
    private final List<BluetoothDevice> devices = new ArrayList<>();
    private BluetoothDevicesAdapter adapter;
    /**
     * The tapped device, read back by resultBindSucceed for its address.
     */
    private BluetoothDevice picked;

    private final BroadcastReceiver foundReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
                // btn_search only asks to enable the adapter; discovery starts here once the state
                // reaches STATE_ON.
                if (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR) == BluetoothAdapter.STATE_ON) {
                    BluetoothAdapter.getDefaultAdapter().startDiscovery();
                }
                return;
            }
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            // The contains check drops repeats, since discovery can report the same device more
            // than once.
            if (device != null && !devices.contains(device)) {
                devices.add(device);
                showDevices();
            }
        }
    };

    @Override
    protected BlutoothBindPresenter<DeviceBindView> createPresenter() {
        return new BlutoothBindPresenter<>(this, this);
    }

    @AfterViews
    void initView() {
        tv_title.setText(deviceName);
        adapter = new BluetoothDevicesAdapter(devices, this);
        lv_devices.setAdapter(adapter);
        lv_devices.setOnItemClickListener((parent, view, position, id) -> {
            picked = devices.get(position);
            // For an address AA:BB:CC:DD:EE:FF the sn is AABBCCDDEEFF.
            String sn = picked.getAddress().replace(":", "");
            presenter.binding(sharedPreferences.token().get(), sharedPreferences.username().get(), sn,
                    "Toothbrush", bindingModel, deviceName);
        });
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        // Registered for both actions here and unregistered in onDestroy.
        registerReceiver(foundReceiver, filter);
        // The first scan starts as soon as the screen is set up.
        btn_search();
    }

    @Click
    void btn_search() {
        // Each search empties the list, so the screen shows the no-device text until devices are
        // found.
        devices.clear();
        showDevices();
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // With no Bluetooth hardware the list stays empty and nothing more happens.
        if (bluetoothAdapter == null) {
            return;
        }
        if (!bluetoothAdapter.isEnabled()) {
            bluetoothAdapter.enable();
            // enable() returns before Bluetooth is on, so discovery waits for the STATE_ON
            // broadcast handled in foundReceiver.
            return;
        }
        // A running discovery is cancelled first so the scan restarts from the beginning.
        bluetoothAdapter.cancelDiscovery();
        bluetoothAdapter.startDiscovery();
    }

    private void showDevices() {
        adapter.notifyDataSetChanged();
        tv_no_device.setVisibility(devices.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void resultBindSucceed(int code, String msg) {
        // picked was set by the row tap that started the binding.
        String address = picked.getAddress();
        // 1002: the device list marks its toothbrushes bound and starts the Bluetooth link.
        EventBusUtils.sendEventMsg(1002);
        // mac is the lowercase address without colons, e.g. aabbccddeeff, while deviceMac keeps
        // the colons for display.
        ToothbrushMainActivity_.intent(this).action("getAddress")
                .extra("status", "1")
                .extra("mac", address.replace(":", "").toLowerCase())
                .extra("deviceMac", address)
                .start();
        finish();
    }

    @Override
    public void getDataFail(String msg) {
        ToastUtil.showShort(this, msg);
    }

    @Override
    protected void onDestroy() {
        // Stops listening and ends any running discovery, which would otherwise keep scanning
        // after the screen closes.
        unregisterReceiver(foundReceiver);
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter != null) {
            bluetoothAdapter.cancelDiscovery();
        }
        super.onDestroy();
    }
}
