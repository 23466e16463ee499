package com.caldator.robot.adapter;

import com.caldator.robot.R;
import com.caldator.robot.util.DataUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.suke.widget.SwitchButton;

import java.util.List;
import java.util.Map;

/**
 * Rows of an M7 robot's clean timers (entries of the schedule 21002: startTime, period, unlock):
 * the time, the days, and a switch that turns the timer on or off.
 */
public class TimerClear2Adapter extends BaseQuickAdapter<Map, BaseViewHolder> {

    /** Told when the user flips a row's switch. */
    public interface SwitchButtonChangeListener {
        void onCheckedChanged(int position, boolean isChecked);
    }

    private SwitchButtonChangeListener switchButtonChangeListener;

    public TimerClear2Adapter(List<Map> data) {
        super(R.layout.item_m7_timer_clear, data);
    }

    public void setSwitchButtonChangeListener(SwitchButtonChangeListener listener) {
        this.switchButtonChangeListener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, Map item) {
        List period = (List) item.get("period");
        Object start = item.get("startTime");
        helper.setText(R.id.tv_timer_time, start == null ? "" : DataUtil.LongToDataStr(String.valueOf(start), period));
        helper.setText(R.id.tv_timer_period, period == null ? "" : DataUtil.getPeriod(period.toString().replaceAll("[\\[\\] +]", ""), mContext));
        SwitchButton sb = helper.getView(R.id.sb_timer);
        sb.setOnCheckedChangeListener(null);
        sb.setChecked(Boolean.TRUE.equals(item.get("unlock")));
        int position = helper.getAdapterPosition();
        sb.setOnCheckedChangeListener((view, isChecked) -> {
            if (switchButtonChangeListener != null) {
                switchButtonChangeListener.onCheckedChanged(position, isChecked);
            }
        });
    }
}
