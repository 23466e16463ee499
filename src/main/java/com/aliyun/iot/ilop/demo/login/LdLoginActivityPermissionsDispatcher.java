/*
 * Runs the location permission check for LdLoginActivity. requestPermissionsWithCheck calls
 * onPermissionNeeded at once when both permissions are held; otherwise it asks the system with
 * request code 0. handlePermissionResult then maps the answer for that code to one of the
 * activity's three callbacks. Results with any other request code are ignored.
 */
package com.aliyun.iot.ilop.demo.login;

import androidx.core.app.ActivityCompat;

import org.jokar.permissiondispatcher.library.PermissionUtils;

@SuppressWarnings("all")
final class LdLoginActivityPermissionsDispatcher {
  private static final int REQUEST_NEEDACCESSPERMISSIONFORWRITEANDREADSTORAGE = 0;

  /**
   * Both permissions are checked together: the pair counts as held or granted only when each one
   * is.
   */
  private static final String[] PERMISSION_NEEDACCESSPERMISSIONFORWRITEANDREADSTORAGE = new String[] {"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};

  private LdLoginActivityPermissionsDispatcher() {
  }

  static void requestPermissionsWithCheck(LdLoginActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_NEEDACCESSPERMISSIONFORWRITEANDREADSTORAGE)) {
      target.onPermissionNeeded();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_NEEDACCESSPERMISSIONFORWRITEANDREADSTORAGE, REQUEST_NEEDACCESSPERMISSIONFORWRITEANDREADSTORAGE);
    }
  }

  static void handlePermissionResult(LdLoginActivity target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_NEEDACCESSPERMISSIONFORWRITEANDREADSTORAGE:
        if ((PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_NEEDACCESSPERMISSIONFORWRITEANDREADSTORAGE))) {
          // verifyPermissions return false when SDK < 23 and permissions are not granted
          target.onPermissionDenied();
        } else if (PermissionUtils.verifyPermissions(grantResults)) {
          // Reached when every entry in grantResults is a grant.
          target.onPermissionNeeded();
        } else {
          // After a refusal, having no rationale to show means the user chose not to be asked
          // again. The activity treats that as a go-ahead rather than closing.
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_NEEDACCESSPERMISSIONFORWRITEANDREADSTORAGE)) {
            target.onPermissionNeverAskAgain();
          }
          else {
            // permission denied
            target.onPermissionDenied();
          }
        }
        break;
      default:
        break;
    }
  }
}
