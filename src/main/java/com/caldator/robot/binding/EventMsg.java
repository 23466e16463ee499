package com.caldator.robot.binding;

/**
 * A message of the robot's socket link on the EventBus: what it is (tag, e.g. "device_state",
 * "update_Robot", "setReductionmapSucceed") and its payload as JSON text.
 */
public class EventMsg {

    private final String tag;
    private final String data;

    public EventMsg(String tag, String data) {
        this.tag = tag;
        this.data = data;
    }

    public String getTag() {
        return tag;
    }

    public String getData() {
        return data;
    }
}
