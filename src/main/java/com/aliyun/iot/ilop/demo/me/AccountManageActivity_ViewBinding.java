/*
 * Binds the account screen's views by id to the fields of AccountManageActivity and routes clicks
 * on ten of them to its onClick method. The constructor searches the given root for each id and
 * assigns the result to the target's field. For clickable views it also keeps a private reference
 * and installs a debouncing listener. unbind may run only once after construction: it clears the
 * target's 26 view fields, removes each listener and drops the kept references.
 */
package com.aliyun.iot.ilop.demo.me;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aliyun.iot.ilop.demo.R;

/**
 * The binding owns the link between one activity instance and its views until unbind is called.
 */
public class AccountManageActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind, so a null value marks a binding that has already
   * been cleared.
   */
  private AccountManageActivity target;

  /**
   * Clickable views are also kept here because unbind nulls the target's fields first and still
   * needs these references to remove the listeners.
   */
  private View viewHeadImageIv;

  private View viewUserNameIv;

  private View viewBindPhoneRl;

  private View viewBindEmialRl;

  private View viewBindWechatRl;

  private View viewBindQqRl;

  private View viewBindWeboRl;

  private View viewChangePwdRl;

  private View viewUnregisterRl;

  private View viewLogoutTv;

  public AccountManageActivity_ViewBinding(AccountManageActivity target) {
    // Uses the window's decor view as the search root, so the activity's content must already be
    // in place or the required lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final so the anonymous listeners can call target.onClick.
   */
  public AccountManageActivity_ViewBinding(final AccountManageActivity target, View source) {
    this.target = target;

    View view;
    // A view that is both a field and a click target is fetched untyped first. That one View
    // object then serves as the field, the kept reference and the listener's host.
    view = Utils.findRequiredView(source, R.id.head_image_iv, "field 'headImageIv' and method 'onClick'");
    // castView throws if the view found under this id is not an ImageView, naming the quoted field
    // in the message.
    target.headImageIv = Utils.castView(view, R.id.head_image_iv, "field 'headImageIv'", ImageView.class);
    viewHeadImageIv = view;
    // DebouncingOnClickListener shares one enabled flag across all debounced views. A click
    // disables the flag until the main thread's next message, so rapid taps reach onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All ten listeners call the same onClick, and the activity tells them apart by the id of
        // v.
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_name_iv, "field 'userNameIv' and method 'onClick'");
    target.userNameIv = Utils.castView(view, R.id.user_name_iv, "field 'userNameIv'", ImageView.class);
    viewUserNameIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Display-only views use findRequiredViewAsType, which finds and casts in one step and
    // attaches no listener.
    target.accountTipTv = Utils.findRequiredViewAsType(source, R.id.account_tip_tv, "field 'accountTipTv'", TextView.class);
    target.accountTv = Utils.findRequiredViewAsType(source, R.id.account_tv, "field 'accountTv'", TextView.class);
    target.phoneTipTv = Utils.findRequiredViewAsType(source, R.id.phone_tip_tv, "field 'phoneTipTv'", TextView.class);
    target.phoneTagIv = Utils.findRequiredViewAsType(source, R.id.phone_tag_iv, "field 'phoneTagIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.bind_phone_rl, "field 'bindPhoneRl' and method 'onClick'");
    target.bindPhoneRl = Utils.castView(view, R.id.bind_phone_rl, "field 'bindPhoneRl'", RelativeLayout.class);
    viewBindPhoneRl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.emailTv = Utils.findRequiredViewAsType(source, R.id.email_tv, "field 'emailTv'", TextView.class);
    target.emailTagIv = Utils.findRequiredViewAsType(source, R.id.email_tag_iv, "field 'emailTagIv'", ImageView.class);
    // The id and the field both use the spelling emial, and the lookup only succeeds while the
    // layout id matches R.id.bind_emial_rl.
    view = Utils.findRequiredView(source, R.id.bind_emial_rl, "field 'bindEmialRl' and method 'onClick'");
    target.bindEmialRl = Utils.castView(view, R.id.bind_emial_rl, "field 'bindEmialRl'", RelativeLayout.class);
    viewBindEmialRl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.bindWechatTv = Utils.findRequiredViewAsType(source, R.id.bind_wechat_tv, "field 'bindWechatTv'", TextView.class);
    target.wechatTagIv = Utils.findRequiredViewAsType(source, R.id.wechat_tag_iv, "field 'wechatTagIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.bind_wechat_rl, "field 'bindWechatRl' and method 'onClick'");
    target.bindWechatRl = Utils.castView(view, R.id.bind_wechat_rl, "field 'bindWechatRl'", RelativeLayout.class);
    viewBindWechatRl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.bindQqTv = Utils.findRequiredViewAsType(source, R.id.bind_qq_tv, "field 'bindQqTv'", TextView.class);
    target.qqTagIv = Utils.findRequiredViewAsType(source, R.id.qq_tag_iv, "field 'qqTagIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.bind_qq_rl, "field 'bindQqRl' and method 'onClick'");
    target.bindQqRl = Utils.castView(view, R.id.bind_qq_rl, "field 'bindQqRl'", RelativeLayout.class);
    viewBindQqRl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.bindWeboTv = Utils.findRequiredViewAsType(source, R.id.bind_webo_tv, "field 'bindWeboTv'", TextView.class);
    target.weboTagIv = Utils.findRequiredViewAsType(source, R.id.webo_tag_iv, "field 'weboTagIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.bind_webo_rl, "field 'bindWeboRl' and method 'onClick'");
    target.bindWeboRl = Utils.castView(view, R.id.bind_webo_rl, "field 'bindWeboRl'", RelativeLayout.class);
    viewBindWeboRl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.changePwdTv = Utils.findRequiredViewAsType(source, R.id.change_pwd_tv, "field 'changePwdTv'", TextView.class);
    target.changePwdIv = Utils.findRequiredViewAsType(source, R.id.change_pwd_iv, "field 'changePwdIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.change_pwd_rl, "field 'changePwdRl' and method 'onClick'");
    target.changePwdRl = Utils.castView(view, R.id.change_pwd_rl, "field 'changePwdRl'", RelativeLayout.class);
    viewChangePwdRl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The unregister and logout rows are clickable but bind no separate tip or tag views.
    view = Utils.findRequiredView(source, R.id.unregister_rl, "field 'unregisterRl' and method 'onClick'");
    target.unregisterRl = Utils.castView(view, R.id.unregister_rl, "field 'unregisterRl'", RelativeLayout.class);
    viewUnregisterRl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.logout_tv, "field 'logoutTv' and method 'onClick'");
    target.logoutTv = Utils.castView(view, R.id.logout_tv, "field 'logoutTv'", TextView.class);
    viewLogoutTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Each lookup is independent, but any missing id throws midway through the constructor,
    // leaving the fields assigned before it set and the rest null.
    target.userNameTv = Utils.findRequiredViewAsType(source, R.id.user_name_tv, "field 'userNameTv'", TextView.class);
    target.codeTv = Utils.findRequiredViewAsType(source, R.id.code_tv, "field 'codeTv'", TextView.class);
  }

  @Override
  public void unbind() {
    // target is copied to a local before the field is cleared, so the lines below can still reach
    // the activity.
    AccountManageActivity target = this.target;
    // A second call finds target null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields lets the views be released even if the activity object
    // outlives its window.
    target.headImageIv = null;
    target.userNameIv = null;
    target.accountTipTv = null;
    target.accountTv = null;
    target.phoneTipTv = null;
    target.phoneTagIv = null;
    target.bindPhoneRl = null;
    target.emailTv = null;
    target.emailTagIv = null;
    target.bindEmialRl = null;
    target.bindWechatTv = null;
    target.wechatTagIv = null;
    target.bindWechatRl = null;
    target.bindQqTv = null;
    target.qqTagIv = null;
    target.bindQqRl = null;
    target.bindWeboTv = null;
    target.weboTagIv = null;
    target.bindWeboRl = null;
    target.changePwdTv = null;
    target.changePwdIv = null;
    target.changePwdRl = null;
    target.unregisterRl = null;
    target.logoutTv = null;
    target.userNameTv = null;
    target.codeTv = null;

    // Each anonymous listener captures target, so removing the listeners stops the views from
    // keeping the activity reachable through them.
    viewHeadImageIv.setOnClickListener(null);
    viewHeadImageIv = null;
    viewUserNameIv.setOnClickListener(null);
    viewUserNameIv = null;
    viewBindPhoneRl.setOnClickListener(null);
    viewBindPhoneRl = null;
    viewBindEmialRl.setOnClickListener(null);
    viewBindEmialRl = null;
    viewBindWechatRl.setOnClickListener(null);
    viewBindWechatRl = null;
    viewBindQqRl.setOnClickListener(null);
    viewBindQqRl = null;
    viewBindWeboRl.setOnClickListener(null);
    viewBindWeboRl = null;
    viewChangePwdRl.setOnClickListener(null);
    viewChangePwdRl = null;
    viewUnregisterRl.setOnClickListener(null);
    viewUnregisterRl = null;
    viewLogoutTv.setOnClickListener(null);
    viewLogoutTv = null;
  }
}
