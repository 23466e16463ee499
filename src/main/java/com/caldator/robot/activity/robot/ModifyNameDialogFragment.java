/*
 * The name given to setRobotName is kept in a field and copied into the text box when the view is
 * built, so it can be set before or after the dialog is shown. OK trims the text and rejects an
 * empty result. It then passes the name to the host activity only if that activity implements
 * Callback.
 */
package com.caldator.robot.activity.robot;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.blankj.utilcode.util.ToastUtils;
import com.caldator.robot.R;

/**
 * Asks for a new robot name (prefilled with the current one). OK hands a non-empty name to the
 * host screen, which implements Callback.
 */
public class ModifyNameDialogFragment extends DialogFragment {

    private String robotName;
    private EditText et_tagName;

    public interface Callback {
        void onClick(String name);
    }

    public void show(FragmentManager manager) {
        show(manager, "ModifyNameDialogFragment");
    }

    public void setRobotName(String robotName) {
        this.robotName = robotName;
        // Before onCreateView the box does not exist yet, so only the field is kept and the box
        // picks it up when it is built.
        if (et_tagName != null) {
            et_tagName.setText(robotName);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_lds_input_tagname, container, false);
        et_tagName = view.findViewById(R.id.et_tagName);
        et_tagName.setText(robotName);
        view.findViewById(R.id.bt_cance).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.bt_confirm).setOnClickListener(v -> {
            // Trimming means a name of only spaces counts as empty and is refused.
            String name = et_tagName.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                ToastUtils.showShort(R.string.pc_please_add_name);
                return;
            }
            // When the host is not a Callback, the name is dropped, but the dialog still closes.
            if (getActivity() instanceof Callback) {
                ((Callback) getActivity()).onClick(name);
            }
            dismiss();
        });
        return view;
    }
}
