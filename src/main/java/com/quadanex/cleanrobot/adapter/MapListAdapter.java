/*
 * Lists maps by name in single-choice rows. The row whose MapInfo id equals selectedMapId is
 * checked, so the selection follows the map's id, not its row. A new list or a new id redraws all
 * rows.
 */
package com.quadanex.cleanrobot.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.quadanex.cleanrobot.bean.MapInfo;

import java.util.ArrayList;
import java.util.List;

/** The saved maps of the plan setting dialog; the map with the chosen id is marked. */
public class MapListAdapter extends BaseAdapter {
    private final Context context;
    private List<MapInfo> maps = new ArrayList<>();
    /**
     * -1 marks no map, as long as no map carries id -1.
     */
    private int selectedMapId = -1;

    public MapListAdapter(Context context) {
        this.context = context;
    }

    public void setMapInfoList(List<MapInfo> maps) {
        // The caller's list is kept itself, not copied. Null becomes an empty list, so getCount
        // and getView never meet a null.
        this.maps = maps == null ? new ArrayList<>() : maps;
        notifyDataSetChanged();
    }

    public void setSelectedMapId(int mapId) {
        selectedMapId = mapId;
        notifyDataSetChanged();
    }

    /**
     * This sets the adapter's marked map id; it does not scroll any list.
     */
    public void setSelection(int mapId) {
        setSelectedMapId(mapId);
    }

    @Override
    public int getCount() {
        return maps.size();
    }

    @Override
    public Object getItem(int position) {
        return maps.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The map id serves as the row id, so getItemId matches the value passed to
        // setSelectedMapId.
        return maps.get(position).getMapId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // simple_list_item_single_choice has a CheckedTextView as its root, which is why the
            // cast below holds for both new and recycled rows.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_single_choice, parent, false);
        }
        CheckedTextView text = (CheckedTextView) convertView;
        MapInfo map = maps.get(position);
        text.setText(map.getMapName());
        text.setChecked(map.getMapId() == selectedMapId);
        return convertView;
    }
}
