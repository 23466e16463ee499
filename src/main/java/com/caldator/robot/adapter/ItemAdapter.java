/*
 * Fills settings-style rows from ItemEntity. getRightType() chooses what shows on the right: a
 * String shows as text, a Boolean shows as a switch, and anything else shows the arrow. User
 * toggles of a switch go to one OnSwitchCheckedChangeListener.
 */
package com.caldator.robot.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.caldator.robot.R;
import com.caldator.robot.bean.ItemEntity;
import com.suke.widget.SwitchButton;

import java.util.List;

public class ItemAdapter extends BaseQuickAdapter<ItemEntity, BaseViewHolder> {

    @Override
    protected void convert(BaseViewHolder helper, final ItemEntity item) {
        // BRVAH setGone shows the view when the flag is true and hides it otherwise, so an active
        // item shows only view_null and an inactive one shows the rl_item row.
        helper.setGone(R.id.view_null, item.isItemIsActiv());
        helper.setGone(R.id.rl_item, !item.isItemIsActiv());
        helper.setGone(R.id.view_information,item.isLeftIsActiv());//info在前面的情况

        // The arrow is shown for every type except Boolean, so a String row shows both the text
        // and the arrow.
        final Object rightType = item.getRightType();
        //右边是文本
        helper.setGone(R.id.tv_right, rightType instanceof String);

        //右边是开关
        helper.setGone(R.id.switch_button, rightType instanceof Boolean);
        //右边是跳转详情
        helper.setGone(R.id.img_back, !(rightType instanceof Boolean));

        // The name is only set on rows that show rl_item.
        if (!item.isItemIsActiv()) {
            helper.setText(R.id.tv_name, item.getName());
        }
        if (rightType instanceof String) {
            helper.setText(R.id.tv_right, (String) rightType);
        }
        if (rightType instanceof Boolean) {
            final Boolean b = (Boolean) rightType;
            final SwitchButton switchButton = (SwitchButton) helper.getView(R.id.switch_button);
            // The listener goes on before setChecked(b), so the programmatic set fires it with
            // isChecked equal to b and no report is sent. A user toggle from b = true to false
            // gives isChecked != b, so that change is reported.
            switchButton.setOnCheckedChangeListener((view, isChecked) -> {
                if (switchButton.isChecked() != b) {
                    checkedChangeListener.OnSwitchChecked(item, isChecked);
                }
            });
            switchButton.setChecked(b);
        }
    }

    public void setCheckedChangeListener(OnSwitchCheckedChangeListener checkedChangeListener) {
        this.checkedChangeListener = checkedChangeListener;
    }

    private OnSwitchCheckedChangeListener checkedChangeListener;

    public interface OnSwitchCheckedChangeListener {
        void OnSwitchChecked(ItemEntity itemEntity, boolean isChecked);
    }

    public ItemAdapter(List<ItemEntity> data) {
        super(R.layout.adapter_item_view, data);
    }


}
