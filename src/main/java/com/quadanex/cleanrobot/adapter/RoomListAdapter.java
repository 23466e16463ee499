/*
 * Shows a list of room names with one TextView per row, in the same order as the list passed in.
 * The list is held by reference, so the caller can change it and then notify the adapter. It must
 * not be null, because getCount reads it directly.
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
 * 방 목록 어댑터 房间列表适配器
 */
public class RoomListAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<String> roomNames;

    public RoomListAdapter(Context context, List<String> roomNames) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.roomNames = roomNames;
    }

    @Override
    public int getCount() {
        return this.roomNames.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the room name.
        return Integer.valueOf(position);
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public View getView(int position, View rowView, ViewGroup parent) {
        View row;
        // Only new rows are inflated. Recycled rows already carry their holder in the tag, and the
        // line that sets the name reads that tag in both cases.
        if (rowView == null) {
            RoomViewHolder holder = new RoomViewHolder();
            View newRow = this.inflater.inflate(R.layout.item_room_list, (ViewGroup) null);
            holder.nameText = (TextView) newRow.findViewById(R.id.item_room);
            newRow.setTag(holder);
            row = newRow;
        } else {
            row = rowView;
        }
        ((RoomViewHolder) row.getTag()).nameText.setText(this.roomNames.get(position));
        return row;
    }

    class RoomViewHolder {
        public TextView nameText;

        RoomViewHolder() {
        }
    }
}
