/*
 * Wires the fields of a UserInfoActivity to views found under a root view and routes clicks on the
 * image, the clear icon, the complete button and the delete row to the activity's single onClicked
 * method. The nickname input is bound as a field only and gets no listener. The clickable views
 * are kept here so unbind can remove their listeners. The constructor fails at once if any id is
 * missing from the tree, and calling unbind a second time throws because the first call nulls the
 * target.
 */
package com.aliyun.iot.ilop.demo.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aliyun.iot.ilop.demo.R;

public class UserInfoActivity_ViewBinding implements Unbinder {
  private UserInfoActivity target;

  /**
   * Kept only so unbind can detach this view's listener; the other three view fields do the same
   * for the other clickable views.
   */
  private View viewUserImage;

  private View viewClearNick;

  private View viewRegisterComppleteBtn;

  private View viewUserDeleteRl;

  /**
   * Searches from the window's decor view, so the ids may sit anywhere in the activity's view
   * tree.
   */
  public UserInfoActivity_ViewBinding(UserInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public UserInfoActivity_ViewBinding(final UserInfoActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.user_image, "field 'userImage' and method 'onClicked'");
    target.userImage = Utils.castView(view, R.id.user_image, "field 'userImage'", ImageView.class);
    viewUserImage = view;
    // Debounced, so rapid double taps do not open the picker or send the edit request twice; the
    // activity tells the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.clear_nick, "field 'clearNick' and method 'onClicked'");
    target.clearNick = Utils.castView(view, R.id.clear_nick, "field 'clearNick'", ImageView.class);
    viewClearNick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClicked(v);
      }
    });
    // Plain field lookup with no listener, so no view field is kept for it.
    target.userNick = Utils.findRequiredViewAsType(source, R.id.user_nick, "field 'userNick'", EditText.class);
    view = Utils.findRequiredView(source, R.id.register_compplete_btn, "field 'registerComppleteBtn' and method 'onClicked'");
    target.registerComppleteBtn = Utils.castView(view, R.id.register_compplete_btn, "field 'registerComppleteBtn'", Button.class);
    viewRegisterComppleteBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_delete_rl, "field 'deleteRl' and method 'onClicked'");
    target.deleteRl = Utils.castView(view, R.id.user_delete_rl, "field 'deleteRl'", RelativeLayout.class);
    viewUserDeleteRl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    UserInfoActivity target = this.target;
    // Prevents a second unbind, which would otherwise find the view fields already null and fail
    // on them.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userImage = null;
    target.clearNick = null;
    target.userNick = null;
    target.registerComppleteBtn = null;
    target.deleteRl = null;

    // Listeners are cleared before the references are dropped, so the views stop holding callbacks
    // into the activity.
    viewUserImage.setOnClickListener(null);
    viewUserImage = null;
    viewClearNick.setOnClickListener(null);
    viewClearNick = null;
    viewRegisterComppleteBtn.setOnClickListener(null);
    viewRegisterComppleteBtn = null;
    viewUserDeleteRl.setOnClickListener(null);
    viewUserDeleteRl = null;
  }
}
