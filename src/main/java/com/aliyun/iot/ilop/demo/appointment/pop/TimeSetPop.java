/*
 * Centered time picker built from three wheels: hour 1–12, minute 0–59 and a two-entry half-day
 * wheel. The constructor takes a colon-separated time string that positions the hour and minute
 * wheels, and a start time in seconds that chooses the half-day entry. While the wheels move,
 * change listeners pass a zero-padded label of the current value to each adapter and record the
 * half-day index in apmIndex. The save button detaches those listeners and calls the click
 * listener, and getAppointTime then turns the wheel positions and apmIndex into seconds since
 * midnight.
 */
package com.aliyun.iot.ilop.demo.appointment.pop;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.widget.wheelview.OnWheelChangedListener;
import com.aliyun.iot.ilop.demo.widget.wheelview.WheelView;
import com.aliyun.iot.ilop.demo.widget.wheelview.adapters.ArrayWheelAdapter;
import com.aliyun.iot.ilop.demo.widget.wheelview.adapters.NumericWheelAdapter;
import com.zalrerix.control.base.pop.IPopuClickLisenter;

import xpopup.core.CenterPopupView;

public class TimeSetPop extends CenterPopupView {
    private WheelView mHourSweep;
    private OnWheelChangedListener mListener1;
    private OnWheelChangedListener mListener;
    private ArrayWheelAdapter<String> mApmAadpter;
    private OnWheelChangedListener mApmListener;
    private NumericWheelAdapter mHourAdapter;
    private WheelView mApmSweep;
    /**
     * Holds two labels at index 0 and 1, matching the apmIndex values that getAppointTime reads.
     */
    private String[] apmStrs;
    private Context mContext;
    private WheelView mMinSweep;
    private NumericWheelAdapter mMinAdapter;
    private IPopuClickLisenter mIPopuLisenter;
    private final String mCurrentTimeString;
    /**
     * Seconds since midnight; only its hour part is used, to choose the half-day entry.
     */
    private int mStartTime;

    public void setIPopuLisenter(IPopuClickLisenter lisenter) {
        mIPopuLisenter = lisenter;
    }

    public TimeSetPop(Context context, String timeStr, int startTime) {
        super(context);
        mContext = context;
        apmStrs = new String[]{mContext.getString(R.string.morning_uppercase_time), mContext.getString(R.string.afternoon_uppercase_time)};
        mCurrentTimeString = timeStr;
        mStartTime = startTime;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.time_center_pop;
    }

    @Override
    public void a() {
        super.a();

        mHourAdapter = new NumericWheelAdapter(mContext, 1, 12);
        mMinAdapter = new NumericWheelAdapter(mContext, 0, 59);
        mApmAadpter = new ArrayWheelAdapter(mContext, apmStrs);

        mHourSweep = findViewById(R.id.hour_sweep);
        mListener1 = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                String targetStr;
                // Wheel item i shows hour i+1 because the adapter starts at 1. For example, item 4
                // gives hour 5 and the label "05", while hours 10 to 12 stay unpadded.
                int currentItem = wheel.getCurrentItem() + 1;
                if (currentItem >= 0 && currentItem <= 9) {
                    targetStr = "0" + currentItem;
                } else {
                    targetStr = currentItem + "";
                }
                mHourAdapter.setTargetStr(targetStr);

            }
        };
        mHourSweep.addChangingListener(mListener1);

        mMinSweep = findViewById(R.id.min_sweep);
        mListener = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                String targetStr;
                // Minute items equal their values, so there is no offset; item 7 yields "07".
                int currentItem = wheel.getCurrentItem();
                if (currentItem >= 0 && currentItem <= 9) {
                    targetStr = "0" + currentItem;
                } else {
                    targetStr = currentItem + "";
                }
                mMinAdapter.setTargetStr(targetStr);
            }
        };
        mMinSweep.addChangingListener(mListener);

        mApmSweep = findViewById(R.id.apm_sweep);
        mApmListener = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {


                // apmIndex is set only here, so getAppointTime follows the half-day wheel only
                // through this listener. The bound check keeps the array lookup within the two
                // labels.
                apmIndex = wheel.getCurrentItem();
                if (apmIndex < 2) {
                    mApmAadpter.setTargetStr(apmStrs[apmIndex]);
                }

            }
        };
        mApmSweep.addChangingListener(mApmListener);

        // The hour and minute wheels wrap around; the half-day wheel stops at its two ends.
        mHourSweep.setCyclic(true);
        mHourSweep.setViewAdapter(mHourAdapter);
        mMinSweep.setCyclic(true);
        mMinSweep.setViewAdapter(mMinAdapter);
        mApmSweep.setCyclic(false);
        mApmSweep.setViewAdapter(mApmAadpter);

        if (mCurrentTimeString != null) {
            String[] s = mCurrentTimeString.split(":");
            // Requires at least two colon-separated integer parts, with the hour from 1 to 12.
            // "07:05" puts the hour wheel on item 6 and the minute wheel on item 5; a non-numeric
            // part makes parseInt throw.
            if (s.length >= 2) {
                int hour = Integer.parseInt(s[0]);
                int minute = Integer.parseInt(s[1]);
                mHourSweep.setCurrentItem(hour - 1);
                mMinSweep.setCurrentItem(minute);

                // The half-day comes from startTime, not from the string. 50400 seconds gives hour
                // 14, which is above 11, so the second label is chosen; 36000 gives 10 and the
                // first.
                int startHour = mStartTime / 3600;
                mApmSweep.setCurrentItem(0);
                if (startHour > 11) {
                    mApmSweep.setCurrentItem(1);
                }
            }
        }

        Button  mSaveBtn = findViewById(R.id.save_btn);
        mSaveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Detaching first means later wheel movement no longer updates the labels or
                // apmIndex. The popup is not dismissed here.
                mHourSweep.removeChangingListener(mListener1);
                mMinSweep.removeChangingListener(mListener);
                mApmSweep.removeChangingListener(mApmListener);
                if (mIPopuLisenter != null) {
                    mIPopuLisenter.onClick(view);
                }
            }
        });

    }

    /**
     * Defaults to the first half-day entry until the half-day wheel's listener reports a change.
     */
    private int apmIndex = 0;

    // Selected time as seconds since midnight; 12 o'clock counts as hour 0 of its half-day.
    public int getAppointTime() {
        int result;
        // Examples: first half, hour item 11 (12 o'clock) and minute 30 gives 1800. Second half,
        // hour item 2 (3 o'clock) and minute 15 gives 43200 + 10800 + 900 = 54900.
        if (apmIndex == 0) {
            if (mHourSweep.getCurrentItem() == 11) {
                result = mMinSweep.getCurrentItem() * 60;
            } else {
                result = Integer.valueOf(3600 * (mHourSweep.getCurrentItem() + 1) + 60 * mMinSweep.getCurrentItem());
            }

        } else {
            if (mHourSweep.getCurrentItem() == 11) {
                result = Integer.valueOf(60 * mMinSweep.getCurrentItem() + 12 * 3600);
            } else {
                result = Integer.valueOf(12 * 3600 + 3600 * (mHourSweep.getCurrentItem() + 1) + 60 * mMinSweep.getCurrentItem());
            }

        }
        return result;
    }


}
