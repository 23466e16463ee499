/*
 * Shows an attached list of five repeat choices (one time, every day, weekday, weekend, custom)
 * and preselects the one matching the period string given to the constructor. It reports the
 * user's pick to the listener set with setIPopuLisenter: a fixed choice is reported as its title
 * string through onItemClick. Picking the last entry instead opens a WeekdayPop seeded with the
 * same period string, and that popup's comma-joined day list is forwarded with the custom entry's
 * position.
 */
package com.aliyun.iot.ilop.demo.appointment.pop;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.iot.ilop.demo.R;

import java.util.ArrayList;

import xpopup.XPopup;
import xpopup.core.AttachPopupView;

public class RepeatPop extends AttachPopupView implements IRvItemListener {

    private Context mContext;
    private String mPeriodString;
    /**
     * Receives the final choice. While it is null, a fixed choice only moves the checkmark and the
     * popup stays open, and a custom choice closes this popup without reporting anything.
     */
    private IRvItemListener mIPopuLisenter;

    public void setIPopuLisenter(IRvItemListener lisenter) {
        mIPopuLisenter = lisenter;
    }

    private ArrayList<RepeatBean> mRepeatBeans;
    private RepeatAdapter mAdapter;

    public RepeatPop(Context context, String currentPeriod) {
        super(context);
        mContext = context;
        mPeriodString = currentPeriod;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.repeat_attach_popup;
    }

    @Override
    public void a() {
        super.a();
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        String onetime = mContext.getString(R.string.appoint_one_time);
        String everyday = mContext.getString(R.string.appointment_sweep_period_everyday);
        String weekday = mContext.getString(R.string.appointment_sweep_period_weekday);
        String weekend = mContext.getString(R.string.appointment_sweep_period_weekend);
        String custom = mContext.getString(R.string.appointment_sweep_period_custom);
        // Entry order matters: the index lookups below and the custom check in onItemClick (last
        // position) both assume custom sits at index 4.
        mRepeatBeans = new ArrayList();
        mRepeatBeans.add(new RepeatBean(onetime, false));
        mRepeatBeans.add(new RepeatBean(everyday, false));
        mRepeatBeans.add(new RepeatBean(weekday, false));
        mRepeatBeans.add(new RepeatBean(weekend, false));
        mRepeatBeans.add(new RepeatBean(custom, false));

        // An exact string match picks the entry. A null or unrecognised period, such as a
        // comma-joined day list produced by WeekdayPop, falls through to custom.
        if (custom.equals(mPeriodString)) {
            mRepeatBeans.get(4).setSelect(true);
        } else if (onetime.equals(mPeriodString)) {
            mRepeatBeans.get(0).setSelect(true);
        } else if (weekday.equals(mPeriodString)) {
            mRepeatBeans.get(2).setSelect(true);
        } else if (weekend.equals(mPeriodString)) {
            mRepeatBeans.get(3).setSelect(true);
        } else if (everyday.equals(mPeriodString)) {
            mRepeatBeans.get(1).setSelect(true);
        } else {
            mRepeatBeans.get(4).setSelect(true);
        }

        mAdapter = new RepeatAdapter(mRepeatBeans, mContext);
        mAdapter.setIRvItemListener(this);
        recyclerView.setAdapter(mAdapter);

    }

    @Override
    public void onItemClick(int position, Object o) {
        if (position == mRepeatBeans.size() - 1) {
            WeekdayPop pop = new WeekdayPop(mContext, mPeriodString);
           pop.setIPopuLisenter(new IPopuPostionLisenter() {
               @Override
               public void onClick(Object obj) {
                   // Closes this list as soon as the day picker reports, whether or not a listener
                   // is set.
                   dismiss();
                   if (mIPopuLisenter != null) {
                       mIPopuLisenter.onItemClick(position, obj);
                   }
               }
           });
            new XPopup.Builder(mContext).asCustom(pop).show();

        } else {
            // Single-choice update: every other entry is cleared, so exactly one stays selected.
            // The listener is called inside the loop at the chosen index, before later entries are
            // cleared and before notifyDataSetChanged runs.
            for (int i = 0; i < mRepeatBeans.size(); i++) {
                RepeatBean bean = mRepeatBeans.get(i);
                if (i == position) {
                    bean.setSelect(true);
                    if (mIPopuLisenter != null) {
                        dismiss();
                        mIPopuLisenter.onItemClick(position, bean.getTitle());
                    }
                } else {
                    bean.setSelect(false);

                }

            }
            mAdapter.notifyDataSetChanged();
        }

    }
}
