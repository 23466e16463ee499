package com.caldator.fryer.presenter;

import android.content.Context;

import com.blankj.utilcode.util.LogUtils;
import com.caldator.fryer.bean.BookBean;
import com.caldator.fryer.bean.CategoryBean;
import com.caldator.fryer.model.T31SmartCookbookModel;
import com.caldator.fryer.view.T31SmartCookbookView;
import com.ps.app.main.lib.api.ApiObserver;
import com.ps.app.main.lib.api.ApiResultListener;
import com.ps.app.main.lib.api.Result;
import com.ps.app.main.lib.presenter.BasePresenter;

import java.util.List;

public class T31SmartCookbookPresenter extends BasePresenter<T31SmartCookbookModel, T31SmartCookbookView> {

    public T31SmartCookbookPresenter(Context mContext) {
        super(mContext);
    }

    // set by getCategory so the first book list load hides the loading view
    private boolean isFirst;

    @Override
    public T31SmartCookbookModel initModel() {
        return new T31SmartCookbookModel(mContext);
    }

    /**
     * Loads the categories and sets isFirst. The loading view shown here is hidden by the screen
     * on a category failure or an empty category list, else when the first getBookList after
     * this call succeeds or fails.
     */
    public void getCategory(){
        isFirst = true;
        mView.showTransLoadingView();
        mModel.getCategory(new ApiObserver<>(mContext, new ApiResultListener<List<CategoryBean>>() {
            @Override
            public void onSuccess(int code, String res, List<CategoryBean> result) {
                if (mView != null){
                    LogUtils.d("onSuccess = " + result.toString());
                    mView.getCategorySuccess(result);
                }
            }

            @Override
            public void onError(int code, String err) {
                if (mView != null){
                    LogUtils.d("onError= " + err);
                    mView.getCategoryFailed(err+ "("+ code +")");
                }
            }

            @Override
            public void onFinish() {

            }
        }));
    }

    public void getBookList(int page, int pageSize, long categoryId, String keyword){
        mModel.getBookList(page, pageSize, categoryId, keyword, new ApiObserver<>(mContext, new ApiResultListener<BookBean>() {
            @Override
            public void onSuccess(int code, String res, BookBean result) {
                // The result is logged before the view check, so it is written even after the view
                // detaches.
                LogUtils.d("onSuccess = " + result.toString());
                if (null != mView){
                    mView.getBookBeanSuccess(result);
                    // Only the first successful book list after getCategory hides the loading
                    // view, and later pages or searches leave it alone. If that first load fails,
                    // the screen hides it and isFirst stays true until a later success.
                    if (isFirst){
                        mView.hideTransLoadingView();
                        isFirst = false;
                    }
                }
            }

            @Override
            public void onError(int code, String err) {
                if (mView != null){
                    LogUtils.d("onError= " + err);
                    mView.getBookBeanFailed(err+ "("+ code +")");
                }
            }

            @Override
            public void onFinish() {

            }
        }));
    }

    /**
     * Marks book id as a favorite when status is true and unmarks it otherwise. The loading view
     * is hidden on the result and again in onFinish.
     */
    public void setFavorite(long id, boolean status){
        mView.showTransLoadingView();
        mModel.setFavorite(id, status, new ApiObserver<>(mContext, new ApiResultListener<Result>() {
            @Override
            public void onSuccess(int code, String res, Result result) {
                if (null != mView){
                    mView.hideTransLoadingView();
                    mView.setFavoriteSuccess();
                }
            }

            @Override
            public void onError(int code, String err) {
                if (null != mView){
                    mView.hideTransLoadingView();
                    mView.setFavoriteFailed(err+ "("+ code +")");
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
}
