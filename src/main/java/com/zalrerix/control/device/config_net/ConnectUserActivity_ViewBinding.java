/*
 * Links ConnectUserActivity's next button and two text views to views in its layout and sends
 * clicks on the button to onClick. unbind reverses this once, clearing the fields and then the
 * listener held through its own view reference.
 */
package com.zalrerix.control.device.config_net;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aliyun.iot.ilop.demo.R;

public class ConnectUserActivity_ViewBinding implements Unbinder {
    private ConnectUserActivity target;

    private View btnNextView;

    public ConnectUserActivity_ViewBinding(ConnectUserActivity target) {
        // Looks up views under the window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    public ConnectUserActivity_ViewBinding(final ConnectUserActivity target, View source) {
        this.target = target;

        View view;
        // Throws with this message if the layout has no btn_next.
        view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onClick'");
        target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
        btnNextView = view;
        // The debouncing listener lets only one of several rapid taps through, so quick taps do
        // not open the settings screen more than once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Both text views must exist and be TextViews, or binding throws.
        target.deviceSsidTv = Utils.findRequiredViewAsType(source, R.id.device_ssid_tv, "field 'deviceSsidTv'", TextView.class);
        target.tipTv = Utils.findRequiredViewAsType(source, R.id.handle_by_user_tip_tv, "field 'tipTv'", TextView.class);
    }

    @Override
    public void unbind() {
        ConnectUserActivity target = this.target;
        // Guards against a second unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnNext = null;
        target.deviceSsidTv = null;
        target.tipTv = null;

        // Listener removal uses the stored view, since the field is already null.
        btnNextView.setOnClickListener(null);
        btnNextView = null;
    }
}
