/*
 * Lists map names using the clean-plan row layout with its delete icon hidden. The map whose id
 * matches selectedMapId is coloured with the theme colour and the others black. setMaps and
 * setSelectedMapId only store their values, so the caller must refresh the list afterwards.
 */
package com.quadanex.cleanrobot.ui.home3.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadanex.cleanrobot.R;
import com.quadanex.robotsdk.conn.rsp.OrderTaskRsp;

import java.util.List;

public class MapListAdapter extends BaseAdapter {
    private Context context;
    private List<OrderTaskRsp.MapInfo> maps;
    private LayoutInflater inflater;
    /**
     * Defaults to 0 until setSelectedMapId is called, so a map with id 0 is highlighted at first.
     */
    private int selectedMapId;

    public MapListAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setMaps(List<OrderTaskRsp.MapInfo> maps) {
        this.maps = maps;
    }

    @Override
    public int getCount() {
        // maps is null until setMaps is called, and the list then shows no rows.
        if (maps == null) {
            return 0;
        }
        return maps.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        MapHolder holder;
        if (view == null) {
            holder = new MapHolder();
            view = inflater.inflate(R.layout.item_clean_plan_list, null);
            holder.name = view.findViewById(R.id.item_clean_plan);
            holder.deleteIcon = view.findViewById(R.id.item_clean_plan_delete);
            // The delete icon is hidden once, at inflation, and nothing here shows it again, so
            // recycled rows keep it hidden.
            holder.deleteIcon.setVisibility(View.GONE);
            view.setTag(holder);
        } else {
            holder = (MapHolder) view.getTag();
        }
        OrderTaskRsp.MapInfo info = maps.get(position);
        // A null entry shows the default home_map_name string in black and is never highlighted.
        if (info == null) {
            holder.name.setText(context.getString(R.string.home_map_name));
            holder.name.setTextColor(context.getResources().getColor(R.color.text_black));
        } else {
            holder.name.setText(info.getMapName());
            if (selectedMapId == info.getMapId()) {
                holder.name.setTextColor(context.getResources().getColor(R.color.text_theme));
            } else {
                holder.name.setTextColor(context.getResources().getColor(R.color.text_black));
            }
        }
        return view;
    }

    class MapHolder {
        public TextView name;
        public ImageView deleteIcon;
    }

    public void setSelectedMapId(int id) {
        this.selectedMapId = id;
    }
}
