/*
 * Receives room taps from one map page's GlobalView and adds or removes the room id in that page's
 * set in PlanMapPagerAdapter.roomSetList. The page is fixed by the position given at construction,
 * and touch events are ignored.
 */
package com.quadanex.cleanrobot.adapter;

import com.quadanex.cleanrobot.utils.Logger2;
import com.mivevo2.glview.GlobalView;

import java.util.Set;

/**
 * 房间选择监听器
 * 방 선택 리스너
 */
class RoomSelectListener implements GlobalView.RoomListener {
    final PlanMapPagerAdapter owner;
    final int position;
    final Set roomSet;

    RoomSelectListener(PlanMapPagerAdapter adapter, int pos, Set selectedRooms) {
        this.owner = adapter;
        this.position = pos;
        this.roomSet = selectedRooms;
    }

    @Override
    public void onRoomSelect(byte roomId, boolean select) {
        Logger2.d("PlanMapSelectAdapter",
                "setSelect:  roomId " + roomId + " , select；" + select);
        if (select) {
            // The set is looked up by position when the event fires, so it follows the current
            // entry even after setMemoryMaps rebuilds roomSetList.
            this.owner.roomSetList.get(this.position).add(Byte.valueOf(roomId));
            Logger2.d("PlanMapSelectAdapter", "setSelect: true " + this.roomSet);
        } else {
            this.owner.roomSetList.get(this.position).remove(Byte.valueOf(roomId));
        }
    }

    @Override
    public void onRoomTouch(int[] point, byte roomId, int value) {
    }
}
