/*
 * Backs up a robot map file and deletes stored logs or maps for a device, reporting both through
 * BackupMapFileView. The constructor reads the shared Gson instance and the stored username and
 * token once. deleteRobotLogOrMap uses those stored values, while backupMapFile takes the token
 * and username from its caller. Both calls show loading and hide it in onFinish.
 */
package com.caldator.robot.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.caldator.robot.CaldatorApplication;
import com.caldator.robot.bean.dto.UploadSingleCommand;
import com.caldator.robot.https.ApiCallback;
import com.caldator.robot.util.SharedPreferencesInterface_;
import com.caldator.robot.view.uiview.BackupMapFileView;

/**
 * des 备份机器地图
 */

public class CleanMapFilePresenter extends BasePresenter<BackupMapFileView> {
    private Gson gson;
    private final String userName;
    private final String token;
    private SharedPreferencesInterface_ sharedPreferences;

    public CleanMapFilePresenter(Context context, BackupMapFileView mvpView) {
        super(context, mvpView);
        // Credentials are captured at construction, so a login change made after this presenter is
        // built is not seen by deleteRobotLogOrMap.
        gson = CaldatorApplication.getGson();
        sharedPreferences = CaldatorApplication.getSharedPreference();
        userName = sharedPreferences.username().get();
        token = sharedPreferences.token().get();
    }

    /**
     * 备份文件
     *
     * @param fileName
     */
    public void backupMapFile(String token, String deviceId, String username, String fileName) {
        mvpView.showLoading();
        addSubscription(apiStores.backupMapFile(token, deviceId, username, fileName), new ApiCallback<String>(context) {
            @Override
            public void onSuccess(int code, String msg, String model) {
                // The server result arrives as a JSON string and is parsed here into
                // UploadSingleCommand before it reaches the view.
                UploadSingleCommand map = gson.fromJson(model, UploadSingleCommand.class);
                mvpView.resultMapFile(code, msg, map);
            }

            @Override
            public void onFailure(int code, String msg) {
                mvpView.getDataFail(msg);
            }

            @Override
            public void onFinish() {
                mvpView.hideLoading();
            }
        });
    }

    /**
     * 删除备份文件
     */
    public void deleteRobotLogOrMap(String deviceId, int type, int[] id) {
        mvpView.showLoading();
        // type and the id array are forwarded unchanged. Success and failure go to dedicated
        // delete callbacks that keep the failure code, unlike backupMapFile, which passes only the
        // message.
        addSubscription(apiStores.deleteRobotLogOrMap(token, deviceId, userName, type, id), new ApiCallback(context) {
            @Override
            public void onSuccess(int code, String msg, Object model) {
                mvpView.deleteRobotLogSucceed(code, msg, model);
            }

            @Override
            public void onFailure(int code, String msg) {
                mvpView.deleteRobotLogFail(code, msg);
            }

            @Override
            public void onFinish() {
                mvpView.hideLoading();
            }
        });
    }

}
