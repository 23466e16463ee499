package com.caldator.robot.util;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import java.util.List;

/**
 * Whether the Wi-Fi the phone is on asks for a password (robots join only secured networks).
 */
public class WifiUtil {
    public static boolean checkIsCurrentWifiHasPassword(String currentSSID, Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        List<ScanResult> results = wifiManager.getScanResults();
        String ssid = currentSSID == null ? "" : currentSSID.replace("\"", "");
        if (results != null) {
            for (ScanResult result : results) {
                if (ssid.equals(result.SSID)) {
                    return isSecured(result.capabilities);
                }
            }
        }
        // Not in the scan list: no way to tell, so it is not refused.
        return true;
    }

    /** Capabilities such as "[WPA2-PSK-CCMP][ESS]" name a secured network; "[ESS]" alone is open. */
    static boolean isSecured(String capabilities) {
        return capabilities != null && (capabilities.contains("WPA") || capabilities.contains("WEP")
                || capabilities.contains("SAE") || capabilities.contains("EAP"));
    }
}
