/*
 * Pages through saved maps and gives each page its own GlobalView, where the user taps rooms to
 * choose them for a plan. setMemoryMaps must run before pages are created: it sets the map list
 * and builds roomSetList with one room-id set per map. instantiateItem builds a page, and
 * bindMapView attaches a new view, starts its asynchronous load through MapLoadSubscriber and
 * MapRefreshConsumer, and registers a RoomSelectListener that edits the page's set. viewsByMapId
 * and loadsByView track live views, so destroyItem can dispose loads and refreshRoomSelection can
 * update selection across pages.
 */
package com.quadanex.cleanrobot.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.robotmap.RobotMapApi;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.utils.Logger2;
import com.mivevo2.bean.CleanPlanInfo;
import com.mivevo2.bean.MapHeadInfo;
import com.mivevo2.bean.MemoryMap;
import com.mivevo2.glview.GlobalView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PlanMapPagerAdapter extends PagerAdapter {
    private Context context;
    private LayoutInflater inflater;


    private List<MemoryMap> memoryMaps;
    private Set<Byte> currentRoomSet;
    /**
     * The map id whose view receives the selection in refreshRoomSelection; only
     * setCurrentMapRoomSet sets it.
     */
    private int currentMapId;
    private int currentPosition;
    /**
     * The live GlobalView for each map head id; destroyItem drops the entries.
     */
    private Map<Integer, GlobalView> viewsByMapId;
    /**
     * The load subscription for each live view, disposed when its page is destroyed.
     */
    private Map<GlobalView, Disposable> loadsByView;
    /**
     * One set of selected room ids per map, in the same order as memoryMaps. RoomSelectListener
     * edits these sets directly.
     */
    List<Set<Byte>> roomSetList;
    RobotMapApi mapState;

    public PlanMapPagerAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.currentRoomSet = new HashSet();
        this.roomSetList = new ArrayList();
        this.viewsByMapId = new HashMap();
        this.loadsByView = new HashMap();
    }

    /**
     * Blocks the calling thread; MapLoadSubscriber calls it on an io thread. An interrupt only
     * prints the stack trace and ends the wait early.
     */
    void pauseThread(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a copy of the selected room ids for one map, or null before setMemoryMaps has built
     * any sets. position must be less than the number of sets.
     */
    public ArrayList<Byte> getRoomSelectList(int position) {
        Logger2.d("PlanMapSelectAdapter", "getRoomSelectList:11 ---  postion " + position + " ," + this.roomSetList);
        if (this.roomSetList.size() < 1) {
            return null;
        }
        ArrayList<Byte> roomSetListTemp = new ArrayList<>();
        for (Byte value : this.roomSetList.get(position)) {
            roomSetListTemp.add(value);
        }
        return roomSetListTemp;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Views are matched by their parent, the page's map frame, so only loads belonging to this
        // page are disposed. values().remove drops the map-id entry that points to the view, and
        // it.remove deletes the entry without breaking the iteration.
        if (object != null) {
            View frame = ((View) object).findViewById(R.id.map_select_layout);
            Iterator<Map.Entry<GlobalView, Disposable>> it = this.loadsByView.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<GlobalView, Disposable> entry = it.next();
                if (entry.getKey().getParent() == frame) {
                    entry.getValue().dispose();
                    this.viewsByMapId.values().remove(entry.getKey());
                    it.remove();
                }
            }
        }
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public int getCount() {
        List<MemoryMap> list = this.memoryMaps;
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE: every page is rebuilt after notifyDataSetChanged, so new map data or
        // selections get fresh views.
        return -2;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Logger2.v("PlanMapSelectAdapter", "instantiateItem position : " + position);
        // Missing data or an out-of-range position returns null without adding a view.
        if (this.memoryMaps == null || this.memoryMaps.size() == 0 || position >= this.memoryMaps.size()) {
            Logger2.d("PlanMapSelectAdapter", "mList : " + this.memoryMaps);
            return null;
        }
        MemoryMap head = this.memoryMaps.get(position);
        if (head == null) {
            Logger2.i("PlanMapSelectAdapter", "info is null");
            return null;
        }
        RelativeLayout convertView = (RelativeLayout) this.inflater.inflate(R.layout.plan_map_select_list_item, null);
        bindMapView((FrameLayout) convertView.findViewById(R.id.map_select_layout), position, head.getMapHeadInfo(),
                head.getCleanPlanInfo());
        container.addView(convertView);
        return convertView;
    }

    /**
     * Only the map at position starts with its stored rooms; every other map starts empty. For
     * example, three maps with rooms {2, 5} at position 1 give [{}, {2, 5}, {}]. The Integer ids
     * are narrowed to byte with byteValue.
     */
    public void setMemoryMaps(int position, List<MemoryMap> maps) {
        this.memoryMaps = maps;
        this.roomSetList.clear();
        for (int i = 0; i < maps.size(); i++) {
            Set roomSet = new HashSet();
            Set<Integer> sets = null;
            if (i == position) {
                sets = this.memoryMaps.get(position).getmRoomSet();
            }
            Logger2.d("PlanMapSelectAdapter", "initMap: 11 setList  ---- " + sets + " , " + position);
            if (sets != null) {
                for (Integer value : sets) {
                    roomSet.add(value.byteValue());
                }
            }
            this.roomSetList.add(roomSet);
        }
        Logger2.i("PlanMapSelectAdapter", "initMap setList: " + this.roomSetList);
    }

    public void setCurrentMapRoomSet(int position, int mapId, List<Byte> list) {
        Logger2.d("PlanMapSelectAdapter", "setCurrentMapRoomSet: " + list + " ,mapId " + mapId);
        // A null or empty list leaves the previous set, map id and position unchanged.
        if (list != null && list.size() >= 1) {
            this.currentRoomSet.clear();
            for (int i = 0; i < list.size(); i++) {
                this.currentRoomSet.add(list.get(i));
            }
            this.currentMapId = mapId;
            this.currentPosition = position;
        }
    }

    /**
     * 刷新房间选择状态
     * 방 선택 상태 새로고침
     */
    public void refreshRoomSelection(int position) {
        // Returns without changes when setMemoryMaps has not built any sets yet.
        if (this.roomSetList.size() < 1) {
            return;
        }
        this.memoryMaps.get(position).getmMapId();
        Logger2.d("PlanMapSelectAdapter", "clearRoomList: --- mRoomSetList " + this.roomSetList);
        Logger2.d("PlanMapSelectAdapter", "clearRoomList: --------------position " + position + " ,mMapId  " + this.currentMapId);
        for (Integer mapIdKey : this.viewsByMapId.keySet()) {
            int key = mapIdKey.intValue();
            Logger2.d("PlanMapSelectAdapter", "clearRoomList: " + key);
            // The view for currentMapId shows the set stored at position, and views for every
            // other map have their selection cleared.
            if (key == this.currentMapId) {
                this.viewsByMapId.get(Integer.valueOf(key)).setMapSelectRoom(this.roomSetList.get(position));
            } else {
                this.viewsByMapId.get(Integer.valueOf(key)).clearSelectRoom();
            }
        }
    }

    private void bindMapView(FrameLayout layoutItem, int position, MapHeadInfo mapHead, CleanPlanInfo cleanPlan) {
        // A new RobotMapApi is created on every bind, even when mapHead is null and the method
        // returns.
        this.mapState = new RobotMapApi();
        if (mapHead == null) {
            return;
        }
        GlobalView magicSurfaceView = new GlobalView(this.context);
        // Clears any earlier child, so the frame holds only this page's view.
        if (layoutItem.getChildCount() != 0) {
            layoutItem.removeAllViews();
        }
        layoutItem.addView(magicSurfaceView);
        // Views are keyed by map head id, so a later page with the same id replaces the earlier
        // entry. Entries are replaced here and removed when their page is destroyed.
        this.viewsByMapId.put(Integer.valueOf(mapHead.getMapHeadId()), magicSurfaceView);

        // The same set object goes to the loader and, through roomSetList, is edited by the room
        // listener, so taps change the set the view was given.
        final Set roomSet = this.roomSetList.get(position);
        Logger2.d("PlanMapSelectAdapter", "initMap: 333   ---- roomSet: " + roomSet);
        // The load runs on an io thread, where it sleeps for two seconds, and the refresh is
        // delivered on the main thread. The Disposable is kept so destroyItem can cancel the load.
        this.loadsByView.put(magicSurfaceView, Observable.create(new MapLoadSubscriber(this, magicSurfaceView, mapHead, cleanPlan, roomSet))
                .subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new MapRefreshConsumer(this, magicSurfaceView)));

        Logger2.d("PlanMapSelectAdapter", "initMap: ------------------ " + roomSet);
        //房间点击选择的回调
        magicSurfaceView.setRoomListener(new RoomSelectListener(this, position, roomSet));
        Logger2.i("PlanMapSelectAdapter", "initMap: mRoomSetList " + this.roomSetList);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page is the inflated RelativeLayout returned by instantiateItem, so an identity
        // comparison is enough.
        return view == object;
    }
}
