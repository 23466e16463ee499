/*
 * Lists maps by name, colors the map whose head id equals the id given to setMapsWithCurrent, and
 * shows a delete icon on each row while delete mode is on. The setters only store data and mode
 * and do not refresh the list themselves. A tap on a delete icon goes through
 * MapListDeleteClickListener to deleteCleanPlan, which reports the map head id, not the position,
 * to the MapDeleteCallback.
 */
package com.quadanex.cleanrobot.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.utils.Logger2;
import com.mivevo2.bean.CleanPlanInfo;

import java.util.List;

public class MapListAdapter2 extends BaseAdapter {

    class MapViewHolder {
        TextView nameText;
        ImageView deleteImage;

    }

    public static interface MapDeleteCallback {

        void onDeleteMap(int mapId);
    }

    /**
     * Null until setMapsWithCurrent is called; getCount treats that case as an empty list.
     */
    private List<CleanPlanInfo.MapInfo> maps;
    private LayoutInflater inflater;
    private Context context;
    private boolean deleteMode;
    private int currentHeadId;
    private MapDeleteCallback deleteListener;


    public MapListAdapter2(Context context) {
        super();
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public List<CleanPlanInfo.MapInfo> getMaps() {
        return maps;
    }

    @Override
    public int getCount() {
        return maps == null ? 0 : maps.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        MapViewHolder holder;
        if (convertView == null) {
            holder = new MapViewHolder();
            view = inflater.inflate(R.layout.item_map_list, null);
            holder.nameText = view.findViewById(R.id.item_map_name_text);
            holder.deleteImage = view.findViewById(R.id.item_map_delete_image);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (MapViewHolder) view.getTag();
        }
        CleanPlanInfo.MapInfo map = maps.get(position);
        holder.nameText.setText(map.getMapName());
        // Both branches set a color, so a recycled row never keeps the highlight of another map.
        if (map.getMapHeadId() == currentHeadId) {
            holder.nameText.setTextColor(context.getResources().getColor(R.color.text_theme));
        } else {
            holder.nameText.setTextColor(context.getResources().getColor(R.color.text_black));
        }
        if (isDeleteMode()) {
            holder.deleteImage.setVisibility(View.VISIBLE);
        } else {
            holder.deleteImage.setVisibility(View.GONE);
        }
        // Bound on every call, even while the icon is hidden, so the listener always carries the
        // row's current position.
        holder.deleteImage.setOnClickListener(new MapListDeleteClickListener(this, position));
        return view;
    }

    /**
     * Stores the given list itself, which getMaps then returns unchanged.
     */
    public void setMapsWithCurrent(List<CleanPlanInfo.MapInfo> maps, int mapId) {
        this.maps = maps;
        this.currentHeadId = mapId;
    }

    /**
     * 设置此时adapter对应item的操作模式
     *
     */
    public void setDeleteMode(boolean deleteMode) {
        this.deleteMode = deleteMode;
    }

    /**
     * 返回此时代表item的显示模式
     *
     * @return true: 删除状态, 显示小叉；false: 普通状态
     */
    public boolean isDeleteMode() {
        return deleteMode;
    }

    /**
     * Logs every call but does nothing more without a listener. The position is looked up in maps
     * at tap time, so it has to still be valid for the current list.
     */
    void deleteCleanPlan(int position) {
        Logger2.log("MapListAdapter", "deleteCleanPlan : " + position);
        if (deleteListener != null) {
            CleanPlanInfo.MapInfo plan = maps.get(position);
            deleteListener.onDeleteMap(plan.getMapHeadId());
        }
    }

    public void setDeleteListener(MapDeleteCallback listener) {
        deleteListener = listener;
    }
}
