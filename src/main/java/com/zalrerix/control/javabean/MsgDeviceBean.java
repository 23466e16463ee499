package com.zalrerix.control.javabean;

/** One message of the message center (device or share message). */
public class MsgDeviceBean {
    private String messageId;
    private String body;
    private String dateStr;
    private String msgIcon;

    public String getMessageId() {
        return messageId;
    }

    public String getBody() {
        return body;
    }

    public String getDateStr() {
        return dateStr;
    }

    public String getMsgIcon() {
        return msgIcon;
    }
}
