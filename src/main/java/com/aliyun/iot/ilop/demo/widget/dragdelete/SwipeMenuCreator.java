package com.aliyun.iot.ilop.demo.widget.dragdelete;

/** Builds the left and right swipe menus of a row. */
public interface SwipeMenuCreator {
    void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType);
}
