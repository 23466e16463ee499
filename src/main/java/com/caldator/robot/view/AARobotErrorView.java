/*
 * Row view for one RobotErrorInfo. bindView formats the entry's timestamp through
 * TimeTool.getStringDate into tv_createdDate and copies its message into tv_msg. Both widget
 * fields are filled by AARobotErrorView_ after inflation.
 */
package com.caldator.robot.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldator.robot.bean.RobotErrorInfo;
import com.caldator.robot.util.TimeTool;

public class AARobotErrorView extends LinearLayout {
    TextView tv_createdDate;

    TextView tv_msg;
    public AARobotErrorView(Context context) {
        super(context);
    }

    public void bindView(RobotErrorInfo info){
        String time = TimeTool.getStringDate(info.getTimestamp());
        tv_createdDate.setText(time);
        tv_msg.setText(info.getMsg());
    }
}
