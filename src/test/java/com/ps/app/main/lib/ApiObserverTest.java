package com.ps.app.main.lib;

import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.Gson;
import com.ps.app.main.lib.api.ApiObserver;
import com.ps.app.main.lib.api.ApiResultListener;
import com.ps.app.main.lib.api.Result;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.List;

/**
 * How a server reply reaches a screen: success (also without data) and a server error both end
 * with onFinish, the error text comes as the server sent it (the screens add the code once); a
 * transport failure gives an error only.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiObserverTest {

    @Test
    public void repliesAndFailuresReachTheListener() {
        List<String> heard = new ArrayList<>();
        ApiObserver<String> observer = new ApiObserver<>(RuntimeEnvironment.getApplication(), new ApiResultListener<String>() {
            @Override
            public void onSuccess(int code, String msg, String data) {
                heard.add("ok " + code + " " + data);
            }

            @Override
            public void onError(int code, String msg) {
                heard.add("error " + code + " " + msg);
            }

            @Override
            public void onFinish() {
                heard.add("finish");
            }
        });
        Gson gson = new Gson();
        observer.onNext(gson.fromJson("{\"code\":200,\"msg\":\"success\"}", Result.class));
        observer.onNext(gson.fromJson("{\"code\":200,\"msg\":\"success\",\"data\":\"x\"}", Result.class));
        observer.onNext(gson.fromJson("{\"code\":404,\"msg\":\"no such cookbook\"}", Result.class));
        observer.onError(new ConnectException("refused"));
        assertEquals(List.of("ok 200 null", "finish", "ok 200 x", "finish",
                "error 404 no such cookbook", "finish", "error 1002 network error"), heard);
    }
}
