/*
 * Carries the robot's fault warnings as one boolean per monitored part or sensor, with left and
 * right sides kept apart; every flag starts false until it is set.
 */
package com.quadanex.cleanrobot.bean;

/**
 * 设备出错警告信息实体类
 */

public class FromAbnormal {
    // 左右轮
    public boolean motor_left;
    public boolean motor_right;
    // 边刷
    public boolean brush_left;
    public boolean brush_right;
    // 尘盒电机
    public boolean dust_box_motor;
    // 尘盒
    public boolean no_dust_box;
    // 尘道堵塞
    public boolean dust_obstruction;
    // 电池温度高
    public boolean battery_temp_high;
    // 贴边传感器
    public boolean along_wall_left;
    public boolean along_wall_right;
    // 回充信号
    public boolean recharge_left;
    public boolean recharge_right;
    // 视觉识别
    public boolean view_left;
    public boolean view_front;
    public boolean view_right;
    // 超声波
    public boolean ultra_wave;
}
