package com.caldator.robot.presenter;

import android.content.Context;

import com.caldator.robot.view.uiview.DSSMainView;

/**
 * Presenter of the D5S main screen: the Tuya device presenter that also tells the screen when the
 * robot goes on or off line.
 */
public class D5SMainPresenter extends TuyaMainPresenter {

    public D5SMainPresenter(String token, String userName, Context context, DSSMainView mvpView) {
        super(token, userName, context, mvpView);
    }

    @Override
    public void onStatusChanged(String devId, boolean online) {
        super.onStatusChanged(devId, online);
        if (mvpView != null) {
            ((DSSMainView) mvpView).onDevStatusChanged(online);
        }
    }
}
