package com.caldator.robot.view.uiview;

/**
 * What every screen of a presenter can do: show and hide the loading indicator and show a failure.
 */
public interface BaseView {
    void showLoading();

    void hideLoading();

    void getDataFail(String msg);
}
