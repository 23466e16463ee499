/*
 * Binds three views of LdMainActivity's layout to its fields and clears them again. The
 * one-argument constructor searches the window's decor view, and the two-argument one searches the
 * given root. Utils.findRequiredViewAsType fails if an id is missing or has the wrong view type.
 * unbind works once.
 */
package com.zalrerix.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aliyun.iot.ilop.demo.R;

public class LdMainActivity_ViewBinding implements Unbinder {
    private LdMainActivity target;

    public LdMainActivity_ViewBinding(LdMainActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public LdMainActivity_ViewBinding(LdMainActivity target, View source) {
        this.target = target;

        target.mainVp = Utils.findRequiredViewAsType(source, R.id.main_vp, "field 'mainVp'", ViewPager.class);
        target.mainBottom = Utils.findRequiredViewAsType(source, R.id.main_bottom, "field 'mainBottom'", LinearLayout.class);
        target.msgPointIv = Utils.findRequiredViewAsType(source, R.id.msg_point_iv, "field 'msgPointIv'", ImageView.class);
    }

    @Override
    public void unbind() {
        LdMainActivity target = this.target;
        // Because target is nulled right after this check, a second unbind throws here instead of
        // clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mainVp = null;
        target.mainBottom = null;
        target.msgPointIv = null;
    }
}
