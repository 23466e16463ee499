/*
 * Gates AccountManageActivity.pickPicture behind the READ_EXTERNAL_STORAGE permission. The first
 * call either picks right away or requests the permission. The activity then passes the system's
 * answer back through handleRequestPermissionsResult, which picks a picture or calls one of the
 * two denial methods.
 */
package com.aliyun.iot.ilop.demo.me;

import androidx.core.app.ActivityCompat;

import org.jokar.permissiondispatcher.library.PermissionUtils;

final class AccountManageActivityPermissionsDispatcher {
  /**
   * Must match the code checked in handleRequestPermissionsResult; the activity's own gallery code
   * is separate.
   */
  private static final int REQUEST_NEEDACCESSPERMISSIONFORREADSTORAGE = 0;

  private static final String[] PERMISSION_NEEDACCESSPERMISSIONFORREADSTORAGE = new String[] {"android.permission.READ_EXTERNAL_STORAGE"};

  private AccountManageActivityPermissionsDispatcher() {
  }

  static void pickPictureWithPermissionCheck(AccountManageActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_NEEDACCESSPERMISSIONFORREADSTORAGE)) {
      target.pickPicture();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_NEEDACCESSPERMISSIONFORREADSTORAGE, REQUEST_NEEDACCESSPERMISSIONFORREADSTORAGE);
    }
  }

  static void handleRequestPermissionsResult(AccountManageActivity target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_NEEDACCESSPERMISSIONFORREADSTORAGE:
      // Apps targeting below API 23 get permissions at install time, so a missing permission
      // counts as denied without consulting grantResults.
      if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_NEEDACCESSPERMISSIONFORREADSTORAGE)) {
        target.showPermissionDenied();
      } else if ( PermissionUtils.verifyPermissions(grantResults)) {
        target.pickPicture();
      } else {
        // When the system would not show a rationale after a denial, the forever-denied path runs;
        // otherwise the plain denial message is shown.
        if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_NEEDACCESSPERMISSIONFORREADSTORAGE)) {
          target.showPermissionDeniedForever();
        } else {
          target.showPermissionDenied();
        }
      }
      break;
      default:
      break;
    }
  }
}
