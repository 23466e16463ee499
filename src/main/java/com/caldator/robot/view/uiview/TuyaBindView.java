/*
 * Declares callbacks for each stage of Tuya pairing: token fetched, failed or timed out, step text
 * and progress against a maximum, activation with the DeviceBean or an error, rename, server bind
 * and logout.
 */
package com.caldator.robot.view.uiview;

import com.tuya.smart.sdk.bean.DeviceBean;

/**
 * Tuya device pairing.
 */
public interface TuyaBindView extends BaseView {
    void startBinding();

    void getTokenSuccess(String token);

    void notMode();

    void getTokenFailure();

    void onStep(String step);

    void activeSuccess(DeviceBean deviceBean);

    void activeFailure(String errorCode, String errorMsg);

    void alterNameSucceed(String name);

    void alterNameFailure();

    void resultBindSucceed(int code, String msg);

    void progressUpdate(int progress, int max);

    void tokenTimeout(String msg);

    void logoutSuccess(int code, String msg);
}
