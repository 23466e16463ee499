package com.caldator.robot.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The app's title bar: the common title bar of the forum module (same layout and attributes),
 * plus the listener type the binding screens pass for the back button.
 */
public class Titlebar extends com.caldator.forumlibrary.view.Titlebar {

    public Titlebar(Context context) {
        super(context);
    }

    public Titlebar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Titlebar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Click on the left (back) button.
     */
    public interface OnLeftTitleClickListener extends View.OnClickListener {
        void onLeftTitleClick(View v);

        @Override
        default void onClick(View v) {
            onLeftTitleClick(v);
        }
    }
}
