/*
 * Pairs a control name with a result code and starts the result at -1, so a result that was never
 * set reads as -1 rather than 0; the getController/setController accessors read and write the
 * control field.
 */
package com.quadanex.robotsdk.conn.rsp;

public class CommPush {
    private String control;
    private int result;

    public CommPush (String control) {
        this.control = control;
        result = -1;
    }

    public String getController() {
        return control;
    }

    public int getResult() {
        return result;
    }

    public void setController(String control) {
        this.control = control;
    }

    public void setResult(int result) {
        this.result = result;
    }

    /**
     * Wraps result in single quotes as well, for example CommPush{control='x', result='-1'}.
     */
    @Override
    public String toString() {
        return "CommPush{" +
                "control='" + control + '\'' +
                ", result='" + result + '\'' +
                '}';
    }
}
