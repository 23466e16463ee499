/*
 * Handles a deep link by sending the incoming URI's query to the server's oauth2/callback
 * endpoint. On a result code of 0 with a data map, it opens AlexaLinkStatusActivity_ with the
 * map's result value. Every outcome of the request, success or error, finishes this activity.
 */
package com.caldator.robot.activity.system;

import android.net.Uri;
import android.os.Bundle;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.caldator.robot.activity.BaseActivity;
import com.caldator.robot.activity.tuyarobot.signInWith.AlexaLinkStatusActivity_;
import com.caldator.robot.bean.Result;
import com.caldator.robot.https.HttpsUtils;

import java.util.Map;

public class ProSchemaActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(getIntent()!=null){
            Uri data1 = getIntent().getData();

            String s = data1.toString();
            String authority = data1.getAuthority();
            String scheme = data1.getScheme();
            String host = data1.getHost();
            String path = data1.getPath();
            String query = data1.getQuery();
            String serveUrl = data1.getQueryParameter("serveUrl");
            LogUtils.i(scheme+"://"+host+":"+path+"?"+query);

            // forward the deep link's query to the OAuth callback endpoint
            String url = com.caldator.robot.https.RetrofitManager.getServerUrl()+"oauth2/callback?"+query;
            // The body is read as a Result whose data is a Map; for example data holding key
            // result with value X passes X on as the result extra.
            HttpsUtils.httpsGet(url, Result.class, new HttpsUtils.HttpsDataCallback<Result>() {
                @Override
                public void onSucces ( Result result ) {
                    // A non-zero code is shown in a toast; a zero code with null data also shows a
                    // toast, and both cases then finish.
                    if(result.getCode()==0){
                        Map data  =(Map) result.getData();
                        if(data!=null){
                            String status = (String)data.get("result");
                            AlexaLinkStatusActivity_.intent(ProSchemaActivity.this).extra("result",status)
                                    .extra("robotName","XXX").start();

                            ProSchemaActivity.this.finish();
                        }else{
                            ToastUtils.showShort("param is null");
                            ProSchemaActivity.this.finish();
                        }

                    }else{
                        ToastUtils.showShort("code: "+result.getCode());
                        ProSchemaActivity.this.finish();
                    }
                }

                @Override
                public void onError ( int code, String error ) {
                    // The error text from HttpsUtils is shown as it is, and the activity closes.
                    ToastUtils.showShort(error);
                    ProSchemaActivity.this.finish();
                }
            });

        }
    }



}
