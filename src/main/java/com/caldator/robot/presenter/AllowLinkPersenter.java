package com.caldator.robot.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.caldator.robot.https.HttpsUtils;
import com.caldator.robot.https.RetrofitManager;
import com.caldator.robot.view.uiview.AllowLinkView;

import java.net.URI;
import java.util.Map;

/**
 * Alexa linking, first step: asks the app cloud for the Alexa app link and the web fallback of a
 * device. The cloud answered is the one the app is set to (RetrofitManager.getServerUrl()), at the
 * path of the address the screen names.
 */
public class AllowLinkPersenter extends BasePresenter<AllowLinkView> {

    public AllowLinkPersenter(Context context, AllowLinkView mvpView) {
        super(context, mvpView);
    }

    /** The address on the app's cloud with the path and query of url. */
    static String onAppCloud(String url) {
        URI uri = URI.create(url.replaceAll("(?<!:)//+", "/"));
        String base = RetrofitManager.getServerUrl().replaceAll("/+$", "");
        return base + uri.getRawPath() + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery());
    }

    public void getAppToAppURL(String url, String devId) {
        String address = onAppCloud(url);
        HttpsUtils.httpsGet(address + (address.contains("?") ? "&" : "?") + "sn=" + devId, JSONObject.class, new HttpsUtils.HttpsDataCallback<JSONObject>() {
            @Override
            public void onSucces(JSONObject result) {
                if (mvpView == null) {
                    return;
                }
                if (result.getIntValue("code") == 0 && result.getJSONObject("data") != null) {
                    mvpView.getAppToAppURL((Map<String, Object>) result.getJSONObject("data"));
                } else {
                    mvpView.getDataFail(result.getString("msg"));
                }
            }

            @Override
            public void onError(int code, String error) {
                if (mvpView != null) {
                    mvpView.getDataFail(error);
                }
            }
        });
    }
}
