/*
 * Asks for storage read and write, fine and coarse location, and camera access together under
 * request code 0. deleteOldApk runs only when all of them are already held or the grant result
 * accepts them. Unlike the location dispatcher, this one never offers an explanation first: it
 * goes straight to the system prompt. Refusals end in a toast.
 */
package com.zalrerix.activity;

import android.os.Build;

import androidx.core.app.ActivityCompat;

import org.jokar.permissiondispatcher.library.PermissionUtils;

final class LdMainActivityPermissionsDispatcher {
  /**
   * Shares the value 0 with the other dispatcher. This does not clash, because each activity
   * forwards only its own results.
   */
  private static final int REQUEST_NEEDACCESSPERMISSIONFORWRITEANDREADSTORAGE = 0;
  private static final String[] PERMISSION_NEEDACCESSPERMISSIONFORWRITEANDREADSTORAGE = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION", "android.permission.CAMERA"};
  private LdMainActivityPermissionsDispatcher() {
  }
  static void checkStoragePermissionWithPermissionCheck(LdMainActivity target) {
    // If any one of the five permissions is missing, the system prompt appears and the apk is left
    // in place for now.
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_NEEDACCESSPERMISSIONFORWRITEANDREADSTORAGE)) {
      target.deleteOldApk();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_NEEDACCESSPERMISSIONFORWRITEANDREADSTORAGE, REQUEST_NEEDACCESSPERMISSIONFORWRITEANDREADSTORAGE);
    }
  }
  static void onStoragePermissionResult(LdMainActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_NEEDACCESSPERMISSIONFORWRITEANDREADSTORAGE:
      // For apps targeting below Android 6.0, the grant results are not used; the permission state
      // is checked again, and denied is reported if it is incomplete.
      if (PermissionUtils.getTargetSdkVersion(target) < Build.VERSION_CODES.M && !PermissionUtils.hasSelfPermissions(target, PERMISSION_NEEDACCESSPERMISSIONFORWRITEANDREADSTORAGE)) {
          target.onStoragePermissionDenied();
          break;
        }
      if (PermissionUtils.verifyPermissions(grantResults)) {
          target.deleteOldApk();
        } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_NEEDACCESSPERMISSIONFORWRITEANDREADSTORAGE)) {
          target.onStoragePermissionNeverAskAgain();
        } else {
          target.onStoragePermissionDenied();
        }
        break;
      default:
        break;
    }
  }
}
