/*
 * Decodes the robot's compressed binary map packets into cached info objects and pushes them into
 * a GlobalView, which it also wraps for screen-side actions such as room selection, area editing
 * and coordinate conversion. Packets reach dispatchCommand by command number; global-info packets
 * are inflated and read by parseGlobalInfo as one int bitmask, followed by the sections that mask
 * flags, in a fixed order. Each section parser both reads from one shared buffer and stores its
 * result in a field. applyDataToView then hands the cached fields for the flagged sections to the
 * view. Plan, room and memory-map results also go out to PlanListener and ChargeBaseListener. Most
 * calls need attachView to have created the view first.
 */
package app.robotmap;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.FrameLayout;

import app.recorder.MapDataRecorder;

import com.quadanex.cleanrobot.utils.Logger2;
import com.mivevo2.bean.AreaByteInfo;
import app.map.info.AreaListInfo2;
import com.mivevo2.bean.CleanPlanInfo;
import com.mivevo2.bean.CleanRoomChain;
import app.map.info.HistoryHeadInfo;
import app.map.info.HistoryPointInfo;
import app.map.control.ZlibInflater;
import com.mivevo2.bean.MapHeadInfo;
import com.mivevo2.bean.MemoryMap;
import app.map.info.RobotChargeInfo;
import app.map.info.RobotPoseInfo;
import com.mivevo2.bean.RoomEnableInfo;
import app.map.info.SpotInfo;
import app.map.info.StatusInfo;
import com.mivevo2.glview.GlobalView;
import com.mivevo.glview.MapDataParseListener;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

public class RobotMapApi {

    private static final String TAG = "RobotMapApi";

    /**
     * Created only by attachView and reused afterwards; the wrappers that skip the null check
     * (getCleanMode, getEventMode, requestRefresh, setRoomText and others) throw until then.
     */
    GlobalView mapView;

    /**
     * Set by pauseParsing and cleared only by command 4015; while true, 4016 packets are dropped
     * in dispatchCommand.
     */
    private boolean parsePaused;

    public boolean mapReady = false;

    /**
     * Passes straight through to the view, so attachView must have run first.
     */
    public List<AreaByteInfo> getAreaByteInfos() {
        return mapView.getAreaByteInfo();
    }

    /**
     * 获取编辑后的禁区数据
     */
    public Vector<float[]> getAreaData() {
        return mapView.getAreaData();
    }

    public byte[] getRawMapData() {
        return rawMapData;
    }

    /**
     * The still-compressed packet bytes, kept only from a global-info packet whose mask flags both
     * the map head (2) and the clean plan (0x800).
     */
    private byte[] rawMapData;

    private PlanListener planListener;

    public MapHeadInfo getMapHeadInfo() {
        return mapHeadInfo;
    }

    // 地图头基础信息
    private MapHeadInfo mapHeadInfo;
    // 历史轨迹头基础信息
    private HistoryHeadInfo historyHeadInfo;
    // 清扫计划信息
    private CleanPlanInfo cleanPlanInfo;
    // 机器人状态信息
    private StatusInfo statusInfo;
    // 充电桩信息
    private RobotChargeInfo chargeInfo;
    // 虚拟墙
    private AreaListInfo2 wallListInfo;
    // 禁区
    private AreaListInfo2 areaListInfo;
    // 特殊点
    private SpotInfo spotInfo;
    // 机器人坐标信息
    private RobotPoseInfo poseInfo;
    // 当前计划房间过滤后的导航点
    private List<CleanRoomChain.ChainPoint> chainPointList;
    // 房间禁用信息
    private RoomEnableInfo roomEnableInfo;


    /**
     * Gets onMapReady after each global-info packet whose section parsing finished without an
     * exception.
     */
    private MapCallback callback;
    /**
     * Written by both parseMapHead and parseCleanPlan; because the clean plan is parsed later in
     * the same packet, its id wins when both sections are present.
     */
    private int mapHeadId = -1;
    private int lastCleanPlanId = -1;
    /**
     * Taken from the history head's pose id in applyDataToView.
     */
    private int historyId;

    /**
     * Returns 0 without a view, so callers cannot tell "no view" from "no rooms".
     */
    public int getRoomCount(boolean vSelectMode) {
        if (this.mapView != null) {
            return this.mapView.getRoomCount(vSelectMode);
        } else {
            return 0;
        }
    }

    public void setAreaEditMode(boolean isEditMode) {
        if (this.mapView != null) {
            this.mapView.setAreaEdit(isEditMode);
        }
    }

    public void setSelectRoomMode(boolean vSelectMode) {
        if (this.mapView != null) {
            this.mapView.setIsSelectRoom(vSelectMode);
        }
    }

    public void setRoomEditable(boolean vEnable) {

        if (this.mapView != null) {
            this.mapView.setRoomEnableEdit(vEnable);
        }
    }

