/*
 * Plain Serializable holder for a subscribe reply: a client type, a control string, did, an order
 * id and an int result, with only the default constructor and no toString. The accessors
 * getController and setController read and write the field control.
 */
package com.quadanex.robotsdk.conn.rsp;

import java.io.Serializable;

public class SubscribeResult implements Serializable {

    private String clientType;
    private String control;
    private int did;
    private int orderid;
    private int result;

    public String getClientType() {
        return clientType;
    }

    public String getController() {
        return control;
    }

    public int getDid() {
        return did;
    }

    public int getOrderid() {
        return orderid;
    }

    public int getResult() {
        return result;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public void setController(String control) {
        this.control = control;
    }

    public void setDid(int did) {
        this.did = did;
    }

    public void setOrderid(int orderid) {
        this.orderid = orderid;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
