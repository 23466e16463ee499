package com.caldator.robot;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.PathUtils;
import com.blankj.utilcode.util.Utils;
import com.caldator.robot.https.RetrofitManager;
import com.caldator.robot.util.SharedPreferencesInterface_;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.quadanex.cleanrobot.application.RobotApplication;

import org.androidannotations.annotations.EApplication;
import org.androidannotations.annotations.sharedpreferences.Pref;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * The application: the stored settings, one Gson, the language and country, the robot SDK's start,
 * closing of the screens and the upload of binding logs.
 */
@EApplication
public class CaldatorApplication extends Application {

    private static CaldatorApplication instance;
    private static final Gson gson = new Gson();
    private static CompositeSubscription logUploads = new CompositeSubscription();

    @Pref
    SharedPreferencesInterface_ sharedPreferences;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Utils.init(this);
        ToastUtils.init(this);
    }

    public static CaldatorApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    public static SharedPreferencesInterface_ getSharedPreference() {
        return instance.sharedPreferences;
    }

    public static Gson getGson() {
        return gson;
    }

    /** The language the user chose, else the system's. */
    public static String getLanguage() {
        String code = instance.sharedPreferences.languageCode().get();
        return TextUtils.isEmpty(code) ? Locale.getDefault().getLanguage() : code;
    }

    /** The country of the phone's settings, e.g. "US". */
    public static String getCountry() {
        return Locale.getDefault().getCountry();
    }

    /**
     * Starts the robot SDK on the server of the account's region (the order of
     * ServerConfig.serverHosts); an unknown region takes the first.
     */
    public static void initQuadanex() {
        String server = instance.sharedPreferences.countryServer().get();
        RobotApplication.init(java.util.Arrays.asList("cn", "eu", "us", "au").indexOf(server));
    }

    /** Closes every screen. */
    public void exit() {
        ActivityUtils.finishAllActivities();
    }

    /** Closes every screen above the first one, the device list. */
    public void exitToAssignActivity() {
        List<Activity> activities = ActivityUtils.getActivityList();
        for (int i = 0; i < activities.size() - 1; i++) {
            activities.get(i).finish();
        }
    }

    /** Uploads the binding logs the app has written, after a failed binding of the named device. */
    public static void startLogUploadTask(String deviceName, String deviceCode) {
        String external = PathUtils.getExternalStoragePath();
        File dir = new File(TextUtils.isEmpty(external) ? instance.getFilesDir().getAbsolutePath() : external,
                AppUtils.getAppPackageName() + "/files");
        List<File> files = FileUtils.listFilesInDirWithFilter(dir, file -> file.getName().startsWith("ldsbind"));
        Map<String, String> params = new HashMap<>();
        params.put("type", "binding");
        params.put("deviceName", deviceName);
        params.put("deviceCode", deviceCode);
        upload(params, files);
    }

    /** Uploads the log file that a robot sent while it was being bound. */
    public static void startBindLogUploadTask(File file) {
        Map<String, String> params = new HashMap<>();
        params.put("type", "bindLog");
        upload(params, Collections.singletonList(file));
    }

    /** Stops the uploads still running. */
    public static void closeLogUploadTask() {
        logUploads.unsubscribe();
        logUploads = new CompositeSubscription();
    }

    private static void upload(Map<String, String> params, List<File> files) {
        if (files.isEmpty()) {
            return;
        }
        String username = instance.sharedPreferences.username().get();
        params.put("username", username);
        params.put("countryCode", instance.sharedPreferences.countryCode().get());
        logUploads.add(RetrofitManager.remoteService(instance)
                .uploadFiles(params, RequestBody.create(MediaType.parse("multipart/form-data"), username),
                        com.caldator.robot.util.Utils.filesToMultipartBodyParts(files))
                .subscribeOn(Schedulers.io())
                .subscribe(result -> { }, error -> { }));
    }
}
