/*
 * Pairs the library's SwipeMenuBridge with the row position passed to the click listener, and
 * forwards closing, direction and position to the library object.
 */
package com.aliyun.iot.ilop.demo.widget.dragdelete;

/** The clicked swipe menu button: its side (-1 right, 1 left) and its row. */
public class SwipeMenuBridge {
    private final com.yanzhenjie.recyclerview.SwipeMenuBridge mBridge;
    private final int mAdapterPosition;

    public SwipeMenuBridge(com.yanzhenjie.recyclerview.SwipeMenuBridge bridge, int adapterPosition) {
        mBridge = bridge;
        mAdapterPosition = adapterPosition;
    }

    public void closeMenu() {
        mBridge.closeMenu();
    }

    public int getDirection() {
        return mBridge.getDirection();
    }

    public int getPosition() {
        // This is the library bridge's own position value, kept apart from getAdapterPosition,
        // which is the row index handed over when the bridge was wrapped.
        return mBridge.getPosition();
    }

    public int getAdapterPosition() {
        return mAdapterPosition;
    }
}
