/*
 * Screen for the BLE bind step, with a title bar, a radar animation and permission, search, next
 * and Wi-Fi-config controls. Once views are bound, initView styles the title bar and status bar
 * and starts the radar ripple. Each @Click method handles the view with the same id.
 */
package com.caldator.robot.activity.bind.ble;

import android.widget.TextView;

import com.caldator.robot.R;
import com.caldator.robot.activity.BaseActivity;
import com.caldator.robot.view.RadarView;
import com.caldator.robot.view.Titlebar;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_ble_bind)
public class BleBindActivity extends BaseActivity {

    @ViewById
    Titlebar titlebar;
    @ViewById
    RadarView radarView;
    @ViewById
    TextView tv_locationPermissions;
    @ViewById
    TextView tv_wifiPermissions;
    @ViewById
    TextView tv_blePermissions;

    @AfterViews
    void initView() {

        setMarginForFrameLayout(titlebar);

        setLightStatusBar(true);
        setStatusBar(R.color.white);

        // Safe to call here because @AfterViews runs only after radarView is bound.
        radarView.startRippleAnimation();


    }

    @Click
    void tv_locationPermissions(){

    }

    @Click
    void tv_wifiPermissions(){

    }

    @Click
    void tv_blePermissions(){

    }

    @Click
    void bt_startSearch(){

    }

    @Click
    void bt_next(){

    }

    @Click
    void tv_wifiConfig(){

    }


}
