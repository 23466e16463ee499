/*
 * Schedule list screen: it asks the device for its cleaning plans, shows them sorted by day time,
 * and lets the user add, edit, toggle or delete one. Requests go out through NativeCaller, and
 * replies come back into NetJsonMessage and NetBinaryMessage. A 3524 reply refills mapInfoList and
 * planList in place. Replies 3513 and 3525 with result 0 send a fresh list request. Binary reply
 * 4022 goes to a RobotMapApi whose parsed memory maps are cached for ActivityPlanMapSelect. Edits
 * open ActivityPlanSetting with request code 1, and a RESULT_OK return reloads the list.
 */
package com.quadanex.cleanrobot.ui.home2.plan;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import app.robotmap.RobotMapApi;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quadanex.cleanrobot.BridgeService;
import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.bean.MapInfo;
import com.quadanex.cleanrobot.bean.MemoryMapListCache;
import com.quadanex.cleanrobot.bean.PlanTimeInfo;
import com.quadanex.cleanrobot.dialog.InputDialog;
import com.quadanex.cleanrobot.nativecaller.NativeCaller;
import com.quadanex.cleanrobot.ui.BaseActivity;
import com.quadanex.cleanrobot.utils.ByteConverter;
import com.quadanex.cleanrobot.utils.Logger2;
import com.quadanex.cleanrobot.utils.MapCacheManager;
import com.quadanex.cleanrobot.utils.SerializeUtil;
import com.quadanex.cleanrobot.utils.ToastUtil2;
import com.mivevo2.bean.CleanPlanInfo;
import com.mivevo2.bean.MemoryMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * This class is the adapter's listener for clicks, long clicks and enable toggles, and the
 * RobotMapApi plan listener. onCleanPlanCleared, onRoomPlanUpdated, onMapListUpdated and
 * onRoomEnableChanged are left empty here.
 */
public class ActivityPlanList extends BaseActivity implements PlanListAdapter.PlanActionListener, RobotMapApi.PlanListener {
    /**
     * Read from the launching intent's CleanPlanInfo extra and forwarded unchanged when an
     * existing plan is opened. It stays null when the intent lacks it.
     */
    private CleanPlanInfo cleanPlanInfo;
    PlanListAdapter adapter;
    ListView listView;
    /**
     * The adapter is built on this list object. parsePlanData clears and refills it in place
     * rather than assigning a new list.
     */
    ArrayList<PlanTimeInfo> planList;
    /**
     * Filled from the mapinfo array of a 3524 reply and passed whole to ActivityPlanSetting as the
     * MapInfoList extra.
     */
    ArrayList<MapInfo> mapInfoList;
    RelativeLayout noneLayout;
    /**
     * Set by onPlanLongClick and later used by deleteSelectedPlan and removeSelectedPlan to index
     * planList.
     */
    private int selectedPosition = 0;  // 当前选中的item的位置
    private RelativeLayout newScheduleLayout;
    private RobotMapApi presenter;

    /**
     * Hands a PlanListUpdater for this activity to runOnUiThread, so callers such as message
     * callbacks need not be on the UI thread.
     */
    private void refreshList() {
        runOnUiThread(new PlanListUpdater(this));
    }


