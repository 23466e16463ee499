package com.ps.app.main.lib.api;

/**
 * Base URL of the app servers (fryer recipes, token): the setting "caldator.cloud.url" (this
 * machine when it is not set).
 */
public class ApiUrl {
    public static final String BASE_URL = System.getProperty("caldator.cloud.url", "http://localhost") + "/";
}
