/*
 * Shows a toothbrush's address and its recent brushing records. initView asks the presenter for
 * history from six days ago through today. historyBetweenSuccess writes one formatted line per
 * record, or shows the no-record view when none came back.
 */
package com.caldator.robot.activity.toothbrush;

import android.view.View;
import android.widget.TextView;

import com.caldator.robot.R;
import com.caldator.robot.activity.MvpActivity;
import com.caldator.robot.bean.ToothBrushRecord;
import com.caldator.robot.presenter.CalendarPresenter;
import com.caldator.robot.util.ToastUtil;
import com.caldator.robot.view.uiview.CalendarView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * Toothbrush main screen: the brush's Bluetooth address and its brushing records of the last 7 days
 * (server history by the lowercased sn given as "mac").
 */
@EActivity(R.layout.activity_toothbrush_main)
public class ToothbrushMainActivity extends MvpActivity<CalendarPresenter> implements CalendarView {

    @Extra
    String status;
    @Extra
    String mac;
    @Extra
    String deviceMac;
    @ViewById
    TextView tv_device_mac, tv_records, tv_no_record;

    @Override
    protected CalendarPresenter createPresenter() {
        return new CalendarPresenter(this, this);
    }

    @AfterViews
    void initView() {
        tv_device_mac.setText(deviceMac);
        // Locale.US keeps the digits ASCII whatever the device language.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Calendar calendar = Calendar.getInstance();
        String endDay = format.format(calendar.getTime());
        // Moving back six days gives seven days counting today: on day 10 of a month, startDay is
        // day 4.
        calendar.add(Calendar.DAY_OF_MONTH, -6);
        String startDay = format.format(calendar.getTime());
        // The key sent is mac, the colon-free lowercase form, not deviceMac.
        presenter.historyDetailByDay(sharedPreferences.token().get(), mac, startDay, endDay);
    }

    @Override
    public void historyBetweenSuccess(int code, String msg, List<ToothBrushRecord> records) {
        StringBuilder text = new StringBuilder();
        if (records != null) {
            for (ToothBrushRecord record : records) {
                text.append(getString(R.string.toothbrush_record, record.getDay(), record.getDuration(), record.getScore())).append('\n');
            }
        }
        // trim removes the newline after the last line.
        tv_records.setText(text.toString().trim());
        // Length is read before trimming, but it is zero only when records is null or empty.
        tv_no_record.setVisibility(text.length() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void getDataFail(String msg) {
        ToastUtil.showShort(this, msg);
    }
}
