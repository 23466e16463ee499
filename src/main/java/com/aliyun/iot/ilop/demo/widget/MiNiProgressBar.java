/*
 * A ProgressBar with the platform's horizontal style and a fixed maximum; the one-argument
 * constructor goes through the two-argument one, so every instance gets both the style and the
 * maximum.
 */
package com.aliyun.iot.ilop.demo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/** The thin horizontal download progress bar (0 to 100). */
public class MiNiProgressBar extends ProgressBar {
    public MiNiProgressBar(Context context) {
        this(context, null);
    }

    public MiNiProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setMax(100);
    }
}
