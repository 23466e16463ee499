package com.caldator.robot.util;

import android.content.Context;
import android.location.LocationManager;

/**
 * Whether location (GPS or network location) is switched on; Wi-Fi and Bluetooth scans need it.
 */
public class GPSUtil {
    public static boolean isOPen(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) {
            return false;
        }
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER) || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }
}
