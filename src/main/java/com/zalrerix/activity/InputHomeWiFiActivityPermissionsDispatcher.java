/*
 * Decides how InputHomeWiFiActivity gets fine and coarse location access. If both are held, it
 * calls onLocationPermissionGranted at once. If the system advises an explanation, it hands a
 * request object to showLocationPermissionRationale. Otherwise it shows the system prompt. The
 * activity forwards the prompt's result to onLocationPermissionResult, which maps it to granted,
 * denied or never-ask-again.
 */
package com.zalrerix.activity;

import android.os.Build;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import org.jokar.permissiondispatcher.library.PermissionRequest;
import org.jokar.permissiondispatcher.library.PermissionUtils;

final class InputHomeWiFiActivityPermissionsDispatcher {
  /**
   * The code passed to requestPermissions and matched in onLocationPermissionResult; any other
   * code falls through to default.
   */
  private static final int REQUEST_NEEDACCESSPERMISSIONFORLOCATION = 0;
  private static final String[] PERMISSION_NEEDACCESSPERMISSIONFORLOCATION = new String[] {"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};
  private InputHomeWiFiActivityPermissionsDispatcher() {
  }
  static void checkLocationPermissionWithPermissionCheck(InputHomeWiFiActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_NEEDACCESSPERMISSIONFORLOCATION)) {
      target.onLocationPermissionGranted();
    } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_NEEDACCESSPERMISSIONFORLOCATION)) {
      target.showLocationPermissionRationale(new NeedAccessPermissionForLocationPermissionRequest(target));
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_NEEDACCESSPERMISSIONFORLOCATION, REQUEST_NEEDACCESSPERMISSIONFORLOCATION);
    }
  }
  static void onLocationPermissionResult(InputHomeWiFiActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_NEEDACCESSPERMISSIONFORLOCATION:
      // For apps targeting below Android 6.0, the grant results are not used. Instead, the real
      // permission state is checked again, and denied is reported if the permissions are missing.
      if (PermissionUtils.getTargetSdkVersion(target) < Build.VERSION_CODES.M && !PermissionUtils.hasSelfPermissions(target, PERMISSION_NEEDACCESSPERMISSIONFORLOCATION)) {
          target.onLocationPermissionDenied();
          break;
        }
      if (PermissionUtils.verifyPermissions(grantResults)) {
          target.onLocationPermissionGranted();
        } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_NEEDACCESSPERMISSIONFORLOCATION)) {
          target.onLocationPermissionNeverAskAgain();
        } else {
          target.onLocationPermissionDenied();
        }
        break;
      default:
        break;
    }
  }

  /**
   * Holds the activity only weakly, so a pending explanation dialog does not keep a finished
   * activity alive. proceed and cancel do nothing once it is gone.
   */
  static final class NeedAccessPermissionForLocationPermissionRequest implements PermissionRequest {
    private final WeakReference<InputHomeWiFiActivity> weakTarget;

    private NeedAccessPermissionForLocationPermissionRequest(InputHomeWiFiActivity target) {
      this.weakTarget = new WeakReference<>(target);
    }

    @Override
    public void proceed() {
      InputHomeWiFiActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_NEEDACCESSPERMISSIONFORLOCATION, REQUEST_NEEDACCESSPERMISSIONFORLOCATION);
    }

    @Override
    public void cancel() {
      InputHomeWiFiActivity target = weakTarget.get();
      if (target == null) return;
      target.onLocationPermissionDenied();
    }
  }
}
