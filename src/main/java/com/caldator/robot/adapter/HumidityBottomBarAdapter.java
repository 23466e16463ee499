/*
 * Shows a bottom bar of BottomBarBean items as AAHumidityItemView rows and passes each tap to a
 * SendCommandCallBack. A per-bean click flag ignores taps on the same item for one second after
 * each accepted tap. The context for building items is set by HumidityBottomBarAdapter_.
 */
package com.caldator.robot.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.caldator.robot.bean.BottomBarBean;
import com.caldator.robot.view.AAHumidityItemView;
import com.caldator.robot.view.AAHumidityItemView_;

public class HumidityBottomBarAdapter extends AABaseAdapter<BottomBarBean, AAHumidityItemView> implements View.OnClickListener {
    /**
     * Set by HumidityBottomBarAdapter_.init_() before any item view is built.
     */
    Context context;

    @Override
    protected AAHumidityItemView onCreateItemView(ViewGroup parent, int viewType) {
        return AAHumidityItemView_.build(context);
    }

    @Override
    public void onBindViewHolder(AAViewHolder<AAHumidityItemView> holder, int position) {
        AAHumidityItemView view = holder.getView();
        // Keeps the bean as the view tag, so onClick can find which bean was tapped.
        BottomBarBean bean = itemM.get(position);
        view.setTag(bean);
        view.bindView(bean);
        view.setOnClickListener(this);
    }

    private SendCommandCallBack callback;
    @Override
    public void onClick(View view) {
        final BottomBarBean bean = (BottomBarBean)view.getTag();
        if(callback != null && !bean.isClick()){
            bean.setClick(true);
            callback.callBack(bean);

            //防止按钮快速点击
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    bean.setClick(false);
                }
            }, 1000);


        }
    }



    public void setCallback(SendCommandCallBack callback) {
        this.callback = callback;
    }

    public interface SendCommandCallBack{
        void callBack(BottomBarBean bean);
    }
}
