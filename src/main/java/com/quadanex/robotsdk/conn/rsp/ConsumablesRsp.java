/*
 * Adds a control name and four int values (dishcloth, filter, main_brush, side_brush) to BaseRsp
 * and declares itself Serializable. It defines no toString, so printing uses whatever BaseRsp or
 * Object supplies.
 */
package com.quadanex.robotsdk.conn.rsp;

import java.io.Serializable;

/**
 * 耗材属性
 */
public class ConsumablesRsp extends BaseRsp implements Serializable {

    /**
     * Accessed through getControl/setControl, unlike the getController naming in the other
     * response beans.
     */
    private String control;
    private int dishcloth;
    private int filter;
    private int main_brush;
    private int side_brush;

    public String getControl() {
        return control;
    }

    public int getDishcloth() {
        return dishcloth;
    }

    public int getFilter() {
        return filter;
    }

    public int getMain_brush() {
        return main_brush;
    }

    public int getSide_brush() {
        return side_brush;
    }

    public void setControl(String control) {
        this.control = control;
    }

    public void setDishcloth(int dishcloth) {
        this.dishcloth = dishcloth;
    }

    public void setFilter(int filter) {
        this.filter = filter;
    }

    public void setMain_brush(int main_brush) {
        this.main_brush = main_brush;
    }

    public void setSide_brush(int side_brush) {
        this.side_brush = side_brush;
    }


}
