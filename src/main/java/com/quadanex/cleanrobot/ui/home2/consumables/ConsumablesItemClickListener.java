/*
 * Opens the detail screen for the tapped row, passing that row's ConsumablesInfo as a serializable
 * extra under the key the detail screen reads.
 */
package com.quadanex.cleanrobot.ui.home2.consumables;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.quadanex.cleanrobot.bean.ConsumablesInfo;

class ConsumablesItemClickListener implements AdapterView.OnItemClickListener {
    final ActivityConsumables activity;

    ConsumablesItemClickListener(ActivityConsumables consumables) {
        activity = consumables;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes consumablesList directly, because the adapter was built on that
        // list.
        ConsumablesInfo info = activity.consumablesList.get(position);

        // 跳转到详情页面
        Intent intent = new Intent(activity.mContext, ActivityConsumablesDetail.class);
        // 将 info 对象传递到详情页面
        intent.putExtra("ConsumablesInfo", info);
        activity.startActivity(intent);
    }
}
