/*
 * Contract for a network layer that sends service data, with or without a device map and a
 * robot-state check, and that opens and closes loading-page events.
 */
package com.quadanex.robotsdk.conn.modle.base;

import com.quadanex.robotsdk.utils.MessageEvent.Event;

import java.util.Map;

public interface BaseNet {

    /**
     * 是否包含指定服务
     */
    boolean isContainService(String service, boolean isNeedResult);

    /**
     * 销毁
     */
    void destroy();

    void sendPackData(String service, String data, boolean checkRobotState);

    /**
     * Same as the shorter overload, but also carries a string map describing the target device.
     */
    void sendPackData(String service, String data, Map<String, String> device, boolean checkRobotState);

    /**
     * 请求超时时间（6秒）
     */
    int TIME_OUT = 6000;

    int MSG_TIME_OUT = 0;

    /**
     * 生成Loading页面事件
     */
    Event createLoadingEvent(boolean showTip);


    /**
     * 结束Loading页面
     */
    void disLoadingEvent(boolean changePath);
}
