/*
 * The callback a WheelView fires with the old and new item indexes.
 */
package com.aliyun.iot.ilop.demo.widget.wheelview;

public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