    public int getCleanMode() {
        return this.mapView.getCleanMode();
    }

    public CleanPlanInfo getCleanPlanInfo() {
        return cleanPlanInfo;
    }

    public int getEventMode() {
        return mapView.getEventMode();
    }

    public GlobalView getGlobalView() {
        return mapView;
    }

    public int getMapHeadId() {
        return mapHeadId;
    }

    public boolean isEditing() {
        if (mapView != null) {
            return mapView.isEditing();
        } else {
            return false;
        }
    }

    public boolean isSelectingRoom() {
        if (mapView != null) {
            return mapView.isSelectingRoom();
        } else {
            return false;
        }
    }

    public interface MapCallback {
        /** A global-info packet has been parsed and handed to the view. */
        default void onMapReady() {
        }
    }

    /**
     * The home screen's (ActivityHome2) form of the plan callbacks: map list, room plans, memory
     * maps and the rooms the current plan enables.
     */
    public interface ChargeBaseListener {
        void onMapReady();

        void onMapInfoList(List<CleanPlanInfo.MapInfo> mapInfos);

        void onRoomCleanPlans(int cleanPlanId, List<CleanPlanInfo.RoomCleanPlan> plans);

        void onMemoryMapList(ArrayList<MemoryMap> memoryMaps);

        void onRoomSelectChanged(int cleanPlanId, int count, HashSet<Byte> rooms);
    }

    private ChargeBaseListener chargeBaseListener;

    /**
     * Stores the home-screen listener; the overload taking GlobalView.ChargeBaseDetectListener
     * instead forwards to the view and keeps nothing here.
     */
    public void setChargeBaseListener(ChargeBaseListener listener) {
        chargeBaseListener = listener;
    }

    public boolean hasMap() {
        // True once any packet has carried a map head; nothing here sets it back to null.
        return mapHeadInfo != null;
    }

    public void clearSelection() {
        if (mapView != null) {
            mapView.clearSelectRoom();
        }
    }

    /** Centres the view on the map again (the robot is drawn on it). */
    public void locateRobot() {
        if (mapView != null) {
            mapView.getRenderer().resetView();
            mapView.updateView();
        }
    }

    /** Leaves area editing; room choice stays until the home leaves it (setSelectRoomMode). */
    public void resetMode() {
        setAreaEditMode(false);
    }

    public void release() {

    }

    public void destroy() {
        // Any exception from the view's teardown is logged and swallowed, so destroy never throws.
        try {
            if (mapView != null) {
                mapView.destroy();
            }
        } catch (Exception e) {
            Logger2.warn(TAG, "onDestroy  " + e);
        }
    }

    public void pauseParsing() {
        // Takes effect for 4016 packets handled after this call; a later 4015 packet clears it and
        // is parsed as usual.
        parsePaused = true;
    }

    public void requestRefresh() {
        mapView.refresh();
    }

    public void suspendDrawing() {
        if (mapView != null) {
            mapView.suspendDrawing();
        }
    }

    public void resetMap() {
        Logger2.info(TAG, "resetMap");
        if (mapView != null) {
            mapView.resetMap();
        }
    }

    public void clearMap() {
        if (mapView != null) {
            mapView.clearMap();
        }
    }

    public void updateView() {
        if (mapView != null) {
            mapView.updateView();
        }
    }

    public float[] getSettingNavigationPose() {
        return mapView.getSettingNavigationPose();
    }

    public interface PlanListener {

        void onRoomEnableChanged(int cleanPlanId, int roomCleanPlanId, HashSet<Byte> enableRoomIdList);

        void onRoomPlanUpdated(int cleanPlanId, List<CleanPlanInfo.RoomCleanPlan> roomCleanPlanList);

        void onMemoryMapsParsed(ArrayList<MemoryMap> list);

        void onMapListUpdated(List<CleanPlanInfo.MapInfo> mapInfos);

        void onCleanPlanCleared();
    }

    /**
     * 解析机器人状态信息
     */
    private void parseStatusInfo(int mask, ByteBuffer in) {
        // Bit 1 of the mask. Each parser reads its section only when its bit is set, so skipped
        // sections use no bytes and the next parser starts at the right offset.
        if ((mask & 1) > 0) {
            statusInfo = new StatusInfo(in);
            Logger2.info(TAG, "StatusInfo -> " + statusInfo);
        }
    }

    /**
     * 解析充电桩信息
     */
    private void parseChargeInfo(int mask, ByteBuffer in) {
        if ((mask & 8) > 0) {
            chargeInfo = new RobotChargeInfo(in);
            Logger2.info(TAG, "RobotChargeInfo -> " + chargeInfo);
        }
    }

