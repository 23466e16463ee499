/*
 * Shows a QR code that encodes the current serial number stored in the application's user data.
 * The code is captioned with the device name followed by a fixed text resource.
 */
package com.zalrerix.control.device.share;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.login.bean.UserData;
import com.zalrerix.control.base.BaseActivity;
import com.uuzuche.lib_zxing.activity.CodeUtils;
import com.zalrerix.control.base.MyApplication;

import java.util.ArrayList;
import java.util.List;

public class AddShareForScanActivity extends BaseActivity{

    @BindView(R.id.scan_iv)
    ImageView scanIv;
    @BindView(R.id.name_tv)
    TextView nameTv;

    @Override
    public void initViews(Bundle savedInstanceState)
    {
        setTitleRes(R.string.device_add_share);
        addContentLayout(R.layout.activity_share_scan);
        ButterKnife.bind(this);

    }

    @Override
    public void initData(Bundle savedInstanceState) {

        UserData mUserData = MyApplication.getMyApplication().getUserData();

        List<String> tokenList = new ArrayList<>();
        String sn = mUserData.getNowSn();
        // The list holds just this one entry, so the comma join below yields the serial number
        // itself.
        tokenList.add(sn);

        nameTv.setText(mUserData.getDeviceName()+getString(R.string.scan_share_bootom));

        // The side is two thirds of the screen width, multiplied before dividing so integer math
        // loses little. A 1080 px wide screen gives 1080 * 2 / 3 = 720, so the image is 720 by 720
        // px.
        int side = getResources().getDisplayMetrics().widthPixels * 2 / 3;
        scanIv.setImageBitmap(CodeUtils.createImage(TextUtils.join(",", tokenList), side, side, null));

    }
}
