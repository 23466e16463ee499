/*
 * Lists the user's own cookbooks page by page and deletes one by id, forwarding results to the
 * bound view. Both requests go through the model with ApiObserver callbacks that check the view is
 * still bound. Errors reach the view as the message followed by the code in brackets, so "not
 * found" with 404 becomes "not found(404)".
 */
package com.caldator.fryer.presenter;

import android.content.Context;

import com.caldator.fryer.bean.MyBookBean;
import com.caldator.fryer.model.T31MyCookbookModel;
import com.caldator.fryer.view.T31MyCookbookView;
import com.ps.app.main.lib.api.ApiObserver;
import com.ps.app.main.lib.api.ApiResultListener;
import com.ps.app.main.lib.api.Result;
import com.ps.app.main.lib.presenter.BasePresenter;

public class T31MyCookbookPresenter extends BasePresenter<T31MyCookbookModel, T31MyCookbookView> {

    public T31MyCookbookPresenter(Context mContext) {
        super(mContext);
    }

    @Override
    public T31MyCookbookModel initModel() {
        return new T31MyCookbookModel(mContext);
    }

    /**
     * page and pageSize pass to the model unchanged. No loading view is shown here, yet onFinish
     * hides one, so any loading view already on screen is cleared when the list request ends.
     */
    public void getMyBookList(int page, int pageSize){
        mModel.getMyBookList(page, pageSize, new ApiObserver<>(mContext, new ApiResultListener<MyBookBean>() {
            @Override
            public void onSuccess(int code, String res, MyBookBean result) {
                if (null != mView){
                    mView.getBookSuccess(result);
                }
            }

            @Override
            public void onError(int code, String err) {
                if (null != mView){
                    mView.getBookFailed(err +"("+ code+")");
                }
            }

            @Override
            public void onFinish() {
                if (null != mView){
                    mView.hideTransLoadingView();
                }
            }
        }));
    }

    /**
     * Shows the loading view before the delete request and hides it in each of the three
     * callbacks, whichever way the request ends.
     */
    public void deleteMyBookList(long id){
        mView.showTransLoadingView();
        mModel.deleteMyBookList(id, new ApiObserver<>(mContext, new ApiResultListener<Result>() {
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
                    mView.deleteFailed(err + "("+ code +")");
                }
            }

            @Override
            public void onFinish() {
                if (mView != null){
                    mView.hideTransLoadingView();
                }
            }
        }));
    }
}
