package com.zalrerix.control.javabean;

/**
 * A request of the Ld module to the app's own device list (EventBus): 0 rename, 1 delete,
 * 2 share, 3 remove a share user, 4 Alexa linking; dataStr is the name or account.
 */
public class LdMsgEvent {
    private final int msgType;
    private final String devId;
    private final String dataStr;

    public LdMsgEvent(int msgType, String devId, String dataStr) {
        this.msgType = msgType;
        this.devId = devId;
        this.dataStr = dataStr;
    }

    public int getMsgType() {
        return msgType;
    }

    public String getDevId() {
        return devId;
    }

    public String getDataStr() {
        return dataStr;
    }
}
