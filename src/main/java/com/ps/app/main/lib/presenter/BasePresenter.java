/*
 * Keeps one screen's model and view together: attachView binds the view, builds the model through
 * the subclass's initModel and hands it the screen's lifecycle, and detachModel drops the view and
 * calls destory on the model.
 */
package com.ps.app.main.lib.presenter;

import android.content.Context;

import com.ps.app.main.lib.model.BaseModel;
import com.ps.app.main.lib.uiview.BaseView;
import com.trello.rxlifecycle4.LifecycleProvider;
import com.trello.rxlifecycle4.android.ActivityEvent;

/**
 * Presenter of one screen: mModel does the requests, mView (null once detached) shows the results.
 */
public abstract class BasePresenter<M extends BaseModel, V extends BaseView> {
    protected Context mContext;
    protected M mModel;
    protected V mView;

    public BasePresenter(Context context) {
        mContext = context;
    }

    public abstract M initModel();

    /**
     * Must run before any request, because mModel stays null until initModel is called here;
     * BaseMvpActivity calls it in onCreate.
     */
    public void attachView(V view, LifecycleProvider<ActivityEvent> lifecycle) {
        mView = view;
        mModel = initModel();
        mModel.injectLifecycle(lifecycle);
    }

    public void detachModel() {
        mView = null;
        // The check covers a presenter that is detached before attachView ever ran.
        if (mModel != null) {
            mModel.destory();
        }
    }
}
