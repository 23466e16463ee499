/*
 * Wires the register screen's views into fields of an LdRegisterActivity and sends their clicks to
 * its onClicked method. The constructor looks up each required view by id under a root view and
 * casts it into the matching field. For each clickable view it attaches a debouncing listener and
 * keeps that view in a private field. Sixteen activity fields are filled and nine views get
 * listeners; three of those views (the country row and the two protocol links) have no activity
 * field. unbind may be called only once: it clears every field and detaches every listener.
 */
package com.aliyun.iot.ilop.demo.login;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aliyun.iot.ilop.demo.R;

public class LdRegisterActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; unbind sets it to null, and that null then marks the binding as
   * already cleared.
   */
  private LdRegisterActivity target;

  /**
   * Each view given a listener is kept here so unbind can detach the listener, even for views with
   * no activity field.
   */
  private View viewGoToRegister;

  private View viewCountryCode;

  private View viewSecurityLl;

  private View viewLoginBtn;

  private View viewSecurityTime;

  private View viewRegisterCountry;

  private View viewPrivateProtocol;

  private View viewServiceProtocol;

  private View viewAccountRl;

  /**
   * Searches from the window's decor view, so any id in the activity's whole view tree can be
   * found.
   */
  public LdRegisterActivity_ViewBinding(LdRegisterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LdRegisterActivity_ViewBinding(final LdRegisterActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and the quoted text names the field and method
    // in that error. Finding and casting are separate steps here so the same View can be stored as
    // a field and also given a listener.
    view = Utils.findRequiredView(source, R.id.go_to_register, "field 'goToRegister' and method 'onClicked'");
    target.goToRegister = Utils.castView(view, R.id.go_to_register, "field 'goToRegister'", TextView.class);
    viewGoToRegister = view;
    // ButterKnife's debouncing listeners share one enabled flag, which is turned back on by a
    // later main-thread message. A second tap on any bound view before then is dropped instead of
    // calling onClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClicked(v);
      }
    });
    // Views with no click handler are found and cast in one step; a missing id or wrong type
    // throws here.
    target.tag = Utils.findRequiredViewAsType(source, R.id.tag, "field 'tag'", TextView.class);
    target.loginToRegisterRl = Utils.findRequiredViewAsType(source, R.id.login_to_register_rl, "field 'loginToRegisterRl'", RelativeLayout.class);
    target.loginCountryTag = Utils.findRequiredViewAsType(source, R.id.login_country_tag, "field 'loginCountryTag'", TextView.class);
    view = Utils.findRequiredView(source, R.id.country_code_tv, "field 'countryCodeTv' and method 'onClicked'");
    target.countryCodeTv = Utils.castView(view, R.id.country_code_tv, "field 'countryCodeTv'", TextView.class);
    viewCountryCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClicked(v);
      }
    });
    target.loginCountryIv = Utils.findRequiredViewAsType(source, R.id.login_country_iv, "field 'loginCountryIv'", ImageView.class);
    target.loginAccoutTag = Utils.findRequiredViewAsType(source, R.id.login_accout_tag, "field 'loginAccoutTag'", TextView.class);
    target.loginAccountEt = Utils.findRequiredViewAsType(source, R.id.login_account_et, "field 'loginAccountEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.security_ll, "field 'securityLl' and method 'onClicked'");
    target.securityLl = Utils.castView(view, R.id.security_ll, "field 'securityLl'", LinearLayout.class);
    viewSecurityLl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.security_time_tv, "field 'securityTimeTv' and method 'onClicked'");
    target.securityTimeTv = Utils.castView(view, R.id.security_time_tv, "field 'securityTimeTv'", TextView.class);
    viewSecurityTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClicked(v);
      }
    });
    target.loginSecurityEt = Utils.findRequiredViewAsType(source, R.id.login_security_et, "field 'loginSecurityEt'", EditText.class);
    target.loginSecurityTagTv = Utils.findRequiredViewAsType(source, R.id.login_security_tag, "field 'loginSecurityTagTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.login_btn, "field 'loginBtn' and method 'onClicked'");
    target.loginBtn = Utils.castView(view, R.id.login_btn, "field 'loginBtn'", Button.class);
    viewLoginBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClicked(v);
      }
    });
    target.cbLogin = Utils.findRequiredViewAsType(source, R.id.cb_login, "field 'cbLogin'", CheckBox.class);
    target.loginProtocolRl = Utils.findRequiredViewAsType(source, R.id.login_protocol_rl, "field 'loginProtocolRl'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.register_account_rl, "field 'accountRl' and method 'onClicked'");
    target.accountRl = Utils.castView(view, R.id.register_account_rl, "field 'accountRl'", RelativeLayout.class);
    viewAccountRl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClicked(v);
      }
    });
    // This row and both protocol links below need only a click listener, so no activity field is
    // assigned and the view is kept just for unbind.
    view = Utils.findRequiredView(source, R.id.register_country_rl, "method 'onClicked'");
    viewRegisterCountry = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.private_protocol_tv, "method 'onClicked'");
    viewPrivateProtocol = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.service_protocol_tv, "method 'onClicked'");
    viewServiceProtocol = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    LdRegisterActivity target = this.target;
    // A second unbind throws rather than doing nothing, because target was set to null the first
    // time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every view reference the binding put into the activity.
    target.goToRegister = null;
    target.tag = null;
    target.loginToRegisterRl = null;
    target.loginCountryTag = null;
    target.countryCodeTv = null;
    target.loginCountryIv = null;
    target.loginAccoutTag = null;
    target.loginAccountEt = null;
    target.securityLl = null;
    target.securityTimeTv = null;
    target.loginSecurityEt = null;
    target.loginSecurityTagTv = null;
    target.loginBtn = null;
    target.cbLogin = null;
    target.loginProtocolRl = null;
    target.accountRl = null;

    // Each anonymous listener holds the activity, so removing the listeners drops those references
    // from views that may outlive it.
    viewGoToRegister.setOnClickListener(null);
    viewGoToRegister = null;
    viewCountryCode.setOnClickListener(null);
    viewCountryCode = null;
    viewSecurityLl.setOnClickListener(null);
    viewSecurityLl = null;
    viewSecurityTime.setOnClickListener(null);
    viewSecurityTime = null;
    viewLoginBtn.setOnClickListener(null);
    viewLoginBtn = null;
    viewAccountRl.setOnClickListener(null);
    viewAccountRl = null;
    viewRegisterCountry.setOnClickListener(null);
    viewRegisterCountry = null;
    viewPrivateProtocol.setOnClickListener(null);
    viewPrivateProtocol = null;
    viewServiceProtocol.setOnClickListener(null);
    viewServiceProtocol = null;
  }
}
