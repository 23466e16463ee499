/*
 * Reports the result held in the settings screen's mResponse. Result 0 shows a success toast and
 * deletes the cached memoryMap file; any other value shows a failure toast.
 */
package com.quadanex.cleanrobot.ui.home3;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.utils.SerializeUtil;
import com.quadanex.cleanrobot.utils.ToastUtil2;

class MemoryMapSetResultTask implements Runnable {
    final ActivityDeviceSetting settingActivity;

    MemoryMapSetResultTask(ActivityDeviceSetting setting) {
        settingActivity = setting;
    }

    @Override
    public void run() {
        // mResponse must be set before this task runs, or this call throws.
        if (settingActivity.mResponse.getResult() == 0) {
            // Set success.
            ToastUtil2.getInstance(settingActivity).show(settingActivity.getString(R.string.set_success));
            // Delete cached data.
            SerializeUtil.deleteCacheFile(settingActivity.mContext, "memoryMap");
        } else {
            // Set failed.
            ToastUtil2.getInstance(settingActivity).show(settingActivity.getString(R.string.set_failed));
        }
    }
}
