/*
 * Wraps a DeleteOrder payload, made of a control string and an order id, under a clientType that
 * defaults to "ROBOT". toString serializes the whole object with Gson.
 */
package com.quadanex.robotsdk.conn.req;

import com.google.gson.Gson;

import java.io.Serializable;

public class OrderDeleteReq implements Serializable {
    private String clientType = "ROBOT";
    private DeleteOrder data;

    /**
     * Nested payload that Gson writes as the data object, with its field names as keys.
     */
    public static class DeleteOrder implements Serializable {
        private String control;
        private int orderid;

        public DeleteOrder(String control, int orderid) {
            this.control = control;
            this.orderid = orderid;
        }

        public String getControl() {
            return this.control;
        }

        public int getOrderid() {
            return this.orderid;
        }

        public void setControl(String control) {
            this.control = control;
        }

        public void setOrderid(int orderid) {
            this.orderid = orderid;
        }
    }

    public OrderDeleteReq(DeleteOrder data) {
        this.data = data;
    }

    public String getClientType() {
        return this.clientType;
    }

    public DeleteOrder getData() {
        return this.data;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public void setData(DeleteOrder data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // Example: new OrderDeleteReq(new DeleteOrder("c", 4)) gives
        // {"clientType":"ROBOT","data":{"control":"c","orderid":4}}. Under default Gson settings a
        // null data is omitted.
        return new Gson().toJson(this);
    }
}
