/*
 * Map picker for plan rooms: it loads the memory maps cached through MapCacheManager and shows
 * them in a ViewPager with arrows and a dot indicator. It preselects the intent's rooms on the map
 * whose id matches MapId. currentIndex decides the name shown, the highlighted dot and which
 * page's selection is returned. Saving returns the selected rooms and the page index with result
 * code 1 and finishes. An empty selection is refused with a toast.
 */
package com.quadanex.cleanrobot.ui.home2.plan;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.adapter.PlanMapPagerAdapter;
import com.quadanex.cleanrobot.ui.BaseActivity;
import com.quadanex.cleanrobot.utils.Logger2;
import com.quadanex.cleanrobot.utils.MapCacheManager;
import com.quadanex.cleanrobot.utils.ToastUtil2;
import com.mivevo2.bean.CleanPlanInfo;
import com.mivevo2.bean.MemoryMap;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ActivityPlanMapSelect extends BaseActivity {
    private ViewPager viewPager;//地图展示
    private ImageView leftArrow, rightArrow;
    private TextView mapNameText, saveText;

    private List<MemoryMap> memoryMaps;
    /**
     * Index of the shown map in memoryMaps. It starts at the map matching MapId, or stays 0 if
     * none matches or no maps are cached.
     */
    int currentIndex = 0;
    /**
     * Stays null when no maps are cached. Saving then sees an empty selection.
     */
    PlanMapPagerAdapter roomAdapter;//地图显示处理
    private LinearLayout pointLayout;
    private String currentMapName; // 当前界面显示的地图名称

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_plan_map_select);
        mapNameText = (TextView) findViewById(R.id.map_select_name_text);

        saveText = (TextView) findViewById(R.id.plan_map_save_text);

        // 房间展示
        viewPager = (ViewPager) findViewById(R.id.plan_map_view_pager);
        pointLayout = (LinearLayout) findViewById(R.id.plan_map_point_layout);
        leftArrow = (ImageView) findViewById(R.id.plan_map_left_imageview);
        rightArrow = (ImageView) findViewById(R.id.plan_map_right_imageview);


    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.plan_map_save_text) {

            Intent intent = new Intent();
            // 获取选中状态的房间
            ArrayList roomList = roomAdapter == null ? new ArrayList() : roomAdapter.getRoomSelectList(currentIndex);
            // With no adapter, or no room selected on the current page, the toast is shown and the
            // screen stays open.
            if (roomList.size() == 0) {
                ToastUtil2.getInstance(this).show(getString(R.string.home_room_at_least));
                return;
            }
            Logger2.info("ActivityPlanMapSelect", "onClick: " + roomList);
            intent.putExtra("SelectRoom", roomList);
            intent.putExtra("Position", currentIndex);
            // The result code is 1, not RESULT_OK, so the caller must check for 1. Position is the
            // page index in the cached list, not a map id.
            setResult(1, intent);
            finish();
        } else if (id == R.id.plan_map_left_imageview) {
            currentIndex--;
            // Left clamps at the first map: from index 0 it stays 0.
            if (currentIndex < 0) {
                currentIndex = 0;
            }

            viewPager.setCurrentItem(currentIndex);
        } else if (id == R.id.plan_map_right_imageview) {
            currentIndex++;
            // Right clamps at the last map once maps are loaded. With three maps, index 2 goes to
            // 3 and back to 2.
            if (memoryMaps != null && currentIndex > memoryMaps.size() - 1) {
                currentIndex = memoryMaps.size() - 1;
            }
            viewPager.setCurrentItem(currentIndex);

        }
    }

    @Override
    protected void onDestroy() {
        // Replacing the adapter destroys its pages, which ends their map loads.
        viewPager.setAdapter(null);
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // viewPager is used below, so the views must already be bound when super.onCreate returns.
        super.onCreate(savedInstanceState);

        memoryMaps = MapCacheManager.getInstance().loadMemoryMaps(this);

        // 从Intent中获取整数MapId
        Intent intent = getIntent();
        // The intent must carry MapId as an Integer extra, since a missing one fails on unboxing.
        // SelectRoomsId is read as a list of Byte room ids and may be absent.
        Object mapIdObject = intent.getExtras().get("MapId");
        int mapId = (Integer) mapIdObject;

        // 从Intent中获取列表SelectRooms
        Object selectRoomsObject = intent.getExtras().get("SelectRoomsId");
        List<Byte> selectRooms = (List<Byte>) selectRoomsObject;

        // 打印获取的信息
        Logger2.verbose("ActivityPlanMapSelect", "onCreate:MapId " + mapId + " , " + "SelectRoomsId: " + selectRooms);

        // Room ids are widened to Integer for this set. Only the map whose id equals MapId
        // receives it.
        Set selectSet = new HashSet<Integer>();
        if (selectRooms != null) {
            for (int i = 0; i < selectRooms.size(); i++) {
                selectSet.add(selectRooms.get(i).intValue());
            }
        }
        if (memoryMaps != null) {
            // 设置地图名称

            for (int i = 0; i < memoryMaps.size(); i++) {
                // 找到地图对应的索引值

                MemoryMap memoryMap = memoryMaps.get(i);
                if (mapId == memoryMap.getmMapId()) {
                    currentIndex = i;
                    memoryMap.setmRoomSet(selectSet);
                }
                List<CleanPlanInfo.MapInfo> maps = memoryMap.getCleanPlanInfo().getMapList();
                // 获取地图名称
                for (int j = 0; j < maps.size(); j++) {
                    if (maps.get(j).getMapHeadId() == memoryMap.getmMapId()) {
                        String text = maps.get(j).getMapName();
                        // An empty name falls back to the home_map_name string. A map with no
                        // matching entry keeps its current name.
                        if (TextUtils.isEmpty(text)) {
                            memoryMap.setMapName(getString(R.string.home_map_name));
                        } else {
                            memoryMap.setMapName(text);
                        }
                        break;
                    }
                }


            }


            Logger2.info("ActivityPlanMapSelect", "onCreate: mMemoryMapList-->>." + "mMemoryMapList " +
                    memoryMaps.size() + ", " + " " + memoryMaps);

            roomAdapter = new PlanMapPagerAdapter(this);
            roomAdapter.setMemoryMaps(currentIndex, memoryMaps);//设置所有地图

            viewPager.setAdapter(roomAdapter);
            viewPager.addOnPageChangeListener(new MapPageChangeListener(this));
        }

        // Skipped when no maps are cached, which leaves the pager without an adapter.
        if (roomAdapter != null) {
            roomAdapter.setCurrentMapRoomSet(currentIndex, mapId, selectRooms);
        }
        // updateView reads currentIndex, so it runs after the matching map is found. The pager
        // moves to that page last.
        updateView();
        viewPager.setCurrentItem(currentIndex);
    }

    @Override
    protected void setListeners() {
        saveText.setOnClickListener(this);
        leftArrow.setOnClickListener(this);
        rightArrow.setOnClickListener(this);
    }


    /**
     * 更新圆点指示器状态
     */
    public void updatePointIndicator() {
        // Rebuilds the dots from scratch, one per map. The dot at currentIndex gets the selected
        // drawable. All dots share one size and equal side margins. memoryMaps must not be null
        // here.
        pointLayout.removeAllViews();

        int size = memoryMaps.size();
        for (int i = 0; i < size; i++) {
            ImageView iv_state = new ImageView(this);
            int px = getResources().getDimensionPixelSize(R.dimen.device_list_point_size);
            int pointPx = getResources().getDimensionPixelSize(R.dimen.device_list_layout_margin);
            LinearLayout.LayoutParams pointParams;
            if (i == currentIndex) {
                iv_state.setLayoutParams(new ViewGroup.LayoutParams(px, px));
                pointParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(px, px));
                iv_state.setBackgroundResource(R.drawable.shape_tip_selected);
            } else {
                iv_state.setLayoutParams(new ViewGroup.LayoutParams(px, px));
                pointParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(px, px));
                iv_state.setBackgroundResource(R.drawable.shape_tip_no_selected);
            }
            pointParams.leftMargin = pointPx;
            pointParams.rightMargin = pointPx;
            pointLayout.addView(iv_state, pointParams);
        }

    }

    // 更新视图
    final void updateView() {
        Logger2.verbose("ActivityPlanMapSelect", "updateView mMapList : " + memoryMaps);

        // With null or empty maps, the name and dots are left as they are.
        if (memoryMaps == null || memoryMaps.isEmpty()) {
            return;
        }
        currentMapName = memoryMaps.get(currentIndex).getMapName();
        mapNameText.setText(currentMapName);
        updatePointIndicator();
    }
}
