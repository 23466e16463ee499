package com.caldator.robot.activity.tuyarobot.bind;

import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldator.robot.R;
import com.caldator.robot.activity.BaseActivity;
import com.caldator.robot.bean.DeviceListInfo;
import com.caldator.robot.util.EventBusUtils;
import com.caldator.robot.view.Titlebar;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BindStepOne800TEZActivity extends BaseActivity {

    @ViewById
    ImageView img_device_type,img_device_open;

    @ViewById
    LinearLayout ll_device_common,ll_device_neo,ll_device_800tnew,ll_device_830pnew;

    @ViewById
    TextView tv_isOpendev, tv_opendev;

    @ViewById
    Titlebar titlebar_act_connect;

    @ViewById
    TextView tv_step5;
    @ViewById
    View view_step5;

    /**
     * Variant flag; only the value "new" changes the layout, and only for the "Common" jump code.
     */
    @Extra
    String oldOrNew800t;

    /**
     * A value of 1 selects quick-link mode; any other value, including 0 when the extra is absent,
     * selects hot-spot mode.
     */
    @Extra("config_mode")
    int mode;

    @Extra("device_ps")
    DeviceListInfo.ContentBean psBean;

    @AfterViews
    void initView() {
        // Registered here and unregistered in onDestroy, so messages reach this screen only while
        // it exists.
        EventBusUtils.register(this);

        setStatusBar();

        // Uses hint 03 when the jump code is "Cooker_T21" and hint 02 otherwise; both format the
        // switch icon's resource id into the HTML.
        String str =  psBean.getJump().equals("Cooker_T21") ?  String.format(getResources().getString(R.string.pc_device_onoff_hint_03), Integer.valueOf(R.mipmap.icon_kaiguan)) : String.format(getResources().getString(R.string.pc_device_onoff_hint_02), Integer.valueOf(R.mipmap.icon_kaiguan));
        // the hint text embeds the switch icon as an <img> whose source is a drawable resource id
        tv_opendev.setText(Html.fromHtml(str, new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                final Drawable drawable;
                // The img source is the decimal resource id that String.format wrote above, so
                // parsing it gives back that id.
                int i = Integer.parseInt(source);
                drawable = getResources().getDrawable(i);
                // Bounds are set to the intrinsic size; a drawable with empty bounds would draw at
                // zero size inside the text.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                        drawable.getIntrinsicHeight());
                return drawable;
            }
        }, null));


        //返回按钮
        titlebar_act_connect.setLeftTitleClickListener(view -> finish());

        // Quick-link mode hides the step-5 marker and its label; the other branch shows them
        // again.
        if (mode == 1) {
            view_step5.setVisibility(View.GONE);
            tv_step5.setVisibility(View.GONE);
            titlebar_act_connect.setMainTitle(getResources().getString(R.string.quick_link_mode));
        } else {
            titlebar_act_connect.setMainTitle(getResources().getString(R.string.pc_hot_spot_mode));
            view_step5.setVisibility(View.VISIBLE);
            tv_step5.setVisibility(View.VISIBLE);
        }

        // At most one branch runs. A jump code that matches none of them leaves the layout as
        // inflated.
        if ("Cooker_T21".equals(psBean.getJump())) {
            img_device_type.setImageResource(R.mipmap.cooker_iocn);
            img_device_open.setImageResource(R.mipmap.cooker_mianban);
        } else if ("820".equals(psBean.getJump())) {
            img_device_type.setImageResource(R.mipmap.robot_820jiqi);
        } else if ("A8".equals(psBean.getJump())) {
            img_device_type.setImageResource(R.mipmap.pc_a8_devinco1);
            img_device_open.setImageResource(R.mipmap.pc_a8_devui1);
        } else if ("Common_NEO".equals(psBean.getJump())) {
            ll_device_common.setVisibility(View.GONE);
            ll_device_neo.setVisibility(View.VISIBLE);
        } else if ("Common".equals(psBean.getJump())) {
            // "new" swaps the common panel for the new-800T panel. Any other value, null included,
            // keeps the common panel and picks the image by device code, matching "820T" without
            // regard to case.
            if ("new".equals(oldOrNew800t)) {
                ll_device_common.setVisibility(View.GONE);
                ll_device_800tnew.setVisibility(View.VISIBLE);
            } else {
                if ("820T".equalsIgnoreCase(psBean.getCode())) {
                    img_device_type.setImageResource(R.mipmap.robot_820jiqi);
                } else {
                    img_device_type.setImageResource(R.mipmap.jiqi_800t);
                }
            }
        } else if ("830PT".equals(psBean.getJump())) {
            // Drops the first two characters of the label's current text before the 830PT panel is
            // shown.
            tv_isOpendev.setText(tv_isOpendev.getText().toString().substring(2));
            ll_device_common.setVisibility(View.GONE);
            ll_device_830pnew.setVisibility(View.VISIBLE);
            tv_opendev.setVisibility(View.GONE);
        }


    }

    @Click(R.id.bt_next)
    void bt_next() {
        // The raw keys are the same strings this screen reads its own extras under, so the values
        // pass on unchanged.
        BindStepTwo800TEZActivity_.intent(this).extra("config_mode", mode).extra("oldOrNew800t", oldOrNew800t).extra("device_ps", psBean).start();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusUtils.EventMessage message) {
        // Tags 1000 and 1047 both close the screen; any other tag is ignored.
        if (message.getTag() == 1000) {
            finish();
        }
        if (message.getTag() == 1047) {
            finish();
        }
    }
}
