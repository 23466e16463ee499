/*
 * Wraps the default EventBus. Each send posts a new EventMessage with an int tag and an optional
 * payload. Registration is guarded by isRegistered, so a second register call does not throw, and
 * unregistering an object that was never registered is skipped.
 */
package com.caldator.robot.util;

import org.greenrobot.eventbus.EventBus;

/**
 * Posts tagged messages on the default EventBus; subscribers switch on {@link EventMessage#getTag()}.
 */
public class EventBusUtils {

    public static void register(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    public static void sendEventMsg(int tag) {
        // The payload is null here, so subscribers of such tags must not use getModle.
        EventBus.getDefault().post(new EventMessage(tag, null));
    }

    public static void sendEventMsg(int tag, Object modle) {
        EventBus.getDefault().post(new EventMessage(tag, modle));
    }

    public static class EventMessage {
        private final int tag;
        private final Object modle;

        public EventMessage(int tag, Object modle) {
            this.tag = tag;
            this.modle = modle;
        }

        public int getTag() {
            return tag;
        }

        public Object getModle() {
            return modle;
        }
    }
}