    /**
     * 解析虚拟墙及禁区信息
     */
    private void parseAreaListInfo(int mask, ByteBuffer in) {
        // Bit 0x20 holds no-go areas; walls use the same AreaListInfo2 layout under bit 0x10 and
        // are read earlier by parseWallList.
        if ((mask & 0x20) > 0) {
            areaListInfo = new AreaListInfo2(in);
            Logger2.info(TAG, "AreaListInfo -> " + areaListInfo);
        }
    }

    /**
     * 解析特殊点信息
     */
    private void parseSpotInfo(int mask, ByteBuffer in) {
        if ((mask & 0x40) > 0) {
            spotInfo = new SpotInfo(in);
            Logger2.info(TAG, "SpotInfo -> " + spotInfo);
        }
    }

    /**
     * 解析机器人坐标信息
     */
    private void parsePoseInfo(int mask, ByteBuffer in) {
        // Bit 0x80; the pose is sent to the view right away and again by applyDataToView.
        if ((mask & 0x80) > 0) {
            poseInfo = new RobotPoseInfo(in);
            Logger2.info(TAG, "RobotPoseInfo -> " + poseInfo);
            mapView.setRobotPose(poseInfo);
        }
    }

    /**
     * 解析房间禁用信息
     */
    private void parseRoomEnable(int mask, ByteBuffer in) {
        // Bit 0x2000, read after the clean plan and room links because the rooms it updates come
        // from cleanPlanInfo.
        if ((mask & 0x2000) > 0) {
            try {
                // If decoding throws, roomEnableInfo keeps the value from an earlier packet, and
                // that value is what gets logged and sent on below.
                roomEnableInfo = new RoomEnableInfo(in);
            } catch (Exception e) {
                Logger2.error(TAG, "parseRoomEnable Exception : ", e);
            }

            Logger2.info(TAG, "RoomEnableInfo -> " + roomEnableInfo);

            if (roomEnableInfo == null) return;

            HashSet<Byte> enablesRoomIdList = roomEnableInfo.getEnableRoomIds();
            // Listeners are told nothing unless a clean plan has already been parsed, in this
            // packet or an earlier one.
            if (enablesRoomIdList != null && cleanPlanInfo != null) {
                if (planListener != null) {
                    planListener.onRoomEnableChanged(roomEnableInfo.getCleanPlanId(),
                            roomEnableInfo.getRoomCleanPlanId(), enablesRoomIdList);
                }
                if (chargeBaseListener != null) {
                    chargeBaseListener.onRoomSelectChanged(roomEnableInfo.getCleanPlanId(),
                            enablesRoomIdList.size(), enablesRoomIdList);
                }
                List<CleanPlanInfo.CleanRoom> roomList = cleanPlanInfo.getCleanRoomList();
                if (roomList != null && !roomList.isEmpty()) {
                    CleanPlanInfo.CleanRoom roomInfo;
                    // Each room of the plan is enabled exactly when its id is in the enabled set;
                    // rooms missing from the set are switched off.
                    for (int i = 0; i < roomList.size(); i++) {
                        roomInfo = roomList.get(i);
                        roomInfo.setEnable(enablesRoomIdList.contains(roomInfo.getRoomId()));
                    }
                }
            }
        }
    }

    /**
     * 解析房间连接信息
     */
    private void parseRoomLink(int mask, ByteBuffer in) {
        // Bit 0x1000 holds a size-by-size byte matrix, one row per room in plan order; a non-zero
        // byte in row i, column j links room i to room j.
        if ((mask & 0x1000) > 0) {
            try {
                // A null cleanPlanInfo throws here and ends up in the catch below, so the section
                // is skipped.
                List<CleanPlanInfo.CleanRoom> roomList = cleanPlanInfo.getCleanRoomList();
                if (roomList == null || roomList.isEmpty()) {
                    Logger2.info(TAG, "parseRoomLink roomList : " + roomList);
                    return;
                }
                int size = roomList.size();
                int length = in.remaining();
                // Example: 3 rooms need 9 bytes; with only 8 left the section is skipped and the
                // old link lists stay unchanged.
                if (length < size * size) {
                    Logger2.warn(TAG, "parseRoomLink error -> size : " + size + ", length : " + length);
                    return;
                }
                CleanPlanInfo.CleanRoom room;
                for (int i = 0; i < size; i++) {
                    room = roomList.get(i);
                    List<Byte> linkRoomList = room.getLinkRoomList();
                    // Links are rebuilt from scratch each packet, so links absent from the new
                    // matrix are dropped.
                    linkRoomList.clear();
                    for (int j = 0; j < size; j++) {
                        if (in.get() != 0) {
                            linkRoomList.add(roomList.get(j).getRoomId());
                        }
                    }
                    Logger2.info(TAG, "parseRoomLink roomId : " + room.getRoomId()
                            + " -> " + linkRoomList.toString());
                }
            } catch (Exception e) {

                Logger2.warn(TAG, "parseRoomLink: Exception--->" + e);
            }
        }
    }

