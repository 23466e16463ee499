/*
 * Links SearchFailActivity's countdown text view and next button to views in its layout and sends
 * clicks on the button to onClicked. unbind clears both fields and the listener, and it throws if
 * called a second time.
 */
package com.zalrerix.control.device.config_net;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aliyun.iot.ilop.demo.R;

public class SearchFailActivity_ViewBinding implements Unbinder {
    private SearchFailActivity target;

    private View btnNextView;

    public SearchFailActivity_ViewBinding(SearchFailActivity target) {
        // Looks up views under the window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    public SearchFailActivity_ViewBinding(final SearchFailActivity target, View source) {
        this.target = target;

        View view;
        // Throws if time_down_tv is missing or is not a TextView.
        target.timeDownTv = Utils.findRequiredViewAsType(source, R.id.time_down_tv, "field 'timeDownTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onClicked'");
        target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
        btnNextView = view;
        // The debouncing listener lets only one of several rapid taps through, so a double tap
        // starts one new search.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        SearchFailActivity target = this.target;
        // The null target marks bindings that have already been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.timeDownTv = null;
        target.btnNext = null;

        // The listener is removed through the stored view, because btnNext was nulled above.
        btnNextView.setOnClickListener(null);
        btnNextView = null;
    }
}
