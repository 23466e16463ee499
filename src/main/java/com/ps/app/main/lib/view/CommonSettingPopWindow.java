/*
 * Builds a full-width popup from popup_common_setting, with the title and description filled in.
 * show dims the owning activity and centres the popup over the given parent. Every dismissal goes
 * through the overridden dismiss, which puts the activity's alpha back to 1.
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
 * Confirmation popup with a title and a description: pop_common_sure confirms (onSure),
 * pop_common_cancel cancels (onCancel); either closes it. The activity is dimmed while it shows.
 */
public class CommonSettingPopWindow extends PopupWindow {

    private final View conentView;
    private final Activity context;
    private OnPopClickListener listener;

    public CommonSettingPopWindow(Activity context, String title, String describe) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.popup_common_setting, null);
        this.context = context;
        ((TextView) conentView.findViewById(R.id.pop_common_title)).setText(title);
        ((TextView) conentView.findViewById(R.id.pop_common_describe)).setText(describe);
        // The listener runs before dismiss, so onSure and onCancel still see the popup open; with
        // no listener set, a click only closes it.
        conentView.findViewById(R.id.pop_common_sure).setOnClickListener(v -> {
            if (listener != null) {
                listener.onSure();
            }
            dismiss();
        });
        conentView.findViewById(R.id.pop_common_cancel).setOnClickListener(v -> {
            if (listener != null) {
                listener.onCancel();
            }
            dismiss();
        });
        setContentView(conentView);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // Focus plus a transparent background lets the back key and outside taps close the popup.
        // Those paths also call dismiss(), so the dimming is undone for them as well.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x00ffffff));
    }

    /**
     * Sets the whole activity window's alpha, e.g. 0.5 for half-transparent while shown and 1 when
     * restored. It also adds FLAG_DIM_BEHIND to the window each time it is called.
     */
    public void backgroundAlpha(Activity context, float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }

    /**
     * The dimming is applied before the popup appears, so the activity is already faded when it
     * shows.
     */
    public void show(View parent) {
        backgroundAlpha(context, 0.5f);
        showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    /**
     * The alpha is restored after the popup is gone, whatever caused the dismissal.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        backgroundAlpha(context, 1f);
    }

    public void setPopClickListener(OnPopClickListener listener) {
        this.listener = listener;
    }

    public interface OnPopClickListener {
        void onSure();

        void onCancel();
    }
}
