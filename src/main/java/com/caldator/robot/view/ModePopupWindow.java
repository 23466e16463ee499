/*
 * The constructor does everything: it stores the list, inflates the layout, wires cancel and
 * confirm, builds the rows and shows the popup at the bottom of the activity found by unwrapping
 * the context. Rows are TextViews in ll_mode_items with 1 px lines between them. Tapping a row
 * only moves the selected index and restyles; confirm is the only way a choice reaches the
 * callback. setStyle, setButColor and setExtraText act on views already shown, so they can be
 * called after construction.
 */
package com.caldator.robot.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.caldator.robot.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom picker of one entry of a list (mode, gear, timer, room...). It opens as soon as it is
 * made, with the given entry picked; confirm hands the picked entry to the callback and closes it.
 */
public class ModePopupWindow extends PopupWindow {

    private final Context context;
    private final List<String> data;
    private final LinearLayout llItems;
    private final TextView tvSure;
    private final TextView tvExtra;
    private final List<TextView> itemViews = new ArrayList<>();
    /**
     * An index into data, not a value; if it is out of range (e.g. -1), no row is highlighted and
     * confirm sends nothing.
     */
    private int selected;
    private int selectedColor;
    private int lineColor;
    private int normalColor;
    /**
     * Default text sizes in sp; setStyle replaces them.
     */
    private int normalSize = 14;
    private int selectedSize = 16;

    public ModePopupWindow(Context context, List<String> data, int selected, CallBack callBack) {
        super(context);
        this.context = context;
        // The list is stored as given; a null list becomes an empty one, so no rows are shown and
        // confirm sends nothing.
        this.data = data == null ? new ArrayList<>() : data;
        this.selected = selected;
        selectedColor = ContextCompat.getColor(context, R.color.robot_core_accent);
        lineColor = ContextCompat.getColor(context, R.color.robot_core_line);
        normalColor = ContextCompat.getColor(context, R.color.robot_core_text_gray);
        View view = LayoutInflater.from(context).inflate(R.layout.popup_mode, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
        llItems = view.findViewById(R.id.ll_mode_items);
        tvSure = view.findViewById(R.id.tv_mode_sure);
        tvExtra = view.findViewById(R.id.tv_mode_extra);
        view.findViewById(R.id.tv_mode_cancel).setOnClickListener(v -> dismiss());
        tvSure.setOnClickListener(v -> {
            dismiss();
            // The range check keeps an out-of-range index from throwing in data.get; the popup
            // closes either way.
            if (callBack != null && this.selected >= 0 && this.selected < this.data.size()) {
                callBack.onSelection(this.data.get(this.selected));
            }
        });
        fillItems();
        // The activity's decor view is the anchor, so the popup is shown only when an Activity is
        // found and is not finishing; otherwise it is built but not shown here.
        Activity activity = findActivity(context);
        if (activity != null && !activity.isFinishing()) {
            showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        }
    }

    private static Activity findActivity(Context context) {
        // Unwraps ContextWrapper layers until an Activity turns up; a chain that ends without one,
        // or a context that is not a wrapper, gives null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private void fillItems() {
        // Clearing first lets setStyle run this again without doubling the rows.
        llItems.removeAllViews();
        itemViews.clear();
        for (int i = 0; i < data.size(); i++) {
            // A line goes before every row but the first, so n rows get n - 1 lines, each 1 px
            // high.
            if (i > 0) {
                View line = new View(context);
                line.setBackgroundColor(lineColor);
                llItems.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            }
            TextView item = new TextView(context);
            item.setText(data.get(i));
            item.setGravity(Gravity.CENTER);
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
            item.setPadding(pad, pad, pad, pad);
            // A final copy of i for the click lambda.
            final int position = i;
            item.setOnClickListener(v -> {
                // Only the highlight changes here; the callback hears of the choice only on
                // confirm.
                selected = position;
                showSelection();
            });
            llItems.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            itemViews.add(item);
        }
        showSelection();
    }

    private void showSelection() {
        for (int i = 0; i < itemViews.size(); i++) {
            TextView item = itemViews.get(i);
            boolean isSelected = i == selected;
            item.setTextColor(isSelected ? selectedColor : normalColor);
            // By default the picked row is 16 sp and the others 14 sp.
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, isSelected ? selectedSize : normalSize);
        }
    }

    /**
     * Colours (resource ids) of the picked entry, the lines and the other entries, and the text
     * sizes (sp) of the other entries and the picked one.
     */
    public void setStyle(int selectedColorRes, int lineColorRes, int normalColorRes, int normalSize, int selectedSize) {
        this.selectedColor = ContextCompat.getColor(context, selectedColorRes);
        this.lineColor = ContextCompat.getColor(context, lineColorRes);
        this.normalColor = ContextCompat.getColor(context, normalColorRes);
        this.normalSize = normalSize;
        this.selectedSize = selectedSize;
        // Rebuilds the rows, since the line colour is set on the separators when they are made and
        // showSelection alone would not reach them.
        fillItems();
    }

    public void setButColor(int colorRes) {
        // Recolours only the confirm text.
        tvSure.setTextColor(ContextCompat.getColor(context, colorRes));
    }

    /**
     * A unit shown beside the entries, e.g. "H".
     */
    public void setExtraText(String text, int colorRes) {
        // Made visible here; until this is called, the visibility from the layout applies.
        tvExtra.setVisibility(View.VISIBLE);
        tvExtra.setText(text);
        tvExtra.setTextColor(ContextCompat.getColor(context, colorRes));
    }

    public interface CallBack {
        void onSelection(String str);
    }
}
