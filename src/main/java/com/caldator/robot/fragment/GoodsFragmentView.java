/*
 * Contract for a view that receives binding-check info to show.
 */
package com.caldator.robot.fragment;

import com.caldator.robot.bean.CheckBindingInfo;

public interface GoodsFragmentView {

    /**
     * 绑定信息检测
     * @param info  info
     */
    void bindingTip(CheckBindingInfo info);
}
