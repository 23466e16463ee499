/*
 * Ties an M7SetAreaView to BasePresenter through its constructor and adds no members of its own.
 */
package com.caldator.robot.presenter;

import android.content.Context;

import com.caldator.robot.view.uiview.M7SetAreaView;

public class M7SetAreaPresenter extends BasePresenter<M7SetAreaView> {
    public M7SetAreaPresenter(Context context, M7SetAreaView mvpView) {
        super(context, mvpView);
    }
}
