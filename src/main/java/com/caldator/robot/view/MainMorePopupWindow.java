/*
 * Inflates the menu layout and forwards taps on its two entries to the callback when one is set.
 * show measures the content with no limits to learn its width before it has ever been laid out. It
 * then drops the popup under the anchor, shifted left so both right edges line up.
 */
package com.caldator.robot.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.caldator.robot.R;

/**
 * The "+" menu of the device list: scan a QR code or add a device.
 */
public class MainMorePopupWindow extends PopupWindow {

    private MoreCallback callback;

    public MainMorePopupWindow(Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.popup_main_more, null);
        setContentView(view);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
        view.findViewById(R.id.tv_more_scan).setOnClickListener(v -> {
            if (callback != null) {
                callback.scan();
            }
        });
        view.findViewById(R.id.tv_more_add_device).setOnClickListener(v -> {
            if (callback != null) {
                callback.addDevice();
            }
        });
    }

    public void setCallback(MoreCallback callback) {
        this.callback = callback;
    }

    /**
     * Shows the menu below the anchor, aligned to its right edge.
     */
    public void show(Activity activity, View anchor) {
        // Nothing is shown when the activity is finishing.
        if (activity.isFinishing()) {
            return;
        }
        View content = getContentView();
        // The content hasn't been laid out before the first show, so its width is measured here;
        // UNSPECIFIED lets it take its natural size.
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        content.measure(unspecified, unspecified);
        // Example: an anchor 200 px wide and content 300 px wide give x = -100, so the popup
        // starts 100 px left of the anchor and the right edges meet.
        showAsDropDown(anchor, anchor.getWidth() - content.getMeasuredWidth(), 0);
    }

    public interface MoreCallback {
        void scan();

        void addDevice();
    }
}
