/*
 * Handles the backed-up map history of one robot serial number: listing, restoring, backing up,
 * deleting and tagging records through apiStores requests registered with addSubscription. Results
 * go to a ReductionMapView, except backupMapFile, which reports to the caller's MapFileCallBack.
 * Username and token are read from shared preferences once, when the presenter is created. Delete
 * and tag requests show loading first and hide it in onFinish. The list, recover and backup
 * requests leave loading to the caller.
 */
package com.caldator.robot.presenter;

import android.content.Context;

import com.caldator.robot.CaldatorApplication;
import com.caldator.robot.bean.BaseBean;
import com.caldator.robot.bean.CleanHistoryData;
import com.caldator.robot.https.ApiCallback;
import com.caldator.robot.util.SharedPreferencesInterface_;
import com.caldator.robot.view.uiview.ReductionMapView;

import java.util.HashMap;
import java.util.Map;

public class M7ReductionMapPersenter extends BasePresenter<ReductionMapView> {


    /**
     * Field initializers run in source order, so this must stay above userName and token, which
     * read from it.
     */
    private SharedPreferencesInterface_ sharedPreferences = CaldatorApplication.getSharedPreference();
    /**
     * Captured once. A later login or token refresh is not seen by this instance.
     */
    private final String userName = sharedPreferences.username().get();
    private final String token = sharedPreferences.token().get();

    public M7ReductionMapPersenter(Context context, ReductionMapView mvpView) {
        super(context, mvpView);
    }

    /**
     * Page size is fixed at 10. tagged is sent to the server and also passed back to the view, so
     * a page can be matched to the tagged or untagged list it was asked for.
     */
    public void getMapList(String sn, int page, boolean tagged) {
        Map<String, Object> map = new HashMap<>();
        map.put("sn", sn);
        map.put("username", userName);
        map.put("tagged", tagged);
        map.put("page", page);
        map.put("size", 10);
        // Token, a literal true and the query map go to backupMapList2.
        addSubscription(apiStores.backupMapList2(token, true, map), new ApiCallback<BaseBean<CleanHistoryData>>(context) {
            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(int code, String msg, BaseBean<CleanHistoryData> bean) {
                mvpView.resuitMapList(code, msg, bean, tagged);
            }

            @Override
            public void onFailure(int code, String msg) {
                mvpView.getDataFail(msg);
            }
        });
    }

    /**
     * The caller's map is sent unchanged. The view learns only success or the error message.
     */
    public void recoverMap(Map<String, Object> map) {
        addSubscription(apiStores.recoverMap(token, map), new ApiCallback(context) {
            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(int code, String msg, Object data) {
                mvpView.employSuccess();
            }

            @Override
            public void onFailure(int code, String msg) {
                mvpView.employError(msg);
            }
        });
    }

    /**
     * Reports through the caller's callback rather than the view. The returned string is passed on
     * as the map file name.
     */
    public void backupMapFile(String sn, String mapFileName, MapFileCallBack uploadMapCallBack) {
        addSubscription(apiStores.backupMapFile(token, sn, userName, mapFileName), new ApiCallback<String>(context) {
            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(int code, String msg, String data) {
                uploadMapCallBack.onMapFile(data);
            }

            @Override
            public void onFailure(int code, String msg) {
                uploadMapCallBack.onError(msg);
            }
        });
    }

    /**
     * type and ids are passed to the server as given. Loading is hidden in onFinish whatever the
     * outcome.
     */
    public void deleteRobotLogOrMap(String sn, int type, int[] ids) {
        mvpView.showLoading();
        addSubscription(apiStores.deleteRobotLogOrMap(token, sn, userName, type, ids),
                new ApiCallback(context) {
                    @Override
                    public void onFinish() {
                        mvpView.hideLoading();
                    }

                    @Override
                    public void onSuccess(int code, String msg, Object data) {
                        mvpView.deleteRobotLogSucceed(code, msg, data);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        mvpView.getDataFail(msg);
                    }
                });
    }

    public void deleteAllRobotLogs(String sn) {
        mvpView.showLoading();
        // The constant 1 is passed as a fixed argument to deleteAllRobotLogs alongside sn and
        // userName.
        addSubscription(apiStores.deleteAllRobotLogs(token, sn, userName, 1),
                new ApiCallback(context) {
                    @Override
                    public void onFinish() {
                        mvpView.hideLoading();
                    }

                    @Override
                    public void onSuccess(int code, String msg, Object data) {
                        mvpView.deleteAllRobotLogSucceed(code, msg, data);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        mvpView.getDataFail(msg);
                    }
                });
    }

    public void updateTagForCleanRecord(int id, String sn, String tagName) {
        mvpView.showLoading();
        addSubscription(apiStores.updateTagForCleanRecord(token, id, sn, userName, tagName),
                new ApiCallback<Integer>(context){
                    @Override
                    public void onFinish() {
                        mvpView.hideLoading();
                    }

                    @Override
                    public void onSuccess(int code, String msg, Integer data) {
                        // Only a returned value of 1 counts as success. The view gets true when a
                        // tag name was given and false when tagName is null.
                        if (data == 1) mvpView.tagMapSuccess(tagName != null);
                        else mvpView.tagMapError();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        mvpView.tagMapError();
                    }
        });
    }

    /**
     * Receives the outcome of backupMapFile: the file name on success, or the error message.
     */
    public interface MapFileCallBack {
        void onMapFile(String fileName);

        void onError(String msg);
    }
}
