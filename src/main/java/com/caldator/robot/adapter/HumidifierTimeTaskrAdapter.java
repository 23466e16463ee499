/*
 * Lists timer tasks, one AAHumidifierTimerTaskView per Timer, and reports both row taps and on/off
 * switch changes to one OnTimerTaskCallback. The context used to build rows is not set here; it is
 * filled in by HumidifierTimeTaskrAdapter_, so instances come from its getInstance_ factories.
 */
package com.caldator.robot.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.caldator.robot.view.AAHumidifierTimerTaskView;
import com.caldator.robot.view.AAHumidifierTimerTaskView_;
import com.tuya.smart.sdk.bean.Timer;

public class HumidifierTimeTaskrAdapter extends AABaseAdapter<Timer, AAHumidifierTimerTaskView> implements View.OnClickListener
        , AAHumidifierTimerTaskView.OnCheckedChangeListener {
    /**
     * Set by HumidifierTimeTaskrAdapter_.init_(); item views cannot be built until it is set.
     */
    Context context;

    @Override
    protected AAHumidifierTimerTaskView onCreateItemView(ViewGroup parent, int viewType) {
        return AAHumidifierTimerTaskView_.build(context);
    }

    @Override
    public void onBindViewHolder(AAViewHolder<AAHumidifierTimerTaskView> holder, int position) {
        // The Timer is kept as the view tag so onClick can read back which row was tapped, and
        // this adapter serves as both click and switch listener for every row.
        final AAHumidifierTimerTaskView view = holder.getView();
        Timer bean = getItemM().get(position);
        view.bindView(bean);
        view.setTag(bean);
        view.setOnClickListener(this);
        view.setListener(this);
    }

    private OnTimerTaskCallback callback;

    public void setCallback(OnTimerTaskCallback callback) {
        this.callback = callback;
    }
    @Override
    public void onClick(View view) {
        // With no callback set, taps are dropped.
        if(callback != null){
            Timer timer = (Timer)view.getTag();
               callback.onTimer(timer);
        }
    }

    /**
     * onTimer receives a row tap; onTimerChanged receives the new on/off state and the Timer whose
     * row changed.
     */
    public interface OnTimerTaskCallback{
        void onTimer(Timer timer);
        void onTimerChanged(boolean isOn, Timer bean);
    }
    /**
     * Passes on what the row view reports through its OnCheckedChangeListener, and does nothing
     * when no callback is set.
     */
    @Override
    public void onTimerChanged(boolean isOn, Timer bean) {
        if(callback != null){
            callback.onTimerChanged(isOn, bean);
        }
    }
}
