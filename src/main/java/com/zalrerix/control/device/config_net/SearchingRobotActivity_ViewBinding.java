/*
 * Sets SearchingRobotActivity's countdown label from the activity's window when ButterKnife.bind
 * runs, and clears it again on unbind, which throws if called a second time.
 */
package com.zalrerix.control.device.config_net;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aliyun.iot.ilop.demo.R;

public class SearchingRobotActivity_ViewBinding implements Unbinder {
  private SearchingRobotActivity target;

  public SearchingRobotActivity_ViewBinding(SearchingRobotActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SearchingRobotActivity_ViewBinding(SearchingRobotActivity target, View source) {
    this.target = target;

    // If time_down_tv is missing from the layout, this fails at once with an exception naming the
    // field, rather than later as a null reference.
    target.timeDownTv = Utils.findRequiredViewAsType(source, R.id.time_down_tv, "field 'timeDownTv'", TextView.class);
  }

  @Override
  public void unbind() {
    SearchingRobotActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.timeDownTv = null;
  }
}
