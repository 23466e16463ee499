/*
 * Binds each ShareUsers entry to a row of the layout given to the constructor, showing the
 * nickname (empty when null) and the username. The delete button is registered with
 * BaseQuickAdapter's child-click mechanism, so its taps reach the owner's item-child-click
 * listener instead of being handled here.
 */
package com.caldator.robot.adapter;

import com.caldator.robot.R;
import com.caldator.robot.bean.ShareUsers;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Rows of the users a device is shared with: nickname, account, and a delete button.
 */
public class TuyaManageUserAdapter extends BaseQuickAdapter<ShareUsers, BaseViewHolder> {

    public TuyaManageUserAdapter(int layoutResId, List<ShareUsers> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShareUsers item) {
        helper.setText(R.id.tv_share_nickname, item.getNickname() == null ? "" : item.getNickname());
        helper.setText(R.id.tv_share_username, item.getUsername());
        helper.addOnClickListener(R.id.bt_share_delete);
    }
}
