/*
 * Shows a QR code for the current device and can save it to the gallery: initView encodes the
 * username, device id, type and home id as JSON into a bitmap, and btn_save_to_gallery writes that
 * bitmap out.
 */
package com.caldator.robot.activity.tuyarobot;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Button;
import android.widget.ImageView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.caldator.robot.R;
import com.caldator.robot.activity.BaseActivity;
import com.caldator.robot.bean.QRCode;
import com.caldator.robot.util.ImageUtil;
import com.caldator.robot.util.Logger;
import com.caldator.robot.view.Titlebar;
import com.uuzuche.lib_zxing.activity.CodeUtils;

public class TuyaQRShareActivity extends BaseActivity {
    Button btn_save_to_gallery;
    ImageView qrcode_image;
    Titlebar titlebar_qr_share;

    /**
     * Stays null if encoding threw, in which case saving only logs and returns.
     */
    Bitmap mBitmap;

    String devId;


    void  initView(){
        setStatusBar();
        titlebar_qr_share.setLeftTitleClickListener(v -> finish());
        try {
            QRCode qr = new QRCode();
            qr.setFrom(sharedPreferences.username().get());
            qr.setSn(devId);
            qr.setType(1);
            qr.setHomeId(sharedPreferences.currentHomeId().get());
            // Side of the square image in pixels; at a screen density of 3.0, 250 dp becomes 750
            // px.
            int dp250 = ConvertUtils.dp2px(250);
            // The app icon is passed as the logo drawn over the code.
            mBitmap = CodeUtils.createImage(GsonUtils.toJson(qr), dp250, dp250, BitmapFactory.decodeResource(getResources(), R.mipmap.app_icon));
            qrcode_image.setImageBitmap(mBitmap);
        } catch (Exception e) {

        }
    }


    void  btn_save_to_gallery() {
        if (mBitmap == null) {
            Logger.d("bitmap为空");
            return;
        }
        // The toast shown depends on the boolean result of the gallery write.
        if (ImageUtil.saveImageToGallery(this, mBitmap)) {
            ToastUtils.showShort(getResources().getString(R.string.pc_qrcode_save_to_gallery));
        } else {
            ToastUtils.showShort(getResources().getString(R.string.pc_save_to_gallery_fail));
        }
    }
}
