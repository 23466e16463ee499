/*
 * Turns the radio choice in the history delete dialog into a time range, asks ActivityHistory to
 * delete that range, and then closes the dialog.
 */
package com.quadanex.cleanrobot.ui.home.history;

import android.view.View;
import android.widget.RadioButton;

import java.util.Calendar;
import java.util.Date;

class DeleteConfirmListener implements View.OnClickListener {

    final ActivityHistory history;

    DeleteConfirmListener(ActivityHistory history) {
        this.history = history;
    }

    @Override
    public void onClick(View v) {
        // Indexes follow the order in which showDeleteDialog filled radioButtons: days, month,
        // all. The first checked button wins; with none checked, no request is sent but the dialog
        // still closes.
        for (int i = 0; i < 3; i++) {
            RadioButton checkBox = history.radioButtons.get(i);
            if (checkBox.isChecked()) {
                if (i == 0) {
                    // The start is always 0; this choice ends the range three days before now.
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(new Date());
                    calendar.add(Calendar.DATE, -3); // 确保三天内的数据不被删除.
                    long endTime = calendar.getTime().getTime();
                    history.deleteHistory(0, endTime);
                    break;
                }
                if (i == 1) {
                    // 三十天前开始清理
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(new Date());
                    calendar.add(Calendar.DATE, -30);
                    long endTime = calendar.getTime().getTime();
                    history.deleteHistory(0, endTime);
                    break;
                }
                if (i == 2) {
                    // Ending at the current time covers every record up to now.
                    long currentTimeMillis = System.currentTimeMillis();
                    history.deleteHistory(0, currentTimeMillis);
                    break;
                }
            }
        }
        if (history.deleteDialog != null) {
            history.deleteDialog.dismiss();
        }
    }
}
