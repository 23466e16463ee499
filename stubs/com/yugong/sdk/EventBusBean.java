/*
 * Stand-in for the yugong robot SDK (camera robots; not the real one): a plain in-memory
 * replacement with only the members this app calls. No network; events go out on EventBus.
 */
package com.yugong.sdk;

import android.os.Bundle;

/**
 * An SDK event posted on the default EventBus: 10000 renamed, 10002 deleted, 10004 camera set up,
 * 10006 connection status (obj is a YgSdkStatus.ConnectStatus), 10008 shared, 10010 share removed,
 * 10012 removed from a device by its admin, 10014 device shared to this user. The bundle holds
 * "device_id" and the event's other values.
 */
public class EventBusBean {
    private final int what;
    private final Bundle bundle;
    private final Object obj;

    public EventBusBean(int what, Bundle bundle, Object obj) {
        this.what = what;
        this.bundle = bundle;
        this.obj = obj;
    }

    public int getWhat() {
        return what;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public Object getObj() {
        return obj;
    }
}
