/*
 * Feeds a ListView with scanned BLE devices, one row per device showing its name and an icon that
 * Glide loads from the device's data string. Rows are inflated once and reused through a cached
 * holder. Each row's bind button passes the device at that row's position to the callback. The
 * list is kept by reference, so later changes to it appear once the adapter is notified.
 */
package com.caldator.robot.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.caldator.robot.R;
import com.tuya.smart.android.ble.api.ScanDeviceBean;

import java.util.List;

public class BleDevicesAdapter extends BaseAdapter {
    private List<ScanDeviceBean> list;
    private Context context;

    private GoBindCallback callback;

    public BleDevicesAdapter(List<ScanDeviceBean> list, Context context, GoBindCallback callback) {
        this.list = list;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row inflates the layout and caches its three child views in the tag. A recycled
        // row reads them back, which avoids repeated findViewById calls.
        if (convertView == null) {
            holder = new ViewHolder();
            // With a null parent, the inflater does not apply the root layout parameters from the
            // row's XML.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_ble_device, null);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_gobind = (TextView) convertView.findViewById(R.id.tv_gobind);
            holder.img_device_icon = (ImageView) convertView.findViewById(R.id.img_device_icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        String name = list.get(position).getName();
        holder.tv_name.setText(name);

        String url = list.get(position).getData();
        // The data string is used as the image URL. The placeholder shows while the load runs, and
        // the result is center-cropped into the icon.
        Glide.with(context).load(url).placeholder(R.drawable.image_placeholder).centerCrop().into(holder.img_device_icon);

        // The listener is replaced on every bind, so a recycled row's button always uses its
        // current position rather than the row it first showed.
        holder.tv_gobind.setOnClickListener(v -> {
            callback.bindDevice(list.get(position));
        });

        return convertView;
    }

    class ViewHolder {
        private TextView tv_name;
        private TextView tv_gobind;
        private ImageView img_device_icon;
    }

    public interface GoBindCallback {
        void bindDevice(ScanDeviceBean bean);
    }
}
