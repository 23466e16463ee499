package com.caldator.robot.view.uiview;

import com.caldator.robot.bean.TyTransferData20002;
import com.caldator.robot.bean.TyTransferDataR21011;

import java.util.Map;

/**
 * Main screen of the M7 robot: map data as well as the Tuya device state.
 */
public interface M7MainView extends TuyaMainView {
    void onDevStatusChanged(boolean online);

    void onNetworkStatusChanged(boolean status);

    void onSweeperMapData20002(TyTransferData20002 data20002, boolean isRefreshPath);

    void onSweeperMapData21011(TyTransferDataR21011 transferDataR21011);

    void reultSchema(Map<String, Object> map, boolean isClick);
}
