/*
 * Custom title bar that inflates a fixed layout and exposes a left icon, a main title, a right
 * icon, a right-hand text and a bottom line. The two-argument constructor, used for XML inflation,
 * reads styled attributes and hides each part that has no value; the other constructors only
 * inflate. The setters then show parts and attach listeners after construction.
 */
package com.ps.app.main.lib.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ps.app.main.lib.R;

public class Titlebar extends RelativeLayout {

    private TextView titleTextView;
    private ImageView imgLeftIcon;
    private ImageView imgRightIocn;
    private TextView leftTextView;
    private View viewLine;

    public Titlebar(Context context) {
        super(context);
        init(context);
    }

    /**
     * Each optional part starts GONE unless its attribute is set. A color read as 0 counts as
     * unset, so the layout color stays.
     */
    public Titlebar(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.lib_Titlebar);
        int backgroundColor = typedArray.getColor(R.styleable.lib_Titlebar_title_background_color, Color.WHITE);
        setBackgroundColor(backgroundColor);

        int imgResId = typedArray.getResourceId(R.styleable.lib_Titlebar_title_left_icon, 0);
        imgLeftIcon.setVisibility(imgResId == 0 ? GONE : VISIBLE);
        if (imgResId != 0) {
            imgLeftIcon.setImageResource(imgResId);
        }
        // An empty or missing title_str hides the main title.
        String leftTitle = typedArray.getString(R.styleable.lib_Titlebar_title_str);
        int mainTitleColor = typedArray.getColor(R.styleable.lib_Titlebar_title_color, 0);
        titleTextView.setVisibility(TextUtils.isEmpty(leftTitle) ? GONE : VISIBLE);
        if (!TextUtils.isEmpty(leftTitle)) {
            titleTextView.setText(leftTitle);
        }
        if (mainTitleColor != 0) {
            titleTextView.setTextColor(mainTitleColor);
        }

        int rightImgId = typedArray.getResourceId(R.styleable.lib_Titlebar_title_right_icon, 0);
        imgRightIocn.setVisibility(rightImgId == 0 ? GONE : VISIBLE);
        if (rightImgId > 0) {
            imgRightIocn.setImageResource(rightImgId);
        }
        String rightTitle = typedArray.getString(R.styleable.lib_Titlebar_title_right_str);
        int rightTitlecolor = typedArray.getColor(R.styleable.lib_Titlebar_title_right_color, 0);
        // leftTextView shows the title_right_str text.
        leftTextView.setVisibility(TextUtils.isEmpty(rightTitle) ? GONE : VISIBLE);
        if (!TextUtils.isEmpty(rightTitle)) {
            leftTextView.setText(rightTitle);
        }
        if (rightTitlecolor != 0) {
            leftTextView.setTextColor(rightTitlecolor);
        }

        // The line stays hidden unless the attribute is true.
        boolean bottomLineVisible = typedArray.getBoolean(R.styleable.lib_Titlebar_title_bottom_line_visable, false);
        viewLine.setVisibility(!bottomLineVisible ? GONE : VISIBLE);

        // Recycled after the last read; the array must not be used afterwards.
        typedArray.recycle();
    }

    /**
     * Does not read attrs, so XML attributes apply only through the two-argument constructor.
     */
    public Titlebar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Must run before any field use, since every view lookup happens here after inflating into
     * this layout.
     */
    private void init(Context context) {
        inflate(context, R.layout.layout_title_bar_lib, this);
        imgLeftIcon = (ImageView) findViewById(R.id.img_left_icon);
        titleTextView = (TextView) findViewById(R.id.txt_main_title);
        imgRightIocn = (ImageView) findViewById(R.id.img_right_icon);
        leftTextView = findViewById(R.id.tv_left_right);
        viewLine = findViewById(R.id.view_line);
    }

    public void setRightTitleDrawableIsVisible(boolean isVsible) {
    }

    /**
     * Shows the title even if the attributes hid it.
     */
    public void setTitle(String titleString) {
        titleTextView.setVisibility(VISIBLE);
        titleTextView.setText(titleString);
    }

    public void setMainTitleColor(int color) {
        titleTextView.setTextColor(color);
    }

    public void setLeftTitleClickListener(OnClickListener listener) {
        imgLeftIcon.setOnClickListener(listener);
    }

    public void setRightTitleText(String rightTitle) {
        leftTextView.setVisibility(VISIBLE);
        leftTextView.setText(rightTitle);
    }

    public void setRightTitleColor(int color) {
        leftTextView.setTextColor(color);
    }

    public void setRightTitleDrawable(int resId) {
        imgRightIocn.setVisibility(VISIBLE);
        imgRightIocn.setImageResource(resId);
    }

    /**
     * Attaches only to views visible at call time, so set the right text or drawable first; a view
     * made visible later gets no listener.
     */
    public void setRightTitleClickListener(OnClickListener listener) {
        if (imgRightIocn.getVisibility() == VISIBLE) {
            imgRightIocn.setOnClickListener(listener);
        }
        if (leftTextView.getVisibility() == VISIBLE) {
            leftTextView.setOnClickListener(listener);
        }
    }

    public ImageView getImgRightIocn() {
        return imgRightIocn;
    }
}
