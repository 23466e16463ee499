/*
 * Sends a request to mark or clear one recipe as a favourite and reports the result to its view.
 * It shows a loading view before the call and hides it on success, on error and again in onFinish,
 * so the view must accept repeated hides. Each callback checks mView first, so a reply that
 * arrives with no view attached is dropped.
 */
package com.caldator.fryer.presenter;

import android.content.Context;

import com.caldator.fryer.model.T31CookbookDetailsModel;
import com.caldator.fryer.view.T31CookbookDetailsView;
import com.ps.app.main.lib.api.ApiObserver;
import com.ps.app.main.lib.api.ApiResultListener;
import com.ps.app.main.lib.api.Result;
import com.ps.app.main.lib.presenter.BasePresenter;

public class T31CookbookDetailsPresenter extends BasePresenter<T31CookbookDetailsModel, T31CookbookDetailsView> {

    public T31CookbookDetailsPresenter(Context mContext) {
        super(mContext);
    }

    @Override
    public T31CookbookDetailsModel initModel() {
        return new T31CookbookDetailsModel(mContext);
    }

    /**
     * Marks the recipe as a favourite (status true) or clears it; the view hears "err(code)" on
     * failure.
     */
    public void setFavorite(long id, boolean status) {
        // This call has no null check, so a view must be attached when setFavorite starts.
        mView.showTransLoadingView();
        mModel.setFavorite(id, status, new ApiObserver<>(mContext, new ApiResultListener<Result>() {
            @Override
            public void onSuccess(int code, String res, Result result) {
                if (mView != null) {
                    mView.hideTransLoadingView();
                    mView.setFavoriteSuccess();
                }
            }

            @Override
            public void onError(int code, String err) {
                if (mView != null) {
                    mView.hideTransLoadingView();
                    mView.setFavoriteFailed(err + "(" + code + ")");
                }
            }

            @Override
            public void onFinish() {
                if (mView != null) {
                    mView.hideTransLoadingView();
                }
            }
        }));
    }
}
