/*
 * Centered popup listing seven day entries as selectable rows, each preselected when its label
 * occurs in the period string given to the constructor. The day labels are read from string
 * resources in a(), and the list is handed to a CustomAdapter, which holds the selection state
 * while the popup is open. Pressing save closes the popup and sends the selected titles, each
 * followed by a comma, to the IPopuPostionLisenter.
 */
package com.aliyun.iot.ilop.demo.appointment.pop;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.iot.ilop.demo.R;

import java.util.ArrayList;

import xpopup.core.CenterPopupView;

public class WeekdayPop extends CenterPopupView {


    private Context mContext;
    private String mPeriodString;
    private IPopuPostionLisenter mIPopuLisenter;
    private CustomAdapter mAdapter;
    private ArrayList<CustomBean> mCustomBeans;

    public void setIPopuLisenter(IPopuPostionLisenter lisenter) {
        mIPopuLisenter = lisenter;
    }

    /**
     * Day labels read from resources each time a() runs. They serve both as row titles and as the
     * substrings searched for in mPeriodString.
     */
    private String mo;
    private String tu;
    private String we;
    private String th;
    private String fri;
    private String sa;
    private String su;


    public WeekdayPop(Context context, String currentPeriod) {
        super(context);
        mContext = context;
        mPeriodString = currentPeriod;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.weekday_custom_popup;
    }

    @Override
    public void a() {
        super.a();

        mo = getResources().getText(R.string.appointment_sweep_period_1).toString();
        tu = getResources().getText(R.string.appointment_sweep_period_2).toString();
        we = getResources().getText(R.string.appointment_sweep_period_3).toString();
        th = getResources().getText(R.string.appointment_sweep_period_4).toString();
        fri = getResources().getText(R.string.appointment_sweep_period_5).toString();
        sa = getResources().getText(R.string.appointment_sweep_period_6).toString();
        su = getResources().getText(R.string.appointment_sweep_period_0).toString();

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        // The save handler reads mAdapter only when clicked, so it works even though the adapter
        // is created further down in this method.
        findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mIPopuLisenter != null) {
                    // Rows are read back from the adapter in list order, so the output keeps that
                    // order. Selecting the first and third rows with titles A and C yields "A,C,",
                    // and no selection yields an empty string.
                    mCustomBeans = mAdapter.getDatas();
                    StringBuffer stringBuffer = new StringBuffer();
                    for (CustomBean bean : mCustomBeans) {
                        if (bean.isSelect()) {
                            stringBuffer.append(bean.getTitle() + ",");

                        }
                    }
                    mIPopuLisenter.onClick(stringBuffer.toString());
                }
            }
        });
        // Row order here fixes the indexes used by the preselection below.
        mCustomBeans = new ArrayList<>();
        mCustomBeans.add(new CustomBean(mo, false));
        mCustomBeans.add(new CustomBean(tu, false));
        mCustomBeans.add(new CustomBean(we, false));
        mCustomBeans.add(new CustomBean(th, false));
        mCustomBeans.add(new CustomBean(fri, false));
        mCustomBeans.add(new CustomBean(sa, false));
        mCustomBeans.add(new CustomBean(su, false));

        // Substring matching accepts any separator or order, so a string produced by the save
        // handler, trailing comma included, reselects the same rows when passed back in. A null
        // period leaves every row unselected.
        if (mPeriodString != null) {
            if (mPeriodString.contains(mo)) {
                mCustomBeans.get(0).setSelect(true);
            }
            if (mPeriodString.contains(tu)) {
                mCustomBeans.get(1).setSelect(true);

            }
            if (mPeriodString.contains(we)) {
                mCustomBeans.get(2).setSelect(true);

            }
            if (mPeriodString.contains(th)) {
                mCustomBeans.get(3).setSelect(true);

            }
            if (mPeriodString.contains(fri)) {
                mCustomBeans.get(4).setSelect(true);

            }
            if (mPeriodString.contains(sa)) {
                mCustomBeans.get(5).setSelect(true);

            }
            if (mPeriodString.contains(su)) {
                mCustomBeans.get(6).setSelect(true);

            }
        }


        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new CustomAdapter(mCustomBeans, mContext);
        recyclerView.setAdapter(mAdapter);
    }

}
