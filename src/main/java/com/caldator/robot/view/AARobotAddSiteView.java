/*
 * Single-label view for a site choice. bindView sets the label text, and setCheckedStuta swaps the
 * label background between the checked and unChecked drawables that AARobotAddSiteView_ loads when
 * the view is constructed.
 */
package com.caldator.robot.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AARobotAddSiteView extends LinearLayout {
    TextView tv_site;


    Drawable checked;

    Drawable unChecked;


    public AARobotAddSiteView(Context context) {
        super(context);

    }

    public void bindView(String text){
        tv_site.setText(text);

    }
    public void setCheckedStuta(boolean isChecked){
        Drawable drawable = isChecked ? checked: unChecked;
        tv_site.setBackground(drawable);

    }
}
