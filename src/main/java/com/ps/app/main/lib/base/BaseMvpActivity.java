package com.ps.app.main.lib.base;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.ps.app.main.lib.model.BaseModel;
import com.ps.app.main.lib.presenter.BasePresenter;
import com.ps.app.main.lib.uiview.BaseView;

/**
 * Screen with a presenter: the presenter is made and bound to this screen (its view) before
 * initView and initData run, and let go when the screen is destroyed.
 */
public abstract class BaseMvpActivity<M extends BaseModel, V extends BaseView, P extends BasePresenter<M, V>> extends BaseActivity {
    protected P mPresenter;

    public abstract P initPresenter();

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        mPresenter = initPresenter();
        mPresenter.attachView((V) this, this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        if (mPresenter != null) {
            mPresenter.detachModel();
        }
        super.onDestroy();
    }
}
