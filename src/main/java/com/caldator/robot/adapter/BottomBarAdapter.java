/*
 * Binds bottom-bar entries to item views built by AATuyaItemView_ and turns taps into commands.
 * Each bound view carries its entry as its tag, so a single shared click handler can recover the
 * entry. A per-entry click flag blocks repeat taps: the callback fires once, and the flag is
 * cleared 1000 ms later through the view's message queue.
 */
package com.caldator.robot.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.caldator.robot.bean.BottomBarBean;
import com.caldator.robot.view.AATuyaItemView;
import com.caldator.robot.view.AATuyaItemView_;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class BottomBarAdapter extends AABaseAdapter<BottomBarBean,
        AATuyaItemView> implements View.OnClickListener {

    @RootContext
    Context context;

    private SendCommandCallBack callback;

    @Override
    protected AATuyaItemView onCreateItemView(ViewGroup parent, int viewType) {
        return AATuyaItemView_.build(context);
    }

    @Override
    public void onBindViewHolder(AAViewHolder<AATuyaItemView> holder, int position) {
        AATuyaItemView itemView = holder.getView();
        // itemM is the inherited data list. Storing the bean in the view's tag is what lets
        // onClick find it without knowing the position.
        BottomBarBean bean = itemM.get(position);
        itemView.setTag(bean);
        itemView.bindView(bean);
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        BottomBarBean barBean = (BottomBarBean) view.getTag();
        // Taps are dropped while no callback is set, or while the entry's flag is still set from a
        // tap within the last second.
        if (callback != null && !barBean.isClick()) {
            barBean.setClick(true);
            callback.callBack(barBean);
            //全局解除防抖
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    barBean.setClick(false);
                }
            }, 1000);
        }
    }

    public interface SendCommandCallBack {
        /**
         * 底部操作控制
         *
         * @param bottomBar
         */
        void callBack(BottomBarBean bottomBar);
    }

    public void setCallback(SendCommandCallBack callback) {
        this.callback = callback;
    }
}
