/*
 * Feeds a list widget one row per device in the given list. getView reuses a recycled row when one
 * is offered, else inflates item_all_devices, then sets the name and model text and has Glide load
 * the device's image address into the picture, with a loading image first and a failure image if
 * the load fails. The list is held by reference, so changes to it show after notifyDataSetChanged.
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
import com.caldator.robot.bean.DeviceListInfo;

import java.util.List;

/**
 * Rows of "all devices": the device's picture, name and model.
 */
public class MyAllDevicesAdapter extends BaseAdapter {

    /**
     * Must not be null: getCount reads its size, and getView reads it on every call.
     */
    private final List<DeviceListInfo.ContentBean> devices;
    private final Context context;

    public MyAllDevicesAdapter(List<DeviceListInfo.ContentBean> devices, Context context) {
        this.devices = devices;
        this.context = context;
    }

    @Override
    public int getCount() {
        return devices.size();
    }

    @Override
    public Object getItem(int position) {
        return devices.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so an id follows the place in the list, not the device.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is a row the widget recycled; inflating only when it is null saves a layout
        // per row, and since every view is set below, nothing from the earlier device stays.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_all_devices, parent, false);
        }
        DeviceListInfo.ContentBean device = devices.get(position);
        ImageView image = convertView.findViewById(R.id.img_buy_device);
        ((TextView) convertView.findViewById(R.id.tv_buy_device_name)).setText(device.getName());
        ((TextView) convertView.findViewById(R.id.tv_buy_device_model)).setText(device.getModel());
        // Glide loads asynchronously; calling into on a recycled ImageView replaces that view's
        // earlier request, so a fast scroll does not leave another device's picture in the row.
        Glide.with(context).load(device.getImgUrl()).placeholder(R.mipmap.jiazaizhong).error(R.mipmap.shibai).into(image);
        return convertView;
    }
}
