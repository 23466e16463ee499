/*
 * Holds only the MessageListener callback type, through which MessagePresenter reports a loaded
 * page, a finished delete or an error with its code and message.
 */
package com.aliyun.iot.ilop.demo.main.messagepackage.messageinterface;

import com.zalrerix.control.javabean.MsgDeviceBean;

import java.util.List;

public class MessageInterface {
    /** Answers of MessagePresenter to its screen. */
    public interface MessageListener {
        void onSuccess(int pageNum, List<MsgDeviceBean> allSysBeanList, List<MsgDeviceBean> shareDeviceBeanList);

        void onDelSuccess();

        void onError(String code, String pageMsg);
    }
}
