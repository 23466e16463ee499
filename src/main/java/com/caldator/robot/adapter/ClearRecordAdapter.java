/*
 * Lists cleaning records, each row showing the start time, the cleaned area in square meters and
 * the formatted cleaning duration.
 */
package com.caldator.robot.adapter;

import android.text.Html;

import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.caldator.robot.R;
import com.caldator.robot.bean.ClearRecordEntity;
import com.caldator.robot.util.Utils;

import java.util.List;

public class ClearRecordAdapter extends BaseQuickAdapter<ClearRecordEntity.ContentBean, BaseViewHolder> {

    public ClearRecordAdapter(List<ClearRecordEntity.ContentBean> data) {
        super(R.layout.item_clear_reocrd, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ClearRecordEntity.ContentBean item) {
        // startTime is in seconds. Multiplying by 1000L turns it into milliseconds in long
        // arithmetic, so a value such as 1,700,000,000 does not overflow int before TimeUtils
        // formats it.
        helper.setText(R.id.tv_item_clear_record_time, TimeUtils.millis2String(item.getStartTime()*1000L));
        helper.setText(R.id.tv_item_clear_record_name, mContext.getResources().getString(R.string.pc_clear)+" "+item.getArea()+" m²");
        // The duration string is parsed as HTML before display, so any markup in it is shown as
        // styled text.
        helper.setText(R.id.tv_item_clear_record_duration, Html.fromHtml(Utils.secToMin(mContext,item.getCleanTime())));


    }
}
