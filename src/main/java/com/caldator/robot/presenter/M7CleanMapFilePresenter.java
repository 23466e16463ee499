/*
 * Presenter for a cleaning-map screen that loads map data and deletes history records. Map data
 * comes by one of two paths. getHistoryBean resolves a Tuya cloud URL and downloads it with
 * HttpsUtils, while backupMapFile asks the app backend through apiStores. Both paths turn the
 * payload into TyTransferData20004 and report either resultMapSucceed or resultMapFile. Deletion
 * likewise goes through the Tuya sweeper SDK by file names, or through the backend by type and
 * split data. The user name and token are read once in the constructor, so an instance keeps the
 * values that existed when it was created.
 */
package com.caldator.robot.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.LogUtils;
import com.caldator.robot.CaldatorApplication;
import com.caldator.robot.R;
import com.caldator.robot.activity.tuyarobot.m7.M7Utlis;
import com.caldator.robot.bean.TyTransferData;
import com.caldator.robot.bean.TyTransferData20004;
import com.caldator.robot.https.ApiCallback;
import com.caldator.robot.https.HttpsUtils;
import com.caldator.robot.util.SharedPreferencesInterface_;
import com.caldator.robot.view.uiview.M7MapFileView;
import com.tuya.smart.android.sweeper.ITuyaDelHistoryCallback;
import com.tuya.smart.android.sweeper.bean.SweeperHistoryBean;
import com.tuya.smart.optimus.sdk.TuyaOptimusSdk;
import com.tuya.smart.optimus.sweeper.api.ITuyaSweeperKitSdk;

import java.util.List;

public class M7CleanMapFilePresenter extends BasePresenter<M7MapFileView> {

    private SharedPreferencesInterface_ sharedPreferences;
    /**
     * Captured at construction and sent with backupMapFile and deleteRobotLogOrMap requests.
     */
    private final String userName;
    private final String token;
    public M7CleanMapFilePresenter(Context context,M7MapFileView mvpView) {
        super(context,mvpView);
        sharedPreferences = CaldatorApplication.getSharedPreference();
        userName = sharedPreferences.username().get();
        token = sharedPreferences.token().get();
    }

    public void getHistoryBean(SweeperHistoryBean sweeperHistoryBean){
        String file = sweeperHistoryBean.getFile();
        String bucket = sweeperHistoryBean.getBucket();
        // The SDK builds the download URL from the record's bucket and file; the URL is then
        // fetched directly rather than through apiStores.
        String cloudFileUrl = TuyaOptimusSdk.getManager(ITuyaSweeperKitSdk.class).getSweeperInstance().getCloudFileUrl(bucket,file);
        LogUtils.i("mapPath :" + cloudFileUrl);
        requestMapData(cloudFileUrl);
    }
    private void requestMapData(String url){
        mvpView.showLoading();
        HttpsUtils.httpsGet(url, new HttpsUtils.HttpsCallback() {
            @Override
            public void onSucces(int infoType, String data) {
                // Loading is hidden before the info type is checked, so it clears for any type.
                // Only infoType 20004 with a non-null parse reaches the view, and any other type
                // gets no result callback.
                mvpView.hideLoading();
                // toJSONString on a String quotes and escapes it; the output is used only for
                // logging.
                LogUtils.i("getHistoryBean  data20004 onSucces infoType :" + infoType + "   data:" + JSON.toJSONString(data));
                if (infoType == 20004){
                    TyTransferData20004 transferData20004 = JSON.parseObject(data, TyTransferData20004.class);
                    if (transferData20004 != null)
                        mvpView.resultMapSucceed(transferData20004);
                }
            }

            @Override
            public void onError(int errorCode, String errMsg) {
                LogUtils.iTag("getHistoryBean  data20004 onError","code:" + errorCode + "  errMsg:" + errMsg);
                mvpView.hideLoading();
                mvpView.resultMapFile(errMsg);
            }
        });
    }

    public void deleteSweeperHistoryData(String devId,List<String> fileNameList){
        mvpView.showLoading();
        // SDK callbacks have no onFinish step, so each branch hides the loading itself before
        // reporting.
        TuyaOptimusSdk.getManager(ITuyaSweeperKitSdk.class).getSweeperInstance().deleteSweeperHistoryData(devId, fileNameList, new ITuyaDelHistoryCallback() {
            @Override
            public void onSuccess() {
                mvpView.hideLoading();
                mvpView.deleteRobotLogSucceed();
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                mvpView.hideLoading();
                mvpView.deleteRobotLogFail(errorMessage);
            }
        });
    }
    /**
     * 备份地图文件
     */
    public void backupMapFile(String pastDay, String deviceCode) {
        mvpView.showLoading();
        addSubscription(apiStores.backupMapFile(token, deviceCode, userName, pastDay), new ApiCallback<String>(context) {
            @Override
            public void onSuccess(int code, String msg, String jasonString) {
                LogUtils.i(jasonString);
                // transferData parses the backend string with TyTransferData20004 as the data
                // type; a null result is reported with a short suffix naming the missing part.
                TyTransferData info = M7Utlis.transferData(jasonString, TyTransferData20004.class);
                if (info == null) {
                    mvpView.resultMapFile(context.getString(R.string.pc_m7_data_error) + "，20004 is null");
                    return;
                }
                // Any other info type ends here with no view callback; loading is still cleared by
                // onFinish.
                if (info.getInfoType() == 20004) {
                    TyTransferData20004 data = ((TyTransferData20004) info.getData());
                    if (data == null) {
                        mvpView.resultMapFile(context.getString(R.string.pc_m7_data_error) + "，20004 data is null");
                        return;
                    }
                    mvpView.resultMapSucceed(data);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                mvpView.resultMapFile(msg);
            }

            @Override
            public void onFinish() {
                mvpView.hideLoading();
            }
        });
    }


    /**
     * 删除机器人的清洁日志或地图
     *
     * @param sn ：机器人编码
     */
    public void deleteRobotLogOrMap(String sn, int type, int[] splitData) {
        mvpView.showLoading();
        // A raw ApiCallback is used because the response body is ignored; only success or failure
        // reaches the view.
        addSubscription(apiStores.deleteRobotLogOrMap(token, sn, userName, type, splitData), new ApiCallback(context) {
            @Override
            public void onSuccess(int code, String msg, Object object) {
                mvpView.deleteRobotLogSucceed();
            }

            @Override
            public void onFailure(int code, String msg) {
                mvpView.deleteRobotLogFail(msg);
            }

            @Override
            public void onFinish() {
                mvpView.hideLoading();
            }
        });
    }
}
