package com.caldator.robot.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder of one item view made by an AABaseAdapter.
 */
public class AAViewHolder<V extends View> extends RecyclerView.ViewHolder {

    private final V view;

    public AAViewHolder(V itemView) {
        super(itemView);
        this.view = itemView;
    }

    public V getView() {
        return view;
    }
}
