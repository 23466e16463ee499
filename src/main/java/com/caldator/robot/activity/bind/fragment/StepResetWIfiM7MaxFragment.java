/*
 * Supplies the reset-Wi-Fi step's image and three hint texts to BindBaseFragment through the same
 * hooks as the power-on step, with the third hint built from code.
 */
package com.caldator.robot.activity.bind.fragment;

import android.text.TextUtils;

import com.caldator.robot.R;

import org.androidannotations.annotations.EFragment;

/**
 * Bind step 2: reset the robot's Wi-Fi so it opens its hotspot (the light blinks); the third hint names the hotspot.
 */
@EFragment(R.layout.fragment_bind_step_hint)
public class StepResetWIfiM7MaxFragment extends BindBaseFragment {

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
        // True only when code is non-null and non-empty, which is exactly when the third hint's
        // placeholder gets real text.
        return !TextUtils.isEmpty(code);
    }

    @Override
    protected int setImgPowerOnResId() {
        return R.drawable.bind_step_reset_wifi;
    }

    @Override
    protected CharSequence setStrPowerOnHint01() {
        return getString(R.string.pc_bind_reset_wifi_hint1);
    }

    @Override
    protected CharSequence setStrPowerOnHint02() {
        return getString(R.string.pc_bind_reset_wifi_hint2);
    }

    @Override
    protected CharSequence setStrPowerOnHint03() {
        // The empty-string fallback keeps the text null out of the hint when code is unset.
        return getString(R.string.pc_bind_reset_wifi_hint3, TextUtils.isEmpty(code) ? "" : code);
    }
}
