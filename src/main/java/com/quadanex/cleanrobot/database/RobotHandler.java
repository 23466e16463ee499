/*
 * Turns app log messages into rows and posts them as JSON to the cloud report endpoint, doing the
 * work on a dedicated handler thread. reportTiming queues a log with a timing prefix, and
 * handleMessage builds the row from device, account and robot state, then uploads it. When an
 * upload fails, the row is stored through the content provider. scheduleUpload later resends every
 * stored row, one per second, and the callback deletes each row the server accepts.
 */
package com.quadanex.cleanrobot.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.utils.ActivityUtils2;
import com.quadanex.cleanrobot.utils.Logger2;
import com.quadanex.cleanrobot.utils.RobotState;
import com.quadanex.cleanrobot.utils.SpUtil;
import com.quadanex.cleanrobot.utils.ServerConfig;
import com.quadanex.robotsdk.utils.NetConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class RobotHandler extends Handler {

    public static final String TAG = "RobotHandler";
    private Context context;
    private static RobotHandler instance = null;

    /**
     * Both values start empty until set, and buildLogValues copies them into each new row.
     */
    private String robotId = "";
    private String sn = "";

    /**
     * This is the same URI the provider matches; the upload callback inserts and deletes rows
     * through it.
     */
    final static Uri contentUri = RobotProvider.CONTENT_URI;

    public void setRobotId(String robotId) {
        this.robotId = robotId;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    /**
     * Code 0 carries a log string in obj to upload at once, and code 1 resends all stored rows.
     */
    private static final int UPLOAD_LOG_MESSAGE = 0;
    private static final int UPLOAD_SAVED_MESSAGE = 1;

    public RobotHandler(Looper looper, Context context) {
        super(looper);
        this.context = context;
    }

    public void scheduleUpload(){
        // A pending resend is removed first, so several calls within 3 seconds collapse into a
        // single resend 3000 ms after the last call.
        removeMessages(UPLOAD_SAVED_MESSAGE);
        sendMessageDelayed(obtainMessage(UPLOAD_SAVED_MESSAGE), 3000);
    }

    /**
     * On first use this starts a HandlerThread and binds the instance to its looper. If that
     * throws, null is returned and the next call tries again.
     */
    public static synchronized RobotHandler getInstance(Context context) {
        if (instance == null) {
            try {
                HandlerThread thread = new HandlerThread(RobotHandler.class.getName());
                thread.start();
                instance = new RobotHandler(thread.getLooper(), context);
            } catch (Exception e) {
                Logger2.error(TAG, "getInstance Exception ", e);
            }
        }
        return instance;
    }

    @Override
    public void handleMessage(Message msg) {
        Logger2.info(TAG, "handleMessage -> what : " + msg.what + ", obj : " + msg.obj);
        switch (msg.what) {
            case UPLOAD_LOG_MESSAGE:
                // The row is built on the handler thread, so its timestamp is taken when the
                // message is handled, not when it was sent.
                ContentValues values = buildLogValues((String) msg.obj);
                try {
                    // With retry false, a failed upload leads the callback to store these values
                    // for a later resend.
                    upload(values,false);
                } catch (Exception e) {
                    Logger2.error(TAG, "upload Exception : ", e);
                }
                break;
            case UPLOAD_SAVED_MESSAGE:
                uploadSavedLogs();
                break;
        }
    }

    /**
     * Package-private so LogUploadCallback can store logs; a provider exception is only logged.
     */
    final void insertValues(Uri uri, ContentValues values) {
        if (context == null) return;
        Logger2.info(TAG, "insert values : " + values);
        try {
            context.getContentResolver().insert(uri, values);
        } catch (Exception e) {
            Logger2.info(TAG, "insert Exception : " + e);
        }
    }

    private ContentValues buildLogValues(String errorString) {
        ContentValues values = new ContentValues();
        // String concatenation stores these values as text, so a null value becomes the text
        // "null".
        values.put("uid", "" + RobotState.currentMapId);
        values.put("mfrs_id", ServerConfig.productId);
        values.put("devsn", "" + sn);
        values.put("robot_id", "" + robotId);
        values.put("username", SpUtil.getString2(context, "user_info", "acount"));
        // Seconds since the epoch; deleteValues later uses this value alone to find the row.
        values.put("timesec", System.currentTimeMillis() / 1000);
        values.put("errstr", errorString);
        // The value is the app name followed by "-3.5.8.0128".
        values.put("app_version", context.getString(R.string.app_name) + "-" + "3.5" + "." + "8" + "." + "0128");
        values.put("sys_version", Build.VERSION.RELEASE);
        values.put("model", Build.MODEL);
        return values;
    }

    /**
     * Converts the gaps between phase marks into whole seconds, each rounded up, and queues them
     * ahead of the log text. A mark of 0 skips its phase, and that time is counted toward the next
     * nonzero mark, ending at parseTiming. For example, start 1000, upload 2500, response 0 and
     * parse 6000 give 2 s, then ceil(3.5) = 4 s, so the prefix is 002004000000.
     */
    public void reportTiming(long startTiming, long uploadTiming, long responseTiming, long loadTiming, long parseTiming, StringBuilder stringBuilder) {
        Logger2.info(TAG, "uploadMessage : "
                + startTiming +", "+ uploadTiming +", "+ responseTiming +", "+ loadTiming +", "+parseTiming);
        int caOneS = 0;
        int caTwoS = 0;
        int caThreeS = 0;
        int caFourS = 0;

        if(uploadTiming > 0){
            // The float cast makes the division fractional so ceil can round up; integer division
            // would truncate 1500 ms to 1 s.
            caOneS = (int)Math.ceil((float)(uploadTiming - startTiming) / 1000);
            if(responseTiming > 0){
                caTwoS = (int)Math.ceil((float)(responseTiming - uploadTiming) / 1000);
                if(loadTiming > 0){
                    caThreeS = (int) Math.ceil((float)(loadTiming - responseTiming) / 1000);
                    caFourS = (int) Math.ceil((float)(parseTiming - loadTiming) / 1000);
                }else{
                    caThreeS = (int) Math.ceil((float)(parseTiming - responseTiming) / 1000);
                }
            }else{
                caTwoS = (int)Math.ceil((float)(parseTiming - uploadTiming) / 1000);
            }
        }else{
            caOneS = (int) Math.ceil((float)(parseTiming - startTiming) / 1000);
        }

        // Each value is zero-padded to three digits, so phases up to 999 s give a prefix of
        // exactly 12 characters, and longer phases widen it.
        String timing = String.format(Locale.getDefault(), "%03d", caOneS)
                + String.format(Locale.getDefault(), "%03d", caTwoS)
                + String.format(Locale.getDefault(), "%03d", caThreeS)
                + String.format(Locale.getDefault(), "%03d", caFourS);
        // This only enqueues the log; the builder's text is copied now, and the upload runs on the
        // handler thread.
        sendMessage(obtainMessage(UPLOAD_LOG_MESSAGE, timing + stringBuilder.toString()));
    }

    /**
     * Reads every stored row and hands all of them to resendLogs. A null or empty cursor is only
     * logged, and the cursor is closed once all uploads are enqueued.
     */
    private void uploadSavedLogs() {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(contentUri,
                     null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                resendLogs(cursorToValuesList(cursor));
            } else {
                Logger2.info(TAG, "cursor is null");
            }
        } catch (Exception e) {
            Logger2.error(TAG, "handleInfo Exception : ", e);
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    /**
     * Uploads go out one at a time with a one-second pause after each, which holds the handler
     * thread for about a second per stored row, so new log messages wait behind them.
     */
    private void resendLogs(List<ContentValues> errorInfos) {
        if (errorInfos == null || errorInfos.size() == 0) return;
        for (ContentValues values : errorInfos) {
            try {
                upload(values,true);
                Thread.sleep(1000);//1s
            } catch (InterruptedException e) {
                // An interrupt only cuts the current pause short, and the loop goes on with the
                // next row.
                Logger2.error(TAG, "uploadLocalLog :", e);
            }
        }
    }

    /**
     * Copies the ten columns of every row into ContentValues as strings under the same keys. A
     * null or empty cursor gives null.
     */
    private List<ContentValues> cursorToValuesList(Cursor cursor) {
        Logger2.info(TAG, "getValuesList");
        if (cursor == null || cursor.getCount() <= 0) return null;
        List<ContentValues> list = new ArrayList<>();
        if (!cursor.moveToFirst()) {
            return list;
        }
        do {
            String uid = cursor.getString(cursor.getColumnIndex("uid"));
            String factoryId = cursor.getString(cursor.getColumnIndex("mfrs_id"));
            String productId = cursor.getString(cursor.getColumnIndex("devsn"));
            String robotId = cursor.getString(cursor.getColumnIndex("robot_id"));
            String time = cursor.getString(cursor.getColumnIndex("timesec"));
            String error = cursor.getString(cursor.getColumnIndex("errstr"));
            String versionName = cursor.getString(cursor.getColumnIndex("app_version"));
            String appCode = cursor.getString(cursor.getColumnIndex("sys_version"));
            String model = cursor.getString(cursor.getColumnIndex("model"));
            String username = cursor.getString(cursor.getColumnIndex("username"));

            ContentValues values = new ContentValues();
            values.put("uid", uid);
            values.put("mfrs_id", factoryId);
            values.put("devsn", productId);
            values.put("robot_id", robotId);
            values.put("timesec", time);
            values.put("errstr", error);
            values.put("app_version", versionName);
            values.put("sys_version", appCode);
            values.put("model", model);
            values.put("username", username);
            list.add(values);
        } while (cursor.moveToNext());
        return list;
    }

    /**
     * Builds a new OkHttpClient with 20-second connect, write and read timeouts for each call. It
     * then enqueues the request, so LogUploadCallback runs on an OkHttp thread rather than this
     * handler thread.
     */
    private void upload(ContentValues values, boolean retry) {
        Logger2.info(TAG, "upload -> values : " + values);
        Logger2.info(TAG, "upload -> HTTP_SERVER_URL : " + NetConfig.cloudHost + "/sweeper-report/app/log");
        OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
        final OkHttpClient client = builder
                .connectTimeout(20, TimeUnit.SECONDS)
                .writeTimeout( 20,TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
        MediaType  JSON011 = MediaType.parse("application/json; charset=utf-8");
        JSONObject jsonObject = new JSONObject();
        try {
            // Only some columns are sent; uid, mfrs_id, robot_id and app_version stay local, while
            // type and appVers are fixed strings.
            jsonObject.put("systemVers", values.getAsString("sys_version"));
            jsonObject.put("sn", values.getAsString("devsn"));
            jsonObject.put("time", values.getAsString("timesec"));
            jsonObject.put("type", "3");
            jsonObject.put("content", values.getAsString("errstr") );
            jsonObject.put("username", values.getAsString("username"));
            jsonObject.put("phoneMode", "Android_" + values.getAsString("model"));
            jsonObject.put("appVers", "30508");

            RequestBody body = RequestBody.create(JSON011,
                    String.valueOf(jsonObject));

            // The username header and key come from the account saved now, not from the row's
            // stored username.
            String  username = SpUtil.getString2(context,"user_info","acount");
            Logger2.info(TAG,"upload:account  "+username);
            Logger2.info(TAG,"upload:Constants.HTTP_SERVER_URL  "+NetConfig.cloudHost);

            // The authorization header is "#KEY#" followed by a hash of a fixed prefix joined to
            // the username.
            final String  KEY = ActivityUtils2.hash("AUTH_SALT_PLACEHOLDER#" + username + "");
            Request mRequest = new Request.Builder()
                    .url( NetConfig.cloudHost + "/sweeper-report/app/log")
                    .addHeader("factoryId", ServerConfig.productId)
                    .addHeader("traceId", String.valueOf(System.currentTimeMillis()))
                    .addHeader("authorization", "#KEY#" + KEY )
                    .addHeader("username", username + "")
                    .post(body)
                    .build();
            Call mNewCall = client.newCall(mRequest);

            // retry tells the callback whether to store the values on failure or delete them on
            // success.
            mNewCall.enqueue(new LogUploadCallback(this,values,retry));
        } catch (JSONException e) {
            e.printStackTrace();
        }catch (IllegalArgumentException e){
            e.printStackTrace();
        }
    }

    void deleteValues(Uri uri, ContentValues values) {
        if (context == null) {
            return;
        }

        Logger2.info(TAG, "deleteValues values : " + values);
        try {
            // Rows are matched on timestamp alone, so every stored row logged in the same second
            // is deleted with this one.
            String selection = "timesec" + "=" + values.getAsString("timesec");
            context.getContentResolver().delete(uri, selection, null);
        } catch (Exception e) {
            Logger2.info(TAG, "deleteValues Exception : " + e);
        }
    }
}
