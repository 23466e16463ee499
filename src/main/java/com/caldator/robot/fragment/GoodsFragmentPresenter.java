/*
 * Presenter for the goods screen. checkGoods builds apiStores.checkGoods from the serial and type
 * and passes it, with the caller's callback, to the inherited addSubscription.
 */
package com.caldator.robot.fragment;

import android.content.Context;

import com.caldator.robot.bean.CheckBindingInfo;
import com.caldator.robot.https.ApiCallback;
import com.caldator.robot.presenter.BasePresenter;

public class GoodsFragmentPresenter extends BasePresenter<GoodsFragmentView> {
    public GoodsFragmentPresenter(Context context, GoodsFragmentView view) {
        super(context, view);
    }

    public void checkGoods(String sn, Integer type,ApiCallback<CheckBindingInfo> callback){
        addSubscription(apiStores.checkGoods(sn,type),callback);
    }
}
