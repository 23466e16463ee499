package com.caldator.robot.view.uiview;

/**
 * Main screen of the D5S robot.
 */
public interface DSSMainView extends TuyaMainView {
    void onDevStatusChanged(boolean online);
}