    /**
     * 解析清扫计划信息
     */
    private void parseCleanPlan(int mask, ByteBuffer in) {
        // Bit 0x800. An empty remainder leaves the previous cleanPlanInfo and mapHeadId in place
        // and fires no callbacks.
        if ((mask & 0x800) > 0) {
            try {
                if (in.remaining() == 0) {
                    Logger2.info(TAG, "parseCleanPlan -> null");
                    return;
                }
                cleanPlanInfo = new CleanPlanInfo(in);
                Logger2.info(TAG, "CleanPlanInfo -> " + cleanPlanInfo);
                // Overrides the id just set by parseMapHead, since both may arrive in the same
                // packet.
                mapHeadId = cleanPlanInfo.getMapHeadId();
                if (chargeBaseListener != null) {
                    chargeBaseListener.onMapInfoList(cleanPlanInfo.getMapList());
                    chargeBaseListener.onRoomCleanPlans(cleanPlanInfo.getCurrentCleanPlanId(),
                            cleanPlanInfo.getRoomCleanPlanList());
                }
                // The home listener above is still served when planListener is absent.
                if (planListener == null) return;
                if (cleanPlanInfo.getCleanRoomList() != null
                        && cleanPlanInfo.getCleanRoomList().size() > 0) {
                    // Sent only when the new plan has rooms, and always before the map list and
                    // room plans.
                    planListener.onCleanPlanCleared();
                }
                planListener.onMapListUpdated(cleanPlanInfo.getMapList());
                int cleanPlanId = cleanPlanInfo.getCurrentCleanPlanId();
                planListener.onRoomPlanUpdated(cleanPlanId, cleanPlanInfo.getRoomCleanPlanList());
            } catch (Exception e) {
                Logger2.warn(TAG, "parseCleanPlan: Exception--> " + e);
            }
        }
    }

    /**
     * 解析地图头信息
     */
    private void parseMapHead(int mask, ByteBuffer in) {
        // Bit 2. Unlike the plan and room parsers there is no try block here, so a decoding
        // exception goes up to parseGlobalInfo and cancels every later section of that packet.
        if ((mask & 2) > 0) {

            mapHeadInfo = new MapHeadInfo(in);
            Logger2.info(TAG, "MapHeadInfo -> " + mapHeadInfo);
            mapHeadId = mapHeadInfo.getMapHeadId();
        }
    }

    /**
     * 解析历史轨迹头信息
     */
    private void parseHistoryHead(int mask, ByteBuffer in) {
        // Bit 4; the points and pose id are pulled out later by applyDataToView.
        if ((mask & 4) > 0) {
            historyHeadInfo = new HistoryHeadInfo(in);
            Logger2.info(TAG, "HistoryHeadInfo -> " + historyHeadInfo);
        }
    }

    public void setPlanListener(PlanListener listener) {
        planListener = listener;
    }

    public RobotMapApi() {
    }

    public void setMapCallback(MapCallback vCallback) {
        callback = vCallback;
    }


    public void setPoseDetectListener(GlobalView.RobotPoseDetectListener robotPoseDetectListener) {
        if (mapView != null) {
            mapView.setRobotPoseDetectListener(robotPoseDetectListener);
        }
    }

    /**
     * Does nothing until attachView has created the view.
     */
    public void prepareView() {
        if (this.mapView != null) {
            this.mapView.prepare();
        }
    }

