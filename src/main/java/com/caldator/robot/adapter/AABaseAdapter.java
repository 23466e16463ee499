package com.caldator.robot.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter whose items are views built in code (the AndroidAnnotations item views). It shows
 * the list given to setItemM itself, so changes to that list show after notifyDataSetChanged.
 */
public abstract class AABaseAdapter<T, V extends View> extends RecyclerView.Adapter<AAViewHolder<V>> {

    protected List<T> itemM = new ArrayList<>();

    public void setItemM(List<T> itemM) {
        this.itemM = itemM;
    }

    public List<T> getItemM() {
        return itemM;
    }

    @Override
    public AAViewHolder<V> onCreateViewHolder(ViewGroup parent, int viewType) {
        V view = onCreateItemView(parent, viewType);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new AAViewHolder<>(view);
    }

    @Override
    public int getItemCount() {
        return itemM == null ? 0 : itemM.size();
    }

    protected abstract V onCreateItemView(ViewGroup parent, int viewType);
}
