/*
 * Holds a client type, a nested DeviceLockReq payload, a single int target and the string fields k
 * and v, with plain accessors. It extends BaseReq and defines no constructor or toString of its
 * own.
 */
package com.quadanex.robotsdk.conn.req;

public class LockDeviceServer extends BaseReq {
    private String clientType;
    /**
     * The payload object is kept by reference; setData stores the given instance without copying
     * it.
     */
    private DeviceLockReq data;
    private String k;
    private int target;
    private String v;

    public String getClientType() {
        return this.clientType;
    }

    public DeviceLockReq getData() {
        return this.data;
    }

    public String getK() {
        return this.k;
    }

    public int getTarget() {
        return this.target;
    }

    public String getV() {
        return this.v;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public void setData(DeviceLockReq data) {
        this.data = data;
    }

    public void setK(String k) {
        this.k = k;
    }

    public void setTarget(int target) {
        this.target = target;
    }

    public void setV(String v) {
        this.v = v;
    }
}
