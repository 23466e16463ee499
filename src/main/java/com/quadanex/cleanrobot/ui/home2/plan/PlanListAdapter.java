/*
 * Builds the rows of a list of scheduled cleaning plans from PlanTimeInfo entries. Each row shows
 * a start time, the room names joined by commas, a map name looked up in an optional map list, and
 * an on/off switch. Row taps, long presses and switch taps go through small listener objects to
 * one PlanActionListener set by the host. Those objects read the adapter's listener field at click
 * time, so the listener may be set after the rows are bound.
 */
package com.quadanex.cleanrobot.ui.home2.plan;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.bean.MapInfo;
import com.quadanex.cleanrobot.bean.PlanTimeInfo;
import com.quadanex.cleanrobot.utils.TimePickerUtil;

import java.util.ArrayList;
import java.util.List;

public class PlanListAdapter extends BaseAdapter {
    /**
     * Read directly by the row listener classes. While it is null, taps and switch taps do
     * nothing, and long presses are still reported as consumed.
     */
    PlanActionListener listener;
    private Context context;
    /**
     * Null until setMapInfoList is called. While it is null or empty, every row shows the
     * home_map_name label as its map.
     */
    private List<MapInfo> mapInfoList;
    private ArrayList<PlanTimeInfo> planTimeList;
    private String[] weekNames;

    public interface PlanActionListener {
        void onPlanClick(int position);

        void onPlanEnableChanged(PlanTimeInfo planTimeInfo);

        void onPlanLongClick(int position);
    }

    class ViewHolder {
        RelativeLayout layout;
        TextView mapText;
        TextView planText;
        RelativeLayout switchLayout;
        Switch switchView;
        TextView timeText;

        ViewHolder() {
        }
    }

    public PlanListAdapter(Context context, ArrayList<PlanTimeInfo> list) {
        this.context = context;
        this.planTimeList = list;
        this.weekNames = context.getResources().getStringArray(R.array.plan_weeks);
    }

    public int getCount() {
        return this.planTimeList.size();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return (long) position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        int i = 0;
        // Rows are recycled. A view is inflated and its child views are cached in a ViewHolder tag
        // only when no convertView is supplied, and otherwise the cached holder is reused.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(this.context).inflate(R.layout.plan_list_item2, null);
            holder.layout = (RelativeLayout) convertView.findViewById(R.id.plan_item_layout);
            holder.switchLayout = (RelativeLayout) convertView.findViewById(R.id.plan_item_switch_layout);
            holder.timeText = (TextView) convertView.findViewById(R.id.plan_item_time_text);
            holder.mapText = (TextView) convertView.findViewById(R.id.plan_clean_map_text);
            holder.planText = (TextView) convertView.findViewById(R.id.plan_clean_plan_text);
            holder.switchView = (Switch) convertView.findViewById(R.id.plan_item_switch);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PlanTimeInfo info = this.planTimeList.get(position);
        // Any enable value other than 1 shows the switch as off.
        if (info.getEnable() == 1) {
            holder.switchView.setChecked(true);
        } else {
            holder.switchView.setChecked(false);
        }
        holder.timeText.setText(formatTime(info.getDayTime()));
        // A comma follows every room name except the last, so rooms A, B and C give "A,B,C". An
        // empty room list leaves nothing after the label.
        List roomInfoList = info.getRoominfo();
        String roomNames = "";
        while (i < roomInfoList.size()) {
            PlanTimeInfo.RoomInfo roomInfo = (PlanTimeInfo.RoomInfo) roomInfoList.get(i);
            if (i == roomInfoList.size() - 1) {
                roomNames = roomNames + roomInfo.getRoom_name();
            } else {
                roomNames = roomNames + roomInfo.getRoom_name() + ",";
            }
            i++;
        }
        holder.planText.setText(this.context.getString(R.string.home_clean_plan_room) + roomNames);
        // This all-maps text is a default. The branches below replace it in every case except a
        // non-empty map list that has no entry whose id matches the plan's map id.
        holder.mapText.setText(this.context.getString(R.string.plan_clean_map) + ": " + this.context.getString(R.string.home_clean_plan_all));
        if (this.mapInfoList == null || this.mapInfoList.size() <= 0) {
            holder.mapText.setText(this.context.getString(R.string.plan_clean_map) + ": " + this.context.getString(R.string.home_map_name));
        } else {
            // Only the first map with a matching id is shown
            for (MapInfo map : this.mapInfoList) {
                if (map.getMapId() == info.getMapId()) {
                    if (TextUtils.isEmpty(map.getMapName())) {
                        holder.mapText.setText(this.context.getString(R.string.plan_clean_map) + ": " + this.context.getString(R.string.home_map_name));
                    } else {
                        holder.mapText.setText(this.context.getString(R.string.plan_clean_map) + ": " + map.getMapName());
                    }
                    break;
                }
            }
        }
        bindItemListeners(holder, position);
        return convertView;
    }

    public void setMapInfoList(List<MapInfo> list) {
        this.mapInfoList = list;
    }

    /**
     * dayTime counts minutes: 570 gives hour 570/60 = 9 and minute 570%60 = 30. Formatting is left
     * to TimePickerUtil.
     */
    private String formatTime(int dayTime) {
        int hour = dayTime / 60;
        return TimePickerUtil.formatTime(this.context, hour, dayTime % 60);
    }

    /**
     * New listeners are attached on every bind, so a recycled view reports its current position
     * and PlanTimeInfo rather than those of the row it showed before.
     */
    private void bindItemListeners(ViewHolder holder, int position) {
        PlanTimeInfo info = this.planTimeList.get(position);
        holder.layout.setOnClickListener(new PlanClickListener(this, position));
        holder.layout.setOnLongClickListener(new PlanLongClickListener(this, position));
        // The click handler goes on the switch layout, not on the Switch itself. That handler
        // changes the enable value on the PlanTimeInfo object held in planTimeList.
        holder.switchLayout.setOnClickListener(new PlanSwitchClickListener(this, info));
    }

    public void setPlanActionListener(PlanActionListener l) {
        this.listener = l;
    }
}
