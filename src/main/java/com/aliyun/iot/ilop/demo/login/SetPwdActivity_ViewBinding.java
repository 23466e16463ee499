/*
 * Wires the fields of a SetPwdActivity to views found under a root view and routes clicks on four
 * of them to the activity's onClicked method; unbind undoes both. The constructor must run once
 * before unbind, and it looks up every view it binds, so a layout lacking any of these ids fails
 * at bind time rather than later. The four clickable views are also kept in this object so unbind
 * can detach their listeners after the activity's own fields have been cleared. A second call to
 * unbind throws, because the first one nulls the target.
 */
package com.aliyun.iot.ilop.demo.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aliyun.iot.ilop.demo.R;

public class SetPwdActivity_ViewBinding implements Unbinder {
  private SetPwdActivity target;

  /**
   * Kept only so unbind can remove the click listener from this view; the other three view fields
   * serve the same purpose for their views.
   */
  private View viewLoginBtn;

  private View viewClearPwdIv;

  private View viewSetPwdTag;

  private View viewSetPwdAgainTag;

  /**
   * Uses the window's decor view as the search root, so every id must be present somewhere in the
   * activity's whole view tree.
   */
  public SetPwdActivity_ViewBinding(SetPwdActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each required lookup throws if its id is missing, so either all fields are bound or
   * construction fails.
   */
  public SetPwdActivity_ViewBinding(final SetPwdActivity target, View source) {
    this.target = target;

    View view;
    // The two password inputs only receive field assignments; they get no click listener and so
    // have no view field for unbind.
    target.setPwdEt = Utils.findRequiredViewAsType(source, R.id.set_pwd_et, "field 'setPwdEt'", EditText.class);
    target.setPwdAgainEt = Utils.findRequiredViewAsType(source, R.id.set_pwd_again_et, "field 'setPwdAgainEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.login_btn, "field 'loginBtn' and method 'onClicked'");
    target.loginBtn = Utils.castView(view, R.id.login_btn, "field 'loginBtn'", Button.class);
    viewLoginBtn = view;
    // The debouncing listener ignores repeated taps in quick succession; all four views share one
    // handler, which must tell them apart by the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.clear_pwd_iv, "field 'clearPwdIv' and method 'onClicked'");
    target.clearPwdIv = Utils.castView(view, R.id.clear_pwd_iv, "field 'clearPwdIv'", ImageView.class);
    viewClearPwdIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.set_pwd_tag, "field 'pwdTagTv' and method 'onClicked'");
    target.pwdTagTv = Utils.castView(view, R.id.set_pwd_tag, "field 'pwdTagTv'", TextView.class);
    viewSetPwdTag = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.set_pwd_again_tag, "field 'pwdAgainTagTv' and method 'onClicked'");
    target.pwdAgainTagTv = Utils.castView(view, R.id.set_pwd_again_tag, "field 'pwdAgainTagTv'", TextView.class);
    viewSetPwdAgainTag = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    SetPwdActivity target = this.target;
    // Guards against a second unbind, which would otherwise find the view fields already null and
    // fail on them.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.setPwdEt = null;
    target.setPwdAgainEt = null;
    target.loginBtn = null;
    target.clearPwdIv = null;
    target.pwdTagTv = null;
    target.pwdAgainTagTv = null;

    // Listeners are detached before the references are dropped so the views no longer hold
    // callbacks into the activity.
    viewLoginBtn.setOnClickListener(null);
    viewLoginBtn = null;
    viewClearPwdIv.setOnClickListener(null);
    viewClearPwdIv = null;
    viewSetPwdTag.setOnClickListener(null);
    viewSetPwdTag = null;
    viewSetPwdAgainTag.setOnClickListener(null);
    viewSetPwdAgainTag = null;
  }
}
