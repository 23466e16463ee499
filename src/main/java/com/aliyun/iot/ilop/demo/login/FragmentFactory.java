/*
 * Builds a PrivateProtectionFragment whose arguments carry the given url under the key "url", with
 * null replaced by an empty string.
 */
package com.aliyun.iot.ilop.demo.login;

import android.os.Bundle;

public class FragmentFactory {

    public static PrivateProtectionFragment getInstant(String url){
        if(url==null){
            url="";
        }

        PrivateProtectionFragment fragment = new PrivateProtectionFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url",url);
        fragment.setArguments(bundle);
        return fragment;
    }
}
