/*
 * Shows cleaning history as one list that mixes header rows and record rows. A HistoryInfo with
 * flag 1 renders as a header showing its title time. Any other flag renders as a record with date,
 * clean duration in minutes and cleaned area in square meters. Both kinds share one layout, and
 * each bind shows one part and hides the other.
 */
package com.quadanex.cleanrobot.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.bean.HistoryInfo;

import java.text.DecimalFormat;
import java.util.List;

public class HistoryListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * The caller's list, held by reference. It must be non-null, because getCount reads its size
     * without a check.
     */
    private List<HistoryInfo> historyList;
    /**
     * One decimal place with at least one integer digit, for example 12.3 or 0.5.
     */
    private DecimalFormat areaFormat;

    public HistoryListAdapter(Context context, List<HistoryInfo> historys) {
        this.inflater = LayoutInflater.from(context);
        this.historyList = historys;
        this.areaFormat = new DecimalFormat("#0.0");
    }

    @Override
    public int getCount() {
        return this.historyList.size();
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
        HistoryViewHolder holder;
        View row;
        // A recycled row may have been a header or a record, so both layouts' visibility is reset
        // on every bind.
        if (rowView != null) {
            holder = (HistoryViewHolder) rowView.getTag();
            row = rowView;
        } else {
            holder = new HistoryViewHolder();
            row = this.inflater.inflate(R.layout.item_record_list, (ViewGroup) null);
            holder.titleLayout = (RelativeLayout) row.findViewById(R.id.record_item_title_layout);
            holder.infoLayout = (RelativeLayout) row.findViewById(R.id.record_item_info_layout);
            holder.titleText = (TextView) row.findViewById(R.id.record_item_title_text);
            holder.dateText = (TextView) row.findViewById(R.id.record_item_date_text);
            holder.areaText = (TextView) row.findViewById(R.id.record_item_area_text);
            holder.timeText = (TextView) row.findViewById(R.id.record_item_time_text);
            row.setTag(holder);
        }
        HistoryInfo history = this.historyList.get(position);
        if (history.getFlag() == 1) {
            holder.titleLayout.setVisibility(View.VISIBLE);
            holder.infoLayout.setVisibility(View.GONE);
            holder.titleText.setText(history.getTitleTime());
        } else {
            holder.titleLayout.setVisibility(View.GONE);
            holder.infoLayout.setVisibility(View.VISIBLE);
            String area = "0";
            // Area is scaled by 0.01, so 1234 becomes 12.34 and is formatted as 12.3
            // (DecimalFormat rounds half-even). Zero or negative values show a plain 0.
            if (history.getTotalArea() > 0) {
                area = this.areaFormat.format(history.getTotalArea() * 0.01);
            }
            holder.dateText.setText(history.getDataTime());
            // The cleanRate value is shown directly as a minute count.
            holder.timeText.setText(String.valueOf(history.getCleanRate()) + "min");


            holder.areaText.setText(area + "m²");
        }
        return row;
    }

    class HistoryViewHolder {
        TextView areaText;
        TextView dateText;
        RelativeLayout infoLayout;
        TextView timeText;
        RelativeLayout titleLayout;
        TextView titleText;

        HistoryViewHolder() {
        }
    }
}
