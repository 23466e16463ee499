/*
 * Replaces com.github.pwittchen.reactivewifi.AccessRequester of ReactiveWiFi (not served here): checks
 * whether location (needed for Wi-Fi scans) is on, and asks the user to turn it on in the settings.
 */
package com.github.pwittchen.reactivewifi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

public class AccessRequester {
    public static void requestLocationAccess(Activity activity) {
        requestLocationAccess(activity, "Location access",
                "Scanning WiFi Access Points requires access to location", "OK");
    }

    public static void requestLocationAccess(final Activity activity, String title, String message, String button) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(button, (dialog, which) ->
                        activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)))
                .show();
    }

    public static boolean isLocationEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager != null && androidx.core.location.LocationManagerCompat.isLocationEnabled(manager);
    }
}
