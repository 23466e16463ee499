package com.aliyun.iot.ilop.demo.appointment.pop;

/** Click on a popup list row: its position and value. */
public interface IRvItemListener {
    void onItemClick(int position, Object o);
}
