package com.caldator.robot.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.caldator.robot.R;

import java.util.List;

/**
 * 主页首页适配器 of the A9 air filter: the A8SE rows (image, PM, switch, control), with the A9 image
 * and the PM row showing the particulate concentration (dp 2) instead of the CADR.
 */
public class A9MainUiAdapter extends A8SEMainUiAdapter {
    private int pm;

    public A9MainUiAdapter(List<List> listData, OnItemOperate operate) {
        super(listData, operate);
    }

    @Override
    public void setPm(int pm) {
        this.pm = pm;
        super.setPm(pm);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (holder instanceof ImageViewHolder) {
            ((ImageViewHolder) holder).imageView.setImageResource(R.mipmap.pc_air_filter_a9);
        }
        if (holder instanceof PmViewHolder) {
            ((PmViewHolder) holder).tv_particulates.setText(String.valueOf(pm));
        }
    }
}
