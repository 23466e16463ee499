/*
 * Lists scheduled cleaning tasks. Each row shows the start time, the task's room names joined by
 * commas, the name of its map and an on/off switch taken from its enable flag. Row taps, long
 * presses and switch-area taps go through small listener classes to the one PlanItemListener set
 * with setListener. The switch listener flips the task's enable flag before reporting the task.
 * Map names come from the list given to setMaps. The default home_map_name string is used when no
 * map matches or the name is empty.
 */
package com.quadanex.cleanrobot.ui.home3.adapter;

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
import com.quadanex.cleanrobot.utils.TimePickerUtil;
import com.quadanex.robotsdk.conn.rsp.OrderTaskRsp;

import java.util.ArrayList;
import java.util.List;

public class PlanListAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<OrderTaskRsp.TaskList> plans;
    private List<OrderTaskRsp.MapInfo> maps;
    /**
     * Labels from the plan_weeks array, loaded once at construction.
     */
    private String[] weeks;

    /**
     * Package-private so the row listener classes can read it. It is null until setListener is
     * called, and their taps are ignored until then.
     */
    PlanItemListener listener;

    public PlanListAdapter(Context context, ArrayList<OrderTaskRsp.TaskList> plans) {
        this.context = context;
        this.plans = plans;
        weeks = context.getResources().getStringArray(R.array.plan_weeks);
    }

    public void setMaps(List<OrderTaskRsp.MapInfo> maps) {
        this.maps = maps;
    }

    @Override
    public int getCount() {
        return plans.size();
    }

    @Override
    public Object getItem(int position) {
        // Always returns null; rows are identified only by position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        PlanHolder holder;
        if (view == null) {
            holder = new PlanHolder();
            view = LayoutInflater.from(context).inflate(R.layout.plan_list_item2, null);
            holder.itemLayout = view.findViewById(R.id.plan_item_layout);
            holder.switchLayout = view.findViewById(R.id.plan_item_switch_layout);
            holder.timeText = view.findViewById(R.id.plan_item_time_text);
            holder.mapText = view.findViewById(R.id.plan_clean_map_text);
            holder.planText = view.findViewById(R.id.plan_clean_plan_text);
            holder.switchView = view.findViewById(R.id.plan_item_switch);
            view.setTag(holder);
        } else {
            holder = (PlanHolder) view.getTag();
        }
        OrderTaskRsp.TaskList task = plans.get(position);
        int enable = task.getEnable();
        // The switch is set on every bind, so a recycled row never keeps the state of the row it
        // showed before. Any value other than 1 shows as off.
        if (enable == 1) {     // plan start
            holder.switchView.setChecked(true);
        } else {
            holder.switchView.setChecked(false);     // plan stop
        }

        holder.timeText.setText(formatTime(task.getDayTime()));
        List<OrderTaskRsp.TaskList.RoomInfo> rooms = task.getRoomInfo();
        String planRooms = "";
        // Names are joined with commas and no trailing comma; for example, rooms A, B and C give
        // "A,B,C". An empty room list leaves only the label.
        for (int j = 0; j < rooms.size(); j++) {
            OrderTaskRsp.TaskList.RoomInfo info = rooms.get(j);
            if (j == rooms.size() - 1) {
                planRooms = planRooms + info.getRoomname();
            } else {
                planRooms += info.getRoomname() + ",";
            }
        }
        holder.planText.setText(context.getString(R.string.home_clean_plan_room) + planRooms);
        // The default map label is set first, so it stays when maps is empty or no map id matches.
        holder.mapText.setText(context.getString(R.string.plan_clean_map) + ": " + context.getString(R.string.home_map_name));
        if (maps != null && maps.size() > 0) {
            for (OrderTaskRsp.MapInfo info : maps) {
                // The first map with a matching id wins, and an empty name falls back to the
                // default label.
                if (info.getMapId() == task.getMapId()) {
                    if (TextUtils.isEmpty(info.getMapName())) {
                        holder.mapText.setText(context.getString(R.string.plan_clean_map) + ": " + context.getString(R.string.home_map_name));
                    } else {
                        holder.mapText.setText(context.getString(R.string.plan_clean_map) + ": " + info.getMapName());
                    }
                    break;
                }
            }
        } else {
            holder.mapText.setText(context.getString(R.string.plan_clean_map) + ": " + context.getString(R.string.home_map_name));
        }

        bindListeners(holder, position);
        return view;
    }

    /**
     * Splits a minute count into hour and minute for TimePickerUtil; for example, 510 gives hour 8
     * and minute 30.
     */
    private String formatTime(int minutes) {
        int hour = minutes / 60;
        int minute = minutes % 60;

        return TimePickerUtil.formatTime(context, hour, minute);
    }

    class PlanHolder {
        RelativeLayout itemLayout;
        RelativeLayout switchLayout;
        TextView timeText;
        TextView mapText;
        TextView planText;
        Switch switchView;
    }

    /**
     * Listeners are rebuilt on every bind, so a recycled row reports its current position and
     * task. The switch listener holds the task object itself and changes it later.
     */
    private void bindListeners(PlanHolder holder, final int position) {
        OrderTaskRsp.TaskList task = plans.get(position);
        holder.itemLayout.setOnClickListener(new PlanItemClickListener(this, position));
        holder.itemLayout.setOnLongClickListener(new PlanItemLongClickListener(this, position));
        holder.switchLayout.setOnClickListener(new PlanSwitchListener(this, task));
    }

    public void setListener(PlanItemListener listener) {
        this.listener = listener;
    }


    public interface PlanItemListener {
        void onPlanClick(int position);

        void onPlanLongClick(int position);

        void onPlanSwitch(OrderTaskRsp.TaskList task);
    }

}
