package com.aliyun.iot.ilop.demo.appointment.pop;

/** A choice made in a popup or list: the position or value chosen. */
public interface IPopuPostionLisenter {
    void onClick(Object object);
}
