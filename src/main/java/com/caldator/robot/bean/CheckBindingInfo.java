/*
 * Answer of the goods check for a serial number: whether it is already bound, the bound account's
 * username, the serial itself and a type code.
 */
package com.caldator.robot.bean;

/**
 * Answer of the goods check: whether the serial is bound, and to whom.
 */
public class CheckBindingInfo {
    private boolean binding;
    private String username;
    private String sn;
    /**
     * Boxed, so it is null when the answer leaves type out, and unboxing it to int then throws
     * NullPointerException.
     */
    private Integer type;

    public boolean isBinding() {
        return binding;
    }

    public void setBinding(boolean binding) {
        this.binding = binding;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
