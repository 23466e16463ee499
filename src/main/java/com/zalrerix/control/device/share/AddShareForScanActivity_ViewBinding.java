/*
 * Fills the activity's ImageView and TextView fields from its layout by id, and clears them again
 * on unbind; unbind may run once per binding.
 */
package com.zalrerix.control.device.share;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aliyun.iot.ilop.demo.R;

public class AddShareForScanActivity_ViewBinding implements Unbinder {
    private AddShareForScanActivity target;

    /**
     * Uses the window's decor view as the root to search, so it must run after the content layout
     * is added.
     */
    public AddShareForScanActivity_ViewBinding(AddShareForScanActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public AddShareForScanActivity_ViewBinding(AddShareForScanActivity target, View source) {
        this.target = target;

        target.scanIv = Utils.findRequiredViewAsType(source, R.id.scan_iv, "field 'scanIv'", ImageView.class);
        target.nameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'nameTv'", TextView.class);
    }

    @Override
    public void unbind() {
        AddShareForScanActivity target = this.target;
        // A second unbind throws instead of silently succeeding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.scanIv = null;
        target.nameTv = null;
    }
}
