/*
 * Reuses the hint layout as a list dialog: the constructor retitles it, turns its button into
 * cancel and puts a ListView right under the title, fed from a list the dialog owns.
 * setDevicesAdapter swaps that list's content and refreshes the adapter. Both a pick and a cancel
 * end in dismiss(), so the picked flag, cleared on each show, lets the dismiss listener tell them
 * apart.
 */
package com.caldator.robot.view;

import android.app.Activity;
import android.app.Dialog;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.caldator.robot.R;
import com.caldator.robot.adapter.BleDevicesAdapter;
import com.tuya.smart.android.ble.api.ScanDeviceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The Bluetooth devices found so far; picking one closes the dialog and hands it over, closing
 * without a pick tells close().
 */
public class BleDeviceDialog extends Dialog {

    /**
     * The list the adapter was built on; it is changed in place and never replaced, so the adapter
     * keeps seeing it.
     */
    private final List<ScanDeviceBean> devices = new ArrayList<>();
    private final BleDevicesAdapter adapter;
    private SelectBlueToothCallbcak callbcak;
    /**
     * Set before dismiss() on a pick so the dismiss listener skips close(); reset on each show so
     * a reopened dialog starts unpicked.
     */
    private boolean picked;

    public BleDeviceDialog(Activity activity) {
        super(activity, R.style.RobotCoreDialog);
        setContentView(R.layout.dialog_hint);
        TextView tvTitle = findViewById(R.id.tv_dialog_title);
        tvTitle.setText(R.string.robot_core_ble_found);
        TextView tvClose = findViewById(R.id.tv_dialog_commit);
        tvClose.setText(R.string.robot_core_cancel);
        tvClose.setOnClickListener(v -> dismiss());
        adapter = new BleDevicesAdapter(devices, activity, bean -> {
            // Set before dismiss() so the dismiss listener already sees the pick when it runs.
            picked = true;
            dismiss();
            if (callbcak != null) {
                callbcak.resultBlueTooth(bean);
            }
        });
        // The list is inserted at index 1 of the title's parent, right after the title; the cast
        // needs that parent to be a LinearLayout.
        ListView listView = new ListView(activity);
        listView.setAdapter(adapter);
        ((LinearLayout) tvTitle.getParent()).addView(listView, 1);
        setOnDismissListener(d -> {
            if (!picked && callbcak != null) {
                callbcak.close();
            }
        });
        setOnShowListener(d -> picked = false);
    }

    /**
     * Copies the beans into the owned list (clear, then addAll), so later changes to the caller's
     * list don't show until this is called again.
     */
    public void setDevicesAdapter(List<ScanDeviceBean> beans) {
        devices.clear();
        devices.addAll(beans);
        adapter.notifyDataSetChanged();
    }

    public void setCallbcak(SelectBlueToothCallbcak callbcak) {
        this.callbcak = callbcak;
    }

    public interface SelectBlueToothCallbcak {
        void resultBlueTooth(ScanDeviceBean selectedBean);

        void close();
    }
}
