/*
 * Lists the SSIDs of the caller's scan results in a ListView placed under the title of the shared
 * hint layout. The layout's commit button is relabelled as cancel and only closes the dialog. The
 * dialog keeps the caller's list itself, so the shown names catch up with it only when
 * notifyDataSetChanged runs. A tapped row's position indexes that same list to pick the ScanResult
 * handed to the callback.
 */
package com.caldator.robot.view;

import android.app.Dialog;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.caldator.robot.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The robots' hotspots found in the Wi-Fi scan (the caller's list); a tap hands the picked one to
 * the callback.
 */
public class SelectRobotDialog extends Dialog {

    private final List<ScanResult> robots;
    /**
     * Row texts in the same order as robots, so a row position is also an index into robots.
     */
    private final List<String> names = new ArrayList<>();
    private final ArrayAdapter<String> adapter;
    private SelectRobotCallBack callBack;

    public SelectRobotDialog(Context context, List<ScanResult> robots) {
        super(context, R.style.RobotCoreDialog);
        this.robots = robots;
        setContentView(R.layout.dialog_hint);
        TextView tvTitle = findViewById(R.id.tv_dialog_title);
        tvTitle.setText(R.string.robot_core_select_robot);
        TextView tvClose = findViewById(R.id.tv_dialog_commit);
        tvClose.setText(R.string.robot_core_cancel);
        tvClose.setOnClickListener(v -> dismiss());
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, names);
        ListView listView = new ListView(context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // Guards against robots having shrunk since names was last rebuilt; with no callback
            // set, a tap does nothing.
            if (callBack != null && position < robots.size()) {
                callBack.resuitRobot(robots.get(position));
            }
        });
        ((LinearLayout) tvTitle.getParent()).addView(listView, 1);
        notifyDataSetChanged();
    }

    public void addSelectRobotCallBack(SelectRobotCallBack callBack) {
        this.callBack = callBack;
    }

    /** Shows the caller's list as it is now. */
    public void notifyDataSetChanged() {
        // Rebuilt from scratch each time, so removed or reordered results do not linger.
        names.clear();
        for (ScanResult result : robots) {
            names.add(result.SSID);
        }
        adapter.notifyDataSetChanged();
    }

    public interface SelectRobotCallBack {
        void resuitRobot(ScanResult result);
    }
}
