/*
 * Connects DescriptionActivity's annotated fields and click handler to views under a source view,
 * and undoes that in unbind. The constructor fills deviceOnCb and btnConfirm and sends confirm
 * clicks to target.onClick; it keeps the confirm view so unbind can remove its listener after the
 * fields are cleared.
 */
package com.zalrerix.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aliyun.iot.ilop.demo.R;

public class DescriptionActivity_ViewBinding implements Unbinder {
  private DescriptionActivity target;

  private View btnConfirmView;

  public DescriptionActivity_ViewBinding(DescriptionActivity target) {
    // Searches from the window's decor view, so the content layout must already be added.
    this(target, target.getWindow().getDecorView());
  }

  public DescriptionActivity_ViewBinding(final DescriptionActivity target, View source) {
    this.target = target;

    View view;
    target.deviceOnCb = Utils.findRequiredViewAsType(source, R.id.device_on_cb, "field 'deviceOnCb'", CheckBox.class);
    // Throws if btn_confirm is absent; the description string names the field and method in that
    // error.
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onClick'");
    target.btnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
    btnConfirmView = view;
    // The debouncing listener ignores clicks that arrive before its posted re-enable runs, so a
    // quick double tap starts one navigation.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    DescriptionActivity target = this.target;
    // A second unbind throws because the first set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.deviceOnCb = null;
    target.btnConfirm = null;

    btnConfirmView.setOnClickListener(null);
    btnConfirmView = null;
  }
}
