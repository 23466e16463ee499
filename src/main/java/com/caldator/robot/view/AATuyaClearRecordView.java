/*
 * Shows one cleaning-record row. bindView takes the record's creation time for the date and
 * time-of-day labels. It also cuts a fixed-width string from the record's first dps map into a
 * cleaning duration and an area. If anything in the try block throws, the catch branch still fills
 * the date and time, and the duration and area labels are left untouched.
 */
package com.caldator.robot.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldator.robot.bean.TuyaCleanRecord;
import com.caldator.robot.util.Constant;
import com.caldator.robot.util.DataUtil;

import java.util.List;
import java.util.Map;

public class AATuyaClearRecordView extends LinearLayout {

    TextView tv_cleandate;

    TextView tv_cleantimer;

    TextView tv_cleanarea;

    TextView tv_cleantimelong;

    public AATuyaClearRecordView(Context context) {
        super(context);
    }

    public void bindView(TuyaCleanRecord.DatasBean bean, String houseName) {

        List<Map<String, Object>> statistics = bean.getDps();
        try {

            // Reads the value under key "40" of the first dps map as a String. Per the comments
            // below, its characters 0 to 2 hold the minutes and 3 to 5 the area. For example,
            // "015020" gives substring(0,3) "015", which parses to 15 and shows "15 min", and
            // substring(3,6) "020", which parses to 20 and shows "20 ㎡".
            String ercode30002 = (String) statistics.get(0).get("40");

            //清扫时间
            final long gmtCreate = bean.getGmtCreate();
            String ymd = DataUtil.getAppointDate(gmtCreate,"yyyy-MM-dd");
            String hourTime = DataUtil.getAppointDate(gmtCreate,"HH:mm");
            //清扫时长
            String cleanTimeLong = ercode30002.substring(0,3);
            //清扫面积
            String cleanAreaStr = ercode30002.substring(3,6);
            int cleanTime = Integer.parseInt(cleanTimeLong);
            int cleanArea = Integer.parseInt(cleanAreaStr);
            tv_cleantimelong.setText(cleanTime+" min");
            tv_cleanarea.setText(cleanArea+" ㎡");
            tv_cleandate.setText(ymd);
            tv_cleantimer.setText(hourTime);


            Constant.tuyaLogger.debug("清扫时长 cleanTimeLong= {}",cleanTimeLong);
            Constant.tuyaLogger.debug("清扫面积 cleanArea= {}",cleanAreaStr);
            Constant.tuyaLogger.debug("清扫日期 ymd= {}",ymd);
            Constant.tuyaLogger.debug("清扫时间 hourTime= {}",hourTime);


          } catch (Exception e) {
            //清扫时间
            final long gmtCreate = bean.getGmtCreate();
            // Reached when the list is empty, the value is not a String, the value is shorter than
            // six characters or the digits fail to parse. Only the date and time labels are set
            // here.
            String ymd = DataUtil.getAppointDate(gmtCreate,"yyyy-MM-dd");
            String hourTime = DataUtil.getAppointDate(gmtCreate,"HH:mm");
            tv_cleandate.setText(ymd);
            tv_cleantimer.setText(hourTime);
        }
    }
}
