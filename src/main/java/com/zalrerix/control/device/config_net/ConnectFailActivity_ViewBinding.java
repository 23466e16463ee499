/*
 * Connects ConnectFailActivity's annotated fields and click method to views in its layout. The
 * constructor looks up each id under the source view and stores the view in the matching activity
 * field. Clicks on both buttons go to onClicked. The binding keeps its own references to the two
 * clickable views, so unbind can still remove their listeners after it has cleared the activity's
 * fields.
 */
package com.zalrerix.control.device.config_net;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aliyun.iot.ilop.demo.R;

public class ConnectFailActivity_ViewBinding implements Unbinder {
    private ConnectFailActivity target;

    private View btnNextView;
    private View connectByUserView;

    public ConnectFailActivity_ViewBinding(ConnectFailActivity target) {
        // The single-argument form uses the window's decor view as the root for the lookup, so the
        // content must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public ConnectFailActivity_ViewBinding(final ConnectFailActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is not found; the text names the field and method so
        // that error points at what failed.
        view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onClicked'");
        target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
        btnNextView = view;
        // A debouncing listener lets only one of several rapid taps through to onClicked, so a
        // double tap starts one activity instead of two.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.connect_by_user, "field 'connectByUser' and method 'onClicked'");
        target.connectByUser = Utils.castView(view, R.id.connect_by_user, "field 'connectByUser'", Button.class);
        connectByUserView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClicked(p0);
            }
        });
        // A plain view lookup cast to TextView, with no listener, because the tip is only written
        // to.
        target.errorTipTv = Utils.findRequiredViewAsType(source, R.id.error_tip_tv, "field 'errorTipTv'", TextView.class);
    }

    @Override
    public void unbind() {
        ConnectFailActivity target = this.target;
        // unbind may run only once: the first call clears target, and any later call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnNext = null;
        target.connectByUser = null;
        target.errorTipTv = null;

        // Listeners are removed through the stored views because the activity fields were already
        // set to null above.
        btnNextView.setOnClickListener(null);
        btnNextView = null;
        connectByUserView.setOnClickListener(null);
        connectByUserView = null;
    }
}
