/*
 * Connects InputHomeWiFiActivity's fields to views found by id under a source view, which is the
 * window's decor view by default. It sends clicks on the next and Wi-Fi buttons to the activity's
 * onClick through a ButterKnife debouncing listener. A missing view or a wrong view type makes the
 * Utils lookup throw. unbind nulls every field and detaches both listeners, and it may run only
 * once.
 */
package com.zalrerix.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aliyun.iot.ilop.demo.R;

public class InputHomeWiFiActivity_ViewBinding implements Unbinder {
  private InputHomeWiFiActivity target;

  /**
   * Kept so unbind can remove the click listener from the same view.
   */
  private View btnNextView;

  private View btnWiFiShowView;

  public InputHomeWiFiActivity_ViewBinding(InputHomeWiFiActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public InputHomeWiFiActivity_ViewBinding(final InputHomeWiFiActivity target, View source) {
    this.target = target;

    target.edtSSID = Utils.findRequiredViewAsType(source, R.id.edt_SSID, "field 'edtSSID'", TextView.class);
    target.edtPassword = Utils.findRequiredViewAsType(source, R.id.edt_password, "field 'edtPassword'", EditText.class);
    target.btnPasswordShow = Utils.findRequiredViewAsType(source, R.id.btn_password_show, "field 'btnPasswordShow'", CheckBox.class);
    View view;
    // The description text appears only in the exception thrown when the id is missing from the
    // layout.
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onClick'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
    btnNextView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession before passing one on
    // to doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_WiFi_show, "field 'btnWiFiShow' and method 'onClick'");
    target.btnWiFiShow = Utils.castView(view, R.id.btn_WiFi_show, "field 'btnWiFiShow'", ImageView.class);
    btnWiFiShowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.wifiNameLl = Utils.findRequiredViewAsType(source, R.id.wifi_name_Ll, "field 'wifiNameLl'", LinearLayout.class);
    target.remenberCb = Utils.findRequiredViewAsType(source, R.id.remenber_pwd_cb, "field 'remenberCb'", CheckBox.class);
  }

  @Override
  public void unbind() {
    InputHomeWiFiActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtSSID = null;
    target.edtPassword = null;
    target.btnPasswordShow = null;
    target.btnNext = null;
    target.btnWiFiShow = null;
    target.wifiNameLl = null;
    target.remenberCb = null;

    btnNextView.setOnClickListener(null);
    btnNextView = null;
    btnWiFiShowView.setOnClickListener(null);
    btnWiFiShowView = null;
  }
}
