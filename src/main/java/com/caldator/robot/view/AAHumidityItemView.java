/*
 * A bottom-bar button whose title and icon views are injected through @ViewById. bindView copies a
 * BottomBarBean's title and icon into those views.
 */
package com.caldator.robot.view;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldator.robot.R;
import com.caldator.robot.bean.BottomBarBean;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * One button of the humidifier's bottom bar: its icon and title.
 */
@EViewGroup(R.layout.layout_item_humidity)
public class AAHumidityItemView extends LinearLayout {
    @ViewById
    TextView tv_item_name;

    @ViewById
    ImageView img_item_ico;

    public AAHumidityItemView(Context context) {
        super(context);
    }

    public void bindView(BottomBarBean bean) {
        // An empty title or a resource id of 0 leaves that view as it was, showing the layout's
        // default or the previous bean's value.
        if (!TextUtils.isEmpty(bean.getTitle())) {
            tv_item_name.setText(bean.getTitle());
        }
        if (bean.getResource() != 0) {
            img_item_ico.setImageResource(bean.getResource());
        }
    }
}
