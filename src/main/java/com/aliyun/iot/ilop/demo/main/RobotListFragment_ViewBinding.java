/*
 * Wires RobotListFragment's annotated views and click handler. The constructor looks up each
 * required id in the source view and assigns it to the matching fragment field. For the four
 * clickable views it also installs a debouncing listener that forwards to the fragment's onClick.
 * unbind reverses this once, nulling the fragment fields and detaching those listeners; a second
 * call throws.
 */
package com.aliyun.iot.ilop.demo.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aliyun.iot.ilop.demo.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class RobotListFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as already released.
   */
  private RobotListFragment target;

  /**
   * The clickable views are kept only so that unbind can remove their listeners.
   */
  private View mainRobotAddView;
  private View userImageView;
  private View mainRobotAddScanView;
  private View addDeviceView;

  public RobotListFragment_ViewBinding(final RobotListFragment target, View source) {
    this.target = target;

    View view;
    // The findRequired lookups fail if an id is missing from the layout or has the wrong type, and
    // the quoted text names the field in the error message.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SmartRefreshLayout.class);
    target.mainRobotTitle = Utils.findRequiredViewAsType(source, R.id.main_user_name, "field 'mainRobotTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.main_robot_add, "field 'mainRobotAdd' and method 'onClick'");
    target.mainRobotAdd = Utils.castView(view, R.id.main_robot_add, "field 'mainRobotAdd'", ImageView.class);
    mainRobotAddView = view;
    // Debouncing drops a click that comes right after another one before it reaches the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_image_iv, "field 'userImageIv' and method 'onClick'");
    target.userImageIv = Utils.castView(view, R.id.user_image_iv, "field 'userImageIv'", ImageView.class);
    userImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_robot_add_scan, "field 'mainRobotAddScan' and method 'onClick'");
    target.mainRobotAddScan = Utils.castView(view, R.id.main_robot_add_scan, "field 'mainRobotAddScan'", ImageView.class);
    mainRobotAddScanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.addDeviceRl = Utils.findRequiredViewAsType(source, R.id.add_device_rl, "field 'addDeviceRl'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.add_device_tv, "field 'addDevicetv' and method 'onClick'");
    target.addDevicetv = Utils.castView(view, R.id.add_device_tv, "field 'addDevicetv'", TextView.class);
    addDeviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    RobotListFragment target = this.target;
    // Unbinding twice is an error, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refresh = null;
    target.mainRobotTitle = null;
    target.mainRobotAdd = null;
    target.userImageIv = null;
    target.mainRobotAddScan = null;
    target.addDeviceRl = null;
    target.addDevicetv = null;

    // Removing the listeners stops these views from holding a reference back to the fragment
    // through the listener objects.
    mainRobotAddView.setOnClickListener(null);
    mainRobotAddView = null;
    userImageView.setOnClickListener(null);
    userImageView = null;
    mainRobotAddScanView.setOnClickListener(null);
    mainRobotAddScanView = null;
    addDeviceView.setOnClickListener(null);
    addDeviceView = null;
  }
}
