/*
 * Links ConnectSuccessActivity's name field and next button to views in its layout and sends
 * clicks on the button to onClick. unbind clears those fields and the listener so the activity's
 * views are no longer reachable through this binding.
 */
package com.zalrerix.control.device.config_net;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aliyun.iot.ilop.demo.R;

public class ConnectSuccessActivity_ViewBinding implements Unbinder {
    private ConnectSuccessActivity target;

    private View btnNextView;

    public ConnectSuccessActivity_ViewBinding(ConnectSuccessActivity target) {
        // Uses the window's decor view as the lookup root.
        this(target, target.getWindow().getDecorView());
    }

    public ConnectSuccessActivity_ViewBinding(final ConnectSuccessActivity target, View source) {
        this.target = target;

        View view;
        // Throws if the layout has no device_name_et, or if that view is not an EditText.
        target.deviceNameEt = Utils.findRequiredViewAsType(source, R.id.device_name_et, "field 'deviceNameEt'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onClick'");
        target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
        btnNextView = view;
        // The debouncing listener passes only one of several rapid taps to onClick, so next cannot
        // open LdMainActivity twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ConnectSuccessActivity target = this.target;
        // A second unbind throws, because target is already null after the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.deviceNameEt = null;
        target.btnNext = null;

        // The stored view is used here since target.btnNext was just nulled.
        btnNextView.setOnClickListener(null);
        btnNextView = null;
    }
}
