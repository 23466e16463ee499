/*
 * Callbacks of a firmware screen: the latest and current versions or a fetch failure, the
 * upgrade's description, type and status, then progress per type and the final result.
 */
package com.ps.app.main.lib.uiview;

/**
 * Firmware check and upgrade results, as OtaManager reports them.
 */
public interface TuyaOtaView {
    void onOtaVersion(String version);

    void onOtaCurrentVersion(String version);

    void getVersionFailure(String message);

    void onOtaDescribe(String typeDesc, String describe);

    void onOtaUpgradeType(int type);

    void onOtaUpgradeStatus(int status);

    void onOtaProgress(int type, int progress);

    void onOtaSuccess(int type);

    void onOtaFailure(int type, String error);
}
