package com.ps.app.main.lib.uiview;

/**
 * What every presenter asks of its screen: the see-through loading view over it.
 */
public interface BaseView {
    void showTransLoadingView();

    void hideTransLoadingView();
}
