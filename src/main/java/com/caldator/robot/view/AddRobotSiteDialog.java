/*
 * Reuses the dialog_select layout and adds a single-line EditText, built in code, beside its
 * title. Before showing the dialog, callers set the title, the hint with its length limit and an
 * optional starting name. Confirm trims the text and passes it to OnSiteListener.
 */
package com.caldator.robot.view;

import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.caldator.robot.R;

/**
 * Asks for a name (of a robot or a room): a title, a text field with a hint and a length limit,
 * cancel and confirm. Confirm with a name hands it over and closes the dialog.
 */
public class AddRobotSiteDialog extends Dialog {

    private final TextView tvTitle;
    private final EditText etName;

    public AddRobotSiteDialog(Context context, OnSiteListener listener) {
        super(context, R.style.RobotCoreDialog);
        setContentView(R.layout.dialog_select);
        tvTitle = findViewById(R.id.tv_dialog_title);
        etName = new EditText(context);
        etName.setSingleLine();
        etName.setTextColor(ContextCompat.getColor(context, R.color.robot_core_text));
        // The title's parent must be a LinearLayout. Index 1 places the field second among that
        // layout's children.
        LinearLayout root = (LinearLayout) tvTitle.getParent();
        root.addView(etName, 1);
        findViewById(R.id.tv_dialog_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_dialog_commit).setOnClickListener(v -> {
            String name = etName.getText().toString().trim();
            // A blank or whitespace-only name does nothing, so the dialog stays open.
            if (TextUtils.isEmpty(name)) {
                return;
            }
            dismiss();
            if (listener != null) {
                listener.onSite(name);
            }
        });
    }

    public void setTile(String title) {
        tvTitle.setText(title);
    }

    public void setHint(String hint, int maxLength) {
        etName.setHint(hint);
        // This replaces any earlier filters, and a maxLength of 0 accepts no input.
        etName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    public void setRobotName(String name) {
        etName.setText(name);
        // Places the cursor after the given name so that typing appends to it.
        etName.setSelection(etName.getText().length());
    }

    public interface OnSiteListener {
        void onSite(String name);
    }
}
