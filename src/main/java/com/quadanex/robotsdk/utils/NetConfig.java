package com.quadanex.robotsdk.utils;

/**
 * Process-wide settings kept as static fields.
 */
public class NetConfig {
    /**
     * fas 网络地址
     */
    public static final String[] fasHosts = {"fas.robot-cloud.example", "eu.fas.robot-cloud.example",
            "us.fas.robot-cloud.example", "au.fas.robot-cloud.example", "172.18.39.238"};

    /**
     * webapi host 地址
     */
    public static String cloudHost = "";
    /**
     * Not final: assigning these at runtime changes the value every caller in the process sees.
     */
    public static String logUrl = "https://log.robot-cloud.example:4401/logreport/applog";
    public static String cloudToken = "";
    /** Name and area of the cloud server the user logged in to (network setup reports them). */
    public static String serverName = "";
    public static String serverArea = "";

    // 是否开启test模式 默认关闭
    public static boolean debugEnabled = false;
    // 是否上报日志 默认关闭
    public static boolean logEnabled = false;

}
