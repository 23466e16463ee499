package com.zalrerix.control.javabean;

/** The general handle guide page of one language. */
public class GeneralGuideBean {
    private String country;
    private String url;

    public String getCountry() {
        return country;
    }

    public String getUrl() {
        return url;
    }
}
