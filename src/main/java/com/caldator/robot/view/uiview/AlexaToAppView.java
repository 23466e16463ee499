package com.caldator.robot.view.uiview;

import java.util.Map;

/**
 * Alexa account linking: the answer of the link call.
 */
public interface AlexaToAppView extends BaseView {
    void responseSuccess(Map<String, Object> param);

    void responseFailure(int code, String msg);
}
