/*
 * A focusable PopupWindow showing an ArrayAdapter over the caller's list of SSID strings. show
 * refreshes the adapter and drops it below an anchor. A row tap dismisses the window and reports
 * that row's string, and every dismissal, including taps outside, reports onDismiss. The listener
 * is optional and may be set at any time before the events.
 */
package com.aliyun.iot.ilop.demo.widget.pop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.aliyun.iot.ilop.demo.R;

import java.util.ArrayList;

/** A drop-down list of Wi-Fi names; a tap hands the name to the listener and closes. */
public class WiFiSelectPopupWindow extends PopupWindow {
    public interface OnSelectListener {
        void onSelect(String ssid);

        void onDismiss();
    }

    /**
     * The caller's list is held as given, and both the adapter rows and the click lookup read from
     * it.
     */
    private final ArrayList<String> mSsids;
    private final ArrayAdapter<String> mAdapter;
    private OnSelectListener mListener;

    public WiFiSelectPopupWindow(Context context, ArrayList<String> ssids) {
        super(context);
        mSsids = ssids;
        View view = LayoutInflater.from(context).inflate(R.layout.popup_wifi_select, null);
        ListView listView = view.findViewById(R.id.wifi_list_lv);
        mAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, mSsids);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener((parent, v, position, id) -> {
            // The window closes before the selection is reported.
            dismiss();
            if (mListener != null) {
                // The position indexes the same list the adapter shows, so the reported name is
                // the tapped row's text.
                mListener.onSelect(mSsids.get(position));
            }
        });
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The opaque white background is set together with outside-touchable and focusable, so
        // taps outside and the back key close the window.
        setBackgroundDrawable(new ColorDrawable(0xffffffff));
        setOutsideTouchable(true);
        setFocusable(true);
        setOnDismissListener(() -> {
            if (mListener != null) {
                mListener.onDismiss();
            }
        });
    }

    public void setOnSelectStatusListener(OnSelectListener listener) {
        mListener = listener;
    }

    /** Shows the current list under the anchor. */
    public void show(View anchor) {
        // The adapter is refreshed first, so rows added to or removed from the list since the last
        // show are drawn.
        mAdapter.notifyDataSetChanged();
        showAsDropDown(anchor);
    }
}
