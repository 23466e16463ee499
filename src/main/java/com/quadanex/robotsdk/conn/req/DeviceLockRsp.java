/*
 * Holds the control name and integer result of a lock reply.
 */
package com.quadanex.robotsdk.conn.req;

public class DeviceLockRsp{

    private String control;
    private int result;

    public DeviceLockRsp(String controller, int result) {
        this.control = controller;
        this.result = result;
    }

    public String getController() {
        return control;
    }

    public int getResult() {
        return result;
    }

    public void setController(String controller) {
        this.control = controller;
    }

    public void setResult(int result) {
        this.result = result;
    }

    @Override
    public String toString() {
        // Output is a readable summary with control in single quotes, not JSON, for example
        // {control='x', result=0}.
        return "{" +
                "control='" + control + '\'' +
                ", result=" + result +
                '}';
    }
}
