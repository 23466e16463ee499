/*
 * Binds the two rows of BindPhoneActivity by id and forwards clicks on both to its onClick through
 * debouncing listeners. unbind reverses this exactly once by clearing the fields, the listeners
 * and the kept views.
 */
package com.aliyun.iot.ilop.demo.me;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aliyun.iot.ilop.demo.R;

public class BindPhoneActivity_ViewBinding implements Unbinder {
  private BindPhoneActivity target;

  /**
   * Kept so unbind can remove the listener after the target's field has been nulled.
   */
  private View viewUnbindPhoneRl;

  private View viewUpdatePhoneRl;

  public BindPhoneActivity_ViewBinding(BindPhoneActivity target) {
    // The decor view is the search root, so the activity's layout must be added before this runs.
    this(target, target.getWindow().getDecorView());
  }

  public BindPhoneActivity_ViewBinding(final BindPhoneActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, naming the quoted field and method in the
    // message.
    view = Utils.findRequiredView(source, R.id.unbind_phone_rl, "field 'unbindPhoneRl' and method 'onClick'");
    target.unbindPhoneRl = Utils.castView(view, R.id.unbind_phone_rl, "field 'unbindPhoneRl'", RelativeLayout.class);
    viewUnbindPhoneRl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Both rows call the same onClick, which switches on the view id.
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.update_phone_rl, "field 'updatePhoneRl' and method 'onClick'");
    target.updatePhoneRl = Utils.castView(view, R.id.update_phone_rl, "field 'updatePhoneRl'", RelativeLayout.class);
    viewUpdatePhoneRl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    BindPhoneActivity target = this.target;
    // The first call nulls target, so any later call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.unbindPhoneRl = null;
    target.updatePhoneRl = null;

    // Removing the listeners drops their captured reference to the activity.
    viewUnbindPhoneRl.setOnClickListener(null);
    viewUnbindPhoneRl = null;
    viewUpdatePhoneRl.setOnClickListener(null);
    viewUpdatePhoneRl = null;
  }
}
