/*
 * Connects a ForgetPwdActivity to its layout. The constructor looks up each required view under a
 * root view and stores it in the activity's fields. For nine of those views it also keeps the view
 * in a field here and attaches a debounced listener that forwards taps to the activity's onClick.
 * unbind undoes this by clearing the activity's fields and removing those listeners. The binding
 * must be built after the layout is in place, and unbind may run only once per instance.
 */
package com.aliyun.iot.ilop.demo.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aliyun.iot.ilop.demo.R;

public class ForgetPwdActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are filled. unbind sets this to null, and that is how a second unbind
     * call is detected.
     */
    private ForgetPwdActivity target;

    /**
     * Views that received click listeners, kept so that unbind can detach each listener without
     * looking the view up again.
     */
    private View countryIvBoundView;
    private View registerAccountRlBoundView;
    private View securityTimeTvBoundView;
    private View securityLlBoundView;
    private View clearPwdIvBoundView;
    private View loginBtnBoundView;
    private View countryRlBoundView;
    private View pwdLlBoundView;
    private View pwdAgainTvBoundView;

    /**
     * Uses the window's decor view as the search root, so every id is looked up across the whole
     * window and the activity's content must already be set.
     */
    public ForgetPwdActivity_ViewBinding(ForgetPwdActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each lookup throws an exception naming the field when the id is missing under source or the
     * view has a different type. A layout change that drops or retypes one of these ids therefore
     * fails here, at bind time, rather than later.
     */
    public ForgetPwdActivity_ViewBinding(final ForgetPwdActivity target, View source) {
        this.target = target;

        // Reused holder for views that are both stored and wired to onClick. Each is fetched
        // untyped first, so the same instance can be cast into the field and also kept for unbind.
        View view;
        target.loginCountryTag = Utils.findRequiredViewAsType(source, R.id.login_country_tag, "field 'loginCountryTag'", TextView.class);
        target.countryCodeTv = Utils.findRequiredViewAsType(source, R.id.country_code_tv, "field 'countryCodeTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.country_iv, "field 'countryIv' and method 'onClick'");
        target.countryIv = Utils.castView(view, R.id.country_iv, "field 'countryIv'", ImageView.class);
        countryIvBoundView = view;
        // DebouncingOnClickListener ignores clicks that arrive before it re-enables itself on the
        // main thread after an earlier click, so a quick double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Every wired view calls the same onClick, so the activity must tell them apart by
                // the id of v.
                target.onClick(v);
            }
        });
        target.loginAccoutTag = Utils.findRequiredViewAsType(source, R.id.login_accout_tag, "field 'loginAccoutTag'", TextView.class);
        target.loginAccountEt = Utils.findRequiredViewAsType(source, R.id.login_account_et, "field 'loginAccountEt'", EditText.class);
        view = Utils.findRequiredView(source, R.id.register_account_rl, "field 'registerAccountRl' and method 'onClick'");
        target.registerAccountRl = Utils.castView(view, R.id.register_account_rl, "field 'registerAccountRl'", RelativeLayout.class);
        registerAccountRlBoundView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.security_time_tv, "field 'securityTimeTv' and method 'onClick'");
        target.securityTimeTv = Utils.castView(view, R.id.security_time_tv, "field 'securityTimeTv'", TextView.class);
        securityTimeTvBoundView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.loginSecurityEt = Utils.findRequiredViewAsType(source, R.id.login_security_et, "field 'loginSecurityEt'", EditText.class);
        view = Utils.findRequiredView(source, R.id.security_ll, "field 'securityLl' and method 'onClick'");
        target.securityLl = Utils.castView(view, R.id.security_ll, "field 'securityLl'", LinearLayout.class);
        securityLlBoundView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.setPwdEt = Utils.findRequiredViewAsType(source, R.id.set_pwd_et, "field 'setPwdEt'", EditText.class);
        target.setPwdAgainEt = Utils.findRequiredViewAsType(source, R.id.set_pwd_again_et, "field 'setPwdAgainEt'", EditText.class);
        view = Utils.findRequiredView(source, R.id.clear_pwd_iv, "field 'clearPwdIv' and method 'onClick'");
        target.clearPwdIv = Utils.castView(view, R.id.clear_pwd_iv, "field 'clearPwdIv'", ImageView.class);
        clearPwdIvBoundView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.login_btn, "field 'loginBtn' and method 'onClick'");
        target.loginBtn = Utils.castView(view, R.id.login_btn, "field 'loginBtn'", Button.class);
        loginBtnBoundView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.country_rl, "field 'countryRl' and method 'onClick'");
        target.countryRl = Utils.castView(view, R.id.country_rl, "field 'countryRl'", RelativeLayout.class);
        countryRlBoundView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.pwd_ll, "field 'pwdLl' and method 'onClick'");
        target.pwdLl = Utils.castView(view, R.id.pwd_ll, "field 'pwdLl'", LinearLayout.class);
        pwdLlBoundView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.pwd_again_tv, "field 'pwdAgainTv' and method 'onClick'");
        target.pwdAgainTv = Utils.castView(view, R.id.pwd_again_tv, "field 'pwdAgainTv'", TextView.class);
        pwdAgainTvBoundView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // These two labels use ids whose names differ from the fields (login_security_tag,
        // set_pwd_tag). Renaming either id in the layout must be mirrored here.
        target.securityTagTv = Utils.findRequiredViewAsType(source, R.id.login_security_tag, "field 'securityTagTv'", TextView.class);
        target.pwdTagTv = Utils.findRequiredViewAsType(source, R.id.set_pwd_tag, "field 'pwdTagTv'", TextView.class);
    }

    @Override
    public void unbind() {
        // Copying to a local and nulling the field first makes a second call hit the exception
        // instead of working on an activity that is already cleared.
        ForgetPwdActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the view fields drops the activity's references to the view tree.
        target.loginCountryTag = null;
        target.countryCodeTv = null;
        target.countryIv = null;
        target.loginAccoutTag = null;
        target.loginAccountEt = null;
        target.registerAccountRl = null;
        target.securityTimeTv = null;
        target.loginSecurityEt = null;
        target.securityLl = null;
        target.setPwdEt = null;
        target.setPwdAgainEt = null;
        target.clearPwdIv = null;
        target.loginBtn = null;
        target.countryRl = null;
        target.pwdLl = null;
        target.pwdAgainTv = null;
        target.securityTagTv = null;
        target.pwdTagTv = null;

        // Listeners are removed too, because each anonymous listener holds the activity through
        // target and would otherwise keep it reachable from the views.
        countryIvBoundView.setOnClickListener(null);
        countryIvBoundView = null;
        registerAccountRlBoundView.setOnClickListener(null);
        registerAccountRlBoundView = null;
        securityTimeTvBoundView.setOnClickListener(null);
        securityTimeTvBoundView = null;
        securityLlBoundView.setOnClickListener(null);
        securityLlBoundView = null;
        clearPwdIvBoundView.setOnClickListener(null);
        clearPwdIvBoundView = null;
        loginBtnBoundView.setOnClickListener(null);
        loginBtnBoundView = null;
        countryRlBoundView.setOnClickListener(null);
        countryRlBoundView = null;
        pwdLlBoundView.setOnClickListener(null);
        pwdLlBoundView = null;
        pwdAgainTvBoundView.setOnClickListener(null);
        pwdAgainTvBoundView = null;
    }
}
