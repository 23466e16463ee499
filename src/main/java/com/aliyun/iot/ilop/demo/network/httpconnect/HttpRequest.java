package com.aliyun.iot.ilop.demo.network.httpconnect;

import rx.Observable;

/** One call to the Ld server: its name (handed back with the answer) and the call itself. */
public class HttpRequest {
    private String identify;
    private Observable observable;

    public HttpRequest() {
    }

    public HttpRequest(String identify, Observable observable) {
        this.identify = identify;
        this.observable = observable;
    }

    public String getIdentify() {
        return identify;
    }

    public void setIdentify(String identify) {
        this.identify = identify;
    }

    public Observable getObservable() {
        return observable;
    }

    public void setObservable(Observable observable) {
        this.observable = observable;
    }
}
