/*
 * Shows the screen for a failed network setup. initData puts the error text from the launching
 * Intent into the tip view. The two buttons either open manual Wi-Fi connection or go on to
 * DescriptionActivity. Both the next button and the back action open DescriptionActivity and then
 * finish this screen, so the failed setup screen does not stay on the back stack.
 */
package com.zalrerix.control.device.config_net;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.util.ImmersionBarUtils;
import com.zalrerix.activity.DescriptionActivity;
import com.zalrerix.control.base.BaseActivity;

public class ConnectFailActivity extends BaseActivity {
    /**
     * Extra key that initData reads; ConnectingRobotActivity.onError puts its "code--message" text
     * under this key.
     */
    public static String ERROR_STR = "error_str";
    @BindView(R.id.btn_next)
    Button btnNext;
    @BindView(R.id.connect_by_user)
    Button connectByUser;
    @BindView(R.id.error_tip_tv)
    TextView errorTipTv;

    @Override
    public void initViews(Bundle savedInstanceState) {
        setTitleRes(R.string.connect_fail);
        setTitleBarColor(R.color.color_f7f6fd);
        addContentLayout(R.layout.activity_connect_fail);
        // The views are looked up in the window, so the content layout has to be added first; if
        // it is not, the required views are missing and binding throws.
        ButterKnife.bind(this);
        ImmersionBarUtils.setImmersionBar(this, R.color.color_f7f6fd);

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        String err = getIntent().getStringExtra(ERROR_STR);
        // If the extra is null or empty, the tip keeps the text from the layout.
        if (err != null && !"".equals(err)) {
            errorTipTv.setText(err);
        }
    }

    @OnClick({R.id.connect_by_user, R.id.btn_next})
    public void onClicked(View view) {
        // Runs the base click handling before this screen's own branching.
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.connect_by_user) {
            // Manual connection leaves this screen on the stack, unlike the next button, so back
            // from there returns here.
            startActivity(new Intent(this, ConnectUserActivity.class));
        } else if (id == R.id.btn_next) {
            startActivity((new Intent(this, DescriptionActivity.class)));
            this.finish();
        }
    }

    @Override
    public void goBack() {
        // Runs the base back handling first, then does what the next button does: opens
        // DescriptionActivity and finishes.
        super.goBack();
        startActivity((new Intent(this, DescriptionActivity.class)));
        this.finish();
    }

}
