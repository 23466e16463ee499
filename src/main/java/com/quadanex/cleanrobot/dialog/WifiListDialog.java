/*
 * Shows a modal dialog that cannot be cancelled, listing Wi-Fi network names through
 * WifiListAdapter, with item, cancel and confirm actions. build() must run first, because it
 * creates the Dialog, the list view and the adapter that the setters, show(), isShowing() and
 * refresh() use. refresh() asks the adapter to redraw its rows after the data changes.
 */
package com.quadanex.cleanrobot.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.adapter.WifiListAdapter;
import com.quadanex.cleanrobot.utils.ActivityUtils2;

import java.util.List;

public class WifiListDialog {
    Activity activity;
    Dialog dialog;
    private ListView listView;
    private WifiListAdapter adapter;
    private List<String> wifiList;
    private LinearLayout rootLayout;
    private Button negativeButton;
    private Button positiveButton;

    /**
     * The list is only handed to the adapter in build().
     */
    public WifiListDialog(Activity activity, List<String> list) {
        this.activity = activity;
        wifiList = list;
    }

    public boolean isShowing(){
        return dialog.isShowing();
    }

    /**
     * Unlike the other dialogs here, the on-top check always runs on Android 9 and later, so
     * nothing shows if ActivityUtils2 reports that the activity is not on top.
     */
    public void show() {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {//9.0
            if (!ActivityUtils2.isActivityOnTop(activity.getClass().getSimpleName(), activity)) {
                return;
            }
        }
        dialog.show();
    }

    public WifiListDialog build() {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_tip_wifilist, null);
        rootLayout = view.findViewById(R.id.dialog_wifi_list_layout);
        listView = view.findViewById(R.id.dialog_wifi_list_view);
        negativeButton = view.findViewById(R.id.dialog_negative_button);
        positiveButton = view.findViewById(R.id.dialog_positive_button);
        dialog = new Dialog(activity, R.style.AlertDialogStyle);
        dialog.setContentView(view);
        // Back presses cannot close it, so the user must pick an entry or use a button.
        dialog.setCancelable(false);
        adapter = new WifiListAdapter(activity, wifiList);
        listView.setAdapter(adapter);
        int width = activity.getResources().getDimensionPixelOffset(R.dimen.dialog_width);
        rootLayout.setLayoutParams(new FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.WRAP_CONTENT));
        return this;
    }

    public WifiListDialog setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(new WifiItemClickListener(this, listener));
        return this;
    }

    public WifiListDialog setNegativeListener(View.OnClickListener listener) {
        negativeButton.setOnClickListener(new WifiCancelListener(this, listener));
        return this;
    }

    public WifiListDialog setPositiveListener(View.OnClickListener listener) {
        positiveButton.setOnClickListener(new WifiConfirmListener(this, listener));
        return this;
    }

    /**
     * Call this after changing the list contents so the rows update.
     */
    public void refresh() {
        adapter.notifyDataSetChanged();
    }
}
