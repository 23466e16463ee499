/*
 * Mixes two kinds of rows in the sweep history list. Records flagged 1 show a title row with their
 * title time. Every other record shows a detail row with its date, its clean rate followed by
 * "min" and its area in square metres. Both layouts live in one inflated item, and each bind shows
 * one layout and hides the other.
 */
package com.quadanex.cleanrobot.ui.home3.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.utils.Logger2;
import com.quadanex.robotsdk.conn.rsp.SweepRecord;

import java.text.DecimalFormat;
import java.util.List;

public class SweepHistoryAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<SweepRecord> records;
    /**
     * Formats area with one decimal place and at least one integer digit; for example, 12.34
     * becomes 12.3 and 7 becomes 7.0.
     */
    private DecimalFormat areaFormat;

    public SweepHistoryAdapter(Context context, List<SweepRecord> records) {
        this.inflater = LayoutInflater.from(context);
        this.records = records;
        areaFormat = new DecimalFormat("#0.0");
    }

    @Override
    public int getCount() {
        return records.size();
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
        SweepHolder holder;
        if (view == null) {
            holder = new SweepHolder();
            view = inflater.inflate(R.layout.item_record_list, null);
            holder.titleLayout = view.findViewById(R.id.record_item_title_layout);
            holder.infoLayout = view.findViewById(R.id.record_item_info_layout);
            holder.titleText = view.findViewById(R.id.record_item_title_text);
            holder.dateText = view.findViewById(R.id.record_item_date_text);
            holder.areaText = view.findViewById(R.id.record_item_area_text);
            holder.timeText = view.findViewById(R.id.record_item_time_text);
            view.setTag(holder);
        } else {
            holder = (SweepHolder) view.getTag();
        }
        SweepRecord info = records.get(position);
        Logger2.info("HistoryDebug", "getView: " + info);
        // Each branch sets the visibility of both layouts, because a recycled row may have shown
        // the other kind of record.
        if (info.getFlag() == 1) {       // title item
            holder.titleLayout.setVisibility(View.VISIBLE);
            holder.infoLayout.setVisibility(View.GONE);
            holder.titleText.setText(info.getTitleTime());
        } else {
            holder.titleLayout.setVisibility(View.GONE);
            holder.infoLayout.setVisibility(View.VISIBLE);
            // An area of zero or below stays a plain "0" without a decimal, so it shows as "0m²",
            // while an area of 7 shows as "7.0m²".
            String area = "0";
            if (info.getItemTotalArea() > 0) {
                area = areaFormat.format(info.getItemTotalArea());
            }

            holder.dateText.setText(info.getDataTime());
            holder.timeText.setText(String.valueOf(info.getCleanRate()) + "min");
            holder.areaText.setText(area + "m\u00B2");
        }
        return view;
    }

    class SweepHolder {
        RelativeLayout titleLayout;
        RelativeLayout infoLayout;
        TextView titleText;
        TextView dateText;
        TextView areaText;
        TextView timeText;
    }
}
