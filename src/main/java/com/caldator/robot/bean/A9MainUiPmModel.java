package com.caldator.robot.bean;

/**
 * The air quality row of an air filter screen: PM2.5 and the clean air delivery rate.
 */
public class A9MainUiPmModel {
    public A9MainUiPmModel(String pm, String cadr) {
        this.pm = pm;
        this.cadr = cadr;
    }
    private String pm;
    private String cadr;

    public String getPm() {
        return pm;
    }

    public void setPm(String pm) {
        this.pm = pm;
    }

    public String getCadr() {
        return cadr;
    }

    public void setCadr(String cadr) {
        this.cadr = cadr;
    }
}
