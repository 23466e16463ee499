/*
 * Exposes a token, a uuid, a close action and a photo-or-video choice to JavaScript running in a
 * WebView. Page scripts read the two strings, call onBack to finish the host activity, and call
 * onPhoto, whose flag is passed to the PhotoOrVideoCallBack given at construction.
 */
package com.caldator.forumlibrary.js;

import android.app.Activity;
import android.util.Log;
import android.webkit.JavascriptInterface;

public class WebJavascriptInterface {

    private String token;
    private String uuid;
    private Activity activity;
    private WebJavascriptInterface.PhotoOrVideoCallBack callBack;

    public WebJavascriptInterface(Activity activity, String token, String uuid,WebJavascriptInterface.PhotoOrVideoCallBack callBack) {
        this.activity = activity;
        this.token = token;
        this.uuid = uuid;
        this.callBack = callBack;
        Log.i("WebJavascriptInterface", "uuid:"+uuid );
    }

    @JavascriptInterface
    public String getToken(){
        return token;
    }

    @JavascriptInterface
    public String getUuid() {
        return uuid;
    }

    @JavascriptInterface
    public void onBack(){
        activity.finish();
    }

    @JavascriptInterface
    public void onPhoto(boolean isPorV){
        Log.i("WebJavascriptInterface", "isPorV:"+isPorV );
        callBack.isPhotoOrVideo(isPorV);
    }

    public interface PhotoOrVideoCallBack{
        void isPhotoOrVideo(boolean isPorV);
    }
}
