/*
 * Shows the screen for a failed search. Its single button goes back to SearchingRobotActivity to
 * retry and closes this screen.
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
import com.zalrerix.control.base.BaseActivity;

public class SearchFailActivity extends BaseActivity{
    /**
     * Bound from the layout; the shown methods never write to it.
     */
    @BindView(R.id.time_down_tv)
    TextView timeDownTv;
    @BindView(R.id.btn_next)
    Button btnNext;
    @Override
    public void initViews(Bundle savedInstanceState) {
        setTitleRes(R.string.scaning);
        setTitleBarColor(R.color.color_f7f6fd);
        addContentLayout(R.layout.activity_search_fail);
        ButterKnife.bind(this);
        ImmersionBarUtils.setImmersionBar(this, R.color.color_f7f6fd);
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @OnClick(R.id.btn_next)
    public void onClicked(View view){
        // Runs the base click handling first.
        super.onClick(view);
        int id = view.getId();
        if(id == R.id.btn_next){
            // Retrying finishes this screen, so back from the new search does not return to the
            // failure.
            startActivity(new Intent(this, SearchingRobotActivity.class));
            finish();
        }
    }
}
