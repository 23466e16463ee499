package com.caldator.robot.activity.robot;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.caldator.robot.R;
import com.caldator.robot.activity.BaseActivity;
import com.caldator.robot.activity.tuyarobot.m7.M7TimerAreaCleanActivity_;

import java.util.ArrayList;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;

/**
 * Picks the area type of a timed clean: the whole house (no areas), or custom areas picked on the map
 * (M7TimerAreaCleanActivity_, starting from "selectAreas"). Hands back "selectAreasList" and
 * "selectAutoAreasIds" as JSON arrays of strings; picking one type clears the other.
 */
@EActivity(R.layout.activity_select_area_type)
public class SelectAreaTypeActivity extends BaseActivity {
    private static final int REQUEST_CUSTOM_AREA = 1;

    @Extra
    String sn;
    @Extra
    String selectAutoAreasIds;
    @Extra
    String selectAreas;
    @Extra
    boolean formTuya;

    @Click
    void tv_all_area() {
        back("[]");
    }

    @Click
    void tv_custom_area() {
        M7TimerAreaCleanActivity_.intent(this).extra("sn", sn)
                .extra("selectAreas", selectAreas == null ? "[]" : selectAreas)
                .startForResult(REQUEST_CUSTOM_AREA);
    }

    @OnActivityResult(REQUEST_CUSTOM_AREA)
    void onCustomArea(int resultCode, Intent data) {
        if (resultCode == RESULT_OK && data != null) {
            back(data.getStringExtra("selectAreasList"));
        }
    }

    private void back(String selectAreasList) {
        Intent data = new Intent();
        data.putExtra("selectAreasList", selectAreasList);
        data.putExtra("selectAutoAreasIds", JSON.toJSONString(new ArrayList<String>()));
        setResult(RESULT_OK, data);
        finish();
    }
}
