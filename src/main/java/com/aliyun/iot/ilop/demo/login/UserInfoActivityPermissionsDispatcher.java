/*
 * Opens the image picker only once both storage permissions are granted, and otherwise asks the
 * system for them. The request is made under code 0, and this call does not open the picker in
 * that case.
 */
package com.aliyun.iot.ilop.demo.login;

import androidx.core.app.ActivityCompat;

import org.jokar.permissiondispatcher.library.PermissionUtils;

final class UserInfoActivityPermissionsDispatcher {
	private static final String[] PERMISSION_NEEDACCESSPERMISSIONFORREADSTORAGE = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
	private static final int REQUEST_NEEDACCESSPERMISSIONFORREADSTORAGE = 0;
	private UserInfoActivityPermissionsDispatcher() {
	}
	static void pickImageWithPermissionCheck(UserInfoActivity target) {
		// Both permissions must already be held; if either one is missing, both are requested
		// together.
		if (PermissionUtils.hasSelfPermissions(target, PERMISSION_NEEDACCESSPERMISSIONFORREADSTORAGE)) {
			target.pickImage();
		} else {
			ActivityCompat.requestPermissions(target, PERMISSION_NEEDACCESSPERMISSIONFORREADSTORAGE, REQUEST_NEEDACCESSPERMISSIONFORREADSTORAGE);
		}
	}
}
