package com.aliyun.iot.ilop.demo.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smart.refresh.header.MaterialHeader;

/** The pull-to-refresh header of the Ld lists (SmartRefreshLayout's material header). */
public class MyClassicsHeader extends MaterialHeader {
    public MyClassicsHeader(Context context) {
        super(context);
    }

    public MyClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
