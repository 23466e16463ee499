package com.caldator.robot.activity.tuyarobot;

/**
 * Shares a device: the QR code another user scans to get it (TuyaQRShareActivity), started with
 * the device id as "sn".
 */
public class TuyaShareActivity extends TuyaQRShareActivity {
}