    /**
     * 导航链信息
     */
    private void parseChain(int mask, ByteBuffer in) {
        // Bit 0x4000, parsed only when parseGlobalInfo is asked to refresh the move path. It
        // returns without reading the section if there is no plan or the current plan id matches
        // no room plan; nothing is read after it, so no later offset shifts.
        if ((mask & 0x4000) > 0) {
            if (cleanPlanInfo == null) return;
            Logger2.warn(TAG, "MASK   = " + mask);
            Logger2.info(TAG, "parseChain: mCleanPlanInfo +++ ");
            CleanPlanInfo.RoomCleanPlan roomCleanPlan = null;
            ArrayList<CleanPlanInfo.RoomCleanPlan.CleanRoomInfo> selectRoomList = new ArrayList<>();
            List<CleanPlanInfo.RoomCleanPlan> roomCleanPlanList = cleanPlanInfo.getRoomCleanPlanList();
            for (int i = 0; i < roomCleanPlanList.size(); i++) {
                if (roomCleanPlanList.get(i).getRoomCleanPlanId() == cleanPlanInfo.getCurrentCleanPlanId()) {
                    roomCleanPlan = roomCleanPlanList.get(i);
                    break;
                }
            }

            if (roomCleanPlan == null) return;

            List<CleanPlanInfo.RoomCleanPlan.CleanRoomInfo> cleanRoomList = roomCleanPlan.getCleanRoomList();
            for (int i = 0; i < cleanRoomList.size(); i++) {
                CleanPlanInfo.RoomCleanPlan.CleanRoomInfo cleanRoomInfo = cleanRoomList.get(i);
                // Only rooms whose clean type is 1 take part; the chain points of every other room
                // are dropped.
                if (cleanRoomInfo.getCleanType() == 1) {
                    selectRoomList.add(cleanRoomInfo);
                }
            }

            Logger2.warn(TAG, "parseChain: selectRoomList " + selectRoomList.size() + " , " + selectRoomList.toString());
            // 导航点容器
            List<CleanRoomChain.RoomChain> chainList = new CleanRoomChain(in).getmChainList();// 构造

            List<CleanRoomChain.ChainPoint> mChainPointList = new ArrayList<>();
            ArrayList<Byte> linkList = new ArrayList<>();
            for (int i = 0; i < chainList.size(); i++) {
                CleanRoomChain.RoomChain cleanRoomChain = chainList.get(i);
                // A chain is kept once for each selected room sharing its room id, so a room id
                // repeated in the selection would add its points twice.
                for (CleanPlanInfo.RoomCleanPlan.CleanRoomInfo selectRoom : selectRoomList) {
                    if (selectRoom.getRoomId() == cleanRoomChain.getRoomId()) {
                        Logger2.info(TAG, "CleanRoomChain -->" + cleanRoomChain);
                        List<CleanRoomChain.ChainPoint> chainDoorList = cleanRoomChain.getChainPoints();

                        // Link ids are de-duplicated within one room first, so one room using the
                        // same door twice does not count as sharing it.
                        Set<Byte> linkBytes = new HashSet<>();
                        for (int j = 0; j < chainDoorList.size(); j++) {
                            byte cleanLinkInfo = chainDoorList.get(j).getLinkId();
                            mChainPointList.add(chainDoorList.get(j));
                            Logger2.warn(TAG, "jdoe test byte =" + cleanLinkInfo);
                            linkBytes.add(cleanLinkInfo);
                        }
                        Logger2.info(TAG, "parseChain: --- " + linkBytes);
                        for (Byte b : linkBytes) {
                            Logger2.warn(TAG, "jdoe test byte =" + b);
                            // -1 is left out of the shared-link check, and points carrying it keep
                            // it.
                            if (b == -1) {
                                continue;
                            }
                            linkList.add(b);
                            Logger2.warn(TAG, "jdoe test door");
                        }
                    }
                }
            }
            Logger2.warn(TAG, "parseChain: ---<< linkList " + linkList.toString());
            // 找出重复元素
            ArrayList<Byte> repeatId = new ArrayList<>();
            ArrayList<Byte> id = new ArrayList<>();
            // A link id is counted as repeated each time it shows up again after its first time.
            // Example: room A links {3} and room B links {3, 5}, so linkList is [3, 3, 5] and
            // repeatId is [3].
            for (int i = 0, num = linkList.size(); i < num; i++) {
                Byte item = linkList.get(i);
                if (id.contains(item)) {
                    repeatId.add(item);
                }
                id.add(item);
            }
            Logger2.warn(TAG, "parseChain: repeat --> " + repeatId);
            for (Byte item : repeatId) {
                for (int i = 0; i < mChainPointList.size(); i++) {
                    // Every collected point whose link id is repeated, from whichever room, gets
                    // -2; in the example, both rooms' points with link 3 do.
                    if (mChainPointList.get(i).getLinkId() == item) {
                        mChainPointList.get(i).setLinkId((byte) -2);// 设置id为重复的值
                    }
                }
            }
            // Cached so applyDataToView can hand the same list to the view again.
            chainPointList = mChainPointList;
            mapView.setChainPoints(mChainPointList);
        }
    }

    public void setSpotListener(GlobalView.SpotDetectListener spotDetectListener) {
        if (mapView != null) {
            mapView.setSpotDetectListener(spotDetectListener);
        }
    }

    public void setChargeBaseListener(GlobalView.ChargeBaseDetectListener listener) {
        if (mapView != null) {
            mapView.setChargeBaseDetectListener(listener);
        }
    }

    public void setMapDataListener(MapDataParseListener listener) {
        if (mapView != null) {
            mapView.setMapDataParseListener(listener);
        }
    }

    public void setRoomListener(GlobalView.RoomListener listener) {
        if (mapView != null) {
            mapView.setRoomListener(listener);
        }
    }

    /**
     * The view is built once and reused; the holder is emptied first so it ends up holding only
     * the map view.
     */
    public void attachView(Context context, FrameLayout holder) {
        if (mapView == null) {
            mapView = new GlobalView(context);
        }
        if (holder.getChildCount() != 0) {
            holder.removeAllViews();
        }
        holder.addView(mapView);
    }

    /**
     * Dropped silently without a view. Otherwise the command, data and this instance are wrapped
     * in a BufferWriteTask and queued on the view, not parsed on the caller's stack.
     */
    public void postParseEvent(int cmd, byte[] data, boolean refreshMovePath) {
        if (mapView == null) {
            return;
        }

        mapView.queueEvent(new BufferWriteTask(this, cmd, data, refreshMovePath));
    }

