/*
 * Holds one consumable's display data and wear figures as a mutable bean, where each getter
 * returns exactly what its setter stored, with no checks or derived values. It implements
 * java.io.Serializable, and all of its fields are Strings, ints or doubles, so an instance can
 * pass through Java serialization whole.
 */
package com.caldator.robot.bean;

/**
 * A consumable part of the robot: its name, text, picture, type key, hours used and the share left.
 */
public class ConsumabEntity implements java.io.Serializable {
    private String consumabName;
    private String consumabExplain;
    /**
     * An int rather than a string, unlike the other descriptive fields; the bean gives it no
     * further meaning.
     */
    private int consumabResource;
    private String consumabType;
    /**
     * Nothing here derives usageRate from employTimer and allemployTimer, so whoever fills the
     * bean must keep the three consistent.
     */
    private double employTimer;
    private double allemployTimer;
    /**
     * The setter accepts any int, with no range check.
     */
    private int usageRate;
    private String context;

    public String getConsumabName() {
        return consumabName;
    }

    public void setConsumabName(String consumabName) {
        this.consumabName = consumabName;
    }

    public String getConsumabExplain() {
        return consumabExplain;
    }

    public void setConsumabExplain(String consumabExplain) {
        this.consumabExplain = consumabExplain;
    }

    public int getConsumabResource() {
        return consumabResource;
    }

    public void setConsumabResource(int consumabResource) {
        this.consumabResource = consumabResource;
    }

    public String getConsumabType() {
        return consumabType;
    }

    public void setConsumabType(String consumabType) {
        this.consumabType = consumabType;
    }

    public double getEmployTimer() {
        return employTimer;
    }

    public void setEmployTimer(double employTimer) {
        this.employTimer = employTimer;
    }

    public double getAllemployTimer() {
        return allemployTimer;
    }

    public void setAllemployTimer(double allemployTimer) {
        this.allemployTimer = allemployTimer;
    }

    public int getUsageRate() {
        return usageRate;
    }

    public void setUsageRate(int usageRate) {
        this.usageRate = usageRate;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }
}
