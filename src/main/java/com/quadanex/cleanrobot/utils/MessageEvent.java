package com.quadanex.cleanrobot.utils;

/**
 * EventBus message from the robot module to the app: a string "{event=NAME, info=...}" that the
 * app's subscriber parses.
 */
public class MessageEvent {
    private final String message;

    public MessageEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
