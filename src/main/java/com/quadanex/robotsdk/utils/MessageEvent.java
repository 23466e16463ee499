/*
 * Holds one enum of SDK status events: loading, network timeout, missed heartbeat, not logged in,
 * kicked out, no websocket session, connection replaced late or at once, saving or reading the
 * upgrade cache, and websocket setup.
 */
package com.quadanex.robotsdk.utils;

public class MessageEvent {

    public enum Event {
        LOADING,
        DIS_LOADING,
        NETWORK_TIME_OUT,
        //服务端未接收到心跳
        SERVICE_NOT_ACCEPT_BEAT_HEART,
        //账号未登录
        NOT_LOGIN,
        //用户被踢
        USER_KICK_OUT,
        //websocket链接未创建
        SERVICE_NOT_SESSION,
        //惯性断开新连接 A在链接 B链接之后A才进入事件
        CONNECTIONS_HAS_BEEN_REPLACED_INERTIA,
        //链接被替换 A在链接 B链接之后A立刻进入事件（顶号）
        CONNECTIONS_HAS_BEEN_REPLACED_AT_ONCE,
        SERVICE_UPGRADE_CACHE_SAVE,
        SERVICE_UPGRADE_CACHE_GET,
        WEB_SOCKET_INIT
    }
}
