/*
 * Binds DeviceOutSizeBean rows to item_device_list. The name comes from the Tuya DeviceBean, while
 * the state text and the start button's selected look come from getWorkStatus. Tapping the row
 * opens the robot's home page through SdkHelper, using the signed-in user's home id and area code.
 * The start button only reports the row's current position to the listener, which must send the
 * start or pause command itself. setDatas replaces the list and redraws every row.
 */
package com.aliyun.iot.ilop.demo.main.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.main.multitype.DeviceOutSizeBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.zalrerix.control.base.MyApplication;
import com.zalrerix.control.device.DeviceManager;
import com.zalrerix.ldhelper.SdkHelper;

import java.util.List;

/** The robot list: name, state and a start/pause button; tapping a row opens the robot's home page. */
public class DeviceListAdapter extends RecyclerView.Adapter<DeviceListAdapter.Holder> {
    public interface OnClickListener {
        void onClick(int position);
    }

    private final Context mContext;
    private List<DeviceOutSizeBean> mDatas;
    private OnClickListener mListener;

    public DeviceListAdapter(Context context) {
        mContext = context;
    }

    public void setDatas(List<DeviceOutSizeBean> datas) {
        mDatas = datas;
        notifyDataSetChanged();
    }

    public void setOnClickListener(OnClickListener listener) {
        mListener = listener;
    }

    @Override
    public long getItemId(int position) {
        // The id is the hash of the device id, so a row keeps its id when the list is reordered.
        // It only matters if stable ids are switched on for this adapter.
        return mDatas.get(position).getDeviceBean().getDevId().hashCode();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.item_device_list, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final DeviceOutSizeBean item = mDatas.get(position);
        final DeviceBean bean = item.getDeviceBean();
        holder.name.setText(bean.getName());
        int status = item.getWorkStatus();
        // getIsOnline returns a Boolean, and comparing it with Boolean.TRUE counts null as offline
        // instead of failing on unboxing.
        if (!Boolean.TRUE.equals(bean.getIsOnline())) {
            holder.status.setText(R.string.homepage_robot_offline);
        } else {
            // An online robot shows sweeping, charging or, for any other state, standby. For
            // example, STATUS_CHARGING shows homepage_robot_charging.
            holder.status.setText(status == DeviceManager.STATUS_SWEEPING ? R.string.homepage_robot_sweeping
                    : status == DeviceManager.STATUS_CHARGING ? R.string.homepage_robot_charging : R.string.homepage_robot_standby);
        }
        // The button follows the work state even when the robot is offline, so an offline robot
        // last reported sweeping shows a selected button.
        holder.sweep.setSelected(status == DeviceManager.STATUS_SWEEPING);
        holder.sweep.setOnClickListener(v -> {
            // The position is read at tap time, so it stays right after rows move. It is -1
            // (NO_POSITION) while the row is being removed.
            if (mListener != null) mListener.onClick(holder.getAdapterPosition());
        });
        // The cast requires the adapter's context to be an Activity. The home id and area code are
        // read on every tap, so they reflect the user who is signed in at that moment.
        holder.itemView.setOnClickListener(v -> SdkHelper.startHomePage((Activity) mContext, bean.getDevId(),
                MyApplication.getMyApplication().getUserData().getHomeId(),
                MyApplication.getMyApplication().getUserData().getAreaCode(), bean));
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView status;
        final ImageView sweep;

        Holder(View view) {
            super(view);
            name = view.findViewById(R.id.device_name_tv);
            status = view.findViewById(R.id.device_status_tv);
            sweep = view.findViewById(R.id.device_sweep_iv);
        }
    }
}
