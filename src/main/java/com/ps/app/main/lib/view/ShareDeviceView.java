package com.ps.app.main.lib.view;

import com.ps.app.main.lib.uiview.BaseView;
import com.tuya.smart.home.sdk.bean.SharedUserInfoBean;

/**
 * Screen sharing a device with an account.
 */
public interface ShareDeviceView extends BaseView {
    void sharedSuccess(SharedUserInfoBean sharedUserInfoBean);

    void sharedSuccessFailed(String errorMsg);
}
