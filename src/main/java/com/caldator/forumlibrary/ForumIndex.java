/*
 * Opens the forum screen: the token, uuid, bbsUrl and lang values are packed into an intent that
 * starts ForumWebActivity from the given activity.
 */
package com.caldator.forumlibrary;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.caldator.forumlibrary.activity.ForumWebActivity;

public class ForumIndex {

    /**
     * 打开论坛界面
     * @param context
     * @param token
     * @param uuid
     * @param lang
     * @param bbsUrl
     */
    public static void startForumActivity(Activity context, String token, String uuid,String lang,String bbsUrl){
        Intent intent = new Intent(context, ForumWebActivity.class);
        // These keys must match the ones read in ForumWebActivity.onCreate; a mismatched key
        // leaves that value null there.
        Bundle bundle = new Bundle();
        bundle.putString("token",token);
        bundle.putString("uuid",uuid);
        bundle.putString("bbsUrl",bbsUrl);
        bundle.putString("lang",lang);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
