/*
 * Finishes an asynchronous log upload according to retry. With retry false, the values are a new
 * log and are inserted into the provider if the call fails, the JSON "code" is non-zero or the
 * body is not valid JSON. With retry true, the values came from the provider and the row is
 * deleted only when the server answers with code 0. Otherwise the row is left for the next resend.
 */
package com.quadanex.cleanrobot.database;

import android.content.ContentValues;

import com.quadanex.cleanrobot.utils.Logger2;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the result of a log upload: new logs are stored locally on failure,
 * stored logs are deleted once they were uploaded.
 */
class LogUploadCallback implements Callback {
    final RobotHandler handler;
    final ContentValues values;
    final boolean retry;

    LogUploadCallback(RobotHandler handler, ContentValues values, boolean retry) {
        this.handler = handler;
        this.values = values;
        this.retry = retry;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        Logger2.info(RobotHandler.TAG, "onFailure -> values : " + values
                + "\n IOException : " + e);
        if (!retry) {
            handler.insertValues(RobotHandler.contentUri, values);
        }
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        int code = response.code();
        // The HTTP status is only logged, and success is judged by the JSON body. An IOException
        // while reading the body leaves this method without storing anything.
        String result = response.body().string();
        Logger2.info(RobotHandler.TAG, "onResponse -> code : " + code + ", " + result + ", values : " + values);
        try {
            JSONObject json = new JSONObject(result);
            // getInt throws JSONException when the key is missing or not numeric, which leads to
            // the same store-locally path as a failed call.
            int jsonCode = json.getInt("code");
            if (jsonCode == 0) {
                if (retry) {
                    handler.deleteValues(RobotHandler.contentUri, values);
                }
            } else {
                if (!retry) {
                    handler.insertValues(RobotHandler.contentUri, values);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Logger2.info(RobotHandler.TAG, "onResponse -> code JSONObject : " + "\n JSONException : " + e);
            if (!retry) {
                handler.insertValues(RobotHandler.contentUri, values);
            }
        }
    }
}
