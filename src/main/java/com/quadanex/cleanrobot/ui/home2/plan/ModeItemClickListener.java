/*
 * Handles a pick in the cleaning-mode dialog. It closes the dialog, marks the row as selected,
 * turns the row position into a mode id through modeIdMap and shows the name at that position in
 * modeNames. It then enables or dims the power and water controls to match the mode.
 */
package com.quadanex.cleanrobot.ui.home2.plan;

import android.view.View;
import android.widget.AdapterView;

import com.quadanex.cleanrobot.ui.BaseActivity;
import com.quadanex.cleanrobot.utils.Logger2;

class ModeItemClickListener implements AdapterView.OnItemClickListener {
    final ActivityPlanSetting setting;

    ModeItemClickListener(ActivityPlanSetting setting) {
        this.setting = setting;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Logger2.c(((BaseActivity) this.setting).TAG, new StringBuilder().append("onItemClick : ").append(position).toString());
        this.setting.dismissModeDialog();
        this.setting.modeAdapter.setSelection(position);
        this.setting.cleanMode = this.setting.modeIdMap.get(position);
        this.setting.modeText.setText(this.setting.modeNames.get(position));
        // Mode 4 disables the suction power controls
        if (this.setting.cleanMode == 4) {
            this.setting.powerLayout.setAlpha(0.13f);
            this.setting.powerText.setAlpha(0.13f);
            this.setting.powerSeekBar.setEnabled(false);
            // The water controls are set to full opacity here too, so picking mode 4 leaves only
            // the power controls dimmed to 0.13 alpha.
            this.setting.waterLayout.setAlpha(1.0f);
            this.setting.waterText.setAlpha(1.0f);
            this.setting.waterSeekBar.setEnabled(true);
            return;
        }
        // Every other mode restores full opacity and enables both seek bars, which undoes an
        // earlier mode 4 choice.
        this.setting.powerLayout.setAlpha(1.0f);
        this.setting.powerText.setAlpha(1.0f);
        this.setting.powerSeekBar.setEnabled(true);
        this.setting.waterLayout.setAlpha(1.0f);
        this.setting.waterText.setAlpha(1.0f);
        this.setting.waterSeekBar.setEnabled(true);
    }
}
