/*
 * Binds UnregisterActivity's password field, visibility checkbox and logout_tv by id. Only
 * logout_tv gets a debouncing click listener that calls onClick, so taps in quick succession reach
 * it once. unbind clears the three fields and that listener exactly once.
 */
package com.aliyun.iot.ilop.demo.me;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aliyun.iot.ilop.demo.R;

public class UnregisterActivity_ViewBinding implements Unbinder {
  private UnregisterActivity target;

  /**
   * Only the clickable view is kept, so unbind can remove its listener after the target's field is
   * nulled.
   */
  private View viewLogoutTv;

  public UnregisterActivity_ViewBinding(UnregisterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public UnregisterActivity_ViewBinding(final UnregisterActivity target, View source) {
    this.target = target;

    View view;
    target.edtPassword = Utils.findRequiredViewAsType(source, R.id.edt_password, "field 'edtPassword'", EditText.class);
    // The checkbox gets no listener here; the activity attaches its own change listener in
    // initData.
    target.btnPasswordShow = Utils.findRequiredViewAsType(source, R.id.btn_password_show, "field 'btnPasswordShow'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.logout_tv, "field 'logoutTv' and method 'onClick'");
    target.logoutTv = Utils.castView(view, R.id.logout_tv, "field 'logoutTv'", TextView.class);
    viewLogoutTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // onClick switches on the view id and sends the cancellation request for logout_tv.
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    UnregisterActivity target = this.target;
    // The first unbind nulls target, so a repeated call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtPassword = null;
    target.btnPasswordShow = null;
    target.logoutTv = null;

    // Removing the listener drops its captured reference to the activity.
    viewLogoutTv.setOnClickListener(null);
    viewLogoutTv = null;
  }
}
