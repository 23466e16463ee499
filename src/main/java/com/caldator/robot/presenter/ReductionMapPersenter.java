/*
 * Each public method sends one cloud request through addSubscription with the token read from
 * shared preferences. Most methods also send the stored username. It maps the answer onto one view
 * method. View calls happen only while mvpView is non-null, except in backupMapFile, which answers
 * its own MapFileCallBack. getMapList is the only request that does anything on finish; every
 * other onFinish is empty.
 */
package com.caldator.robot.presenter;

import android.content.Context;

import com.caldator.robot.CaldatorApplication;
import com.caldator.robot.bean.ReductionMapEntity;
import com.caldator.robot.https.ApiCallback;
import com.caldator.robot.view.uiview.ReductionMapView;

import java.util.Map;

/**
 * Saved maps on the app cloud: pages of maps (all or tagged), a map's file, tagging and deleting.
 */
public class ReductionMapPersenter extends BasePresenter<ReductionMapView> {

    /** Answer of backupMapFile: the saved map's file (its text), or why it could not be had. */
    public interface MapFileCallBack {
        void onMapFile(String mapFile);

        void onError(String msg);
    }

    public ReductionMapPersenter(Context context, ReductionMapView mvpView) {
        super(context, mvpView);
    }

    /**
     * Read again on each request, so a token changed in preferences is used by the next call
     * without recreating the presenter.
     */
    private static String token() {
        return CaldatorApplication.getSharedPreference().token().get();
    }

    private static String username() {
        return CaldatorApplication.getSharedPreference().username().get();
    }

    /** A page of maps; params holds sn, username, page and size. */
    public void getMapList(Map<String, Object> params, boolean tagged) {
        // tagged picks the kind of list in the request and is handed back to resuitMapList, so the
        // view knows which list the page belongs to.
        addSubscription(apiStores.backupMapList(token(), tagged, params), new ApiCallback<ReductionMapEntity>(context) {
            @Override
            public void onSuccess(int code, String msg, ReductionMapEntity model) {
                if (mvpView != null) {
                    mvpView.resuitMapList(code, msg, model, tagged);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (mvpView != null) {
                    mvpView.getDataFail(msg);
                }
            }

            @Override
            public void onFinish() {
                if (mvpView != null) {
                    // Only the list request clears the view's handler callbacks; the other
                    // requests leave them as they are.
                    mvpView.removeAllHandlerCallbacks();
                }
            }
        });
    }

    /** The file of a saved map: the cloud answers with its text. */
    public void backupMapFile(String fileName, String sn, MapFileCallBack callBack) {
        addSubscription(apiStores.backupMapFile(token(), sn, username(), fileName), new ApiCallback<String>(context) {
            @Override
            public void onSuccess(int code, String msg, String data) {
                // Goes to callBack without checking the view, so the answer still reaches the
                // caller after the view is gone; a null callBack would throw here.
                callBack.onMapFile(data);
            }

            @Override
            public void onFailure(int code, String msg) {
                // The cloud's failure message is passed on as it came.
                callBack.onError(msg);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /** Tags a map with a name, or takes the tag off (tagName null). */
    public void updateTagForCleanRecord(int id, String sn, String tagName) {
        addSubscription(apiStores.updateTagForCleanRecord(token(), id, sn, username(), tagName), new ApiCallback<Integer>(context) {
            @Override
            public void onSuccess(int code, String msg, Integer model) {
                if (mvpView != null) {
                    // True means a tag was set and false means it was removed; for example tagName
                    // "Kitchen" gives true and null gives false.
                    mvpView.tagMapSuccess(tagName != null);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (mvpView != null) {
                    // The failure code and message are dropped; the view only learns that tagging
                    // failed.
                    mvpView.tagMapError();
                }
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /** Deletes maps (type 1) or clean records (type 2) by id. */
    public void deleteRobotLogOrMap(String sn, int type, int[] ids) {
        // ids are sent as given, and an empty array is still sent as a request.
        addSubscription(apiStores.deleteRobotLogOrMap(token(), sn, username(), type, ids), new ApiCallback<Object>(context) {
            @Override
            public void onSuccess(int code, String msg, Object model) {
                if (mvpView != null) {
                    mvpView.deleteRobotLogSucceed(code, msg, model);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (mvpView != null) {
                    mvpView.getDataFail(msg);
                }
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /** Puts a saved map back on the robot (sn, username, id, backupFileName, backupFileMD5). */
    public void recoverMap(Map<String, String> params) {
        // Copied into a new HashMap with Object values for the request, so the caller's map is
        // left unchanged.
        addSubscription(apiStores.recoverMap(token(), new java.util.HashMap<String, Object>(params)), new ApiCallback<Object>(context) {
            @Override
            public void onSuccess(int code, String msg, Object model) {
                if (mvpView != null) {
                    // The answer's code, message and data are not passed on; the view only learns
                    // that the map was applied.
                    mvpView.employSuccess();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (mvpView != null) {
                    mvpView.employError(msg);
                }
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /** Deletes every saved map of the robot (type 1). */
    public void deleteAllRobotLogs(String sn) {
        // The type is fixed at 1, so this clears maps and never clean records.
        addSubscription(apiStores.deleteAllRobotLogs(token(), sn, username(), 1), new ApiCallback<Object>(context) {
            @Override
            public void onSuccess(int code, String msg, Object model) {
                if (mvpView != null) {
                    mvpView.deleteAllRobotLogSucceed(code, msg, model);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (mvpView != null) {
                    mvpView.getDataFail(msg);
                }
            }

            @Override
            public void onFinish() {
            }
        });
    }
}
