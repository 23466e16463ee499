/*
 * Turns each menu row into a link to another screen through two parallel arrays: the row at index
 * i in ROWS opens the activity at index i in SCREENS. initViews registers this activity as the
 * click listener of every row. onClick then matches the tapped view's id against ROWS. The three
 * string constants name intent extras and are not used in this class.
 */
package com.aliyun.iot.ilop.demo.morefunction;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.main.FeedbackActivity;
import com.aliyun.iot.ilop.demo.main.LanguageActivity;
import com.aliyun.iot.ilop.demo.me.AccountManageActivity;
import com.zalrerix.control.base.BaseActivity;
import com.zalrerix.control.device.share.AddShareForScanActivity;
import com.zalrerix.control.device.share.AddShareForUserActivity;

/** The robot's more-functions menu; also names the extras of the network setup screens. */
public class MoreFunctionActivity extends BaseActivity {
    public static final String WIFI_NAME = "wifi_name";
    public static final String WIFI_PWD = "wifi_pwd";
    public static final String PRODUCT_KEY = "product_key";

    /**
     * ROWS and SCREENS must keep the same length and order. A new row needs its screen at the same
     * index.
     */
    private static final int[] ROWS = {R.id.more_share_user_tv, R.id.more_share_scan_tv, R.id.more_map_manager_tv,
            R.id.more_handle_guide_tv, R.id.more_feedback_tv, R.id.more_language_tv, R.id.more_account_tv};
    private static final Class<?>[] SCREENS = {AddShareForUserActivity.class, AddShareForScanActivity.class,
            MapManagerActivity.class, HandleGuideActivity.class, FeedbackActivity.class, LanguageActivity.class,
            AccountManageActivity.class};

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitleRes(R.string.more_function);
        addContentLayout(R.layout.activity_more_function);
        for (int row : ROWS) {
            findViewById(row).setOnClickListener(this);
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    public void onClick(View v) {
        // The base class handles its own clicks first. A tap whose id matches no row starts
        // nothing.
        super.onClick(v);
        for (int i = 0; i < ROWS.length; i++) {
            if (v.getId() == ROWS[i]) {
                startActivity(new Intent(this, SCREENS[i]));
            }
        }
    }
}
