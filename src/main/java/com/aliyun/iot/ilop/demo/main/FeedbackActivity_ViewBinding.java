/*
 * Connects FeedbackActivity's annotated fields to views by id and forwards commit-button clicks to
 * its onClick through a debouncing listener. unbind undoes both steps. The one-argument
 * constructor searches the window's decor view, so the content layout must already be added when
 * it runs, as initViews does before ButterKnife.bind.
 */
package com.aliyun.iot.ilop.demo.main;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aliyun.iot.ilop.demo.R;

public class FeedbackActivity_ViewBinding implements Unbinder {
  private FeedbackActivity target;

  /**
   * Kept only so that unbind can detach the click listener.
   */
  private View viewCommitBtn;

  @UiThread
  public FeedbackActivity_ViewBinding(FeedbackActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {
    this.target = target;

    View view;
    target.problemDetailEt = Utils.findRequiredViewAsType(source, R.id.problem_detail_et, "field 'problemDetailEt'", EditText.class);
    target.catEt = Utils.findRequiredViewAsType(source, R.id.cat_et, "field 'catEt'", EditText.class);
    target.concatEt = Utils.findRequiredViewAsType(source, R.id.concat_et, "field 'concatEt'", EditText.class);
    target.productBrandEt = Utils.findRequiredViewAsType(source, R.id.product_brand_et, "field 'productBrandEt'", EditText.class);
    // ButterKnife throws if the id is missing; the description string is used in that error
    // message.
    view = Utils.findRequiredView(source, R.id.commit_btn, "field 'commitBtn' and method 'onClick'");
    target.commitBtn = Utils.castView(view, R.id.commit_btn, "field 'commitBtn'", Button.class);
    viewCommitBtn = view;
    // The debouncing listener drops extra clicks that arrive in quick succession, so rapid taps do
    // not send several feedback requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedbackActivity target = this.target;
    // target is cleared first, so a second unbind call fails here rather than touching nulled
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.problemDetailEt = null;
    target.catEt = null;
    target.concatEt = null;
    target.productBrandEt = null;
    target.commitBtn = null;

    viewCommitBtn.setOnClickListener(null);
    viewCommitBtn = null;
  }
}
