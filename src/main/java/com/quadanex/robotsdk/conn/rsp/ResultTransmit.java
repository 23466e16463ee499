/*
 * Holds a boolean result together with a did number, a control string and a ctrltype number.
 * getResult and isResult both return the same boolean. The control field is read and written
 * through getController and setController.
 */
package com.quadanex.robotsdk.conn.rsp;

import java.io.Serializable;

public class ResultTransmit implements Serializable {

    private boolean result;
    private int did;
    private String control;
    private int ctrltype;

    public String getController() {
        return control;
    }

    public int getCtrltype() {
        return ctrltype;
    }

    public int getDid() {
        return did;
    }

    public boolean getResult() {
        return result;
    }

    public boolean isResult() {
        return result;
    }

    public void setController(String control) {
        this.control = control;
    }

    public void setCtrltype(int ctrltype) {
        this.ctrltype = ctrltype;
    }

    public void setDid(int did) {
        this.did = did;
    }

    public void setResult(boolean result) {
        this.result = result;
    }
}
