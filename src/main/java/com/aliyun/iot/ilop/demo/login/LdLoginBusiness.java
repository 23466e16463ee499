/*
 * Fetches the list of protocol documents from the server and gives the caller the one whose
 * country tag matches the app language. getProtocolInfo subscribes to the request; on response
 * code "0" the data is turned into a String and handed to parseUrl, which parses ProtocolBean
 * objects and passes the first match to the callback. Errors and other codes are ignored, so the
 * callback may never run.
 */
package com.aliyun.iot.ilop.demo.login;

import com.aliyun.iot.ilop.demo.module.language.LanguageUtil;
import com.aliyun.iot.ilop.demo.network.httpconnect.Api.LoginApiManager;
import com.aliyun.iot.ilop.demo.network.httpconnect.HttpResponse;
import com.aliyun.iot.ilop.demo.network.httpconnect.RetrofitUtil;
import com.aliyun.iot.ilop.demo.network.socketconnect.SocketPackageManager;
import com.zalrerix.control.javabean.ProtocolBean;

import java.util.ArrayList;

import rx.Subscriber;

public class LdLoginBusiness {

    /**
     * Called at most once for each request, and only with a bean whose country matches the current
     * language.
     */
    public interface LdLoginCallBack{
        void result(ProtocolBean b);
    }

    //获取协议文件url
    public void getProtocolInfo(final LdLoginCallBack b) {
        RetrofitUtil.getInstance().setObservable(new LoginApiManager().getProtocolInfo().getObservable(), new Subscriber<HttpResponse>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(HttpResponse response) {
                if ("0".equals(response.getCode())) {
                    // getData() is turned into text with String.valueOf before parsing, so a null
                    // payload becomes the text "null".
                    parseUrl(b, String.valueOf(response.getData()));
                }
            }
        });
    }

    //解析文件url
    private void parseUrl(LdLoginCallBack b, String result) {
        ArrayList<ProtocolBean> infodate = SocketPackageManager.jsonToArrayList(result, ProtocolBean.class);
        // Any language other than Korean or Chinese falls back to "en"; for example, Korean gives
        // "ko" and only a bean with country "ko" is picked.
        String language = "en";
        switch (LanguageUtil.getLanguage()) {
            case LanguageUtil.KOREAN:
                language = "ko";
                break;
            case LanguageUtil.CHINESE:
                language = "cn";
                break;
        }
        for (ProtocolBean bean : infodate) {
            if (!language.equals(bean.getCountry())) {
                continue;
            }
            if (b != null) {
                b.result(bean);
            }
            // The loop stops at the first match even when no callback was given, so later
            // duplicates for the same country are never used.
            break;
        }
    }

}
