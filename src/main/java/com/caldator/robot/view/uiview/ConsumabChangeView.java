/*
 * Declares success and failure callbacks for a consumable reset, both without parameters.
 */
package com.caldator.robot.view.uiview;

/**
 * Consumable reset.
 */
public interface ConsumabChangeView extends BaseView {
    void changeConsumabSucceed();

    void changeConsumabFailure();
}
