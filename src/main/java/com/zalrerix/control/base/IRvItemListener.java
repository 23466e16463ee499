package com.zalrerix.control.base;

import android.view.View;

/** Click on a list item: the clicked view and the item's data. */
public interface IRvItemListener<T> {
    void onItemClick(View view, T data);
}
