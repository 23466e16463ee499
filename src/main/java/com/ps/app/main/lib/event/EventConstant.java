/*
 * Integer event codes that senders and receivers elsewhere compare against, each with a Chinese
 * note on its meaning. Every value in the class is distinct, so a switch over them cannot hit
 * duplicate case labels.
 */
package com.ps.app.main.lib.event;

public class EventConstant {
    public static final int EVENT_0X0101 = 0x1001;//激活成功
    public static final int EVENT_0X0102 = 0x1002;//设置经纬度
    public static final int EVENT_0X0103 = 0x1003;//同步历史日程
    public static final int EVENT_0X0104 = 0x1004;//上传本地日程
    public static final int EVENT_0X0106 = 0x0106;//每日一次的基础数据返回
    public static final int EVENT_0X0107 = 0x0107;//需要同步日程
    public static final int EVENT_0X0108 = 0x0108;//OTA
    public static final int EVENT_0X0109 = 0x0109;//8M：删除词库后返回的新的用户词库id
    public static final int EVENT_0X0110 = 0x0110;//上报开始认证事件
    public static final int EVENT_0X0111 = 0x0111;//扫描结果
    public static final int EVENT_0X0112 = 0x0112;//上报认证结果
    public static final int EVENT_0X0113 = 0x0113;//主动上报认证流程
    public static final int EVENT_0X0114 = 0x0114;//设备下次唤醒上报天气
    public static final int EVENT_0X0115 = 0x0115;//天气刷新

    /**
     * This group uses the hexadecimal form of the decimal number in each name; for example, 0x07d1
     * equals 2001 and 0x07d8 equals 2008.
     */
    public static final int EVENT_2001 = 0x07d1;//本地出现配网服务
    public static final int EVENT_2002 = 0x07d2;//重新搜索设备
    public static final int EVENT_2003 = 0x07d3;//绑定成功
    public static final int EVENT_2004 = 0x07d4;//绑定失败
    public static final int EVENT_2005 = 0x07d5;//设备名称
    public static final int EVENT_2006 = 0x07d6;//设备列表刷新
    public static final int EVENT_2007 = 0x07d7;//退出登录
    public static final int EVENT_2008 = 0x07d8;//配网未找到设备
}