    public void setBackground(Drawable background) {
        if (mapView != null) {
            mapView.setBackground(background);
        }
    }

    /**
     * 设置是否清扫
     */
    public void setCurrentCleanMode(int index, boolean isClean) {
        Logger2.info(TAG, "setCurrentCleanMode: " + isClean);
        if (this.mapView != null) {
            this.mapView.setCurrentCleanMode(index, isClean);
        }
    }

    public void refreshMap() {
        if (this.mapView != null) {
            this.mapView.refreshMap();

        }
    }

    public void setRoomSelection(boolean isChooseRoom, int currentRoomId,
                                 Vector<Integer> selectRoomIds, Vector<Integer> mixRoomIds,
                                 Vector<float[]> mixAreas) {
        if (this.mapView != null) {
            this.mapView.setRoomSelection(isChooseRoom, currentRoomId, selectRoomIds, mixRoomIds, mixAreas);
        }
    }

    public void setDisplayMode(boolean mIsMapView, int mRotationMode) {
        if (this.mapView != null) {
            this.mapView.setDisplayMode(mIsMapView, mRotationMode);
        }
    }

    /**
     * 分区清扫应用
     */
    public int applyCleanMode(boolean vSelectMode) {
        // Example: 4 rooms switch the view to rotation mode 1 and area editing, then return 4; 12
        // rooms change nothing and return 12.
        if (mapView == null) return 0;

        int count = mapView.getRoomCount(vSelectMode);

        if (count < 10) {
            setDisplayMode(vSelectMode, 1);
            setAreaEditMode(true);
        }

        return count;
    }

    /**
     * Same as applyCleanMode, except workCount is used as the rotation mode.
     */
    public int applyCleanModeAt(boolean vSelectMode, int workCount) {
        if (mapView == null) return 0;

        int count = mapView.getRoomCount(vSelectMode);

        if (count < 10) {
            setDisplayMode(vSelectMode, workCount);
            setAreaEditMode(true);
        }

        return count;
    }

    public void setRoomText(String roomText) {
        this.mapView.setRoomText(roomText);
    }

    public void setCurrentCleanPlanId(int cleanPlanId) {
        if (this.mapView != null) {
            this.mapView.setCurrentCleanPlanId(cleanPlanId);
        }
    }

    /**
     * Data must not be null, since its length is logged first. Each command number picks its own
     * parser.
     */
    final void dispatchCommand(int cmd, byte[] data, GlobalView
            mGlobalView, boolean vRefreshMovePath) {
        Logger2.debug(TAG, "parseCMDMsg: cmd = " + cmd + "   , bytes.length = " + data.length);
        switch (cmd) {
            case 4015:
                // Falls through on purpose: a 4015 map packet lifts the pause and is then parsed
                // just like a 4016 global-info packet.
                parsePaused = false;
                //地图解析回调，继续按全局信息解析
            case 4016:
                //全局信息回调
                if (parsePaused) {
                    break;
                }
                try {
                    // Only OutOfMemoryError is caught here; parseGlobalInfo catches exceptions
                    // from the section parsers itself.
                    parseGlobalInfo(data, vRefreshMovePath);
                } catch (OutOfMemoryError e) {
                    Logger2.warn(TAG, "parseGlobalInfo : " + e);
                }
                break;
            case 4019:
                //房间信息解析回调
                if (mGlobalView.isSelectingRoom()) {
                    mGlobalView.setRoomData(data);
                }
                break;
            case 4017:
                //路径信息解析回调
                if (mGlobalView.isSelectingRoom()) {
                    // Native byte order, as in parseGlobalInfo; the packet is not inflated first
                    // and is read as one RobotPoseInfo.
                    ByteBuffer in = ByteBuffer.allocateDirect(data.length)
                            .order(ByteOrder.nativeOrder());
                    in.put(data).position(0);
                    mGlobalView.updatePath(new RobotPoseInfo(in));
                }
                break;
            case 4022:
                //全局信息回调
                try {
                    // Any exception from the memory-map parse is logged and the packet dropped.
                    parseAllGlobalInfo(data);
                } catch (Exception e) {
                    Logger2.warn(TAG, "parse all cleaninfo error=" + e);
                }
                break;

            default: // 其他类型数据
                break;
        }
    }

