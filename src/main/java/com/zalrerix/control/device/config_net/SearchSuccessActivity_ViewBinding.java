/*
 * Connects SearchSuccessActivity's annotated fields and its click handler to the views in its
 * window. The constructor looks up each required view by id, stores it in the activity's field,
 * and routes clicks on the switch icon and the next button to the activity's single onClick, which
 * tells them apart by view id. unbind reverses all of this and can be called only once.
 */
package com.zalrerix.control.device.config_net;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aliyun.iot.ilop.demo.R;

public class SearchSuccessActivity_ViewBinding implements Unbinder {
  private SearchSuccessActivity target;

  private View switchWifiIvView;
  private View btnNextView;

  public SearchSuccessActivity_ViewBinding(SearchSuccessActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SearchSuccessActivity_ViewBinding(final SearchSuccessActivity target, View source) {
    this.target = target;

    View view;
    target.deviceWifiTv = Utils.findRequiredViewAsType(source, R.id.device_wifi_tv, "field 'deviceWifiTv'", TextView.class);
    // The same view serves both the field and the click binding, so it is also kept in
    // switchWifiIvView for unbind to detach its listener.
    view = Utils.findRequiredView(source, R.id.switch_wifi_iv, "field 'switchWifiIv' and method 'onClick'");
    target.switchWifiIv = Utils.castView(view, R.id.switch_wifi_iv, "field 'switchWifiIv'", ImageView.class);
    switchWifiIvView = view;
    // DebouncingOnClickListener ignores a click that arrives right after another one, so a quick
    // double tap opens one popup or one next screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onClick'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
    btnNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    SearchSuccessActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.deviceWifiTv = null;
    target.switchWifiIv = null;
    target.btnNext = null;

    switchWifiIvView.setOnClickListener(null);
    switchWifiIvView = null;
    btnNextView.setOnClickListener(null);
    btnNextView = null;
  }
}
