package com.caldator.robot.view.uiview;

/**
 * Register screen: as the login screen, plus the register result.
 */
public interface RegisterView extends LoginView {
    void registerSuccess(int code, String msg);

    void registerFail(int code, String msg);
}
