package com.caldator.robot.view.uiview;

/**
 * Language screen: the server took the new default language.
 */
public interface ChangeLanguageView extends BaseView {
    void modifyUserDafaultLanguageSucceed();
}
