package com.caldator.robot.view.uiview;

import java.util.Map;

/**
 * Alexa link permission: the app-to-app URL.
 */
public interface AllowLinkView extends BaseView {
    void getAppToAppURL(Map<String, Object> param);
}
