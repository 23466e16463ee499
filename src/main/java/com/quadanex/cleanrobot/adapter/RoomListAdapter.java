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

    /**
     * The list is kept by reference, so changes appear after notifyDataSetChanged.
     */
    public RoomListAdapter(Context context2, List<String> roomNames2) {
        this.context = context2;
        this.inflater = LayoutInflater.from(context2);
        this.roomNames = roomNames2;
    }

    @Override
    public int getCount() {
        return this.roomNames.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position, not the room name.
        return Integer.valueOf(position);
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public View getView(int position, View rowView, ViewGroup parent) {
        View rowView2;
        // Recycled rows reuse the holder stored in their tag, so every row this adapter makes must
        // carry a RoomViewHolder.
        if (rowView == null) {
            RoomViewHolder holder = new RoomViewHolder();
            View rowView3 = this.inflater.inflate(R.layout.item_room_list, (ViewGroup) null);
            holder.nameText = (TextView) rowView3.findViewById(R.id.item_room);
            rowView3.setTag(holder);
            rowView2 = rowView3;
        } else {
            rowView2 = rowView;
        }
        ((RoomViewHolder) rowView2.getTag()).nameText.setText(this.roomNames.get(position));
        return rowView2;
    }

    class RoomViewHolder {
        public TextView nameText;

        RoomViewHolder() {
        }
    }
}
