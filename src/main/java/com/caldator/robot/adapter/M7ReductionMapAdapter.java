/*
 * Shows CleanHistoryData entries in the same row layout as the clear-record list: start time,
 * duration from start and end seconds, and the tag name as the title.
 */
package com.caldator.robot.adapter;

import android.text.Html;

import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.caldator.robot.R;
import com.caldator.robot.bean.CleanHistoryData;
import com.caldator.robot.util.Utils;

import java.util.List;

/**
 * 还原地图
 */

public class M7ReductionMapAdapter extends BaseQuickAdapter<CleanHistoryData, BaseViewHolder> {

    public M7ReductionMapAdapter(List<CleanHistoryData> data, String groupId) {

        super(R.layout.item_clear_reocrd_m7, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, CleanHistoryData item) {
        String tagName = item.getTagName();
        int startTime = item.getStartTime();
        int endTime = item.getEndTime();
        // Both times are in seconds; for example, 500 to 1100 shows a duration of 600 seconds.
        int cleanTime = endTime - startTime;

        helper.setText(R.id.tv_item_clear_record_time,
                TimeUtils.millis2String(startTime * 1000L));
        helper.setText(R.id.tv_item_clear_record_duration,Html.fromHtml(Utils.secToMin(mContext,cleanTime)));
        helper.setText(R.id.tv_item_clear_record_name,tagName);
    }

}
