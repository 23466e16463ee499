/*
 * Builds the firmware prompt from popup_simple_ota. upgradeType decides whether the user can back
 * out: any value other than 2 shows the cancel button and allows outside taps. show halves the
 * activity's alpha, and the overridden dismiss restores it.
 */
package com.ps.app.main.lib.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ps.app.main.lib.R;

/**
 * Prompt that a new firmware is out. pop_ota_sure starts the upgrade through the listener;
 * pop_ota_cancel closes it, unless the upgrade type is 2 (forced), which hides the cancel button.
 */
public class SimpleOtaPopWindow extends PopupWindow {

    private final Activity context;
    private OnPopClickListener listener;

    public SimpleOtaPopWindow(Activity context, int upgradeType) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View conentView = inflater.inflate(R.layout.popup_simple_ota, null);
        this.context = context;
        TextView cancel = conentView.findViewById(R.id.pop_ota_cancel);
        // With type 2 the cancel button is GONE, so the layout has only the confirm button to
        // offer.
        cancel.setVisibility(upgradeType == 2 ? View.GONE : View.VISIBLE);
        cancel.setOnClickListener(v -> dismiss());
        // Unlike the settings popup, this one dismisses first, so the alpha is back to 1 before
        // onSure starts the upgrade.
        conentView.findViewById(R.id.pop_ota_sure).setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onSure();
            }
        });
        setContentView(conentView);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // Outside taps close the popup only when the upgrade is not forced.
        setOutsideTouchable(upgradeType != 2);
        setBackgroundDrawable(new ColorDrawable(0x00ffffff));
    }

    /**
     * Only the window alpha changes here; unlike CommonSettingPopWindow, no dim flag is added.
     */
    private void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        context.getWindow().setAttributes(lp);
    }

    public void show(View parent) {
        backgroundAlpha(0.5f);
        showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    /**
     * Routes every close path, including the cancel button and outside taps, through the alpha
     * restore.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        backgroundAlpha(1f);
    }

    public void setPopClickListener(OnPopClickListener listener) {
        this.listener = listener;
    }

    public interface OnPopClickListener {
        void onSure();
    }
}
