/*
 * Looks up HandleGuideDetailActivity's product image, device name and guide list under a root view
 * and stores them in its fields. Each lookup throws if the view is missing or of another type, and
 * no click handlers are attached. unbind clears the fields once and fails on a second call.
 */
package com.aliyun.iot.ilop.demo.morefunction;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aliyun.iot.ilop.demo.R;

public class HandleGuideDetailActivity_ViewBinding implements Unbinder {
  private HandleGuideDetailActivity target;

  public HandleGuideDetailActivity_ViewBinding(HandleGuideDetailActivity target) {
    // The window's decor view serves as the root, so the content layout must be added before
    // binding.
    this(target, target.getWindow().getDecorView());
  }

  public HandleGuideDetailActivity_ViewBinding(HandleGuideDetailActivity target, View source) {
    this.target = target;

    target.productImageIv = Utils.findRequiredViewAsType(source, R.id.product_image_iv, "field 'productImageIv'", ImageView.class);
    target.deviceNameTv = Utils.findRequiredViewAsType(source, R.id.device_name_tv, "field 'deviceNameTv'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    HandleGuideDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.productImageIv = null;
    target.deviceNameTv = null;
    target.recyclerView = null;
  }
}
