package com.caldator.robot.presenter;

import android.content.Context;

import com.caldator.robot.https.RemoteService;
import com.caldator.robot.https.RetrofitManager;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Base of the screens' presenters: holds the view, the context and the REST service, and runs each
 * request on the io thread with its result on the main thread until the view is detached.
 */
public class BasePresenter<V> {
    protected final String Tag = getClass().getSimpleName();
    public V mvpView;
    protected Context context;
    protected RemoteService apiStores;
    private CompositeSubscription mCompositeSubscription;

    public BasePresenter(Context context, V mvpView) {
        this.context = context;
        attachView(mvpView);
    }

    public void attachView(V mvpView) {
        this.mvpView = mvpView;
        apiStores = RetrofitManager.remoteService(context);
    }

    public void detachView() {
        this.mvpView = null;
        onUnsubscribe();
    }

    public void addSubscription(Observable observable, Observer subscriber) {
        if (mCompositeSubscription == null) {
            mCompositeSubscription = new CompositeSubscription();
        }
        mCompositeSubscription.add(observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber));
    }

    public void onUnsubscribe() {
        if (mCompositeSubscription != null && mCompositeSubscription.hasSubscriptions()) {
            mCompositeSubscription.unsubscribe();
            mCompositeSubscription = null;
        }
    }
}
