/*
 * Holds process-wide static settings that other code reads and overwrites at run time. These are
 * the host and OTA URL tables, the currently chosen host and URL, and account, product, user and
 * mode values.
 */
package com.quadanex.cleanrobot.utils;

public class ServerConfig {
    // 服务器配置
    public static final String[] serverHosts = {
            "nk.server.example",
            "eu.server.example",
            "us.server.example",
            "au.server.example"};
    /**
     * Both tables have four entries. The defaults of serverHost and currentOtaUrl equal entry 0 of
     * each table.
     */
    public static final String[] otaUrls = {
            "https://ota.update.example:8001",
            "https://partner-ota.update.example:8001",
            "https://us-ota.update.example:8001",
            "https://ota.update.example:8001"};
    public static String serverHost = "nk.server.example";
    public static String currentOtaUrl = "https://ota.update.example:8001";
    public static String accountName = "";
    public static String productId = "1005";
    /** FAS (network setup) host of the chosen region; user id and token the device list asks with. */
    public static String fasHost = "";
    public static int userId;
    public static int userToken;

    public static int serverMode = 0 ;
    public static boolean debugEnabled = true;
    public static boolean forceUpgrade = false;
}
