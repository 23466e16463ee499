/*
 * Wires a FirmwareUpdataActivity to its layout with ButterKnife. The constructor looks up each
 * required view under a root view and stores it in the activity's fields. It also attaches click
 * listeners to the update button and the back icon, and both call the activity's single onClick.
 * unbind undoes this once: it clears every field and detaches both listeners, so it must come
 * after construction and only once per binding.
 */
package com.aliyun.iot.ilop.demo.morefunction;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.widget.MiNiProgressBar;

public class FirmwareUpdataActivity_ViewBinding implements Unbinder {
  private FirmwareUpdataActivity target;

  /**
   * Kept only so unbind can remove the update button's listener, because the activity's btnUpdata
   * field is nulled before that removal happens.
   */
  private View viewBtnUpdata;

  private View viewIvBack;

  public FirmwareUpdataActivity_ViewBinding(FirmwareUpdataActivity target) {
    // Uses the activity window's decor view as the root, so every id below is searched in the
    // whole window and the activity's content must already be in place.
    this(target, target.getWindow().getDecorView());
  }

  public FirmwareUpdataActivity_ViewBinding(final FirmwareUpdataActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent or the view has another type; the quoted text only
    // names the field in that error message.
    target.tvCurrentVersion = Utils.findRequiredViewAsType(source, R.id.tv_current_version, "field 'tvCurrentVersion'", TextView.class);
    target.tvLatest = Utils.findRequiredViewAsType(source, R.id.tv_latest, "field 'tvLatest'", TextView.class);
    target.tvLatestVersion = Utils.findRequiredViewAsType(source, R.id.tv_latest_version, "field 'tvLatestVersion'", TextView.class);
    target.tvUpdataContent = Utils.findRequiredViewAsType(source, R.id.tv_updata_content, "field 'tvUpdataContent'", TextView.class);
    // The update button is both stored in a field and given a click handler, so it is fetched
    // untyped first and cast separately, and the same view is kept for the listener.
    view = Utils.findRequiredView(source, R.id.btn_updata, "field 'btnUpdata' and method 'onClick'");
    target.btnUpdata = Utils.castView(view, R.id.btn_updata, "field 'btnUpdata'", Button.class);
    viewBtnUpdata = view;
    // The debouncing listener drops repeated taps that arrive while an earlier click is still
    // being dispatched. This handler and the back icon's call the same onClick, which must tell
    // them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvVersionName = Utils.findRequiredViewAsType(source, R.id.tv_version_name, "field 'tvVersionName'", TextView.class);
    target.statusTv = Utils.findRequiredViewAsType(source, R.id.status_tv, "field 'statusTv'", TextView.class);
    target.updateTopIv = Utils.findRequiredViewAsType(source, R.id.update_top_iv, "field 'updateTopIv'", ImageView.class);
    target.noUpdateLl = Utils.findRequiredViewAsType(source, R.id.no_update_ui_ll, "field 'noUpdateLl'", LinearLayout.class);
    target.updateLl = Utils.findRequiredViewAsType(source, R.id.update_ui_ll, "field 'updateLl'", LinearLayout.class);
    target.curVersionTv = Utils.findRequiredViewAsType(source, R.id.new_cur_version_tv, "field 'curVersionTv'", TextView.class);
    target.newVersionTv = Utils.findRequiredViewAsType(source, R.id.new_version_tv, "field 'newVersionTv'", TextView.class);
    target.miNiProgressBar = Utils.findRequiredViewAsType(source, R.id.mpg_donwnload_show, "field 'miNiProgressBar'", MiNiProgressBar.class);
    target.bottomRv = Utils.findRequiredViewAsType(source, R.id.bottom_rv, "field 'bottomRv'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    FirmwareUpdataActivity target = this.target;
    // A second call fails here instead of touching views again; target is cleared before the
    // fields so the binding no longer refers to the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCurrentVersion = null;
    target.tvLatest = null;
    target.tvLatestVersion = null;
    target.tvUpdataContent = null;
    target.btnUpdata = null;
    target.tvVersionName = null;
    target.statusTv = null;
    target.updateTopIv = null;
    target.noUpdateLl = null;
    target.updateLl = null;
    target.curVersionTv = null;
    target.newVersionTv = null;
    target.miNiProgressBar = null;
    target.bottomRv = null;
    target.ivBack = null;

    // Listeners are removed through the saved views because the activity fields were just nulled;
    // removing them also drops the anonymous handlers that refer to the activity.
    viewBtnUpdata.setOnClickListener(null);
    viewBtnUpdata = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
  }
}
