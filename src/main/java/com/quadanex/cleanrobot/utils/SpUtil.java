package com.quadanex.cleanrobot.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Thin static helpers over named SharedPreferences files opened in private mode. Each call
 * re-fetches the preferences by name. putString, putBoolean and putLong use commit, which writes
 * synchronously on the calling thread. putInt, removeKey and clearPreferences use apply, which
 * updates memory at once and writes to disk in the background.
 */
public class SpUtil {

    public static void putString(Context context,String SP,String key,String value) {
        SharedPreferences.Editor sharedPreferences = context.getSharedPreferences(
                SP, Context.MODE_PRIVATE).edit();
        sharedPreferences.putString(key, value);
        // commit's boolean result is ignored, so a failed write is not reported.
        sharedPreferences.commit();
    }

    public static int getInt2(Context context,String SP,String key,int defaultInt) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SP, Context.MODE_PRIVATE);
        // Returns defaultInt when the key is absent.
        return sharedPreferences.getInt(key, defaultInt);
    }

    public static void putInt(Context context, String SP, String key, int value){
        SharedPreferences.Editor editor = context.getSharedPreferences(
                SP, Context.MODE_PRIVATE).edit();
        editor.putInt(key,value);
        editor.apply();
    }

    public static String getString2(Context context,String SP,String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SP, Context.MODE_PRIVATE);
        // A missing key reads as an empty string, so callers cannot tell an absent value from a
        // stored empty one.
        return sharedPreferences.getString(key, "");
    }


    /**
     * 根据key删除存储数据
     */
    public static void removeKey(Context context, String SP, String key, int flag) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SP, Context.MODE_PRIVATE);
        if(null != sharedPreferences){
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.remove(key);
            editor.apply();//提交修改
        }

    }

    /**
     * 清除指定Preferences中的全部数据
     *
     * @param context
     */
    public static void clearPreferences(Context context, String SP) {
        SharedPreferences preferences = context.getSharedPreferences(SP, Context.MODE_PRIVATE);
        if(null != preferences){
            // Removes every key in the named file, not just one.
            preferences.edit().clear().apply();
        }
    }

    public static void putBoolean(Context context,String SP,String key,boolean value) {
        SharedPreferences.Editor sharedPreferences = context.getSharedPreferences(
                SP, Context.MODE_PRIVATE).edit();
        sharedPreferences.putBoolean(key,value);
        sharedPreferences.commit();
    }

    public static void putLong(Context context,String SP,String key,long value) {
        SharedPreferences.Editor sharedPreferences = context.getSharedPreferences(
                SP, Context.MODE_PRIVATE).edit();
        sharedPreferences.putLong(key,value);
        sharedPreferences.commit();
    }
}
