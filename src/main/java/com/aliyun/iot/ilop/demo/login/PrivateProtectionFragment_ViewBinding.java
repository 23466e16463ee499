/*
 * ButterKnife view binding for PrivateProtectionFragment. The constructor looks up the required
 * web_view view in the source and stores it in the fragment's webView field, and unbind clears
 * that field again. A second unbind throws, because the first call drops the target.
 */
package com.aliyun.iot.ilop.demo.login;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.widget.ProgressWebView;

public class PrivateProtectionFragment_ViewBinding implements Unbinder {
  private PrivateProtectionFragment target;

  @UiThread
  public PrivateProtectionFragment_ViewBinding(PrivateProtectionFragment target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", ProgressWebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PrivateProtectionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
  }
}
