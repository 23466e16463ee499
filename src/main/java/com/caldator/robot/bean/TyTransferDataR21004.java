/*
 * Wraps the 21004 answer's value list of TyTransferDataArea rooms, which is null until set.
 */
package com.caldator.robot.bean;

import java.util.List;

/**
 * Answer 21004: the rooms of the map.
 */
public class TyTransferDataR21004 {
    private List<TyTransferDataArea> value;

    public List<TyTransferDataArea> getValue() {
        return value;
    }

    public void setValue(List<TyTransferDataArea> value) {
        this.value = value;
    }
}
