/*
 * Supplies the power-on step's image and its three hint texts to BindBaseFragment through
 * overridden hooks; the values come from jump and code, set from outside through the two setters.
 */
package com.caldator.robot.activity.bind.fragment;

import android.text.TextUtils;

import com.caldator.robot.R;

import org.androidannotations.annotations.EFragment;

/**
 * Bind step 1: switch the robot on and put it on its dock; the third hint shows for the M7 Max models only.
 */
@EFragment(R.layout.fragment_bind_step_hint)
public class StepPowerOnM7MaxFragment extends BindBaseFragment {

    private String jump;
    private String code;

    public void setJump(String jump) {
        this.jump = jump;
    }

    public void setCode(String code) {
        this.code = code;
    }

    @Override
    protected boolean isVisibilityPowerOnHint03() {
        // Case-insensitive match on exactly two values; a null jump gives false, since
        // equalsIgnoreCase(null) is false.
        return "M7_MAX".equalsIgnoreCase(jump) || "M7_MAX_2".equalsIgnoreCase(jump);
    }

    @Override
    protected int setImgPowerOnResId() {
        return R.drawable.bind_step_power_on;
    }

    @Override
    protected CharSequence setStrPowerOnHint01() {
        return getString(R.string.pc_bind_power_on_hint1);
    }

    @Override
    protected CharSequence setStrPowerOnHint02() {
        return getString(R.string.pc_bind_power_on_hint2);
    }

    @Override
    protected CharSequence setStrPowerOnHint03() {
        // A null or empty code is passed as an empty string, so the formatted hint never shows the
        // text null.
        return getString(R.string.pc_bind_power_on_hint3, TextUtils.isEmpty(code) ? "" : code);
    }
}
