/*
 * Presenter for a cleaning-record list backed by the Tuya sweeper SDK. It pages through a device's
 * history, keeps only some records, and deletes selected or all records. Each SDK call reports
 * through an anonymous callback straight to M7CleanRecordView. The delete methods show loading and
 * hide it in both branches, while the paged fetch shows none.
 */
package com.caldator.robot.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;
import com.caldator.robot.CaldatorApplication;
import com.caldator.robot.util.SharedPreferencesInterface_;
import com.caldator.robot.util.Utils;
import com.caldator.robot.view.uiview.M7CleanRecordView;
import com.tuya.smart.android.sweeper.ITuyaDelHistoryCallback;
import com.tuya.smart.android.sweeper.bean.SweeperHistory;
import com.tuya.smart.android.sweeper.bean.SweeperHistoryBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.optimus.sdk.TuyaOptimusSdk;
import com.tuya.smart.optimus.sweeper.api.ITuyaSweeperKitSdk;

import java.util.ArrayList;
import java.util.List;

public class M7CleanRecordPresenter extends BasePresenter<M7CleanRecordView> {
    private SharedPreferencesInterface_ sharedPreferences;
    private final String userName;
    private final String token;
    public M7CleanRecordPresenter(Context context,M7CleanRecordView mvpView) {
        super(context,mvpView);
        sharedPreferences = CaldatorApplication.getSharedPreference();
        userName = sharedPreferences.username().get();
        token = sharedPreferences.token().get();
    }

    /**
     * offset and limit go to the SDK unchanged; the filtering below applies only to the page
     * returned.
     */
    public void getSweeperHistoryData(String devId, int offset, int limit){
        TuyaOptimusSdk.getManager(ITuyaSweeperKitSdk.class).getSweeperInstance().getSweeperHistoryData(devId, offset, limit, new ITuyaResultCallback<SweeperHistory>() {
            @Override
            public void onSuccess(SweeperHistory sweeperHistory) {
                List<SweeperHistoryBean> datas = sweeperHistory.getDatas();
                // The reported count is the SDK's getTotalCount, not the filtered size. A page of
                // 10 records with 4 non-txt ones gives the view 6 beans while the count stays the
                // SDK's total.
                List<SweeperHistoryBean> sweeperHistoryBeans = new ArrayList<>();
                //只展示txt 后缀的历史记录
                if (!Utils.isListEmpty(datas)){
                    for (SweeperHistoryBean sweeperHistoryBean : datas) {
                        // The URL is built only for the log line; the filter does not use it.
                        String cloudFileUrl = TuyaOptimusSdk.getManager(ITuyaSweeperKitSdk.class).getSweeperInstance().getCloudFileUrl(sweeperHistoryBean.getBucket(), sweeperHistoryBean.getFile());
                        LogUtils.i("HistoryData :" + cloudFileUrl);
                        if (sweeperHistoryBean.getExtend().endsWith(".txt"))
                            sweeperHistoryBeans.add(sweeperHistoryBean);
                    }
                }
                mvpView.sweeperHistoryDataSuccess(sweeperHistory.getTotalCount(),sweeperHistoryBeans);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                // The view receives the error code, not the message; a null or empty code becomes
                // "".
                mvpView.sweeperHistoryDataFail(TextUtils.isEmpty(errorCode)
                        ?"":errorCode);
            }
        });
    }
    public void deleteSweeperHistoryData(String devId,List<String> fileNameList){
        mvpView.showLoading();
        // Deletes only the named files; success and failure use the same view callbacks as
        // deleteAllHistoryData.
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
     * @param devId :设备ID
     * */
    public void deleteAllHistoryData(String devId){
        mvpView.showLoading();
        // Clears the device's whole history and reports through the same callbacks as selective
        // deletion, so the view cannot tell the two apart from the result.
        TuyaOptimusSdk.getManager(ITuyaSweeperKitSdk.class).getSweeperInstance().deleteAllHistoryData(devId, new ITuyaDelHistoryCallback() {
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
}
