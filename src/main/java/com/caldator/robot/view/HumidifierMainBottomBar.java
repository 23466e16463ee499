/*
 * Lays the mode buttons out in a RecyclerView grid with one column per mode, so all of them sit in
 * one row. initBottomBar must run before anything shows: it builds one BottomBarBean per entry of
 * MODES, titled from the humidifier_modes array at the same index, and hands the list to the
 * adapter. Selection is only the drawable of each bean. The adapter's tap callback forwards the
 * bean's dp and mode to the callback set through SendCommand.
 */
package com.caldator.robot.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.caldator.robot.R;
import com.caldator.robot.adapter.HumidityBottomBarAdapter;
import com.caldator.robot.adapter.HumidityBottomBarAdapter_;
import com.caldator.robot.bean.BottomBarBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The humidifier's bottom bar: one button per work mode (data point 4). A tap hands the mode to the
 * SendCommandCallBack; the mode the device reports is shown selected.
 */
public class HumidifierMainBottomBar extends LinearLayout {

    /** The humidifier's modes (dp 4), in the bar's order. */
    public static final String[] MODES = {"auto", "sleep", "manual", "baby"};

    private final HumidityBottomBarAdapter adapter;
    private final List<BottomBarBean> beans = new ArrayList<>();
    private SendCommandCallBack callBack;

    public HumidifierMainBottomBar(Context context) {
        this(context, null);
    }

    public HumidifierMainBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        RecyclerView recyclerView = new RecyclerView(context);
        // The span count equals MODES.length, so adding a mode adds a column rather than a row.
        recyclerView.setLayoutManager(new GridLayoutManager(context, MODES.length));
        // The adapter comes from the generated getInstance_ factory, not from a constructor.
        adapter = HumidityBottomBarAdapter_.getInstance_(context);
        recyclerView.setAdapter(adapter);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        adapter.setCallback(bean -> {
            if (callBack != null) {
                callBack.onCommand(bean.getDp(), bean.getMode());
            }
        });
    }

    public void initBottomBar() {
        beans.clear();
        // The array needs at least MODES.length entries, or titles[i] throws.
        String[] titles = getResources().getStringArray(R.array.humidifier_modes);
        for (int i = 0; i < MODES.length; i++) {
            BottomBarBean bean = new BottomBarBean();
            bean.setId(i);
            // Every mode writes data point 4; the value sent is the mode string, e.g. "sleep".
            bean.setDp("4");
            bean.setMode(MODES[i]);
            bean.setTitle(titles[i]);
            bean.setResource(R.drawable.humidifier_mode_normal);
            beans.add(bean);
        }
        // notifyDataSetChangedMode later edits these same bean objects before refreshing the
        // adapter.
        adapter.setItemM(beans);
        adapter.notifyDataSetChanged();
    }

    /** Shows the given mode selected and the others not. */
    public void notifyDataSetChangedMode(String mode) {
        for (BottomBarBean bean : beans) {
            // Exact, case-sensitive match; an unknown or null mode leaves every button normal,
            // since equals(null) is false.
            bean.setResource(bean.getMode().equals(mode) ? R.drawable.humidifier_mode_selected
                    : R.drawable.humidifier_mode_normal);
        }
        adapter.notifyDataSetChanged();
    }

    public void SendCommand(SendCommandCallBack callBack) {
        this.callBack = callBack;
    }

    public interface SendCommandCallBack {
        void onCommand(String dp, Object value);
    }
}
