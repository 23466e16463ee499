/*
 * Replaces org.jokar.permissiondispatcher.library.PermissionUtils (jokar PermissionsDispatcher, not served
 * here): hands on to the served permissions.dispatcher.PermissionUtils; getTargetSdkVersion, which that
 * one lacks, reads the app's target SDK.
 */
package org.jokar.permissiondispatcher.library;

import android.app.Activity;
import android.content.Context;

public final class PermissionUtils {
    private PermissionUtils() {
    }

    public static int getTargetSdkVersion(Context context) {
        return context.getApplicationInfo().targetSdkVersion;
    }

    public static boolean hasSelfPermissions(Context context, String... perms) {
        return permissions.dispatcher.PermissionUtils.hasSelfPermissions(context, perms);
    }

    public static boolean shouldShowRequestPermissionRationale(Activity activity, String... perms) {
        return permissions.dispatcher.PermissionUtils.shouldShowRequestPermissionRationale(activity, perms);
    }

    public static boolean verifyPermissions(int... grantResults) {
        return permissions.dispatcher.PermissionUtils.verifyPermissions(grantResults);
    }
}
