/*
 * Builds one line for each timer entry that has both a cleanMode and a cleanModePolicy, or shows
 * the empty label when no entry qualifies.
 */
package com.caldator.robot.activity.robot;

import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.caldator.robot.R;
import com.caldator.robot.activity.BaseActivity;

import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 设置预约: the robot's timer settings (the timer entries that carry a cleanMode and its
 * cleanModePolicy, which the clear timers of that mode take on), one line per clean mode.
 */
@EActivity(R.layout.activity_timer_set)
public class TimerSetActivity extends BaseActivity {
    @Extra
    String sn;
    @Extra
    String timerClearJSON;
    @Extra
    String timerSetJSON;
    @Extra
    String timerDndJSON;
    @ViewById
    TextView tv_timer_set, tv_no_timer_set;

    @AfterViews
    void initView() {
        String[] clearModes = getResources().getStringArray(R.array.clear_model_m7);
        StringBuilder text = new StringBuilder();
        // A null extra counts as an empty list. Of the JSON extras, only timerSetJSON is read
        // here.
        List<Map> timerSetEntities = JSON.parseArray(timerSetJSON == null ? "[]" : timerSetJSON, Map.class);
        for (Map map : timerSetEntities) {
            if (map.containsKey("cleanMode") && map.containsKey("cleanModePolicy")) {
                int cleanMode = (int) map.get("cleanMode");
                // cleanMode indexes the names in clear_model_m7, and an out-of-range value shows
                // as its number. For example, with four names, 2 shows the third name and 7 shows
                // "7".
                String mode = cleanMode >= 0 && cleanMode < clearModes.length ? clearModes[cleanMode] : String.valueOf(cleanMode);
                text.append(getString(R.string.timer_set_item, mode, (int) map.get("cleanModePolicy"))).append('\n');
            }
        }
        // trim drops the newline after the last entry.
        tv_timer_set.setText(text.toString().trim());
        // text is empty only when no entry had both keys, which is when the empty label shows.
        tv_no_timer_set.setVisibility(text.length() == 0 ? View.VISIBLE : View.GONE);
    }
}
