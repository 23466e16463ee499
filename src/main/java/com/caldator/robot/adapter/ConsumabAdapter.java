/*
 * Lists consumable parts, each row showing usage as a percentage, the part's name and explanation,
 * and an icon taken from a drawable resource id.
 */
package com.caldator.robot.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.caldator.robot.R;
import com.caldator.robot.bean.ConsumabEntity;

import java.util.List;

public class ConsumabAdapter extends BaseQuickAdapter<ConsumabEntity, BaseViewHolder> {

    public ConsumabAdapter(List<ConsumabEntity> data) {
        super(R.layout.adapter_consumab, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ConsumabEntity item) {
        // The rate is joined to "%" as is, so 35 reads "35%"; no rounding or clamping happens
        // here.
        helper.setText(R.id.tv_usageRate,
                item.getUsageRate() + "%");
        helper.setText(R.id.tv_consumabName,
                item.getConsumabName());
        helper.setText(R.id.tv_consumabExplain,
                item.getConsumabExplain());

        helper.setImageResource(R.id.img_consumab_icon,
                item.getConsumabResource());
    }
}
