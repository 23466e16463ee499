/*
 * ButterKnife view binding for MapManagerActivity. It fills three view fields: the empty-state
 * image, the list and the refresh layout. unbind sets them back to null and then rejects any later
 * call.
 */
package com.aliyun.iot.ilop.demo.morefunction;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aliyun.iot.ilop.demo.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MapManagerActivity_ViewBinding implements Unbinder {
  private MapManagerActivity target;

  @UiThread
  public MapManagerActivity_ViewBinding(MapManagerActivity target) {
    // Binds against the window's decor view, so it must run after the content view is set, or the
    // required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MapManagerActivity_ViewBinding(MapManagerActivity target, View source) {
    this.target = target;

    target.noDataIv = Utils.findRequiredViewAsType(source, R.id.no_data_iv, "field 'noDataIv'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MapManagerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.noDataIv = null;
    target.recyclerView = null;
    target.refresh = null;
  }
}
