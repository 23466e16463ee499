/*
 * Sets up the robot's network side at start-up. It picks a server entry by index, chooses the OTA
 * base URL, configures the shared EasyHttp client with timeouts, retries and cache settings, and
 * opens the master WebSocket on that same URL. It writes static fields on NetConfig and
 * ServerConfig that other code reads later, so those fields hold these values only after it has
 * run.
 */
package com.quadanex.cleanrobot.application;

import android.text.TextUtils;

import com.blankj.utilcode.util.Utils;
import com.quadanex.cleanrobot.utils.Logger2;
import com.quadanex.cleanrobot.utils.Robot;
import com.quadanex.cleanrobot.utils.ServerConfig;
import com.quadanex.robotsdk.utils.NetConfig;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.cache.converter.SerializableDiskConverter;
import com.zhouyou.http.cache.model.CacheMode;

public class RobotApplication{

    /**
     * An out-of-range id, negative or at least the array length, falls back to entry 0; for
     * example, with three hosts an id of 3 becomes 0.
     */
    public static void init(int id) {
        // Robot is given the app context here, before its master request opens the socket at the
        // end.
        Robot.getInstance().init(Utils.getApp());
        if (id < 0 || id >= ServerConfig.serverHosts.length) {
            id = 0;
        }
        NetConfig.cloudToken = "";
        NetConfig.cloudHost = System.getProperty("caldator.cloud.url", "");
        ServerConfig.serverHost = ServerConfig.serverHosts[id];
        // The setting "caldator.cloud.url" (a stand-in cloud on this machine) replaces the region's cloud
        // for the REST calls, the socket, the log upload and the OTA check.
        ServerConfig.currentOtaUrl = System.getProperty("caldator.cloud.url", ServerConfig.otaUrls[id]);
        Logger2.log("TAG", "  UrlInfo.CMD_HOST_JAVA " + ServerConfig.currentOtaUrl);
        if (!TextUtils.isEmpty(NetConfig.cloudHost) && !TextUtils.isEmpty(NetConfig.cloudToken)) {
            return;
        }
        //网络库
        EasyHttp.getInstance()
                .setBaseUrl(ServerConfig.currentOtaUrl)
                .debug("EasyHttp", true)
                .setReadTimeOut(60 * 1000)
                .setWriteTimeOut(6000)
                .setConnectTimeout(6000)
                .setRetryCount(3)//默认网络不好自动重试3次
                .setRetryDelay(500)//每次延时500ms重试
                .setRetryIncreaseDelay(500)//每次延时叠加500ms
                .setCacheMode(CacheMode.NO_CACHE)
                .setCacheTime(-1)
                .setCacheDiskConverter(new SerializableDiskConverter())//默认缓存使用序列化转化
                .setCacheMaxSize(100 * 1024 * 1024)//设置缓存大小为100M
                .setCacheVersion(1);//缓存版本为1
        // The socket uses the same base URL as the HTTP client, so the system property redirects
        // both.
        Robot.getMasterRequest().initWebSocket(ServerConfig.currentOtaUrl);
    }
}
