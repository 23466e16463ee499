/*
 * Inflates the account type menu into itself, marks the row that matches the given input type as
 * selected, and forwards every row tap to one listener, which tells the rows apart by their view.
 */
package com.zalrerix.control.base.newpop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.aliyun.iot.ilop.demo.R;
import com.zalrerix.control.base.pop.IPopuClickLisenter;

/** The share account type menu: phone, email or user id; the current type is marked. */
public class ShareAttachPopup1 extends FrameLayout implements View.OnClickListener {
    private IPopuClickLisenter mLisenter;

    public ShareAttachPopup1(Context context, int inputType) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.share_attach_popup, this, true);
        // This order sets the input type codes: user id is 1, phone 2 and email 3; e.g. inputType
        // 2 selects only phone_rl, and any other value selects none.
        int[] rows = {R.id.user_id_rl, R.id.phone_rl, R.id.email_rl};
        for (int i = 0; i < rows.length; i++) {
            View row = findViewById(rows[i]);
            row.setOnClickListener(this);
            row.setSelected(inputType == i + 1);
        }
    }

    public void setIPopuLisenter(IPopuClickLisenter lisenter) {
        mLisenter = lisenter;
    }

    @Override
    public void onClick(View v) {
        if (mLisenter != null) {
            mLisenter.onClick(v);
        }
    }
}
