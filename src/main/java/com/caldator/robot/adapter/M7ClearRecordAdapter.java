/*
 * Shows cleaning history entries: each row's start time, cleaned area and duration come from
 * fields of the entry's "_"-separated extend string.
 */
package com.caldator.robot.adapter;

import android.text.Html;

import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.caldator.robot.R;
import com.caldator.robot.util.Utils;
import com.tuya.smart.android.sweeper.bean.SweeperHistoryBean;

import java.util.List;

/**
 * @描述 清洁记录的 adapter
 */

public class M7ClearRecordAdapter extends BaseQuickAdapter<SweeperHistoryBean,BaseViewHolder> {

    public M7ClearRecordAdapter(List<SweeperHistoryBean> data) {
        super(R.layout.item_clear_reocrd_m7, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SweeperHistoryBean item) {
        //extend: "_"-separated, fields 2, 3 and 4 are start time, end time and clean area
        String extend = item.getExtend();
        // extend must contain at least five "_"-separated parts with integers in parts 2 and 3.
        // Otherwise indexing or parseInt throws while the row binds.
        String[] split = extend.split("_");
        int startTime = Integer.parseInt(split[2]);
        int endTime = Integer.parseInt(split[3]);
        // Start 1000 and end 1900 give 900 seconds, which is formatted by Utils.secToMin and
        // parsed as HTML.
        int cleanTime = endTime - startTime;
        helper.setText(R.id.tv_item_clear_record_time,
                TimeUtils.millis2String(startTime * 1000L));
        helper.setText(R.id.tv_item_clear_record_name,
                mContext.getResources().getString(R.string.pc_clear) + " " + split[4] + " m\u00B2");
        helper.setText(R.id.tv_item_clear_record_duration, Html.fromHtml(Utils.secToMin(mContext,cleanTime)));


    }
}
