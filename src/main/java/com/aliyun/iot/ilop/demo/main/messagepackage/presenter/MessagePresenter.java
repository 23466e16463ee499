/*
 * Sends message requests with the token held by RetrofitUtil and turns each answer into exactly
 * one listener call. getAllMessage and deleteMessage both go through run, which subscribes through
 * RetrofitUtil.setObservable. Its list flag decides whether a good answer is read as a MessageData
 * page or reported as a finished delete. A code other than "0" and a failed request both become
 * onError, with "-1" as the code for failures. Answers that arrive while no listener is set are
 * dropped, so the listener should be set before the first request.
 */
package com.aliyun.iot.ilop.demo.main.messagepackage.presenter;

import com.aliyun.iot.ilop.demo.main.messagepackage.messageinterface.MessageInterface;
import com.aliyun.iot.ilop.demo.network.httpconnect.HttpResponse;
import com.aliyun.iot.ilop.demo.network.httpconnect.RetrofitUtil;
import com.aliyun.iot.ilop.demo.network.httpconnect.Api.MessageApi;
import com.zalrerix.control.javabean.MsgDeviceBean;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

/** Loads and deletes the user's messages on the Ld server for the message screens. */
public class MessagePresenter {
    /** One page of messages: device (system) messages and share messages. */
    public static class MessageData {
        private int pageNo;
        private List<MsgDeviceBean> sysList;
        private List<MsgDeviceBean> shareList;
    }

    private MessageInterface.MessageListener mListener;
    /**
     * The API object is built when the presenter is created, so RetrofitUtil must be usable by
     * then.
     */
    private final MessageApi mApi = RetrofitUtil.getInstance().getRetrofitApi(MessageApi.class);

    public void setMessageListener(MessageInterface.MessageListener listener) {
        mListener = listener;
    }

    public void getAllMessage() {
        // Asks for page 1 every time.
        run(mApi.getMessageList(RetrofitUtil.getInstance().getToken(), 1), true);
    }

    public void deleteMessage(String messageId) {
        run(mApi.deleteMessage(RetrofitUtil.getInstance().getToken(), messageId), false);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void run(Observable observable, final boolean list) {
        RetrofitUtil.getInstance().setObservable(observable, new Subscriber<HttpResponse>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // String.valueOf turns a null exception message into the text "null" instead of
                // passing null on.
                if (mListener != null) mListener.onError("-1", String.valueOf(e.getMessage()));
            }

            @Override
            public void onNext(HttpResponse response) {
                if (mListener == null) {
                    return;
                }
                if (!"0".equals(response.getCode())) {
                    mListener.onError(response.getCode(), response.getMessage());
                } else if (list) {
                    // The data of a list answer is read as MessageData.
                    MessageData data = (MessageData) response.getData();
                    mListener.onSuccess(data.pageNo, orEmpty(data.sysList), orEmpty(data.shareList));
                } else {
                    mListener.onDelSuccess();
                }
            }
        });
    }

    private static List<MsgDeviceBean> orEmpty(List<MsgDeviceBean> list) {
        // A missing list becomes a new empty list, so listeners never receive null.
        return list == null ? new ArrayList<MsgDeviceBean>() : list;
    }
}
