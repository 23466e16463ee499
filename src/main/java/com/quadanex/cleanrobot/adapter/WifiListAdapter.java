/*
 * Shows a list of Wi-Fi network names, one per row, in list order. The adapter keeps the caller's
 * list rather than a copy and reads it without a null check, so the list must be non-null. After
 * changing the list, the caller must notify the adapter to redraw.
 */
package com.quadanex.cleanrobot.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quadanex.cleanrobot.R;

import java.util.List;

/**
 * WiFi 목록 어댑터 Wifi列表适配器
 */
public class WifiListAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<String> wifiNames;

    public WifiListAdapter(Context context, List<String> wifiNames) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.wifiNames = wifiNames;
    }

    @Override
    public int getCount() {
        return this.wifiNames.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position as the item; the name is read from the caller's list.
        return Integer.valueOf(position);
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public View getView(int position, View rowView, ViewGroup parent) {
        View row;
        // New rows get a holder stored in the tag, and recycled rows reuse it; the name is set for
        // both.
        if (rowView == null) {
            WifiViewHolder holder = new WifiViewHolder();
            View newRow = this.inflater.inflate(R.layout.item_wifi_list, (ViewGroup) null);
            holder.nameText = (TextView) newRow.findViewById(R.id.item_wifi);
            newRow.setTag(holder);
            row = newRow;
        } else {
            row = rowView;
        }
        ((WifiViewHolder) row.getTag()).nameText.setText(this.wifiNames.get(position));
        return row;
    }

    class WifiViewHolder {
        public TextView nameText;

        WifiViewHolder() {
        }
    }
}
