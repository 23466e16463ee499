/*
 * Replaces com.scwang.smartrefresh.layout.api.RefreshLayout of SmartRefreshLayout 1.x (not served here):
 * the version-1 name of the served SmartRefreshLayout 2 interface, whose members it carries.
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout extends com.scwang.smart.refresh.layout.api.RefreshLayout {
}
