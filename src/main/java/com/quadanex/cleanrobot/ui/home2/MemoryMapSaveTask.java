/*
 * Reports the result of a memory-map setting and, on success, deletes the locally cached
 * "memoryMap" file.
 */
package com.quadanex.cleanrobot.ui.home2;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.utils.SerializeUtil;
import com.quadanex.cleanrobot.utils.ToastUtil2;

class MemoryMapSaveTask implements Runnable {
    final ActivityDeviceSetting setting;

    MemoryMapSaveTask(ActivityDeviceSetting setting) {
        this.setting = setting;
    }

    @Override
    public void run() {
        // Result 0 means success here; any other value leaves the cached file untouched and only
        // shows the failure toast.
        if (setting.mResponse.getResult() == 0) {
            ToastUtil2.getInstance(setting).show(setting.getString(R.string.set_success));
            SerializeUtil.deleteCacheFile(setting.mContext, "memoryMap");
        } else {
            ToastUtil2.getInstance(setting).show(setting.getString(R.string.set_failed));
        }
    }
}
