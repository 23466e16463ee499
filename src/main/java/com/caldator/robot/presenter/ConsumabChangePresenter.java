package com.caldator.robot.presenter;

import android.content.Context;

import com.caldator.robot.view.uiview.ConsumabChangeView;

/**
 * Presenter of the consumable detail screen. The reset itself goes to the robot over its transfer
 * channel (command 21016), so there is nothing to ask the cloud here.
 */
public class ConsumabChangePresenter extends BasePresenter<ConsumabChangeView> {

    public ConsumabChangePresenter(Context context, ConsumabChangeView mvpView) {
        super(context, mvpView);
    }
}
