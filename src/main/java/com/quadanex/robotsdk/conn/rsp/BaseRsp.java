package com.quadanex.robotsdk.conn.rsp;

import java.io.Serializable;

/**
 * Common part of the device messages sent through the transmit service: the device id they are
 * about. Subclasses add their own payload and serialise themselves with Gson.
 */
public class BaseRsp implements Serializable {
    private int did;

    public int getDid() {
        return did;
    }

    public void setDid(int did) {
        this.did = did;
    }
}
