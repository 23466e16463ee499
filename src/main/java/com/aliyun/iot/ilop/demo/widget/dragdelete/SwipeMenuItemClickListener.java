/*
 * The callback that SwipeMenuRecyclerView calls with each wrapped menu-button click.
 */
package com.aliyun.iot.ilop.demo.widget.dragdelete;

public interface SwipeMenuItemClickListener {
    void onItemClick(SwipeMenuBridge menuBridge);
}
