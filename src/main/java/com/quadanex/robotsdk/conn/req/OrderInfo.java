/*
 * Holds one scheduled order as eight int values, all passed to the single constructor. It has
 * plain accessors and a readable toString for logging. Nothing here checks ranges or produces
 * JSON.
 */
package com.quadanex.robotsdk.conn.req;

public class OrderInfo {
    private int day_time;
    private int enable;
    private int mode;
    private int orderid;
    private int pref;
    private int repeat;
    private int water;
    private int weekday;

    /**
     * Parameter order is enable, repeat, orderid, weekday, day_time, mode, water, pref, which
     * differs from the field declaration order. Positional calls must follow this list, not the
     * fields.
     */
    public OrderInfo(int enable, int repeat, int orderid, int weekday, int day_time, int mode, int water, int pref) {
        this.enable = enable;
        this.repeat = repeat;
        this.orderid = orderid;
        this.weekday = weekday;
        this.day_time = day_time;
        this.mode = mode;
        this.water = water;
        this.pref = pref;
    }

    public int getDay_time() {
        return this.day_time;
    }

    public int getEnable() {
        return this.enable;
    }

    public int getMode() {
        return this.mode;
    }

    public int getOrderid() {
        return this.orderid;
    }

    public int getPref() {
        return this.pref;
    }

    public int getRepeat() {
        return this.repeat;
    }

    public int getWater() {
        return this.water;
    }

    public int getWeekday() {
        return this.weekday;
    }

    public void setDay_time(int day_time) {
        this.day_time = day_time;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setOrderid(int orderid) {
        this.orderid = orderid;
    }

    public void setPref(int pref) {
        this.pref = pref;
    }

    public void setRepeat(int repeat) {
        this.repeat = repeat;
    }

    public void setWater(int water) {
        this.water = water;
    }

    public void setWeekday(int weekday) {
        this.weekday = weekday;
    }

    @Override
    public String toString() {
        // Prints fields in constructor order. For example, the arguments 1, 0, 2, 3, 600, 1, 2, 0
        // give OrderInfo{enable=1, repeat=0, orderid=2, weekday=3, day_time=600, mode=1, water=2,
        // pref=0}.
        return "OrderInfo{enable=" + this.enable + ", repeat=" + this.repeat + ", orderid=" + this.orderid + ", weekday=" + this.weekday + ", day_time=" + this.day_time + ", mode=" + this.mode + ", water=" + this.water + ", pref=" + this.pref + '}';
    }
}
