/*
 * Binds a list of SweepRecord entries to RecyclerView rows. Each bind splits the record's
 * formatted start time into a day line and a clock line, and shows or hides the select tag, delete
 * and use controls from the record's selected flag. Clicks go to one shared IRvItemListener: the
 * background reports the position, while star, use and delete report the record itself. Rows whose
 * record has no file name are blanked, because holders are reused across positions. setDatas swaps
 * the whole list and redraws every row.
 */
package com.aliyun.iot.ilop.demo.morefunction.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.util.GlideUtils;
import com.aliyun.iot.ilop.demo.util.Logutils;
import com.aliyun.iot.ilop.demo.util.TimestampTool;
import com.zalrerix.control.base.IRvItemListener;
import com.zalrerix.control.base.sweep.AutoSweepMapSurfaceView;
import com.zalrerix.control.javabean.SweepRecord;

import java.util.ArrayList;
import java.util.List;

public class MapManagerAdapter extends RecyclerView.Adapter<MapManagerAdapter.MapManagerHolder> {
    private Context mContext;
    private List<SweepRecord> mDatas;
    private IRvItemListener mIRvItemListener;
    private int mInBg;
    private int mBoundBg;
    private int mCanvasBg;
    private boolean flag = true;
    private AutoSweepMapSurfaceView mAutoSweepMapSurfaceView;
    private GlideUtils mGlideUtils;

    public MapManagerAdapter(List<SweepRecord> datas, Context context) {
        this.mDatas = datas;
        this.mContext = context;
        // Row colours are parsed from string resources once. Color.parseColor throws
        // IllegalArgumentException if a resource does not hold a colour string such as #RRGGBB,
        // and the adapter cannot be built then.
        mCanvasBg = Color.parseColor(context.getResources().getString(R.string.map_canvas));
        mBoundBg = Color.parseColor(mContext.getResources().getString(R.string.map_bound));
        mInBg = Color.parseColor(mContext.getResources().getString(R.string.map_in));
        mAutoSweepMapSurfaceView = new AutoSweepMapSurfaceView(mContext);
        mGlideUtils = new GlideUtils();
    }

    public void setIRvItemListener(IRvItemListener IRvItemListener) {
        mIRvItemListener = IRvItemListener;
    }

    @Override
    public MapManagerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_map_manager, parent, false);
        return new MapManagerHolder(view);
    }

    @Override
    public void onBindViewHolder(MapManagerHolder holder, final int position) {
        final SweepRecord record = mDatas.get(position);
        final String fileName = record.getFileName();
        if (fileName != null) {
            holder.bgIv.setBackgroundResource(R.drawable.map_manager_top);
            // One flag drives all three controls. A selected record shows the select tag, delete
            // and use together, and an unselected one hides all three without keeping layout space
            // (GONE).
            int picked = record.isSelect() ? View.VISIBLE : View.GONE;
            holder.selectIv.setVisibility(picked);
            holder.deleteTv.setVisibility(picked);
            holder.useMapTv.setVisibility(picked);
            holder.bgIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mIRvItemListener != null) {
                        mIRvItemListener.onItemClick(view, position);
                    }
                }
            });
            String time = record.getStartTime();

            // Precondition: getStartTime() returns text that Long.parseLong accepts. It throws
            // NumberFormatException for null or non-digit text.
            String startTime = TimestampTool.getDate(Long.parseLong(time), "yyyy/MM/dd HH:mm:ss");
            // The pattern holds exactly one space, so the split puts the yyyy/MM/dd part at index
            // 0 and the HH:mm:ss part at index 1. If fewer than two parts come back, both text
            // views keep what they showed before.
            String[] timeArr = startTime.split(" ");
            if (timeArr.length >= 2) {
                holder.timeDayTv.setText(timeArr[0]);
                holder.timeHourTv.setText(timeArr[1]);
            }

            // The star is reset to its normal image on each bind of a named record, so a recycled
            // row does not carry over the star image set for another record.
            holder.starCb.setBackgroundResource(R.drawable.map_star_nor);

            holder.starCb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mIRvItemListener != null) {
                        // Star, use and delete all pass the record rather than the position, so
                        // the listener tells them apart by the clicked view.
                        mIRvItemListener.onItemClick(view, record);
                    }
                }
            });

            holder.useMapTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mIRvItemListener != null) {
                        mIRvItemListener.onItemClick(v, record);
                    }
                }
            });

            holder.deleteTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mIRvItemListener != null) {
                        mIRvItemListener.onItemClick(view, record);
                    }
                }
            });

            // Image loading failures are caught and printed, so the text and listeners set above
            // stay in place.
            try {
                Logutils.e("recyclerview====" + fileName);
                showBitmap(holder, record, fileName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // A record without a file name gets an empty row: controls hidden, time text cleared
            // and all four listeners removed. This undoes what a previous bind on this holder set.
            holder.selectIv.setVisibility(View.GONE);
            holder.deleteTv.setVisibility(View.GONE);
            holder.useMapTv.setVisibility(View.GONE);
            holder.timeDayTv.setText("");
            holder.timeHourTv.setText("");
            holder.bgIv.setOnClickListener(null);
            holder.starCb.setOnClickListener(null);
            holder.useMapTv.setOnClickListener(null);
            holder.deleteTv.setOnClickListener(null);
        }
    }


    private void showBitmap(MapManagerHolder holder, SweepRecord record, String fileName) {
        if (!"".equals(fileName)) {

            try {
                getBitmap(holder, fileName, record);
            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    }


    private void getBitmap(MapManagerHolder holder, final String fileName, final SweepRecord record) {
    }


    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be attached before data is supplied.
        if (mDatas == null) {
            return 0;
        }
        return mDatas.size();
    }

    /**
     * Stores the caller's list reference and redraws all rows. Later edits to that same list
     * appear only after another notify call.
     */
    public void setDatas(ArrayList<SweepRecord> arrayList) {
        mDatas = arrayList;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes whenever rows are inserted or removed
        // before it.
        return position;
    }

    static class MapManagerHolder extends RecyclerView.ViewHolder {

        public ImageView mMapIv, bgIv, starCb, selectIv;
        public TextView deleteTv, useMapTv, timeDayTv, timeHourTv;

        public MapManagerHolder(View view) {
            super(view);
            mMapIv = (ImageView) view.findViewById(R.id.map_iv);
            bgIv = (ImageView) view.findViewById(R.id.item_bg_cb);
            selectIv = (ImageView) view.findViewById(R.id.select_tag_iv);
            deleteTv = (TextView) view.findViewById(R.id.delect_map_tv);
            useMapTv = (TextView) view.findViewById(R.id.use_map_tv);
            timeDayTv = (TextView) view.findViewById(R.id.time_day_tv);
            timeHourTv = (TextView) view.findViewById(R.id.time_hour_tv);
            starCb = (ImageView) view.findViewById(R.id.star_cb);
        }
    }


    /**
     * Returns the text after the last slash, with every ".txt" removed, then lower-cased. For
     * example, "maps/Room1.txt" gives "room1". replace is case-sensitive, so "a/B.TXT" gives
     * "b.txt". Null input or a path without a slash returns null.
     */
    private String getKey(String string) {
        if (string != null) {
            int index = string.lastIndexOf("/");
            if (index != -1) {
                string = string.substring(index + 1);
                string = string.replace(".txt", "");
                string = string.toLowerCase();
                return string;
            }
        }
        return null;
    }


}
