/*
 * Attaches HomepageActivity's view fields to the views of its layout, routes eleven clickable
 * views to the one target.onClick, and detaches all of it in unbind. The constructor looks up each
 * id under the source view and casts it to the field's declared type. It keeps every clickable
 * view in its own private field. unbind nulls the activity's fields first and then clears each
 * kept listener. Because all clicks share one handler, HomepageActivity.onClick has to tell them
 * apart by view id.
 */
package com.zalrerix.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aliyun.iot.ilop.demo.R;

public class HomepageActivity_ViewBinding implements Unbinder {
  private HomepageActivity target;

  /**
   * Each View field here holds one clickable view so that unbind can clear its listener; some of
   * them, such as home_back_iv, have no field on the activity.
   */
  private View homePageMoreView;

  private View btnChargeView;

  private View btnStartSweepView;

  private View voiceSilenceIvView;

  private View tvRegetMapView;

  private View btnStartSweepLlView;

  private View btnChargeLlView;

  private View homeBackIvView;

  private View homePageMsgView;

  private View areaModeIvView;

  private View funModeIvView;

  public HomepageActivity_ViewBinding(HomepageActivity target) {
    // Searches from the decor view, so the activity's content must be in its window before this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  public HomepageActivity_ViewBinding(final HomepageActivity target, View source) {
    this.target = target;

    View view;
    target.tvRobotStatus = Utils.findRequiredViewAsType(source, R.id.tv_robot_status, "field 'tvRobotStatus'", TextView.class);
    target.tvRobotName = Utils.findRequiredViewAsType(source, R.id.tv_robot_name, "field 'tvRobotName'", TextView.class);
    // One lookup serves both the btnMore field and the click listener; castView throws if
    // home_page_more is not an ImageView.
    view = Utils.findRequiredView(source, R.id.home_page_more, "field 'btnMore' and method 'onClick'");
    target.btnMore = Utils.castView(view, R.id.home_page_more, "field 'btnMore'", ImageView.class);
    homePageMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The listener forwards the clicked view itself, so v.getId() in the handler equals the
        // R.id used in the lookup.
        target.onClick(v);
      }
    });
    // Plain field lookups throw IllegalStateException naming the field when the id is missing or
    // the view has another type.
    target.flayoutMap = Utils.findRequiredViewAsType(source, R.id.flayout_map, "field 'flayoutMap'", FrameLayout.class);
    target.tvBattery = Utils.findRequiredViewAsType(source, R.id.tv_battery, "field 'tvBattery'", TextView.class);
    target.tvSweepTime = Utils.findRequiredViewAsType(source, R.id.tv_sweep_time, "field 'tvSweepTime'", TextView.class);
    target.tvSweepArea = Utils.findRequiredViewAsType(source, R.id.tv_sweep_area, "field 'tvSweepArea'", TextView.class);
    // btn_charge and btn_charge_ll each call onClick with their own id, so the handler must cover
    // both ids if both are to act.
    view = Utils.findRequiredView(source, R.id.btn_charge, "field 'ivCharge' and method 'onClick'");
    target.ivCharge = Utils.castView(view, R.id.btn_charge, "field 'ivCharge'", ImageView.class);
    btnChargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootView'", LinearLayout.class);
    // These checkable views are bound as CheckBox fields but get no listener in this binding.
    target.tvSweepPoint = Utils.findRequiredViewAsType(source, R.id.tv_sweep_point, "field 'tvSweepPoint'", CheckBox.class);
    target.tvSweepAreaBtn = Utils.findRequiredViewAsType(source, R.id.tv_sweep_area_btn, "field 'tvSweepAreaBtn'", CheckBox.class);
    target.tvSweepTotal = Utils.findRequiredViewAsType(source, R.id.tv_sweep_total, "field 'tvSweepTotal'", CheckBox.class);
    // btn_start_sweep and btn_start_sweep_ll both reach the same onClick, each under its own id,
    // like the charge pair.
    view = Utils.findRequiredView(source, R.id.btn_start_sweep, "field 'btnStartIv' and method 'onClick'");
    target.btnStartIv = Utils.castView(view, R.id.btn_start_sweep, "field 'btnStartIv'", ImageView.class);
    btnStartSweepView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvAutoHouse = Utils.findRequiredViewAsType(source, R.id.tv_sweep_house_btn, "field 'tvAutoHouse'", CheckBox.class);
    target.msgPointIv = Utils.findRequiredViewAsType(source, R.id.msg_point, "field 'msgPointIv'", ImageView.class);
    // blank01, blank02 and blank03 are kept as plain View with no cast, so any view type in the
    // layout is accepted.
    target.blank03 = Utils.findRequiredView(source, R.id.blank03, "field 'blank03'");
    target.blank01 = Utils.findRequiredView(source, R.id.blank01, "field 'blank01'");
    target.blank02 = Utils.findRequiredView(source, R.id.blank02, "field 'blank02'");
    target.pagePointIv = Utils.findRequiredViewAsType(source, R.id.page_point, "field 'pagePointIv'", ImageView.class);
    target.tvYMop = Utils.findRequiredViewAsType(source, R.id.tv_y_mop, "field 'tvYMop'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.voice_silence_iv, "field 'voiceSilenceIv' and method 'onClick'");
    target.voiceSilenceIv = Utils.castView(view, R.id.voice_silence_iv, "field 'voiceSilenceIv'", ImageView.class);
    voiceSilenceIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvSweepAreaUnits = Utils.findRequiredViewAsType(source, R.id.tv_sweep_area_units, "field 'tvSweepAreaUnits'", TextView.class);
    // tv_reget_map is checked by castView as a TextView and is still clickable through the shared
    // handler.
    view = Utils.findRequiredView(source, R.id.tv_reget_map, "field 'tvRegetMap' and method 'onClick'");
    target.tvRegetMap = Utils.castView(view, R.id.tv_reget_map, "field 'tvRegetMap'", TextView.class);
    tvRegetMapView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These six LinearLayout lookups and errorTipTv are fields only, with no listener.
    target.getMapFailureLl = Utils.findRequiredViewAsType(source, R.id.get_map_failure_ll, "field 'getMapFailureLl'", LinearLayout.class);
    target.tvSweepTotalLl = Utils.findRequiredViewAsType(source, R.id.tv_sweep_total_ll, "field 'tvSweepTotalLl'", LinearLayout.class);
    target.tvSweepHouseBtnLl = Utils.findRequiredViewAsType(source, R.id.tv_sweep_house_btn_ll, "field 'tvSweepHouseBtnLl'", LinearLayout.class);
    target.tvSweepAreaBtnLl = Utils.findRequiredViewAsType(source, R.id.tv_sweep_area_btn_ll, "field 'tvSweepAreaBtnLl'", LinearLayout.class);
    target.tvSweepPointLl = Utils.findRequiredViewAsType(source, R.id.tv_sweep_point_ll, "field 'tvSweepPointLl'", LinearLayout.class);
    target.tvYMopLl = Utils.findRequiredViewAsType(source, R.id.tv_y_mop_ll, "field 'tvYMopLl'", LinearLayout.class);
    target.errorTipTv = Utils.findRequiredViewAsType(source, R.id.error_tip_tv, "field 'errorTipTv'", TextView.class);
    // These two containers get both a field and a listener, so each is stored twice: on the
    // activity and in a private View field here.
    view = Utils.findRequiredView(source, R.id.btn_start_sweep_ll, "field 'btnStartSweepLl' and method 'onClick'");
    target.btnStartSweepLl = Utils.castView(view, R.id.btn_start_sweep_ll, "field 'btnStartSweepLl'", LinearLayout.class);
    btnStartSweepLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_charge_ll, "field 'ivChargell' and method 'onClick'");
    target.ivChargell = Utils.castView(view, R.id.btn_charge_ll, "field 'ivChargell'", LinearLayout.class);
    btnChargeLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The next four ids are bound for clicks only: the description names just the method, and the
    // activity gets no field for them.
    view = Utils.findRequiredView(source, R.id.home_back_iv, "method 'onClick'");
    homeBackIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_page_msg, "method 'onClick'");
    homePageMsgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.area_mode_iv, "method 'onClick'");
    areaModeIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fun_mode_iv, "method 'onClick'");
    funModeIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    HomepageActivity target = this.target;
    // The local copy keeps the activity reachable after this.target is dropped, and a second call
    // throws here because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity holding views from a discarded layout; dereferencing
    // any of them afterwards throws NullPointerException.
    target.tvRobotStatus = null;
    target.tvRobotName = null;
    target.btnMore = null;
    target.flayoutMap = null;
    target.tvBattery = null;
    target.tvSweepTime = null;
    target.tvSweepArea = null;
    target.ivCharge = null;
    target.rootView = null;
    target.tvSweepPoint = null;
    target.tvSweepAreaBtn = null;
    target.tvSweepTotal = null;
    target.btnStartIv = null;
    target.tvAutoHouse = null;
    target.msgPointIv = null;
    target.blank03 = null;
    target.blank01 = null;
    target.blank02 = null;
    target.pagePointIv = null;
    target.tvYMop = null;
    target.voiceSilenceIv = null;
    target.tvSweepAreaUnits = null;
    target.tvRegetMap = null;
    target.getMapFailureLl = null;
    target.tvSweepTotalLl = null;
    target.tvSweepHouseBtnLl = null;
    target.tvSweepAreaBtnLl = null;
    target.tvSweepPointLl = null;
    target.tvYMopLl = null;
    target.errorTipTv = null;
    target.btnStartSweepLl = null;
    target.ivChargell = null;

    // Listeners are removed so the views no longer reference this binding or the activity; the
    // four click-only views have no activity field, so this is their only cleanup.
    homePageMoreView.setOnClickListener(null);
    homePageMoreView = null;
    btnChargeView.setOnClickListener(null);
    btnChargeView = null;
    btnStartSweepView.setOnClickListener(null);
    btnStartSweepView = null;
    voiceSilenceIvView.setOnClickListener(null);
    voiceSilenceIvView = null;
    tvRegetMapView.setOnClickListener(null);
    tvRegetMapView = null;
    btnStartSweepLlView.setOnClickListener(null);
    btnStartSweepLlView = null;
    btnChargeLlView.setOnClickListener(null);
    btnChargeLlView = null;
    homeBackIvView.setOnClickListener(null);
    homeBackIvView = null;
    homePageMsgView.setOnClickListener(null);
    homePageMsgView = null;
    areaModeIvView.setOnClickListener(null);
    areaModeIvView = null;
    funModeIvView.setOnClickListener(null);
    funModeIvView = null;
  }
}
