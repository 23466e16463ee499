/*
 * Groups the callback types that share screens implement.
 */
package com.zalrerix.control.device.share.sharepackage.shareinterface;

import com.tuya.smart.home.sdk.bean.SharedUserInfoBean;

import java.util.List;

public class ShareInterface {
    /** Answers of SharePresenter to its screen. */
    public interface ShareListener {
        /**
         * SharePresenter always passes a one-element list here.
         */
        void onSuccess(List<SharedUserInfoBean> list);

        void onDelSuccess();

        void onError(String code, String error);
    }
}
