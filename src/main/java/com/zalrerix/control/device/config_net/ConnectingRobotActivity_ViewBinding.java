/*
 * Links ConnectingRobotActivity's animation image, four step indicators, tip button and layout
 * container to views in its layout, and sends tip button clicks to onClick. Each lookup throws if
 * its id is missing or has the wrong type, so the layout must hold all seven views. unbind nulls
 * every field and detaches the tip button's listener, and it can run only once.
 */
package com.zalrerix.control.device.config_net;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aliyun.iot.ilop.demo.R;

public class ConnectingRobotActivity_ViewBinding implements Unbinder {
    private ConnectingRobotActivity target;

    private View tipBtnView;

    public ConnectingRobotActivity_ViewBinding(ConnectingRobotActivity target) {
        // Uses the window's decor view as the lookup root.
        this(target, target.getWindow().getDecorView());
    }

    public ConnectingRobotActivity_ViewBinding(final ConnectingRobotActivity target, View source) {
        this.target = target;

        View view;
        // Each of these is a plain lookup cast to ImageView, with no listener attached.
        target.sharkIv = Utils.findRequiredViewAsType(source, R.id.shark_iv, "field 'sharkIv'", ImageView.class);
        target.config01Iv = Utils.findRequiredViewAsType(source, R.id.config_01_iv, "field 'config01Iv'", ImageView.class);
        target.config02Iv = Utils.findRequiredViewAsType(source, R.id.config_02_iv, "field 'config02Iv'", ImageView.class);
        target.config03Iv = Utils.findRequiredViewAsType(source, R.id.config_03_iv, "field 'config03Iv'", ImageView.class);
        target.config04Iv = Utils.findRequiredViewAsType(source, R.id.config_04_iv, "field 'config04Iv'", ImageView.class);
        // The tip button is both stored in a field and wired for clicks, so it is kept in
        // tipBtnView as well.
        view = Utils.findRequiredView(source, R.id.tip_btn, "field 'tipBtn' and method 'onClick'");
        target.tipBtn = Utils.castView(view, R.id.tip_btn, "field 'tipBtn'", Button.class);
        tipBtnView = view;
        // The debouncing listener passes only one of several rapid taps to onClick. The activity
        // also runs its own fast double-click check on top of this.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The container must exist as a LinearLayout, or binding throws.
        target.configAPLL = Utils.findRequiredViewAsType(source, R.id.config_ap_ll, "field 'configAPLL'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        ConnectingRobotActivity target = this.target;
        // Throws on a second unbind, because target was cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.sharkIv = null;
        target.config01Iv = null;
        target.config02Iv = null;
        target.config03Iv = null;
        target.config04Iv = null;
        target.tipBtn = null;
        target.configAPLL = null;

        // Detaches the listener through the stored view after the fields were nulled.
        tipBtnView.setOnClickListener(null);
        tipBtnView = null;
    }
}
