/*
 * Gives each fragment one presenter, made by createPresenter on first attach and detached on
 * destroy. It also keeps a progress dialog that is built on first use, cannot be cancelled, and is
 * shown and hidden through showLoading and hideLoading.
 */
package com.caldator.robot.fragment;

import android.app.ProgressDialog;
import android.content.Context;

import com.caldator.robot.base.BaseFragment;
import com.caldator.robot.presenter.BasePresenter;

/**
 * Fragment with a presenter: made when the fragment is attached, detached when it is destroyed.
 * It also holds the loading indicator the presenters show.
 */
public abstract class MvpFragment<P extends BasePresenter> extends BaseFragment {

    protected P presenter;
    private ProgressDialog progressDialog;

    protected abstract P createPresenter();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // When the fragment is attached again, it keeps the presenter it already has.
        if (presenter == null) {
            presenter = createPresenter();
        }
    }

    public void showLoading() {
        // With no activity there is no context for the dialog, so the call does nothing.
        if (getActivity() == null) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    public void hideLoading() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        // Dismisses the dialog before teardown, so it is not left showing for a destroyed
        // fragment.
        hideLoading();
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
    }
}
