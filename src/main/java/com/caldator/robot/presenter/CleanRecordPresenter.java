/*
 * Loads and deletes a robot's clean records on the app cloud for the signed-in account. Each
 * method sends the token and username read from the shared preferences at call time. Each request
 * runs through addSubscription, so it goes out on the io thread, answers on the main thread, and
 * is dropped by detachView. Answers go to the matching CleanRecordView method, and each callback
 * checks mvpView first, because the view may already be detached when the answer comes.
 */
package com.caldator.robot.presenter;

import android.content.Context;

import com.caldator.robot.CaldatorApplication;
import com.caldator.robot.bean.ClearRecordEntity;
import com.caldator.robot.bean.RecordStatsEntity;
import com.caldator.robot.https.ApiCallback;
import com.caldator.robot.view.uiview.CleanRecordView;

/**
 * Clean records of a robot on the app cloud: the totals, pages of records, and deleting them.
 */
public class CleanRecordPresenter extends BasePresenter<CleanRecordView> {

    /** Records are type 2 of the cloud's robot logs (maps are type 1). */
    private static final int TYPE_RECORD = 2;

    public CleanRecordPresenter(Context context, CleanRecordView mvpView) {
        super(context, mvpView);
    }

    /**
     * Read on every request rather than kept, so a token saved after a new sign-in is used at
     * once.
     */
    private static String token() {
        return CaldatorApplication.getSharedPreference().token().get();
    }

    private static String username() {
        return CaldatorApplication.getSharedPreference().username().get();
    }

    /** A page of records, and with withStats the totals too. */
    public void clearRecordRecords(boolean withStats, String sn, int page, int size) {
        // With withStats, two requests run side by side and their answers arrive independently, in
        // either order. The view must not assume the totals come before the page.
        if (withStats) {
            addSubscription(apiStores.cleanRecordStats(token(), sn, username()), new ApiCallback<RecordStatsEntity>(context) {
                @Override
                public void onSuccess(int code, String msg, RecordStatsEntity model) {
                    if (mvpView != null) {
                        mvpView.recordResultSucceed(model);
                    }
                }

                @Override
                public void onFailure(int code, String msg) {
                    if (mvpView != null) {
                        mvpView.recordResultFailure(msg);
                    }
                }

                @Override
                public void onFinish() {
                }
            });
        }
        // The page request is sent in both cases; page and size go to the server as given, with no
        // range check here.
        addSubscription(apiStores.cleanRecords(token(), sn, username(), page, size), new ApiCallback<ClearRecordEntity>(context) {
            @Override
            public void onSuccess(int code, String msg, ClearRecordEntity model) {
                if (mvpView != null) {
                    mvpView.recordResultListSucceed(model);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (mvpView != null) {
                    mvpView.recordResultListFailure(msg);
                }
            }

            // Only the page request's finish reaches removeHandlerCallback; the stats request's
            // finish does nothing.
            @Override
            public void onFinish() {
                if (mvpView != null) {
                    mvpView.removeHandlerCallback();
                }
            }
        });
    }

    /**
     * type picks the log kind (2 for records and 1 for maps, as TYPE_RECORD notes), and ids lists
     * the entries to delete. A failure is reported through getDataFail, not through the record
     * callbacks.
     */
    public void deleteRobotLogOrMap(String sn, int type, int[] ids) {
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

    public void deleteAllRobotLogs(String sn) {
        // Always passes TYPE_RECORD, so this clears the robot's records and not its maps.
        addSubscription(apiStores.deleteAllRobotLogs(token(), sn, username(), TYPE_RECORD), new ApiCallback<Object>(context) {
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
