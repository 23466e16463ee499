/*
 * Feeds a ListView with classic Bluetooth devices. Each reusable row shows a label built from the
 * device's MAC address and the full address itself.
 */
package com.caldator.robot.adapter;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caldator.robot.R;

import java.util.List;

public class BluetoothDevicesAdapter extends BaseAdapter {
    private List<BluetoothDevice> list;
    private Context context;
    /**
     * Overwritten on every getView call, so it only ever holds the address of the row being bound.
     */
    private String mac;

    public BluetoothDevicesAdapter(List<BluetoothDevice> list, Context context) {
        this.list = list;
        this.context = context;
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
        // Same holder reuse: first inflation caches the two text views in the tag, and recycled
        // rows read them back.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_bluetooth_device, null);
            holder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        mac = list.get(position).getAddress();
        // The label is a fixed prefix plus the last two characters of the address, so
        // "00:11:22:33:44:5F" reads "Caldator Bluetooth_5F". An address shorter than two
        // characters would make substring throw.
        holder.tv_name.setText("Caldator Bluetooth_" + mac.substring(mac.length() - 2, mac.length()));
        holder.tv_address.setText(list.get(position).getAddress());
        return convertView;
    }

    class ViewHolder {
        private TextView tv_name;
        private TextView tv_address;
    }
}
