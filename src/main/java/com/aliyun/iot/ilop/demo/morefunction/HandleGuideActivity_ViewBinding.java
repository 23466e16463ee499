/*
 * Binds HandleGuideActivity's general guide entry and product grid from a root view. Taps on the
 * entry go to the activity's onClick through a debouncing listener. unbind clears both fields and
 * the listener, and it may run only once.
 */
package com.aliyun.iot.ilop.demo.morefunction;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.widget.CommentView;

public class HandleGuideActivity_ViewBinding implements Unbinder {
  private HandleGuideActivity target;

  /**
   * Held so unbind can detach the listener after the activity's field has been cleared.
   */
  private View viewNormolCv;

  public HandleGuideActivity_ViewBinding(HandleGuideActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public HandleGuideActivity_ViewBinding(final HandleGuideActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.normol_cv, "field 'normolCv' and method 'onClick'");
    target.normolCv = Utils.castView(view, R.id.normol_cv, "field 'normolCv'", CommentView.class);
    viewNormolCv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The grid is only looked up; no click handling is attached to it here.
    target.deviceListRv = Utils.findRequiredViewAsType(source, R.id.device_list_rv, "field 'deviceListRv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    HandleGuideActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.normolCv = null;
    target.deviceListRv = null;

    viewNormolCv.setOnClickListener(null);
    viewNormolCv = null;
  }
}
