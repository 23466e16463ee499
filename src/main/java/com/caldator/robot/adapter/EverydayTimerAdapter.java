/*
 * Shows a list of timer-state rows in which a tap flips the tapped row's on/off flag.
 * onBindViewHolder binds each item to an AARepetitionView and registers the adapter as its click
 * listener. onClick changes the state object held by the tapped view and then redraws the whole
 * list.
 */
package com.caldator.robot.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.caldator.robot.bean.EverydayTimerStute;
import com.caldator.robot.view.AARepetitionView;
import com.caldator.robot.view.AARepetitionView_;

public class EverydayTimerAdapter extends AABaseAdapter<EverydayTimerStute, AARepetitionView> implements View.OnClickListener {
    Context context;
    @Override
    protected AARepetitionView onCreateItemView(ViewGroup parent, int viewType) {
        // Every row is built from the adapter's context; parent and viewType are not used.
        return AARepetitionView_.build(context);
    }

    @Override
    public void onBindViewHolder(AAViewHolder<AARepetitionView> holder, int position) {
        AARepetitionView view = holder.getView();
        EverydayTimerStute stute = itemM.get(position);
        view.bindView(stute);
        view.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The cast holds because the adapter is set as click listener only on AARepetitionView
        // rows in onBindViewHolder.
        AARepetitionView  repetitionView  = (AARepetitionView) v;
        EverydayTimerStute everydayTimerStute = repetitionView.getEverydayTimerStute();
        // 切换状态
        if (everydayTimerStute.isTimerStute()) {
            everydayTimerStute.setTimerStute(false);
        } else {
            everydayTimerStute.setTimerStute(true);
        }
        // Redraws every row, not just the tapped one, so each view is rebound from itemM.
        notifyDataSetChanged();
    }
}
