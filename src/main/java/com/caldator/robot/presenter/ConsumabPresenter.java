package com.caldator.robot.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.caldator.robot.R;
import com.caldator.robot.bean.ConsumabEntity;
import com.caldator.robot.view.uiview.ConsumabView;

import java.util.ArrayList;
import java.util.List;

/**
 * Consumables of an M7 robot. The robot reports each consumable's working time in seconds (reply
 * 21015), keyed by its type; each type has a working life in hours, from which the remaining share
 * is worked out.
 */
public class ConsumabPresenter extends BasePresenter<ConsumabView> {

    /** Type key, working life in hours, name, explanation, icon. */
    private static final Object[][] CONSUMABLES = {
            {"mainBrush", 300, R.string.pc_consumab_main_brush, R.string.pc_consumab_main_brush_tip, R.mipmap.pc_consumab_main_brush},
            {"sideBrush", 200, R.string.pc_consumab_side_brush, R.string.pc_consumab_side_brush_tip, R.mipmap.pc_consumab_side_brush},
            {"filter", 150, R.string.pc_consumab_filter, R.string.pc_consumab_filter_tip, R.mipmap.pc_consumab_filter},
            {"mop", 150, R.string.pc_consumab_mop, R.string.pc_consumab_mop_tip, R.mipmap.pc_consumab_mop},
    };

    public ConsumabPresenter(Context context, ConsumabView mvpView) {
        super(context, mvpView);
    }

    /**
     * The consumables of the reply, in a fixed order; types the reply lacks are left out. The
     * robot type does not change the list: every model reports the consumables it has.
     */
    public List<ConsumabEntity> dataParse(JSONObject reply, String robotType) {
        List<ConsumabEntity> list = new ArrayList<>();
        if (reply == null) {
            return list;
        }
        for (Object[] c : CONSUMABLES) {
            String type = (String) c[0];
            if (!reply.containsKey(type)) {
                continue;
            }
            ConsumabEntity e = new ConsumabEntity();
            e.setConsumabType(type);
            double life = (Integer) c[1];
            double used = reply.getIntValue(type) / 3600.0;
            e.setAllemployTimer(life);
            e.setEmployTimer(used);
            e.setUsageRate((int) Math.max(0, (life - used) / life * 100));
            e.setConsumabName(context.getString((Integer) c[2]));
            e.setContext(context.getString((Integer) c[3]));
            e.setConsumabExplain(e.getContext()); // the list reads the explanation under this name, the detail screen as context
            e.setConsumabResource((Integer) c[4]);
            list.add(e);
        }
        return list;
    }
}
