package com.caldator.robot.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.caldator.robot.https.HttpsUtils;
import com.caldator.robot.view.uiview.AlexaToAppView;

import java.util.Map;

/**
 * Alexa linking, last step: the OAuth callback address the sign-in page ended on is called on the
 * app cloud, which answers the link's result and the linked device's name.
 */
public class AlexaToAppPresenter extends BasePresenter<AlexaToAppView> {

    public AlexaToAppPresenter(Context context, AlexaToAppView mvpView) {
        super(context, mvpView);
    }

    public void getRetrofit(String url) {
        HttpsUtils.httpsGet(AllowLinkPersenter.onAppCloud(url), JSONObject.class, new HttpsUtils.HttpsDataCallback<JSONObject>() {
            @Override
            public void onSucces(JSONObject result) {
                if (mvpView == null) {
                    return;
                }
                if (result.getIntValue("code") == 0) {
                    mvpView.responseSuccess((Map<String, Object>) result.getJSONObject("data"));
                } else {
                    mvpView.responseFailure(result.getIntValue("code"), result.getString("msg"));
                }
            }

            @Override
            public void onError(int code, String error) {
                if (mvpView != null) {
                    mvpView.responseFailure(code, error);
                }
            }
        });
    }
}
