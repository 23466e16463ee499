/*
 * Lets the user pick a saved map and rooms on it for a cleaning plan, then returns that choice to
 * the calling screen. onCreate loads the cached maps, finds the one whose id came in the "MapId"
 * extra, stores the incoming room ids on it and hands the list to a pager adapter. Arrow clicks
 * move through the maps. The shared selectedIndex links the pager page, the name text and the dot
 * indicator. Saving asks the adapter for the rooms chosen on the current page and returns them
 * with the page index.
 */
package com.quadanex.cleanrobot.ui.home3.plan;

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

    private TextView mapNameText;
    private TextView saveText;
    private ViewPager viewPager;
    private LinearLayout pointLayout;
    private ImageView leftArrow;
    private ImageView rightArrow;
    private List<MemoryMap> memoryMaps;//地图列表
    PlanMapPagerAdapter adapter;
    private String mapName;

    /**
     * Position of the shown map in memoryMaps; it stays 0 when no map matches the incoming id.
     */
    int selectedIndex = 0;


    /**
     * Shows the selected map's name and redraws the dots, and does nothing when there are no maps,
     * so selectedIndex must be a valid index into a non-empty list.
     */
    final void updateView() {
        Logger2.debug("ActivityPlanMapSelect", "updateView mMapList : " + memoryMaps);
        if (memoryMaps != null && !memoryMaps.isEmpty()) {
            mapName = memoryMaps.get(selectedIndex).getMapName();
            mapNameText.setText(mapName);

            updatePointIndicator();
        }
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_plan_map_select);
        mapNameText = findViewById(R.id.map_select_name_text);
        saveText = findViewById(R.id.plan_map_save_text);
        viewPager = findViewById(R.id.plan_map_view_pager);
        pointLayout = findViewById(R.id.plan_map_point_layout);
        leftArrow = findViewById(R.id.plan_map_left_imageview);
        rightArrow = findViewById(R.id.plan_map_right_imageview);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.plan_map_save_text) {
            Intent it = new Intent();

            // The rooms are requested for selectedIndex, so only the page now shown contributes to
            // the result.
            ArrayList<Byte> result = adapter.getRoomSelectList(selectedIndex);
            // An empty selection keeps the screen open with a message instead of returning a
            // result.
            if (result.size() == 0) {
                ToastUtil2.getInstance(this).show(getString(R.string.home_room_at_least));
                return;
            }
            Logger2.info("ActivityPlanMapSelect", "onClick: " + result);
            it.putExtra("SelectRoom", result);
            it.putExtra("Position", selectedIndex);
            // The caller reads result code 1 together with the "SelectRoom" and "Position" extras.
            setResult(1, it);
            finish();
        } else if (id == R.id.plan_map_left_imageview) {
            // Clamped at the first map: pressing left on index 0 gives -1, which is reset to 0, so
            // the pager stays on the same page.
            selectedIndex--;
            if (selectedIndex < 0) {
                selectedIndex = 0;
            }
            viewPager.setCurrentItem(selectedIndex);
        } else if (id == R.id.plan_map_right_imageview) {
            // Clamped at the last map: with three maps, pressing right on index 2 gives 3, which
            // is reset to 2.
            selectedIndex++;
            if (memoryMaps != null && selectedIndex > memoryMaps.size() - 1) {
                selectedIndex = memoryMaps.size() - 1;
            }
            viewPager.setCurrentItem(selectedIndex);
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
        super.onCreate(savedInstanceState);
        memoryMaps = MapCacheManager.getInstance().getMemoryMapList(this);

        Intent intent = getIntent();
        // The "MapId" extra must be present, because its value is cast and unboxed straight to an
        // int.
        int mapId = (Integer) intent.getExtras().get("MapId");
        List<Byte> SelectRoomsId = (List<Byte>) intent.getExtras().get("SelectRoomsId");
        Logger2.debug("ActivityPlanMapSelect", "onCreate:MapId " + mapId + " , SelectRoomsId: " + SelectRoomsId);

        // The Byte room ids are widened to Integer to fill the map's room set, and repeated ids
        // collapse to one entry.
        Set<Integer> mRoomSet = new HashSet<>();

        if (SelectRoomsId != null) {
            for (int i = 0; i < SelectRoomsId.size(); i++) {
                mRoomSet.add(SelectRoomsId.get(i).intValue());
            }
        }

        if (memoryMaps != null) {
            for (int i = 0; i < memoryMaps.size(); i++) {
                MemoryMap memoryMap = memoryMaps.get(i);
                // Only the map whose id matches the incoming one takes the room set, and its index
                // becomes the starting page.
                if (mapId == memoryMap.getmMapId()) {
                    selectedIndex = i;
                    memoryMap.setmRoomSet(mRoomSet);
                }
                // Take the map name from the plan entry whose head id matches this map
                List<CleanPlanInfo.MapInfo> mapInfoList = memoryMap.getCleanPlanInfo().getMapList();
                for (int j = 0; j < mapInfoList.size(); j++) {
                    if (mapInfoList.get(j).getMapHeadId() != memoryMap.getmMapId()) {
                        continue;
                    }
                    String realName = mapInfoList.get(j).getMapName();
                    // A null or empty name in the plan entry falls back to the default map name
                    // string.
                    if (TextUtils.isEmpty(realName)) {
                        memoryMap.setMapName(getString(R.string.home_map_name));
                    } else {
                        memoryMap.setMapName(realName);

                    }
                    // Only the first plan entry with a matching head id is used.
                    break;
                }

            }
            Logger2.info("ActivityPlanMapSelect", "onCreate: mMemoryMapList-->>.mMemoryMapList " + memoryMaps.size() + ",  " + memoryMaps);
            adapter = new PlanMapPagerAdapter(this);
            // The adapter gets the starting index along with the full map list.
            adapter.setMemoryMaps(selectedIndex, memoryMaps);
            viewPager.setAdapter(adapter);
            viewPager.addOnPageChangeListener(new PlanMapPageListener(this));
        }
        // The starting index, the incoming map id and the raw room list go to the adapter for the
        // page shown first.
        adapter.setCurrentMapRoomSet(selectedIndex, mapId, SelectRoomsId);
        updateView();
        // The pager is moved to the starting page only after its adapter is set, so the index
        // refers to an existing page.
        viewPager.setCurrentItem(selectedIndex);

    }

    @Override
    protected void setListeners() {
        saveText.setOnClickListener(this);
        leftArrow.setOnClickListener(this);
        rightArrow.setOnClickListener(this);
    }

    public void updatePointIndicator() {
        // The dots are rebuilt from scratch on each call, one per map.
        pointLayout.removeAllViews();
        int size = memoryMaps.size();
        for (int i = 0; i < size; i++) {
            ImageView dot = new ImageView(this);

            int PointSize = getResources().getDimensionPixelSize(R.dimen.device_list_point_size);
            int margin = getResources().getDimensionPixelSize(R.dimen.device_list_layout_margin);

            LinearLayout.LayoutParams imgParam;
            // Both branches give the dot the same size, so only the background drawable marks the
            // selected map.
            if (i == selectedIndex) {
                dot.setLayoutParams(new ViewGroup.LayoutParams(PointSize, PointSize));
                imgParam = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(PointSize, PointSize));
                dot.setBackgroundResource(R.drawable.shape_tip_selected);
            } else {
                dot.setLayoutParams(new ViewGroup.LayoutParams(PointSize, PointSize));
                imgParam = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(PointSize, PointSize));
                dot.setBackgroundResource(R.drawable.shape_tip_no_selected);
            }
            // Setting the margin on both sides leaves a gap of twice the margin between
            // neighbouring dots.
            imgParam.leftMargin = margin;
            imgParam.rightMargin = margin;
            pointLayout.addView(dot, imgParam);
        }
    }
}
