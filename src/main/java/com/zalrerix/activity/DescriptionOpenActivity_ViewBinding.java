/*
 * Binds DescriptionOpenActivity's three view fields and its confirm click to views under a source
 * view, and reverses that in unbind. Lookups run in a fixed order: device_on_cb, then btn_confirm
 * with its click listener, then config_tip. A missing id throws at that point and leaves the
 * earlier fields set.
 */
package com.zalrerix.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aliyun.iot.ilop.demo.R;

public class DescriptionOpenActivity_ViewBinding implements Unbinder {
  private DescriptionOpenActivity target;

  private View btnConfirmView;

  public DescriptionOpenActivity_ViewBinding(DescriptionOpenActivity target) {
    // Delegates with the decor view as the search root.
    this(target, target.getWindow().getDecorView());
  }

  public DescriptionOpenActivity_ViewBinding(final DescriptionOpenActivity target, View source) {
    this.target = target;

    View view;
    target.deviceOnCb = Utils.findRequiredViewAsType(source, R.id.device_on_cb, "field 'deviceOnCb'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onClick'");
    target.btnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
    btnConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // config_tip is bound only as a field with no listener, so unbind has just one listener to
    // remove.
    target.configTip = Utils.findRequiredViewAsType(source, R.id.config_tip, "field 'configTip'", TextView.class);
  }

  @Override
  public void unbind() {
    DescriptionOpenActivity target = this.target;
    // Without this guard a second call would reach btnConfirmView after it had been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.deviceOnCb = null;
    target.btnConfirm = null;
    target.configTip = null;

    btnConfirmView.setOnClickListener(null);
    btnConfirmView = null;
  }
}
