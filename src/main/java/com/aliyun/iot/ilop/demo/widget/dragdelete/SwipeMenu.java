package com.aliyun.iot.ilop.demo.widget.dragdelete;

/** One side's swipe menu of a row (over SwipeRecyclerView's menu). */
public class SwipeMenu {
    private final com.yanzhenjie.recyclerview.SwipeMenu mMenu;

    public SwipeMenu(com.yanzhenjie.recyclerview.SwipeMenu menu) {
        mMenu = menu;
    }

    public void addMenuItem(com.yanzhenjie.recyclerview.SwipeMenuItem item) {
        mMenu.addMenuItem(item);
    }
}
