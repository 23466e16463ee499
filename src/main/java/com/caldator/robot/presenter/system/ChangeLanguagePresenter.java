package com.caldator.robot.presenter.system;

import android.content.Context;

import com.caldator.robot.presenter.BasePresenter;
import com.caldator.robot.view.uiview.ChangeLanguageView;

/**
 * Presenter of the language screen; the language itself is changed on the phone.
 */
public class ChangeLanguagePresenter extends BasePresenter<ChangeLanguageView> {

    public ChangeLanguagePresenter(Context context, ChangeLanguageView mvpView) {
        super(context, mvpView);
    }
}
