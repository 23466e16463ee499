/*
 * Bottom-bar item view. bindView sets the title only when it is non-empty and the icon only when
 * the resource id is non-zero. A blank title or a zero id leaves whatever the layout or an earlier
 * bind had put there.
 */
package com.caldator.robot.view;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldator.robot.bean.BottomBarBean;

public class AATuyaItemView extends LinearLayout {
    TextView tv_item_name;

    ImageView img_item_ico;
    public AATuyaItemView(Context context) {
        super(context);
    }

    public void bindView(BottomBarBean bean){
        if (!TextUtils.isEmpty(bean.getTitle())){
            tv_item_name.setText(bean.getTitle());
        }
        if (bean.getResource() != 0){
            img_item_ico.setImageResource(bean.getResource());
        }

    }
}
