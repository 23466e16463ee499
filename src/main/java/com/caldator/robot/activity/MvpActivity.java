package com.caldator.robot.activity;

import android.os.Bundle;

import com.caldator.robot.presenter.BasePresenter;

/**
 * A screen with a presenter: the presenter is created before the views, so initView can use it,
 * and let go of when the screen closes.
 */
public abstract class MvpActivity<P extends BasePresenter> extends BaseActivity {

    protected P presenter;

    protected abstract P createPresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        presenter = createPresenter();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
    }
}
