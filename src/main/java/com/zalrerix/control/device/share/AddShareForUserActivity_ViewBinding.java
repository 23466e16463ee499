/*
 * Binds the share activity's eight view fields by id. It routes clicks on the share button and the
 * selector icon to the activity's onClick through debouncing listeners. unbind reverses both steps
 * and can run only once per binding.
 */
package com.zalrerix.control.device.share;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aliyun.iot.ilop.demo.R;

public class AddShareForUserActivity_ViewBinding implements Unbinder {
    private AddShareForUserActivity target;

    private View selectIvView;
    private View btnShareView;

    /**
     * Searches from the window's decor view, so the activity's content must already be in place.
     */
    public AddShareForUserActivity_ViewBinding(AddShareForUserActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public AddShareForUserActivity_ViewBinding(AddShareForUserActivity target, View source) {
        this.target = target;
        View view;

        // If the id is missing from the layout, findRequiredView fails with the given description
        // instead of leaving the field null.
        view = Utils.findRequiredView(source, R.id.btn_share, "field 'btnShare' and method 'onClick'");
        target.btnShare = Utils.castView(view, R.id.btn_share, "field 'btnShare'", Button.class);
        // Kept so unbind can detach the listener later.
        btnShareView = view;
        // Both listeners call the same onClick, which tells the two views apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        target.productIv = Utils.findRequiredViewAsType(source, R.id.product_image, "field 'productIv'", ImageView.class);
        target.deviceNameTv = Utils.findRequiredViewAsType(source, R.id.device_name_tv, "field 'deviceNameTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.select_iv, "field 'selectIv' and method 'onClick'");
        target.selectIv = Utils.castView(view, R.id.select_iv, "field 'selectIv'", ImageView.class);
        selectIvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        target.addShareLl = Utils.findRequiredViewAsType(source, R.id.add_share_ll, "field 'addShareLl'", LinearLayout.class);
        target.shareTypeTv = Utils.findRequiredViewAsType(source, R.id.share_type_tv, "field 'shareTypeTv'", TextView.class);
        target.accoutEt = Utils.findRequiredViewAsType(source, R.id.share_acount_et, "field 'accoutEt'", EditText.class);
        target.shareTypeIv = Utils.findRequiredViewAsType(source, R.id.share_type_image, "field 'shareTypeIv'", ImageView.class);
    }

    @Override
    public void unbind() {
        AddShareForUserActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any later unbind call fail the check above.
        this.target = null;

        target.btnShare = null;
        target.productIv = null;
        target.deviceNameTv = null;
        target.selectIv = null;
        target.addShareLl = null;
        target.shareTypeTv = null;
        target.accoutEt = null;
        target.shareTypeIv = null;

        // Removing the listeners stops clicks from reaching an activity whose fields are now null.
        btnShareView.setOnClickListener(null);
        btnShareView = null;
        selectIvView.setOnClickListener(null);
        selectIvView = null;
    }
}
