/*
 * Lists consumable parts with an icon, name, remaining percentage and remaining time. Each bind
 * computes remaining time as total minus used, clamped at zero, and derives a rounded percentage
 * of the total. It writes both values back into the ConsumablesInfo object, so those fields are
 * current only for rows that have been drawn.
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
import com.quadanex.cleanrobot.bean.ConsumablesInfo;
import com.quadanex.cleanrobot.utils.Logger2;

import java.util.List;

public class ConsumablesListAdapter extends BaseAdapter {
    private Context context;
    /**
     * The caller's list, held by reference; null counts as empty.
     */
    private List<ConsumablesInfo> consumables;
    private LayoutInflater inflater;

    public ConsumablesListAdapter(Context context, List<ConsumablesInfo> consumables) {
        this.context = context;
        this.consumables = consumables;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        if (this.consumables == null) {
            return 0;
        }
        return this.consumables.size();
    }

    @Override
    public Object getItem(int position) {
        return Integer.valueOf(position);
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public View getView(int position, View rowView, ViewGroup parent) {
        ConsumablesViewHolder holder;
        View row;
        if (rowView == null) {
            holder = new ConsumablesViewHolder();
            row = this.inflater.inflate(R.layout.item_consumables_list, (ViewGroup) null);
            holder.icon = (ImageView) row.findViewById(R.id.item_consumables_image);
            holder.percentageText = (TextView) row.findViewById(R.id.item_consumables_percentage_text);
            holder.nameText = (TextView) row.findViewById(R.id.item_consumables_name_text);
            holder.summaryText = (TextView) row.findViewById(R.id.item_consumables_summery_text);
            row.setTag(holder);
        } else {
            holder = (ConsumablesViewHolder) rowView.getTag();
            row = rowView;
        }
        ConsumablesInfo consumablesInfo = this.consumables.get(position);
        int totalTime = consumablesInfo.getTotalTime();
        int usageTime = consumablesInfo.getUsageTime();
        // Example: total 300 and used 120 give 180 remaining. Used 350 would give -50, which is
        // clamped to 0.
        int remainingMin = totalTime - usageTime;
        if (remainingMin <= 0) {
            remainingMin = 0;
        }
        Logger2.i("ConsumablesListAdapter", "getView:  totalTime " + totalTime + " ,usageTime " + usageTime + " , " + remainingMin);
        // 180 of 300 gives 0.6 × 100 = 60%. When totalTime is 0 and nothing remains, 0/0 is NaN
        // and Math.round returns 0.
        int percentage = Math.round((((float) remainingMin) / ((float) totalTime)) * 100.0f);
        // The computed values are stored on the bean itself, so other readers of the same list see
        // them after this row is bound.
        consumablesInfo.setRemainingTime(remainingMin);
        consumablesInfo.setPercentage(percentage);
        holder.icon.setImageResource(consumablesInfo.getResId());
        holder.nameText.setText(consumablesInfo.getName());
        holder.percentageText.setText(String.valueOf(percentage) + "%");
        // The remaining minutes are the single format argument of consumables_remaining_time.
        holder.summaryText.setText(this.context.getString(R.string.consumables_remaining_time, new Object[]{Integer.valueOf(remainingMin)}));
        return row;
    }

    class ConsumablesViewHolder {
        ImageView icon;
        TextView nameText;
        TextView percentageText;
        TextView summaryText;

        ConsumablesViewHolder() {
        }
    }
}
