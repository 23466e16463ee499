/*
 * Adapts SwipeRecyclerView to this package's menu types. The library's creator and click callbacks
 * are wrapped so app code receives SwipeMenu, SwipeMenuBridge and the row's view type instead of
 * library objects.
 */
package com.aliyun.iot.ilop.demo.widget.dragdelete;

import android.content.Context;
import android.util.AttributeSet;

import com.yanzhenjie.recyclerview.SwipeRecyclerView;

/** A list whose rows open swipe menus (over SwipeRecyclerView). */
public class SwipeMenuRecyclerView extends SwipeRecyclerView {
    public SwipeMenuRecyclerView(Context context) {
        super(context);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Space below the last row, in pixels. */
    public void setBottomMagin(int bottom) {
        // Replaces only the bottom padding and keeps the other three sides as they are.
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), bottom);
    }

    public void setSwipeMenuCreator(final SwipeMenuCreator creator) {
        // The view type comes from getOriginAdapter, the adapter the app set, so creators see
        // their own row types for the library's position.
        super.setSwipeMenuCreator((left, right, position) -> creator.onCreateMenu(
                new SwipeMenu(left), new SwipeMenu(right), getOriginAdapter().getItemViewType(position)));
    }

    public void setSwipeMenuItemClickListener(final SwipeMenuItemClickListener listener) {
        // The position given by the library is stored in the bridge as its adapter position.
        setOnItemMenuClickListener((bridge, position) -> listener.onItemClick(new SwipeMenuBridge(bridge, position)));
    }
}
