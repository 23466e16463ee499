/*
 * Binds the web activity's fields to its layout views by id and routes clicks on reject, agree and
 * back to the activity's onClick. The three clickable views are also kept here so unbind can
 * remove their listeners after nulling the activity's fields; a second unbind throws
 * IllegalStateException.
 */
package com.aliyun.iot.ilop.demo.module.web;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aliyun.iot.ilop.demo.R;

public class WebViewActivity_ViewBinding implements Unbinder {
  private WebViewActivity target;

  private View protoclRejectView;
  private View protocolAgreeView;
  private View ivBackView;

  /**
   * Searches from the window's decor view, so the activity's content layout must already be added.
   */
  public WebViewActivity_ViewBinding(WebViewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WebViewActivity_ViewBinding(final WebViewActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with the quoted field name when the id is missing or the view
    // is of another type, so the layout and the fields must match.
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
    view = Utils.findRequiredView(source, R.id.protocl_reject, "field 'protoclReject' and method 'onClick'");
    target.protoclReject = Utils.castView(view, R.id.protocl_reject, "field 'protoclReject'", TextView.class);
    protoclRejectView = view;
    // Debounced so that a rapid double tap, for example on agree, triggers onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.protocol_agree, "field 'protocolAgree' and method 'onClick'");
    target.protocolAgree = Utils.castView(view, R.id.protocol_agree, "field 'protocolAgree'", TextView.class);
    protocolAgreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.centerTitle = Utils.findRequiredViewAsType(source, R.id.center_title, "field 'centerTitle'", TextView.class);
    target.protoclBottomLl = Utils.findRequiredViewAsType(source, R.id.protocl_bottom_ll, "field 'protoclBottomLl'", LinearLayout.class);
  }

  /**
   * Clearing the fields drops the activity's hold on its views; detaching the listeners drops the
   * views' hold on the activity.
   */
  @Override
  public void unbind() {
    WebViewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.protoclReject = null;
    target.protocolAgree = null;
    target.ivBack = null;
    target.centerTitle = null;
    target.protoclBottomLl = null;

    protoclRejectView.setOnClickListener(null);
    protoclRejectView = null;
    protocolAgreeView.setOnClickListener(null);
    protocolAgreeView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
