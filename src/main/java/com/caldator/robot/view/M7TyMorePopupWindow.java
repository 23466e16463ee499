/*
 * Builds the menu in code as a vertical white list of centred text rows in a fixed order; the dust
 * centre row is appended last and only when hasWorkstation is true. Every row goes through
 * addItem, which closes the popup and then runs the row's action, and each action calls one
 * MoreCallback method. With no callback set, a tap only closes the menu. Actions read the field at
 * tap time, so the callback can be set after construction. The popup spans the width, is focusable
 * and closes on an outside touch.
 */
package com.caldator.robot.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.caldator.robot.R;

/**
 * The M7's "more" menu over its operation bar: the other cleaning jobs and the manual control;
 * the dust centre entry only with a workstation. A tap closes the menu and tells the callback.
 */
public class M7TyMorePopupWindow extends PopupWindow {

    private MoreCallback callback;

    public M7TyMorePopupWindow(Context context, boolean hasWorkstation) {
        super(context);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        // The lambdas call callback without a check; addItem runs them only when callback is not
        // null.
        addItem(list, R.string.robot_core_more_control, () -> callback.controlMode());
        addItem(list, R.string.robot_core_more_location, () -> callback.onLocation());
        addItem(list, R.string.robot_core_more_area, () -> callback.onAreaClean());
        addItem(list, R.string.robot_core_more_appoint, () -> callback.onAppointClean());
        addItem(list, R.string.robot_core_more_rooms, () -> callback.moreAreaclean());
        addItem(list, R.string.robot_core_more_depth, () -> callback.depthTotalClean());
        addItem(list, R.string.robot_core_more_mop, () -> callback.YMop2());
        if (hasWorkstation) {
            addItem(list, R.string.robot_core_more_dust, () -> callback.startDustCenter());
        }
        setContentView(list);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // Colour 0 is fully transparent, so the list's own white background is what shows.
        setBackgroundDrawable(new ColorDrawable(0));
    }

    private void addItem(LinearLayout list, int text, Runnable action) {
        Context context = list.getContext();
        TextView item = new TextView(context);
        item.setText(text);
        item.setGravity(Gravity.CENTER);
        item.setTextColor(ContextCompat.getColor(context, R.color.robot_core_text));
        // 12 dp of padding on each side, e.g. 36 px at density 3.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
        item.setPadding(pad, pad, pad, pad);
        item.setOnClickListener(v -> {
            // Closes first, so the menu is already gone when the callback runs.
            dismiss();
            if (callback != null) {
                action.run();
            }
        });
        list.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** Opens just above the given view (the operation bar). */
    public void show(Context context, View anchor) {
        // Gravity.BOTTOM with y equal to the anchor's height lifts the popup's bottom that far
        // above the window's bottom; this lands just above the anchor only when the anchor sits at
        // the window's bottom edge. The context argument is not used.
        showAtLocation(anchor, Gravity.BOTTOM, 0, anchor.getHeight());
    }

    public void setCallback(MoreCallback callback) {
        this.callback = callback;
    }

    public interface MoreCallback {
        void controlMode();

        void onLocation();

        void onAreaClean();

        void onAppointClean();

        void moreAreaclean();

        void depthTotalClean();

        void YMop2();

        void startDustCenter();
    }
}
