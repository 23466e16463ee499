/*
 * Loads the user's favorite cookbooks and removes a favorite, passing results to the bound view.
 * getMyFavorite runs without a loading view and reports errors as the bare message. deleteFavorite
 * shows the loading view, hides it in each callback and reports errors as the message plus the
 * code in brackets.
 */
package com.caldator.fryer.presenter;

import android.content.Context;

import com.caldator.fryer.bean.BookBean;
import com.caldator.fryer.model.T31MyCollectionModel;
import com.caldator.fryer.view.T31MyCollectionView;
import com.ps.app.main.lib.api.ApiObserver;
import com.ps.app.main.lib.api.ApiResultListener;
import com.ps.app.main.lib.api.Result;
import com.ps.app.main.lib.presenter.BasePresenter;

public class T31MyCollectionPresenter extends BasePresenter<T31MyCollectionModel, T31MyCollectionView> {

    public T31MyCollectionPresenter(Context mContext) {
        super(mContext);
    }

    @Override
    public T31MyCollectionModel initModel() {
        return new T31MyCollectionModel(mContext);
    }

    /**
     * The user id goes to the model as given, and the result arrives as a BookBean, the same type
     * the smart cookbook presenter's getBookList hands to its view.
     */
    public void getMyFavorite(String userId){
        mModel.getMyFavorite(userId, new ApiObserver<>(mContext, new ApiResultListener<BookBean>() {
            @Override
            public void onSuccess(int code, String res, BookBean result) {
                if (mView != null){
                    mView.getMyFavoriteSuccess(result);
                }
            }

            @Override
            public void onError(int code, String err) {
                if (mView != null){
                    // Only the message is passed here, without the code that deleteFavorite
                    // appends.
                    mView.getMyFavoriteFailed(err);
                }
            }

            @Override
            public void onFinish() {

            }
        }));
    }

    public void deleteFavorite(long id){
        mView.showTransLoadingView();
        mModel.deleteFavorite(id, new ApiObserver<>(mContext, new ApiResultListener<Result>() {
            @Override
            public void onSuccess(int code, String res, Result result) {
                if (mView != null){
                    mView.hideTransLoadingView();
                    mView.deleteSuccess();
                }
            }

            @Override
            public void onError(int code, String err) {
                if (mView != null){
                    mView.hideTransLoadingView();
                    mView.deleteFailed(err+"("+code+")");
                }
            }

            // onFinish hides the loading view too, so each of the three callbacks clears it.
            @Override
            public void onFinish() {
                if (mView != null){
                    mView.hideTransLoadingView();
                }
            }
        }));
    }
}
