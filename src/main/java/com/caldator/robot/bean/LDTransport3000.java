/*
 * Wraps a list of commands in one message whose type is 30000.
 */
package com.caldator.robot.bean;

import java.util.List;

/**
 * Message 30000 to an LDS robot: several commands at once.
 */
public class LDTransport3000<T> {
    /**
     * Stores the caller's list itself, so later changes to that list show in the message, and a
     * null list stays null.
     */
    public static LDTransport3000<LDTransportCmds> creatCmds3000(List<LDTransportCmds> cmds) {
        LDTransport3000<LDTransportCmds> transport = new LDTransport3000<>();
        transport.setInfoType(30000);
        transport.setCmds(cmds);
        return transport;
    }
    /**
     * Only the factory sets it to 30000; the plain constructor leaves it 0.
     */
    private int infoType;
    private List<T> cmds;

    public int getInfoType() {
        return infoType;
    }

    public void setInfoType(int infoType) {
        this.infoType = infoType;
    }

    public List<T> getCmds() {
        return cmds;
    }

    public void setCmds(List<T> cmds) {
        this.cmds = cmds;
    }
}
