/*
 * Declares success and failure callbacks for the consumables query; they carry only the outcome.
 */
package com.caldator.robot.view.uiview;

/**
 * Consumables query.
 */
public interface ConsumabView extends BaseView {
    void queryConsumabSucceed();

    void queryConsumabFailure();
}
