/*
 * Backs the create and edit cookbook screen by uploading a picked image file and saving a cookbook
 * through the model's network calls. uploadImage sends the file as a multipart form part named
 * "file" and hands the returned ImageBean to the view. createBook and modifyBook send the same
 * recipe fields, and modifyBook adds the id of the cookbook to change. Each method shows the
 * loading view before its request and hides it in the callbacks, reporting failures as the message
 * followed by the code in brackets.
 */
package com.caldator.fryer.presenter;

import android.content.Context;

import com.blankj.utilcode.util.LogUtils;
import com.caldator.fryer.bean.ImageBean;
import com.caldator.fryer.model.T31CreateCookbookModel;
import com.caldator.fryer.view.T31CreateCookbookView;
import com.ps.app.main.lib.api.ApiObserver;
import com.ps.app.main.lib.api.ApiResultListener;
import com.ps.app.main.lib.api.Result;
import com.ps.app.main.lib.presenter.BasePresenter;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class T31CreateCookbookPresenter extends BasePresenter<T31CreateCookbookModel, T31CreateCookbookView> {

    public T31CreateCookbookPresenter(Context mContext) {
        super(mContext);
    }

    @Override
    public T31CreateCookbookModel initModel() {
        return new T31CreateCookbookModel(mContext);
    }

    /**
     * The path is wrapped in a File with no checks, and its file name becomes the part's filename,
     * so "/sdcard/a.jpg" is sent as "a.jpg".
     */
    public void uploadImage(String path){
        mView.showTransLoadingView();
        LogUtils.d("file = " + path);
        File file = new File(path);
        //创建请求体对象并指定类型
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"),file);
        //利用Okhttp的MultipartBody建造者new一个part
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
        // onFinish is empty here, so the loading view is hidden only in onSuccess and onError.
        mModel.uploadImage(requestBody, part, new ApiObserver<>(mContext, new ApiResultListener<ImageBean>() {
            @Override
            public void onSuccess(int code, String res, ImageBean result) {
                LogUtils.d("onSuccess = " + result.toString());
                if (mView != null){
                    mView.hideTransLoadingView();
                    mView.uploadSuccess(result);
                }
            }

            @Override
            public void onError(int code, String err) {
                LogUtils.d("onError = " + err);
                if (mView != null){
                    mView.hideTransLoadingView();
                    // Message "Server busy" with code 500 reaches the view as "Server busy(500)".
                    mView.uploadFailed(err + "("+ code +")");
                }
            }

            @Override
            public void onFinish() {

            }
        }));
    }

    public void createBook(String name,
                           String description,
                           String imageUrl,
                           int cookMethod,
                           int difficulty,
                           int cookTime){
        mView.showTransLoadingView();
        // The model takes imageUrl before description, the reverse of this method's own parameter
        // order; keep that swap in step when either signature changes.
        mModel.createBook(name, imageUrl, description, cookMethod, difficulty, cookTime, new ApiObserver<>(mContext, new ApiResultListener<Result>() {
            @Override
            public void onSuccess(int code, String res, Result result) {
                if (null != mView){
                    mView.hideTransLoadingView();
                    mView.createSuccess();
                }
            }

            @Override
            public void onError(int code, String err) {
                if (null != mView){
                    mView.hideTransLoadingView();
                    mView.createFailed(err+ "("+ code +")");
                }
            }

            // onFinish hides the loading view as well, so each of the three callbacks clears it.
            @Override
            public void onFinish() {
                if (null != mView){
                    mView.hideTransLoadingView();
                }
            }
        }));
    }

    public void modifyBook(long id, String name,
                           String description,
                           String imageUrl,
                           int cookMethod,
                           int difficulty,
                           int cookTime){
        mView.showTransLoadingView();
        // Reuses the view's create callbacks, so an edit reports through createSuccess and
        // createFailed; imageUrl again goes before description.
        mModel.modifyBook(id, name, imageUrl, description, cookMethod, difficulty, cookTime, new ApiObserver<>(mContext, new ApiResultListener<Result>() {
            @Override
            public void onSuccess(int code, String res, Result result) {
                if (null != mView){
                    mView.hideTransLoadingView();
                    mView.createSuccess();
                }
            }

            @Override
            public void onError(int code, String err) {
                if (null != mView){
                    mView.hideTransLoadingView();
                    mView.createFailed(err+ "("+ code +")");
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
