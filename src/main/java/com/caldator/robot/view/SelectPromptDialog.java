package com.caldator.robot.view;

import android.app.AlertDialog;
import android.content.Context;

import com.caldator.robot.R;
import com.kongzue.dialog.listener.OnMenuItemClickListener;

import java.util.List;

/**
 * The app's prompts: a message with OK, a question with cancel and confirm, the firmware update
 * question and a bottom menu.
 */
public class SelectPromptDialog {

    private SelectPromptDialog() {
    }

    /**
     * Message with one button that closes it.
     */
    public static AlertDialog show(Context context, String title, String message) {
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.robot_core_ok, null)
                .show();
    }

    /**
     * Question: confirm calls the listener, cancel only closes.
     */
    public static AlertDialog show(Context context, String title, String message, OnDialogListener listener) {
        return show(context, title, message, context.getString(R.string.robot_core_ok),
                context.getString(R.string.robot_core_cancel), listener);
    }

    public static AlertDialog show(Context context, String title, String message, String sure, String cancel,
                                   OnDialogListener listener) {
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(sure, (dialog, which) -> {
                    if (listener != null) {
                        listener.onClick();
                    }
                })
                .setNegativeButton(cancel, null)
                .show();
    }

    /**
     * Question whose both answers are told; it cannot be closed without an answer.
     */
    public static AlertDialog show(Context context, String title, String message, String sure, String cancel,
                                   OnCloseDialogListener listener) {
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(sure, (dialog, which) -> listener.sure())
                .setNegativeButton(cancel, (dialog, which) -> listener.cance())
                .show();
    }

    /**
     * Asks whether to start a firmware update.
     */
    public static AlertDialog showUpgradeTip(Context context, OnDialogListener listener) {
        return show(context, context.getString(R.string.robot_core_tip), context.getString(R.string.robot_core_upgrade_tip), listener);
    }

    /**
     * Menu of entries at the bottom; a tap hands the entry and its index to the listener.
     */
    public static AlertDialog showBottomMenu(Context context, List<String> items, OnMenuItemClickListener listener) {
        String[] texts = items.toArray(new String[0]);
        return new AlertDialog.Builder(context)
                .setItems(texts, (dialog, which) -> listener.onClick(texts[which], which))
                .setNegativeButton(R.string.robot_core_cancel, null)
                .show();
    }

    public interface OnDialogListener {
        void onClick();
    }

    public interface OnCloseDialogListener {
        void sure();

        void cance();
    }
}