    /**
     * 解析原始地图数据并更新到UI
     */
    public void parseGlobalInfo(byte[] bytes, boolean refreshMovePath) {

        // The raw compressed bytes are recorded before inflation, so packets that fail to inflate
        // are recorded too.
        MapDataRecorder.record(bytes);

        byte[] decompressed;
        try {
            decompressed = ZlibInflater.inflate(bytes);
        } catch (OutOfMemoryError e) {
            Logger2.error(TAG, "parseGlobalInfo OutOfMemoryError", e);
            decompressed = null;
        }

        // An OutOfMemoryError during inflation, or a null from the inflater, ends the call before
        // requestRender.
        if (decompressed == null) return;
        Logger2.info(TAG, "parseGlobalInfo bytes.length = " + decompressed.length);
        ByteBuffer in = ByteBuffer.allocateDirect(decompressed.length)
                .order(ByteOrder.nativeOrder());
        in.put(decompressed).position(0);

        // The leading int is the section bitmask. Example: 0x8A2 = 0x800 | 0x80 | 0x20 | 2 means
        // map head, no-go areas, pose and clean plan follow, in the call order below.
        int mask = in.getInt();
        if ((mask & 2) > 0 &&
                (mask & 0x800) > 0) {
            this.rawMapData = bytes;
        }
        Logger2.debug(TAG, "parseGlobalInfo mask : " + mask + " -> " + Integer.toBinaryString(mask));

        // The order of these calls must match the order of the sections in the packet; any swap
        // makes later parsers read the wrong bytes.
        try {
            parseStatusInfo(mask, in);
            parseMapHead(mask, in);
            parseHistoryHead(mask, in);
            parseChargeInfo(mask, in);
            parseWallList(mask, in);
            parseAreaListInfo(mask, in);
            parseSpotInfo(mask, in);
            parsePoseInfo(mask, in);
            parseCleanPlan(mask, in);
            parseRoomLink(mask, in);
            parseRoomEnable(mask, in);
            //参数用于判断是个图否需要显示导航计算点（轨迹）
            if (refreshMovePath) {
                parseChain(mask, in);
            }
            // Runs only when every parser above returned; an exception skips this and both ready
            // callbacks, but requestRender below still runs.
            applyDataToView(mask, refreshMovePath);
            if (callback != null) {
                callback.onMapReady();
            }
            if (chargeBaseListener != null) {
                chargeBaseListener.onMapReady();
            }
        } catch (Exception e) {
            Logger2.error(TAG, "parseGlobalInfo Exception", e);
        } catch (OutOfMemoryError t) {
            Logger2.error(TAG, "parseGlobalInfo --->OutOfMemoryError", t);
        }

        // Assumes a view exists; postParseEvent checks this, direct callers must.
        mapView.requestRender();
    }

    public void applyDataToView(int mask, boolean refreshMovePath) {
        // Each section reaches the view only when its bit is set in this packet, so cached data
        // from earlier packets is not pushed again.
        if ((mask & 2) > 0) {
            if (mapHeadInfo != null) {
                mapView.setMapHeadInfo(mapHeadInfo);
            }
        }

        if ((mask & 0x800) > 0) {
            if (cleanPlanInfo != null) {
                mapView.setCleanPlanInfo(cleanPlanInfo);
            }
        }

        if ((mask & 4) > 0) {
            if (historyHeadInfo != null) {
                List<HistoryPointInfo> footPoints = historyHeadInfo.getPoints();
                mapView.setHistoryPoints(footPoints);
                historyId = historyHeadInfo.getPoseId();
            }
        }

        if ((mask & 8) > 0) {
            if (chargeInfo != null) {
                mapView.setChargeInfo(chargeInfo);
            }
        }

        if ((mask & 0x10) > 0) {
            if (wallListInfo != null) {
                mapView.setAreaList(true, wallListInfo);
            }
        }

        if ((mask & 0x20) > 0) {
            if (areaListInfo != null) {
                mapView.setAreaList(false, areaListInfo);
            }
        }

        if ((mask & 0x40) > 0) {
            if (spotInfo != null) {
                mapView.setSpotInfo(spotInfo);
            }
        }

        if ((mask & 0x80) > 0) {
            if (poseInfo != null) {
                mapView.setRobotPose(poseInfo);
            }
        }

        //是否显示导航计算点（轨迹）
        if (refreshMovePath && ((mask & 0x4000) > 0)) {
            if (chainPointList != null) {
                mapView.setChainPoints(chainPointList);
            }
        }
    }

    /**
     * Returns null without a view.
     */
    public float[] screenToMap(float screenX, float screenY) {
        if (mapView != null) {
            return mapView.screenToMap(screenX, screenY);
        }
        return null;
    }

    /**
     * Bit 0x10, read between the charge info and the no-go areas; the true flag in applyDataToView
     * marks this list as walls.
     */
    private void parseWallList(int mask, ByteBuffer in) {
        if ((mask & 0x10) > 0) {
            wallListInfo = new AreaListInfo2(in);
            Logger2.info(TAG, "WallListInfo -> " + wallListInfo);
        }
    }

    public float[] mapToScreen(float worldX, float worldY) {
        if (mapView != null) {
            return mapView.mapToScreen(worldX, worldY);
        }
        return null;
    }

