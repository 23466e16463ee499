/*
 * Connects the edit activity to its layout. It looks up each view the activity needs by id, stores
 * it in the activity's fields, and sends clicks on the confirm and send-code buttons to the
 * activity's onClick. unbind reverses this, clearing the fields and listeners so the activity is
 * no longer referenced.
 */
package com.aliyun.iot.ilop.demo.module.myaccount;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aliyun.iot.ilop.demo.R;

public class EditUserNameOrEmailActivity_ViewBinding implements Unbinder {
  private EditUserNameOrEmailActivity target;

  private View btnConfirmView;
  private View btnVerificationCodeView;

  /**
   * Uses the window's decor view as the root to search, so the activity's content must be set
   * before this runs.
   */
  public EditUserNameOrEmailActivity_ViewBinding(EditUserNameOrEmailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public EditUserNameOrEmailActivity_ViewBinding(final EditUserNameOrEmailActivity target,
      View source) {
    this.target = target;

    View view;
    target.editTextInput = Utils.findRequiredViewAsType(source, R.id.editText_input, "field 'editTextInput'", EditText.class);
    // findRequiredView fails with the quoted description when the id is absent from the layout;
    // the view is kept so unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onClick'");
    target.btnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
    btnConfirmView = view;
    // DebouncingOnClickListener drops clicks that arrive too soon after a previous one, so a
    // double tap sends a single request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.edtVerificationCode = Utils.findRequiredViewAsType(source, R.id.edt_verification_code, "field 'edtVerificationCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_verification_code, "field 'btnVerificationCode' and method 'onClick'");
    target.btnVerificationCode = Utils.castView(view, R.id.btn_verification_code, "field 'btnVerificationCode'", Button.class);
    btnVerificationCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.verifyParentLl = Utils.findRequiredViewAsType(source, R.id.verify_parent_ll, "field 'verifyParentLl'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    EditUserNameOrEmailActivity target = this.target;
    // A second unbind throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editTextInput = null;
    target.btnConfirm = null;
    target.edtVerificationCode = null;
    target.btnVerificationCode = null;
    target.verifyParentLl = null;

    btnConfirmView.setOnClickListener(null);
    btnConfirmView = null;
    btnVerificationCodeView.setOnClickListener(null);
    btnVerificationCodeView = null;
  }
}
