package com.quadanex.cleanrobot.bean;

import java.io.Serializable;

/**
 * 获取设备信息实体类
 */

public class DeviceInfo implements Serializable {
    // 系统固件版本号
    private String systemVersion;
    // 是否有新版本
    private int newVersion;
    // 更新包版本号
    private String otaPackageVersion;
    // 更新包大小
    private String packageSize;
    // 下载服务器更新包URL
    private String remoteUrl;
    // 当前音量值
    private int volume;
    // 当前语音模式
    private int voiceMode;
    // 当前节能模式
    private int ecoMode;
    // 当前重复清扫模式
    private int repeatClean;
    // 当前任务列表
    private String taskList;
}
