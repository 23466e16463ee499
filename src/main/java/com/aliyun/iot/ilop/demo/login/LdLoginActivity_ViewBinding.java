/*
 * Binds the login screen's views into the fields of an LdLoginActivity and sends clicks on ten of
 * them to its onClicked(View). The constructor looks up each view by id under a root view, casts
 * it to the field's widget type and assigns it to the activity. The clickable views are also kept
 * in this object's own View fields, so unbind can detach their listeners later. unbind nulls all
 * eighteen view fields of the activity and those ten listeners, and it may run only once for each
 * binding.
 */
package com.aliyun.iot.ilop.demo.login;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aliyun.iot.ilop.demo.R;

public class LdLoginActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; null means unbind has already run, which is how a second unbind call is
   * detected.
   */
  private LdLoginActivity target;

  /**
   * This and the following View fields hold the clickable views a second time, so unbind can still
   * reach them after it has nulled the activity's own fields.
   */
  private View loginToRegisterRlView;

  private View loginCountryIvView;

  private View forgotPwdTvView;

  private View loginBtnView;

  private View accountRlView;

  private View pwdRlView;

  private View pwdStateIvView;

  private View countryRlView;

  private View privateProtocolTvView;

  private View serviceProtocolTvView;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set, or the lookups below find nothing.
   */
  public LdLoginActivity_ViewBinding(LdLoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each required lookup fails at once with the quoted description string if the id is absent or
   * the view has the wrong type. A missing view therefore shows up during binding and not later as
   * a null field.
   */
  public LdLoginActivity_ViewBinding(final LdLoginActivity target, View source) {
    this.target = target;

    View view;
    // Views that only need a field use the combined lookup-and-cast; views that also get a
    // listener are looked up as a plain View first, so one lookup serves both the cast and
    // setOnClickListener.
    target.goToRegister = Utils.findRequiredViewAsType(source, R.id.go_to_register, "field 'goToRegister'", TextView.class);
    view = Utils.findRequiredView(source, R.id.login_to_register_rl, "field 'loginToRegisterRl' and method 'onClicked'");
    target.loginToRegisterRl = Utils.castView(view, R.id.login_to_register_rl, "field 'loginToRegisterRl'", RelativeLayout.class);
    loginToRegisterRlView = view;
    // The anonymous listener captures the final target, so the activity stays reachable from the
    // view until unbind clears the listener. The debouncing base class drops rapid repeat clicks
    // before onClicked is called.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All ten listeners call the same onClicked, which must tell the views apart by v.getId().
        target.onClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_country_iv, "field 'loginCountryIv' and method 'onClicked'");
    target.loginCountryIv = Utils.castView(view, R.id.login_country_iv, "field 'loginCountryIv'", ImageView.class);
    loginCountryIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.forgot_pwd_tv, "field 'forgotPwdTv' and method 'onClicked'");
    target.forgotPwdTv = Utils.castView(view, R.id.forgot_pwd_tv, "field 'forgotPwdTv'", TextView.class);
    forgotPwdTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClicked(v);
      }
    });
    // Plain fields with no listener are assigned directly and are only nulled, not detached, in
    // unbind.
    target.countryCodeTv = Utils.findRequiredViewAsType(source, R.id.country_code_tv, "field 'countryCodeTv'", TextView.class);
    target.loginAccountEt = Utils.findRequiredViewAsType(source, R.id.login_account_et, "field 'loginAccountEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.login_btn, "field 'loginBtn' and method 'onClicked'");
    target.loginBtn = Utils.castView(view, R.id.login_btn, "field 'loginBtn'", Button.class);
    loginBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClicked(v);
      }
    });
    target.loginPwdEt = Utils.findRequiredViewAsType(source, R.id.login_pwd_et, "field 'loginPwdEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.account_rl, "field 'accountRl' and method 'onClicked'");
    target.accountRl = Utils.castView(view, R.id.account_rl, "field 'accountRl'", RelativeLayout.class);
    accountRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.pwd_rl, "field 'pwdRl' and method 'onClicked'");
    target.pwdRl = Utils.castView(view, R.id.pwd_rl, "field 'pwdRl'", RelativeLayout.class);
    pwdRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_pwd_state, "field 'pwdStateIv' and method 'onClicked'");
    target.pwdStateIv = Utils.castView(view, R.id.login_pwd_state, "field 'pwdStateIv'", ImageView.class);
    pwdStateIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClicked(v);
      }
    });
    // The field name and the id differ here; the quoted text names the field, so an error message
    // points at codeTipTv.
    target.codeTipTv = Utils.findRequiredViewAsType(source, R.id.login_country_tag, "field 'codeTipTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.country_rl, "field 'countryRl' and method 'onClicked'");
    target.countryRl = Utils.castView(view, R.id.country_rl, "field 'countryRl'", RelativeLayout.class);
    countryRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClicked(v);
      }
    });
    target.accountTagTv = Utils.findRequiredViewAsType(source, R.id.login_accout_tag, "field 'accountTagTv'", TextView.class);
    target.pwdTagTv = Utils.findRequiredViewAsType(source, R.id.login_pwd_tip, "field 'pwdTagTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.private_protocol_tv, "field 'privateProtocolTv' and method 'onClicked'");
    target.privateProtocolTv = Utils.castView(view, R.id.private_protocol_tv, "field 'privateProtocolTv'", TextView.class);
    privateProtocolTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.service_protocol_tv, "field 'serviceProtocolTv' and method 'onClicked'");
    target.serviceProtocolTv = Utils.castView(view, R.id.service_protocol_tv, "field 'serviceProtocolTv'", TextView.class);
    serviceProtocolTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClicked(v);
      }
    });
    // cbLogin gets no click listener in this class, so unbind has nothing to detach for it.
    target.cbLogin = Utils.findRequiredViewAsType(source, R.id.cb_login, "field 'cbLogin'", CheckBox.class);
  }

  @Override
  public void unbind() {
    // Copying to a local and nulling this.target before any other work makes a second call throw
    // at the check below, instead of running on null references.
    LdLoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields releases its references to the view hierarchy once it is no
    // longer shown.
    target.goToRegister = null;
    target.loginToRegisterRl = null;
    target.loginCountryIv = null;
    target.forgotPwdTv = null;
    target.countryCodeTv = null;
    target.loginAccountEt = null;
    target.loginBtn = null;
    target.loginPwdEt = null;
    target.accountRl = null;
    target.pwdRl = null;
    target.pwdStateIv = null;
    target.codeTipTv = null;
    target.countryRl = null;
    target.accountTagTv = null;
    target.pwdTagTv = null;
    target.privateProtocolTv = null;
    target.serviceProtocolTv = null;
    target.cbLogin = null;

    // The listeners are removed through the saved View fields, because the activity fields that
    // pointed at the same views were already nulled above.
    loginToRegisterRlView.setOnClickListener(null);
    loginToRegisterRlView = null;
    loginCountryIvView.setOnClickListener(null);
    loginCountryIvView = null;
    forgotPwdTvView.setOnClickListener(null);
    forgotPwdTvView = null;
    loginBtnView.setOnClickListener(null);
    loginBtnView = null;
    accountRlView.setOnClickListener(null);
    accountRlView = null;
    pwdRlView.setOnClickListener(null);
    pwdRlView = null;
    pwdStateIvView.setOnClickListener(null);
    pwdStateIvView = null;
    countryRlView.setOnClickListener(null);
    countryRlView = null;
    privateProtocolTvView.setOnClickListener(null);
    privateProtocolTvView = null;
    serviceProtocolTvView.setOnClickListener(null);
    serviceProtocolTvView = null;
  }
}
