/*
 * Replaces com.scwang.smartrefresh.layout.listener.OnLoadMoreListener of SmartRefreshLayout 1.x (not served
 * here): a SmartRefreshLayout 2 load-more listener that is handed the version-1 RefreshLayout.
 */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener extends com.scwang.smart.refresh.layout.listener.OnLoadMoreListener {
    void onLoadMore(RefreshLayout refreshLayout);

    @Override
    default void onLoadMore(com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
        onLoadMore((RefreshLayout) refreshLayout);
    }
}
