/*
 * Fetches toothbrush records for a serial number between a start day and an end day and hands the
 * list to the calendar view. Loading is shown while the request runs, and only the message is
 * passed on failure.
 */
package com.caldator.robot.presenter;

import android.content.Context;

import com.caldator.robot.bean.ToothBrushRecord;
import com.caldator.robot.https.ApiCallback;
import com.caldator.robot.view.uiview.CalendarView;

import java.util.List;

public class CalendarPresenter extends BasePresenter<CalendarView>{
    public CalendarPresenter(Context context, CalendarView mvpView) {
        super(context, mvpView);
    }

    /**
     * The token is supplied by the caller rather than read from shared preferences.
     */
    public void historyDetailByDay(String token, String sn, String startDay, String endDay) {
        mvpView.showLoading();
        addSubscription(apiStores.historyDetailByDay(token,sn,startDay,endDay), new ApiCallback<List<ToothBrushRecord>>(context) {
            @Override
            public void onSuccess(int code, String msg, List<ToothBrushRecord> model) {
                mvpView.historyBetweenSuccess(code,msg,model);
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


}
