/*
 * Binds MessageCenterFragment's three tab text views and its fragment container by id. Each tab
 * gets a debouncing listener that calls the same target.onClick, which tells the tabs apart by
 * view id. References to the three tab views are kept so that unbind can remove their listeners.
 * Only the two-argument constructor exists, taking the view the fragment passes in.
 */
package com.aliyun.iot.ilop.demo.main;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aliyun.iot.ilop.demo.R;

public class MessageCenterFragment_ViewBinding implements Unbinder {
  private MessageCenterFragment target;

  /**
   * Each tab view is stored so unbind can clear its click listener.
   */
  private View viewMsgDevice;

  private View viewMsgSys;

  private View viewMsgShare;

  @UiThread
  public MessageCenterFragment_ViewBinding(final MessageCenterFragment target, View source) {
    this.target = target;

    View view;
    // ButterKnife throws if this id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.msg_device_tv, "field 'msgDeviceTv' and method 'onClick'");
    target.msgDeviceTv = Utils.castView(view, R.id.msg_device_tv, "field 'msgDeviceTv'", TextView.class);
    viewMsgDevice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The system tab gets a listener too, even though the fragment sets it to GONE.
    view = Utils.findRequiredView(source, R.id.msg_sys_tv, "field 'msgSysTv' and method 'onClick'");
    target.msgSysTv = Utils.castView(view, R.id.msg_sys_tv, "field 'msgSysTv'", TextView.class);
    viewMsgSys = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.msg_share_tv, "field 'msgShareTv' and method 'onClick'");
    target.msgShareTv = Utils.castView(view, R.id.msg_share_tv, "field 'msgShareTv'", TextView.class);
    viewMsgShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The container is bound only as a field; it gets no click listener.
    target.fragmentContainer = Utils.findRequiredViewAsType(source, R.id.fragment_container_fl, "field 'fragmentContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageCenterFragment target = this.target;
    // The target is nulled first, so a second unbind fails here instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.msgDeviceTv = null;
    target.msgSysTv = null;
    target.msgShareTv = null;
    target.fragmentContainer = null;

    // Listeners are removed so the views no longer hold anonymous classes that reference the
    // fragment.
    viewMsgDevice.setOnClickListener(null);
    viewMsgDevice = null;
    viewMsgSys.setOnClickListener(null);
    viewMsgSys = null;
    viewMsgShare.setOnClickListener(null);
    viewMsgShare = null;
  }
}