    /**
     * For each memory map, the first entry in its plan's map list whose head id equals the map's
     * id supplies the map name. Maps with no match keep their current name. The list is then saved
     * through MapCacheManager, which ActivityPlanMapSelect loads from. A null list saves nothing.
     */
    @Override
    public void onMemoryMapsParsed(ArrayList<MemoryMap> list) {

        // 保存记忆地图列表
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                MemoryMap memoryMap = list.get(i);
                List<CleanPlanInfo.MapInfo> infoList = memoryMap.getCleanPlanInfo().getMapList();
                for (int j = 0; j < infoList.size(); j++) {
                    CleanPlanInfo.MapInfo mapInfo = infoList.get(j);
                    if (mapInfo.getMapHeadId() == memoryMap.getmMapId()) {
                        memoryMap.setMapName(infoList.get(j).getMapName());
                        break;
                    }
                }
            }
            Logger2.info("ActivityPlanList", "onMemoryMapList: " + list.size() + " , " + list);
            MemoryMapListCache cache = new MemoryMapListCache(list);
            MapCacheManager.getInstance().saveMemoryMaps(this, cache);
        }

    }


    /**
     * Orders plans by day time, earliest first. For day times 480 and 600 it returns -120, so the
     * 480 plan is listed first.
     */
    public class PlanTimeComparator implements Comparator<PlanTimeInfo> {
        @Override
        public int compare(PlanTimeInfo o1, PlanTimeInfo o2) {
            return o1.getDayTime() - o2.getDayTime();
        }
    }

    /**
     * Must run after listView is bound, because it attaches the adapter. It calls
     * DeviceGetAllGlobalMap and creates the RobotMapApi that NetBinaryMessage feeds, with this
     * activity as its plan listener.
     */
    private void initData() {

        mapInfoList = new ArrayList<>();
        planList = new ArrayList<>();
        adapter = new PlanListAdapter(this, planList);
        adapter.setPlanActionListener(this);

        listView.setAdapter(adapter);

        NativeCaller.DeviceGetAllGlobalMap();

        presenter = new RobotMapApi();
        presenter.setPlanListener(this);
        String content = (String) SerializeUtil.deserializeObject(mContext, "planFile");
        Gson gson = new Gson();
        JsonObject jsonObject = gson.fromJson(content, JsonObject.class);

        Logger2.verbose("ActivityPlanList", "mPlanList : " + planList.size());

        Intent intent = getIntent();

        // Without an intent, cleanPlanInfo stays null.
        if (intent == null)
            return;

        cleanPlanInfo = (CleanPlanInfo) intent.getSerializableExtra("CleanPlanInfo");
    }

    /**
     * Only type 4022 is handled. Its bytes go to the RobotMapApi created in initData, whose plan
     * listener is this activity.
     */
    @Override
    public void NetBinaryMessage(int type, byte[] data, int dataSize) {
        super.NetBinaryMessage(type, data, dataSize);

        Logger2.warn("ActivityPlanList", "NetBinaryMessage -> cmd : " + type + ", length : " + dataSize);
        if (type == 4022) {
            presenter.parseAllGlobalInfo(data);
        }

    }

    /**
     * Shows the loading dialog, then sends DeviceMapIDDeleteOrderCleanTask with the order id of
     * the plan at selectedPosition. planList changes only when a 3513 reply reports result 0.
     */
    public void deleteSelectedPlan() {
        showTimeOutLoadingDialog();
        NativeCaller.DeviceMapIDDeleteOrderCleanTask(planList.get(selectedPosition).getOrderId());
    }

    /**
     * Replies are read from mResponse after super.NetJsonMessage runs, and a null mResponse drops
     * the message. In each case, result 0 counts as success. For 3513 and 3525, success sends a
     * new list request and leaves the loading dialog open until the 3524 reply closes it. Failure
     * closes the dialog at once.
     */
    @Override
    public void NetJsonMessage(int type, String content) {
        super.NetJsonMessage(type, content);
        if (mResponse == null) {
            return;
        }
        switch (type) {
            case 3513:
                if (mResponse.getResult() == 0) {
                    removeSelectedPlan();
                    requestPlanList();
                } else {
                    dismissLoadingDialog();
                }
                break;
            case 3524:
                dismissLoadingDialog();
                if (mResponse.getResult() == 0) {
                    JsonObject object = mResponse.getInfo();
                    // parsePlanData replaces mapInfoList and planList before the same object is
                    // stored under planFile.
                    parsePlanData(object);
                    SerializeUtil.serialize(object.toString(), mContext, "planFile");
                }
                break;
            case 3525:
                if (mResponse.getResult() == 0) {
                    requestPlanList();
                } else {
                    dismissLoadingDialog();
                }
                break;

        }
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_plan_list2);
        setTitleName(R.string.home_mode_schedule);
        // Registered before initData and requestPlanList send their requests, so replies routed
        // through BridgeService can reach this activity.
        BridgeService.setMessageCallbackInterface(this);
        noneLayout = (RelativeLayout) findViewById(R.id.plan_none_layout);
        newScheduleLayout = (RelativeLayout) findViewById(R.id.plan_new_schedule_layout);
        listView = (ListView) findViewById(R.id.plan_list_view);
        // initData needs listView, so it follows the findViewById calls. refreshList then shows
        // the empty list until a 3524 reply fills it.
        initData();
        refreshList();
        showTimeOutLoadingDialog();
        requestPlanList();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both launches of ActivityPlanSetting use request code 1. Only a RESULT_OK return reloads
        // the list; any other result leaves it as it is.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            showTimeOutLoadingDialog();
            requestPlanList();
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.plan_new_schedule_layout) {

            // At most 16 plans: with 16 already listed, tapping shows the plan_limit toast and
            // opens nothing.
            if (adapter.getCount() >= 16) {
                ToastUtil2.getInstance(this).show(getResources().getString(R.string.plan_limit));
                return;
            }

            Intent intent = new Intent(this, ActivityPlanSetting.class);
            Intent temp = getIntent();
            // MapId, PlanId and dustBox are copied from this activity's intent, each defaulting to
            // 0 when absent.
            if (temp != null) {
                intent.putExtra("MapId", temp.getIntExtra("MapId", 0));
                intent.putExtra("PlanId", temp.getIntExtra("PlanId", 0));
                intent.putExtra("dustBox", temp.getIntExtra("dustBox", 0));

            }
            intent.putExtra("MapInfoList", mapInfoList);
            startActivityForResult(intent, 1);


        }
    }

    @Override
    protected void setListeners() {
        newScheduleLayout.setOnClickListener(this);
    }

    /**
     * Callers show the loading dialog first. NetJsonMessage closes it on a 3524 reply, or on a
     * 3513 or 3525 reply whose result is not 0.
     */
    private void requestPlanList() {
        NativeCaller.DeviceMapIDGetOrderRoomsCleanTask();
    }

    /**
     * Drops the entry at selectedPosition, stores the remaining plans under planTimeFile and
     * redraws. It runs before requestPlanList, so the row disappears at once and the next 3524
     * reply then replaces the whole list.
     */
    private void removeSelectedPlan() {
        Logger2.verbose("ActivityPlanList", "onItemDelete position = " + selectedPosition);
        planList.remove(selectedPosition);
        SerializeUtil.serialize(planList, mContext, "planTimeFile");
        refreshList();
    }

    /**
     * 删除计划列表中的item
     */

    private void showDeleteDialog() {

        // The OK button is wired to a PlanListClickListener built on this activity. Cancel gets no
        // listener.
        new InputDialog(this).build()
                .setTitle(getResources().getString(R.string.note))
                .setCancelable(false)
                .setMessage(getResources().getString(R.string.plan_sure_delete_plan))
                .setPositiveButton(getString(R.string.ok), new PlanListClickListener(this))
                .setNegativeButton(getString(R.string.cancel), null)
                .show();
    }


    @Override
    public void onPlanEnableChanged(PlanTimeInfo item) {
        // A toggle resends the whole plan through savePlanTime rather than a single flag.
        savePlanTime(item);
    }

    @Override
    public void onCleanPlanCleared() {
    }

    @Override
    public void onRoomPlanUpdated(int mapId, List<CleanPlanInfo.RoomCleanPlan> roomCleanPlanList) {
    }

    @Override
    public void onMapListUpdated(List<CleanPlanInfo.MapInfo> mapInfoList) {
    }

    @Override
    public void onRoomEnableChanged(int mapId, int roomId, HashSet<Byte> windPower) {

    }

    @Override
    public void onPlanClick(int position) {
        // Opens ActivityPlanSetting with the tapped plan, cleanPlanInfo and mapInfoList. It uses
        // request code 1, so onActivityResult reloads the list on RESULT_OK.
        PlanTimeInfo item = planList.get(position);
        Intent intent = new Intent(this, ActivityPlanSetting.class);
        intent.putExtra("PlanTimeInfo", item);
        intent.putExtra("CleanPlanInfo", cleanPlanInfo);
        intent.putExtra("MapInfoList", mapInfoList);
        startActivityForResult(intent, 1);
    }

    @Override
    public void onPlanLongClick(int position) {
        Logger2.verbose("ActivityPlanList", "onItemLongClick position : " + position);
        // Stores the position for the delete path before asking for confirmation.
        selectedPosition = position;
        showDeleteDialog();

    }


    /**
     * A null object returns before anything changes. mapinfo is parsed first. A missing or empty
     * taskList returns early, leaving planList and the screen untouched. Otherwise each task
     * becomes a PlanTimeInfo through Gson. If parsing throws, the exception is logged, and the
     * tasks read before the failure are still sorted and replace planList.
     */
    private void parsePlanData(JsonObject jsonObject) {
        ArrayList<PlanTimeInfo> timeInfos = new ArrayList<>();
        if (jsonObject == null) {
            return;
        }

        try {
            JsonElement element = jsonObject.get("mapinfo");
            if (element != null) {
                JsonArray array = element.getAsJsonArray();
                if (array != null) {
                    parseMapData(array);
                }
            }

            element = jsonObject.get("taskList");
            if (element == null) {
                return;
            }
            JsonArray arr = element.getAsJsonArray();
            if (arr.size() <= 0) {
                return;
            }
            Iterator iterator = arr.iterator();
            while (iterator.hasNext()) {
                JsonElement array = (JsonElement) iterator.next();
                JsonObject info = array.getAsJsonObject();
                Gson gson = new Gson();
                PlanTimeInfo timeInfo = gson.fromJson(info, PlanTimeInfo.class);
                timeInfos.add(timeInfo);
            }
        } catch (Exception exception) {
            Logger2.error("ActivityPlanList", "parseData Exception", exception);
        }
        Logger2.info("ActivityPlanList", "parseTaskData: " + timeInfos);
        Collections.sort(timeInfos, new PlanTimeComparator());
        this.planList.clear();
        this.planList.addAll(timeInfos);
        refreshList();
    }

    /**
     * Packs the plan into a 30-byte header plus a room id table and a room name table, then passes
     * them to DeviceMapIDAddOrderCleanRoomsTask behind a loading dialog. A null item sends
     * nothing.
     */
    private void savePlanTime(PlanTimeInfo item) {
        Logger2.info("ActivityPlanList", "savePlanTime : " +item);
        if (item == null) {
            return;
        }
        int tempSize = 0;// 房间个数
        int mapId = item.getMapId();//地图id
        int planId = item.getPlanId();// 计划id
        int orderId = item.getOrderId();// 任务id
        int time = item.getDayTime();// 清扫时间
        int weekdayInfo = item.getWeekday();// 定期清扫参数
        int cleanType = item.getCleanMode();// 清扫模式
        int fanPower = item.getWindPower();// 吸力
        int waterLevel = item.getWaterLevel();// 水量
        int twiceClean = item.getTwiceClean();// 二次清扫
        int enable = item.getEnable();// 是否启用
        int repeatTime = item.getRepeat();// 重复次数

        ArrayList<PlanTimeInfo.RoomInfo> selectRoomList = item.getRoominfo();// 房间列表
        ArrayList<Byte> selectRoomNumber = new ArrayList<>(); // 房间号列表

        ArrayList<String> selectRoomName = new ArrayList<>(); // 房间名称列表
        tempSize = selectRoomList.size();
        for (int i = 0; i < tempSize; i++) {
            PlanTimeInfo.RoomInfo roomInfo = selectRoomList.get(i);


            // Room ids are narrowed to a byte, so only their low eight bits are sent.
            selectRoomNumber.add((byte) roomInfo.getRoom_id());
            String roomName = roomInfo.getRoom_name();
            selectRoomName.add(roomName);
        }


        // 查找对应的实体
        Iterator iterator = mapInfoList.iterator();
        while (iterator.hasNext()) {
            MapInfo info = (MapInfo) iterator.next();
            int tempItemId = info.getMapId();
            if (tempItemId == item.getMapId()) {
                break;
            }
        }


        // Header layout: mapId at bytes 0–3, orderId at 4–7, day time at 8–11 and weekday at
        // 12–15. Clean mode, wind power, water level, twice clean, enable and repeat take one byte
        // each at 16–21. The room count sits at 22–25 and the name table length at 26–29.
        int headLength = 30;

        byte[] header = new byte[headLength];
        System.arraycopy(ByteConverter.intToBytes(mapId), 0, header, 0, 4);
        System.arraycopy(ByteConverter.intToBytes(orderId), 0, header, 4, 4);
        System.arraycopy(ByteConverter.intToBytes(time), 0, header, 8, 4);

        // weekday
        System.arraycopy(ByteConverter.intToBytes(weekdayInfo), 0, header, 12, 4);
        // cleanType
        header[16] = (byte) cleanType;
        // fanPower
        header[17] = (byte) fanPower;
        // waterLevel
        header[18] = (byte) waterLevel;
        // twiceClean
        header[19] = (byte) twiceClean;
        // enable
        header[20] = (byte) enable;
        // repeat
        header[21] = (byte) repeatTime;

        // size
        byte[] roomSize = ByteConverter.intToBytes(tempSize);
        System.arraycopy(roomSize, 0, header, 22, roomSize.length);

        // 房间名称数据总长度，每个房间名占32字节
        int roomSizeLength = 32 * tempSize;
        // Example: three rooms give a name table length of 96, so roomNo holds 3 ids and rooms
        // holds 96 bytes, with room i's name starting at byte 32 * i.
        byte[] roomLength = ByteConverter.intToBytes(roomSizeLength);
        System.arraycopy(roomLength, 0, header, 26, roomLength.length);

        // 房间号
        byte[] roomNo = new byte[tempSize];
        // 房间名称数据
        byte[] rooms = new byte[roomSizeLength];

        for (int i = 0; i < tempSize; i++) {
            roomNo[i] = selectRoomNumber.get(i);
            byte[] data = selectRoomName.get(i).getBytes();
            // Each name uses the default charset and is cut to at most 32 bytes to stay in
            // its slot. Unused bytes stay zero.
            System.arraycopy(data, 0, rooms, 32 * i, Math.min(data.length, 32));
        }

        showTimeOutLoadingDialog();

        // 传递分时清扫任务信息
        NativeCaller.DeviceMapIDAddOrderCleanRoomsTask(roomNo, rooms, header);

        Logger2.verbose("ActivityPlanList", "savePlanTime -> mapId : " + mapId + ", planId : " + planId + ", orderId : "
                + orderId + ", time : " + time + ", weekday : " + weekdayInfo + ", cleanMode : " + cleanType +
                ", windPower : " + fanPower + ", waterLevel : " + waterLevel +
                ", twice : " + twiceClean + ", enable : " + enable + ", repeat : " + repeatTime);
    }

    // 解析地图信息配置
    private void parseMapData(JsonArray array) {

        // Replaces the contents of mapInfoList in place, one MapInfo per array element through
        // Gson. An element that is not an object throws, and parsePlanData's catch handles it.
        mapInfoList.clear();
        Iterator iterator = array.iterator();
        while (iterator.hasNext()) {
            JsonElement element = (JsonElement) iterator.next();
            JsonObject info = element.getAsJsonObject();
            Gson gson = new Gson();
            MapInfo mapInfo = gson.fromJson(info, MapInfo.class);
            mapInfoList.add(mapInfo);
        }

        Logger2.verbose("ActivityPlanList", "parseMapData -> mapInfoList: " + mapInfoList);
    }
}
