/*
 * Confirms and carries out the removal of one device. Its name, model, sn and image URL arrive as
 * extras and fill the views in initView. The delete button opens a confirm dialog. On commit,
 * deleteDevice looks the sn up among Tuya devices; if it is found, the device is removed there
 * first, and deleteOnCloud runs only if that succeeds. A device unknown to Tuya goes straight to
 * the cloud delete. A failure at either step shows a toast and leaves the screen open.
 */
package com.caldator.robot.activity;

import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.caldator.robot.R;
import com.caldator.robot.bean.Result;
import com.caldator.robot.https.RetrofitManager;
import com.caldator.robot.util.EventBusUtils;
import com.caldator.robot.util.ToastUtil;
import com.caldator.robot.util.TuyaUtils;
import com.caldator.robot.view.SelectDialog;
import com.caldator.robot.view.Titlebar;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * One device of "all devices": shows it and deletes it from the account after a confirm (a Tuya
 * device also from its Tuya home). On success the list screens hear -100 (with the sn) and 1050
 * (reload the device list).
 */
@EActivity(R.layout.activity_del_device)
public class DelDeviceActivity extends BaseActivity {

    @Extra
    String name;
    @Extra
    String model;
    @Extra
    String type;
    @Extra
    String sn;
    @Extra
    String imageUrl;

    @ViewById
    Titlebar titlebar_del_device;
    @ViewById
    ImageView img_device;
    @ViewById
    TextView tv_device_name;
    @ViewById
    TextView tv_device_model;
    @ViewById
    TextView tv_device_sn;

    @AfterViews
    void initView() {
        titlebar_del_device.setLeftTitleClickListener(v -> finish());
        tv_device_name.setText(name);
        tv_device_model.setText(model);
        tv_device_sn.setText(sn);
        // Glide shows a loading image while it fetches and a failure image if the load fails.
        Glide.with(this).load(imageUrl).placeholder(R.mipmap.jiazaizhong).error(R.mipmap.shibai).into(img_device);
    }

    @Click(R.id.btn_del_device)
    void btn_del_device() {
        SelectDialog dialog = new SelectDialog(this);
        dialog.show();
        dialog.setTltle(getString(R.string.pc_delete_device));
        dialog.onCommit(d -> {
            // Dismissed before the delete starts, so the dialog is gone even if the request then
            // fails.
            d.dismiss();
            deleteDevice();
        });
    }

    /** A Tuya device of the account leaves its Tuya home (a received share is given back) before the cloud forgets it. */
    private void deleteDevice() {
        // Null means Tuya does not know this sn, so only the account record is removed.
        DeviceBean device = TuyaUtils.getDevice(sn);
        if (device == null) {
            deleteOnCloud();
            return;
        }
        // One callback serves both Tuya paths. The cloud delete runs only after Tuya reports
        // success, so a Tuya error leaves the device on the account.
        IResultCallback then = new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                ToastUtil.showShort(DelDeviceActivity.this, error);
            }

            @Override
            public void onSuccess() {
                deleteOnCloud();
            }
        };
        // A device received as a share is handed back through the share API; a device the account
        // owns is removed from its home.
        if (device.getIsShare()) {
            TuyaHomeSdk.getDeviceShareInstance().removeReceivedDevShare(sn, then);
        } else {
            // The flag is stored before the removal starts, and only on the owned-device path, not
            // when a share is returned.
            sharedPreferences.isDeleteApiDev().put(true);
            TuyaUtils.removeDevice(device, then);
        }
    }

    private void deleteOnCloud() {
        RetrofitManager.remoteService(this)
                .delete(sharedPreferences.token().get(), sharedPreferences.username().get(), sn, 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Result<Object>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showShort(DelDeviceActivity.this, R.string.pc_request_network_error);
                    }

                    @Override
                    public void onNext(Result<Object> result) {
                        // Events are sent before finish, so listening list screens update while
                        // this screen closes; a nonzero code keeps the screen open and shows the
                        // server message.
                        if (result.getCode() == 0) {
                            EventBusUtils.sendEventMsg(-100, sn);
                            EventBusUtils.sendEventMsg(1050);
                            finish();
                        } else {
                            ToastUtil.showShort(DelDeviceActivity.this, result.getMsg());
                        }
                    }
                });
    }
}
