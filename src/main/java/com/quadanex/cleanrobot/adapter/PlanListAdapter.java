/*
 * Lists scheduled cleaning plans. Each row shows a start time, a summary of plan type, repeat and
 * weekdays, and an enable switch. getView formats the row from a PlanTimeInfo, and
 * bindClickListeners then attaches a row click, a row long press and a switch-area tap, all of
 * which report to one PlanChangeListener. The listener classes read the package-visible listener
 * field when the event fires, so a listener set after rows are bound still receives events.
 */
package com.quadanex.cleanrobot.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.bean.PlanTimeInfo;

import java.util.ArrayList;

/**
 * 定时计划列表适配器
 * 定时计划 목록 어댑터
 */
public class PlanListAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<PlanTimeInfo> planList;
    /**
     * Weekday labels from R.array.plan_weeks. Bit i of a plan's weekday mask selects entry i, so
     * the array needs seven entries.
     */
    private String[] weekDays;
    PlanChangeListener listener;

    public PlanListAdapter(Context context, ArrayList<PlanTimeInfo> planList) {
        this.context = context;
        this.planList = planList;
        this.weekDays = context.getResources().getStringArray(R.array.plan_weeks);
    }

    @Override
    public int getCount() {
        return this.planList.size();
    }

    @Override
    public Object getItem(int position) {
        // Always null; no row object is exposed through the adapter.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PlanViewHolder holder;
        View view;
        if (convertView == null) {
            holder = new PlanViewHolder();
            view = LayoutInflater.from(this.context).inflate(R.layout.plan_list_item, (ViewGroup) null);
            holder.itemLayout = (RelativeLayout) view.findViewById(R.id.plan_item_layout);
            holder.switchLayout = (RelativeLayout) view.findViewById(R.id.plan_item_switch_layout);
            holder.timeText = (TextView) view.findViewById(R.id.plan_item_time_text);
            holder.summaryText = (TextView) view.findViewById(R.id.plan_item_summery_text);
            holder.enableSwitch = (Switch) view.findViewById(R.id.plan_item_switch);
            view.setTag(holder);
        } else {
            holder = (PlanViewHolder) convertView.getTag();
            view = convertView;
        }

        PlanTimeInfo planTimeInfo = this.planList.get(position);
        // Only an enable value of 1 counts as on. Any other value unchecks the switch and greys
        // both texts.
        if (planTimeInfo.getEnable() == 1) {
            holder.enableSwitch.setChecked(true);
            holder.timeText.setTextColor(this.context.getResources().getColor(R.color.color_text_show));
            holder.summaryText.setTextColor(this.context.getResources().getColor(R.color.color_text_show));
        } else {
            holder.enableSwitch.setChecked(false);
            holder.timeText.setTextColor(this.context.getResources().getColor(R.color.color_text_shadow));
            holder.summaryText.setTextColor(this.context.getResources().getColor(R.color.color_text_shadow));
        }
        // dayTime is split into hours and minutes, so 545 gives 9 and 5, formatted as "09:05".
        int totalMinutes = planTimeInfo.getDayTime();
        int hours = totalMinutes / 60;
        int minutes = totalMinutes % 60;
        String timeValue = String.format("%02d:%02d", new Object[]{Integer.valueOf(hours), Integer.valueOf(minutes)});
        // The summary starts with the plan-mode string and a comma. When repeat is 1, the repeat
        // string and a space are added.
        String repeatedDaysFormat = this.context.getString(R.string.history_clean_mode_plan) + ",";
        if (planTimeInfo.getRepeat() == 1) {
            repeatedDaysFormat = repeatedDaysFormat + this.context.getString(R.string.plan_repeat) + " ";
        }
        // 127: all seven weekday bits set
        String summaryValue = planTimeInfo.getWeekday() == 127
                ? repeatedDaysFormat + this.context.getString(R.string.plan_daily)
                : repeatedDaysFormat + buildWeekdayText(planTimeInfo);

        holder.timeText.setText(timeValue);
        holder.summaryText.setText(summaryValue);
        // Listeners are rebuilt on every bind, so a recycled row reports its current position and
        // plan.
        bindClickListeners(holder, position);
        return view;
    }

    private void bindClickListeners(PlanViewHolder holder, int position) {
        PlanTimeInfo planTimeInfo = this.planList.get(position);
        // 项目点击监听
        // 항목 클릭 리스너
        holder.itemLayout.setOnClickListener(new HolderClickListener(this, position));
        // 项目长按监听
        // 항목 길게 눌러보기 리스너
        holder.itemLayout.setOnLongClickListener(new PlanItemLongClickListener(this, position));
        // 开关点击监听（切换启用/禁用）
        // 스위치 클릭 리스너 (활성화/비활성화 전환)
        holder.switchLayout.setOnClickListener(new PlanItemSwitchClickListener(this, planTimeInfo));
    }

    /**
     * Joins the labels of the set bits from bit 0 to bit 6, separated by spaces; higher bits are
     * ignored. For example, mask 5 (bits 0 and 2) gives weekDays[0] + " " + weekDays[2]. A mask
     * with none of those bits set yields an empty string.
     */
    private String buildWeekdayText(PlanTimeInfo planTimeInfo) {
        int weekday = planTimeInfo.getWeekday();
        String weekdayText = "";
        for (int i = 0; i < 7; i++) {
            if (1 == ((weekday >> i) & 1)) {
                StringBuilder sb = new StringBuilder();
                sb.append(weekdayText);
                sb.append(this.weekDays[i]);
                sb.append(" ");
                weekdayText = sb.toString();
            }
        }
        // Drops the one trailing space left by the loop.
        return weekdayText.endsWith(" ") ? weekdayText.substring(0, weekdayText.length() - 1) : weekdayText;
    }

    public void setPlanChangeListener(PlanChangeListener listener) {
        this.listener = listener;
    }

    /**
     * 定时计划变更监听器
     * 定时计划 변경 리스너
     */
    public interface PlanChangeListener {
        // 点击项目
        // 항목 클릭
        void onPlanClick(int i);

        // 长按项目
        // 항목 길게 눌러보기
        void onPlanLongClick(int i);

        // 切换计划启用/禁用状态
        // 계획 활성화/비활성화 상태 전환
        void onPlanToggled(PlanTimeInfo planTimeInfo);
    }


    /**
     * Holds the row's views between binds; it is stored in the row tag.
     */
    class PlanViewHolder {
        RelativeLayout itemLayout;
        RelativeLayout switchLayout;
        // 启用/禁用开关（切换计划状态）
        // 활성화/비활성화 스위치 (계획 상태 전환)
        Switch enableSwitch;
        TextView summaryText;
        TextView timeText;

        PlanViewHolder() {
        }
    }
}
