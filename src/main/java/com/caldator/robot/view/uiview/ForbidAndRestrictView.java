/*
 * Declares success callbacks, without parameters, for saving the areas and for executing them.
 */
package com.caldator.robot.view.uiview;

/**
 * No-go and restricted areas.
 */
public interface ForbidAndRestrictView extends BaseView {
    void resultSucceedSaveForbidAndRestritArea();

    void resultSucceedExecuteForbidAndRestrictArea();
}
