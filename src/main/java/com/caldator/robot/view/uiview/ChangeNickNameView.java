package com.caldator.robot.view.uiview;

/**
 * Nickname screen: the server took the new nickname.
 */
public interface ChangeNickNameView extends BaseView {
    void changeNickNameSuccess(int code, String msg);
}
