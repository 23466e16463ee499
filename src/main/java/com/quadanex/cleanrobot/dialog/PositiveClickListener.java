package com.quadanex.cleanrobot.dialog;

import android.view.View;

/**
 * OK button of the room-name dialog: hands the click to the caller's listener, which reads the
 * text with getText() and closes the dialog itself when the name is accepted.
 */
class PositiveClickListener implements View.OnClickListener {
    final CustomRoomDialog dialog;
    final View.OnClickListener listener;

    PositiveClickListener(CustomRoomDialog dialog, View.OnClickListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onClick(v);
        }
    }
}
