/*
 * Fetches the fryer's cooking records from the cloud and sends data point commands to the device,
 * passing results to the bound view. getCookingRecord builds a query from the shared FryerOpen
 * device and user ids, hands it to the model and parses the JSON reply into a CookRecordsBean.
 * publishDps turns a data point map into JSON and publishes it straight to the device it is given.
 * The callbacks check that a view is still bound before touching it.
 */
package com.caldator.fryer.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.LogUtils;
import com.caldator.fryer.FryerOpen;
import com.caldator.fryer.bean.CookRecordsBean;
import com.caldator.fryer.model.T31CookingNotesModel;
import com.caldator.fryer.view.T31CookingNotesView;
import com.ps.app.main.lib.presenter.BasePresenter;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;

import java.util.HashMap;
import java.util.Map;

public class T31CookingNotesPresenter extends BasePresenter<T31CookingNotesModel, T31CookingNotesView> {

    public T31CookingNotesPresenter(Context mContext) {
        super(mContext);
    }

    @Override
    public T31CookingNotesModel initModel() {
        return new T31CookingNotesModel(mContext);
    }

    /**
     * Requests one page of records: offset and limit go into the query map unchanged, next to the
     * device id, the user id and dpIds fixed at "102".
     */
    public void getCookingRecord(int offset, int limit){
        Map<String, Object> dps = new HashMap<>(5);
        String devId = FryerOpen.DEVICE_ID;
        dps.put("devId", devId);
        dps.put("dpIds", "102");
        dps.put("offset", offset);
        dps.put("limit", limit);
        dps.put("userId", FryerOpen.USER_ID);
        LogUtils.d("getCookingRecord " + JSON.toJSONString(dps));
        mModel.getCookingRecord(dps, new ITuyaDataCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.d("latest= " + result);
                if (mView != null){
                    // The reply string is parsed only while a view is bound, and the parsed bean
                    // goes to the view as it is.
                    CookRecordsBean recordsBean =JSON.parseObject(result, CookRecordsBean.class);
                    LogUtils.d("getCookingRecord = " + recordsBean.getDps().toString());
                    mView.getRecordSuccess(recordsBean);
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                if (mView != null){
                    LogUtils.d("getCookingRecord = " + errorMessage+ "("+ errorCode +")");
                    // The failure text joins message and code, so message "timeout" with code
                    // "500" reaches the view as "timeout(500)".
                    mView.getRecordFailed(errorMessage+ "("+ errorCode +")");
                }
            }
        });
    }

    /**
     * Sends the given data points to the device as a JSON string.
     */
    public void publishDps(ITuyaDevice iTuyaDevice, Map<String, Object> dpsMap) {
        if (null == iTuyaDevice) return;
        // The loading view shown here is hidden by onError below; onSuccess leaves it up, and
        // hideLoading is the other method in this class that hides it.
        mView.showTransLoadingView();
        String jsonStr = JSON.toJSONString(dpsMap);
        LogUtils.d("dpsMap = publishDps = " + jsonStr);
        iTuyaDevice.publishDps(jsonStr, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                if (mView != null){
                    mView.hideTransLoadingView();
                    LogUtils.d("onError = " + code);
                }
            }

            @Override
            public void onSuccess() {
                if (mView != null){
                    LogUtils.d("onSuccess");
                }
            }
        });
    }

    public void hideLoading(){
        if (mView != null){
            mView.hideTransLoadingView();
        }
    }
}