    /**
     * Layout: an int map count, then one offset/length int pair per map, then the map blobs back
     * to back. Blobs are read one after another; the stored offsets are only logged and kept in
     * each MemoryMap.
     */
    public void parseAllGlobalInfo(byte data[]) {

        byte[] decompressed;
        try {
            decompressed = ZlibInflater.inflate(data);
        } catch (OutOfMemoryError e) {
            Logger2.error(TAG, "parseGlobalInfo OutOfMemoryError", e);
            decompressed = null;
        }

        if (decompressed == null) return;
        ArrayList<MemoryMap> maps = new ArrayList<>();
        ByteBuffer in = ByteBuffer.allocateDirect(decompressed.length)
                .order(ByteOrder.nativeOrder());
        in.put(decompressed).position(0);
        int mapCount = in.getInt();
        Logger2.warn(TAG, "parseAllGlobaInfo: --------->>>>> mapCount: " + mapCount);
        // Each table entry takes 8 bytes, so a count of 2 needs at least 16 bytes after the count;
        // larger or negative counts are rejected.
        if (mapCount < 0 || mapCount > in.remaining() / 8) {
            Logger2.warn(TAG, "parseAllGlobaInfo error -> mapCount : " + mapCount + ", remaining : " + in.remaining());
            return;
        }
        int[] offsets = new int[mapCount];
        int[] lengths = new int[mapCount];
        for (int i = 0; i < mapCount; i++) {
            offsets[i] = in.getInt();
            lengths[i] = in.getInt();
            MemoryMap map = new MemoryMap(offsets[i], lengths[i]);
            maps.add(map);
        }
        MemoryMap map;
        for (int i = 0; i < maps.size(); i++) {
            byte[] b;
            map = maps.get(i);
            int length = map.getmMapLength();
            // A blob longer than the rest of the buffer stops the parse, and no listener hears
            // about any map.
            if (length < 0 || length > in.remaining()) {
                Logger2.warn(TAG, "parseAllGlobaInfo error -> length : " + length + ", remaining : " + in.remaining());
                return;
            }
            b = new byte[length];
            in.get(b, 0, length);
            ByteBuffer tempBuffer = ByteBuffer.allocateDirect(length)
                    .order(ByteOrder.nativeOrder());
            tempBuffer.put(b).position(0);
            // Only bit 0x800 is kept. When it is set, the blob holds a map head and then a clean
            // plan; with it clear, the map keeps neither.
            int mask = tempBuffer.getInt() & 0x800;
            if (mask > 0) {
                map.setMapHeadInfo(new MapHeadInfo(tempBuffer));
            }
            if (mask > 0) {
                // An empty plan section also ends the whole parse without notifying the listeners.
                if (tempBuffer.remaining() == 0) {
                    Logger2.info(TAG, "CleanPlanInfo -> null");
                    return;
                }
                map.setCleanPlanInfo(new CleanPlanInfo(tempBuffer));
            }
        }
        Logger2.warn(TAG, "parseAllGlobaInfo: " + Arrays.toString(offsets) + " , " + Arrays.toString(lengths));
        if (planListener != null) {
            planListener.onMemoryMapsParsed(maps);
        }
        if (chargeBaseListener != null) {
            chargeBaseListener.onMemoryMapList(maps);
        }
    }

    /**
     * Finds the bounding box of all non-zero cells, read row by row from a map array of at least
     * sizeX * sizeY bytes, and returns {centreX, centreY, width, height} in cells.
     */
    public int[] getValidArea(MapHeadInfo mapInfo) {

        int mMapWith = mapInfo.getSizeX();
        int mMapHeight = mapInfo.getSizeY();
        // Starting left and top at the far edges and right and bottom at 0 means the first
        // non-zero cell sets all four.
        int left = mMapWith;
        int top = mMapHeight;
        int right = 0;
        int bottom = 0;

        byte[] byteData = mapInfo.getMap();
        for (int row = 0; row < mMapHeight; row++) {
            for (int column = 0; column < mMapWith; column++) {

                int location = row * mMapWith + column;
                if (byteData[location] != 0) {

                    if (column < left) {
                        left = column;
                    }
                    if (column > right) {
                        right = column;
                    }
                    if (row < top) {
                        top = row;
                    }
                    if (row > bottom) {
                        bottom = row;
                    }
                }
            }
        }

        Logger2.info(TAG, "getValidArea -> left : " + left + ", right : " + right + ", top : " + top + ", bottom : " + bottom);
        // Example: non-zero cells at (2,1) and (6,5) give left 2, right 6, top 1, bottom 5, so the
        // result is {4, 3, 4, 4}. A map with no non-zero cells, or with all of them in one row or
        // one column, returns null.
        if (left < right && top < bottom) {
            return new int[]{(int) ((left + right) / 2f), (int) ((top + bottom) / 2f), right - left, bottom - top};
        } else {
            return null;
        }
    }
}
