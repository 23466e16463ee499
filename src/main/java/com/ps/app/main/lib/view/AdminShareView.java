package com.ps.app.main.lib.view;

import com.ps.app.main.lib.uiview.BaseView;
import com.tuya.smart.home.sdk.bean.SharedUserInfoBean;

import java.util.List;

/**
 * Screen listing the users a device is shared with.
 */
public interface AdminShareView extends BaseView {
    void getShareUserSuccess(List<SharedUserInfoBean> list);

    void getShareUserError(String code, String error);

    void removeShareSuccess();

    void removeShareError(String error);
}
