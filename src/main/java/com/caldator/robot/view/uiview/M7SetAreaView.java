package com.caldator.robot.view.uiview;

/**
 * Area editing on the M7 map.
 */
public interface M7SetAreaView extends BaseView {
}
