/*
 * Generic in the map page type T; resuitMapList and tagMapSuccess both carry a tagged flag, and
 * single and full deletes report in the same shape.
 */
package com.caldator.robot.view.uiview;

/**
 * Saved maps: pages of maps, use, tag and delete.
 */
public interface ReductionMapView<T> extends BaseView {
    void resuitMapList(int code, String msg, T data, boolean tagged);

    void employSuccess();

    void employError(String msg);

    void deleteRobotLogSucceed(int code, String msg, Object data);

    void deleteAllRobotLogSucceed(int code, String msg, Object data);

    void tagMapSuccess(boolean tagged);

    void tagMapError();

    void removeAllHandlerCallbacks();
}
