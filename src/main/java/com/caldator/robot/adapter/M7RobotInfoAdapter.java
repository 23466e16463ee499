package com.caldator.robot.adapter;

import com.caldator.robot.R;
import com.caldator.robot.activity.tuyarobot.m7.M7Utlis;
import com.caldator.robot.bean.DPSRecord;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Rows of an M7 robot's reports: the time and the text of a message code (dp 143) or of a fault
 * code (dp 142).
 */
public class M7RobotInfoAdapter extends BaseQuickAdapter<DPSRecord.DpsBean, BaseViewHolder> {

    private final boolean messages;

    public M7RobotInfoAdapter(int layoutResId, List<DPSRecord.DpsBean> data, boolean messages) {
        super(layoutResId, data);
        this.messages = messages;
    }

    @Override
    protected void convert(BaseViewHolder helper, DPSRecord.DpsBean item) {
        int code;
        try {
            code = Integer.parseInt(item.getValue());
        } catch (NumberFormatException e) {
            code = -1;
        }
        String text = messages ? M7Utlis.getDeviceMsg(mContext, code) : M7Utlis.getFaultMsg(mContext, code);
        helper.setText(R.id.tv_createdDate, item.getTimeStr());
        helper.setText(R.id.tv_msg, text);
    }
}
