/*
 * Shows the scanned networks in a centered popup; getImplLayoutId gives the layout, and the a()
 * override fills its RecyclerView with one row per scan result. The row whose SSID equals the
 * current target is marked; tapping a row stores its SSID as the target, closes the popup, then
 * reports the row's index to the listener.
 */
package com.zalrerix.control.base.pop;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.appointment.pop.IPopuPostionLisenter;

import java.util.List;

import xpopup.core.CenterPopupView;

/** Lists the robot networks found; a tap picks one (index handed to the listener) and closes. */
public class WifiListCenterPopup extends CenterPopupView {
    private final List<ScanResult> mList;
    /**
     * Starts as the SSID passed in and changes on each tap; a null value marks no row.
     */
    private String mTargetSsid;
    private IPopuPostionLisenter mLisenter;

    public WifiListCenterPopup(Context context, List<ScanResult> list, String ssid) {
        super(context);
        mList = list;
        mTargetSsid = ssid;
    }

    public void setIPopuPostionLisenter(IPopuPostionLisenter lisenter) {
        mLisenter = lisenter;
    }

    public String getTargetSsid() {
        return mTargetSsid;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.wifi_list_center_popup;
    }

    @Override
    public void a() {
        super.a();
        RecyclerView rv = findViewById(R.id.recyclerView);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        rv.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wifi_select, parent, false);
                return new RecyclerView.ViewHolder(v) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                // Captured at bind time, so the reported index is the row's position in mList when
                // it was drawn.
                final int index = position;
                final String ssid = mList.get(position).SSID;
                TextView tv = holder.itemView.findViewById(R.id.wifi_name_tv);
                tv.setText(ssid);
                tv.setSelected(ssid.equals(mTargetSsid));
                holder.itemView.setOnClickListener(v -> {
                    mTargetSsid = ssid;
                    // The popup closes before the listener runs, and the new target is already
                    // stored for getTargetSsid.
                    dismiss();
                    if (mLisenter != null) {
                        mLisenter.onClick(index);
                    }
                });
            }

            @Override
            public int getItemCount() {
                // A null list yields an empty popup instead of a crash.
                return mList == null ? 0 : mList.size();
            }
        });
    }
}
