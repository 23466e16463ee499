/*
 * The constructor fills eight view fields of the fragment from the source view by id, and unbind
 * nulls the same eight. A field added to one side must therefore be added to the other. The two
 * divider lines are bound as plain View, and the other fields are cast to their declared types.
 * unbind clears the stored target before the views, so a second call throws instead of running
 * twice.
 */
package com.aliyun.iot.ilop.demo.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.widget.dragdelete.SwipeMenuRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/** ButterKnife binding for MessageShareFragment: its views only, no click methods. */
public class MessageShareFragment_ViewBinding implements Unbinder {
  private MessageShareFragment target;

  @UiThread
  public MessageShareFragment_ViewBinding(MessageShareFragment target, View source) {
    this.target = target;

    // A required lookup throws if the id is missing from the layout or the view has another type.
    // The quoted text names the field in that error message.
    target.imageIv = Utils.findRequiredViewAsType(source, R.id.image_iv, "field 'imageIv'", ImageView.class);
    target.noDateLL = Utils.findRequiredViewAsType(source, R.id.no_date_ll, "field 'noDateLL'", LinearLayout.class);
    target.shareTv = Utils.findRequiredViewAsType(source, R.id.share_tv, "field 'shareTv'", TextView.class);
    // findRequiredView does no cast, which fits a field declared as plain View.
    target.shareLine = Utils.findRequiredView(source, R.id.share_line, "field 'shareLine'");
    target.receiverTv = Utils.findRequiredViewAsType(source, R.id.receiver_tv, "field 'receiverTv'", TextView.class);
    target.receiverLine = Utils.findRequiredView(source, R.id.receiver_line, "field 'receiverLine'");
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", SwipeMenuRecyclerView.class);
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.app_refresh_layout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageShareFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageIv = null;
    target.noDateLL = null;
    target.shareTv = null;
    target.shareLine = null;
    target.receiverTv = null;
    target.receiverLine = null;
    target.mRecyclerView = null;
    target.mSmartRefreshLayout = null;
  }
}
