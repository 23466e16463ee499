/*
 * Holds four reply values (an int result, an int did, a control string and an int ctrltype), each
 * read and written through a plain getter and setter, with no checks and with Java's zero and null
 * as the values until set.
 */
package com.quadanex.robotsdk.conn.rsp;

import java.io.Serializable;

public class ModeRsp implements Serializable {

    private int result;
    private int did;
    private String control;
    private int ctrltype;


    public String getControl() {
        return control;
    }

    public int getCtrltype() {
        return ctrltype;
    }

    public int getDid() {
        return did;
    }

    public int getResult() {
        return result;
    }

    public void setControl(String control) {
        this.control = control;
    }

    public void setCtrltype(int ctrltype) {
        this.ctrltype = ctrltype;
    }

    public void setDid(int did) {
        this.did = did;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
