/*
 * Drives a screen where the user names a robot map, merges or splits its rooms, names the rooms,
 * and saves a clean plan to the robot. The integer field mode, mirrored into
 * RobotMapApi.setCurrentCleanMode, selects the stage: 20 is name entry, 22 merging, 23 splitting
 * and 24 room naming and saving, and switchMode and onBackPressed move between them. Merge and
 * split requests go out through Robot.getMasterRequest(), and their JSON replies arrive in
 * onPushMessege. The reloaded map bytes then arrive in NetBinaryMessage or onBinaryData, which act
 * only while mergePending or splitPending is set. locateSplitLine finds where a line crosses a
 * room's walls in the map's cell array, and splitStartX to splitEndY hold the line that
 * saveSplitRoom sends.
 */
package com.quadanex.cleanrobot.ui.home3;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.adapter.RoomListAdapter;
import com.quadanex.cleanrobot.bean.MemoryMapListCache;
import com.quadanex.cleanrobot.dialog.CustomRoomDialog;
import com.quadanex.cleanrobot.dialog.InputDialog;
import com.quadanex.cleanrobot.nativecaller.NativeCaller;
import com.quadanex.cleanrobot.ui.BaseActivity;
import com.quadanex.cleanrobot.utils.ByteConverter;
import com.quadanex.cleanrobot.utils.Logger2;
import com.quadanex.cleanrobot.utils.MapCacheManager;
import com.quadanex.cleanrobot.utils.Robot;
import com.quadanex.cleanrobot.utils.RobotState;
import com.quadanex.cleanrobot.utils.ToastUtil2;
import com.quadanex.robotsdk.conn.listener.OnBinaryDataListener;
import com.quadanex.robotsdk.conn.network.BinaryBean;
import com.quadanex.robotsdk.conn.network.BinaryDataType;
import com.quadanex.robotsdk.conn.rsp.SaveCleaPlanRsp;
import com.quadanex.robotsdk.conn.rsp.SplitLineDataRsp;
import com.mivevo2.bean.AreaByteInfo;
import com.mivevo2.bean.CleanPlanInfo;
import com.mivevo2.bean.MemoryMap;

import app.robotmap.RobotMapApi;
import app.robotmap.util.IdGenerator;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/**
 * Receives raw binary map packets through OnBinaryDataListener and plan, map-list and room
 * callbacks from RobotMapApi through PlanListener; both sets of callbacks feed the same fields
 * that the click handlers read.
 */
public class ActivityCleanPlan extends BaseActivity implements OnBinaryDataListener, RobotMapApi.PlanListener {

    /**
     * Parent view that RobotMapApi attaches to; its size and screen position also size the drawing
     * bitmap and place the room popup.
     */
    private FrameLayout mapContainer;
    private EditText planNameEdit;
    private ImageView nameDeleteImage;
    /**
     * Its label doubles as stage state: onClick treats the text "next" as "go to naming" and any
     * other text as "save".
     */
    private TextView nextText;

    private RelativeLayout nameEditLayout;
    private RelativeLayout mergeLayout;
    private RelativeLayout splitLayout;
    ImageView mergeImage;
    Button mergeDoneButton;
    ImageView splitImage;
    ImageView drawImage;

    private TextView titleText;
    TextView tipText;
    private TextView mergeText;
    private TextView splitText;
    private ImageView maskImage;

    private InputMethodManager inputMethodManager;
    RobotMapApi mapView;
    PopupWindow roomPopupWindow;

    /**
     * Ids in the order they were tapped, kept only while the map is in mode 22 or 23; the merge
     * Done button is enabled exactly while this list is non-empty.
     */
    private List<Byte> selectedRoomIds;             //选择的房间ID列表
    /**
     * Groups of room ids merged in this session; setLinkedRoomsState colours every member of a
     * group together, and sendMergeRooms sends the groups to the robot.
     */
    private List<HashSet<Byte>> mergedRoomGroups;
    /**
     * Subscription of the startup map load; disposed in onDestroy so resetMapView cannot run after
     * the map view is destroyed.
     */
    private Disposable mapRefresh;

    Bitmap drawBitmap;                //分割房间操作时，用来画线的BitMap
    private MemoryMapListCache mapListCache;            //所有地图数据
    private List<CleanPlanInfo.MapInfo> mapInfoList;    //所有地图的概述信息

    /**
     * Current stage, 20 until the intent or switchMode changes it.
     */
    int mode = 20;
    private int mapId;
    /**
     * -1 means "none given"; initData replaces any value of 0 or less with a generated id before
     * the plan is saved.
     */
    private int planId = -1;
    private String mapName;
    private String planName = "new plan";
    /**
     * Room that saveSplitRoom asks the robot to split; setRoomSelect overwrites it on every tap,
     * and 10 is only the starting value.
     */
    int selectedRoomId = 10;

    /**
     * Map bytes handed in by the caller through the intent; updateGlobalMap parses them once at
     * startup when non-empty.
     */
    private byte[] globalData;

    Canvas drawCanvas;
    Paint linePaint;

    //分割房间划线的坐标
    float splitStartX = 0;
    float splitStartY = 0;
    float splitEndX = 0;
    float splitEndY = 0;
    float touchStartX;
    float touchStartY;
    float touchEndX;
    float touchEndY;
    /**
     * Written by findLinePoints when it reaches a wall cell on each side of the line's midpoint;
     * the start pair comes from the walk toward lower coordinates and the end pair from the walk
     * toward higher ones.
     */
    int targetStartX;                //目标起始点的X坐标
    int targetStartY;                //目标起始点的Y坐标
    int targetEndX;                  //目标结束点的X坐标
    int targetEndY;                  //目标结束点的Y坐标

    /**
     * Both flags gate the binary handlers: map packets that arrive while both are false are
     * ignored, and resetSplitState clears both once a reload has been parsed.
     */
    boolean mergePending = false;   //标识，合并房间操作后，处理是否完成
    boolean splitPending = false;   //标识，分割房间操作后，处理是否完成

    /**
     * Runs from initViews after the views are looked up, because it writes into planNameEdit.
     */
    private void initData() {
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        mergedRoomGroups = new ArrayList<>();
        selectedRoomIds = new ArrayList<>();

        Intent intent = getIntent();
        // Without an intent the defaults stay: planId -1, a null mapName and the "new plan" name.
        if (intent == null) {
            return;
        }

        mode = intent.getIntExtra("mode", 20);
        mapName = intent.getStringExtra("map_name");
        mapId = intent.getIntExtra("map_id", 0);
        planName = intent.getStringExtra("plan_name");
        planId = intent.getIntExtra("plan_id", -1);
        globalData = intent.getByteArrayExtra("global_data");
        // An empty or missing plan name falls back to the localised default; a missing map name
        // falls back below.
        if (TextUtils.isEmpty(planName)) {
            planName = getString(R.string.clean_plan_new_plan);
        }

        if (planId <= 0) {
            //planId重新生成
            planId = IdGenerator.generateId();
        }

        if (TextUtils.isEmpty(mapName)) {
            mapName = getString(R.string.home_map_name);
        }
        // The edit box holds the map name, not the plan name, and the cursor goes to its end.
        planNameEdit.setText(mapName);
        planNameEdit.setSelection(mapName.length());
    }

    /**
     * Order matters: the map view must be attached before listeners and modes are set on it, and
     * the binary listener is registered before getRobotMap so the reply to that request reaches
     * onBinaryData.
     */
    private void initMap() {
        mapView = new RobotMapApi();
        mapView.attachView(mContext, mapContainer);

        mapView.setPlanListener(this);

        mapView.setCurrentCleanMode(20, false);
        Robot.getMasterRequest().setOnBinaryDataListener(this);
        Robot.getMasterRequest().getRobotMap(14591, RobotState.currentRoomId);

        mapView.setRoomListener(new SplitSelectListener(this));

        // loadGlobalMapAsync runs on an io thread, parses the intent's map bytes and sleeps for a
        // second; resetMapView then runs on the main thread with the emitted empty string, which
        // it ignores.
        mapRefresh = Observable.create(ActivityCleanPlan.this::loadGlobalMapAsync)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()) // 指定主线程
                .subscribe(ActivityCleanPlan.this::resetMapView);

        // Fetched after attachView because the cache manager is given the live map view.
        mapListCache = MapCacheManager.getInstance().getCache(this, mapView);
    }

    /**
     * Blocks whichever thread calls it; an interrupt only prints a stack trace and ends the sleep
     * early.
     */
    private void sleepCurrentThread(long mills) {
        try {
            Thread.sleep(mills);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void NetBinaryMessage(int address, byte[] data, int length) {
        super.NetBinaryMessage(address, data, length);
        Logger2.error(TAG, "NetBinaryMessage -> cmd : " + address + ", length : " + length);
        if (address == 4015 || address == 4016) {
            Logger2.debug(TAG, "NetBinaryMessage: mSaveSplitData " + splitPending + " ,,, " + mergePending);
            if (splitPending || mergePending) {
                // Local merge groups are dropped because the reparsed map already contains the
                // robot's merged rooms.
                mergedRoomGroups.clear();
                mapView.postParseEvent(address, data, true);
                // Waits two seconds on the calling thread after posting the parse before the UI
                // step is queued.
                sleepCurrentThread(2000);
                runOnUiThread(new FinishPlanRunnable(this));
            }
        }
    }

    @Override
    public void NetJsonMessage(int cmd, String data) {
        super.NetJsonMessage(cmd, data);
        switch (cmd) {
            case 3505:
                dismissLoadingDialog();
                if (mResponse.getResult() == 0) {
                    runOnUiThread(new SetSuccessRunnable(this));
                    // finish() is called straight from this callback, while the success runnable
                    // is posted to the UI thread.
                    finish();
                } else {
                    runOnUiThread(new PlanSaveFailedRunnable(this));
                }
                break;
            case 3518:
                dismissLoadingDialog();
                if (mResponse.getResult() == 0) {
                    runOnUiThread(new PlanDataRunnable(this));
                } else {
                    runOnUiThread(new RoomSaveFailedRunnable(this));
                }
                break;
        }
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_clean_plan);
        mapContainer = findViewById(R.id.clean_plan_map);
        planNameEdit = findViewById(R.id.clean_plan_name_edit);
        nameDeleteImage = findViewById(R.id.clean_plan_name_delete_image);
        nextText = findViewById(R.id.clean_plan_next_text);
        nameEditLayout = findViewById(R.id.clean_plan_name_edit_layout);
        mergeLayout = findViewById(R.id.clean_plan_merge_layout);
        splitLayout = findViewById(R.id.clean_plan_split_layout);
        mergeImage = findViewById(R.id.clean_plan_merge_image);
        mergeDoneButton = findViewById(R.id.clean_plan_merge_done_button);
        splitImage = findViewById(R.id.clean_plan_split_image);
        drawImage = findViewById(R.id.clean_plan_iv_draw);

        titleText = findViewById(R.id.clean_plan_title_text);
        tipText = findViewById(R.id.clean_plan_tip_text);
        mergeText = findViewById(R.id.clean_plan_merge_text);
        splitText = findViewById(R.id.clean_plan_split_text);

        maskImage = findViewById(R.id.clean_plan_mask_image);

        initData();
        initMap();
    }

    @Override
    public void onBackPressed() {
        Logger2.debug(TAG, "onBackPressed: " + mode);
        inputMethodManager.hideSoftInputFromWindow(planNameEdit.getWindowToken(), 0);
        if (mode == 24) {
            mode = 20;
            switchMode(mode);
        } else if (mode == 23 || mode == 22) {
            mode = 20;
            switchMode(mode);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onBinaryData(BinaryBean binaryBean) {

        Logger2.info(TAG, "onBinaryData: --->>" + binaryBean.toString());
        if (binaryBean.getDeviceID() != RobotState.currentRoomId) {
            return;
        }
        BinaryDataType[] binaryDataTypes = binaryBean.getBinaryDataTypes();

        if (binaryDataTypes[0] == BinaryDataType.PACK_TYPE_MAP_DATA) {
            Logger2.info(TAG, "onBinaryData  packType  1：地图数据  packNO 0 当前数据传输完成  " + binaryDataTypes[1]);
            if (binaryDataTypes[1] == BinaryDataType.PACK_DATA_TRANSMISSION_COMPLETED) {
                Logger2.debug(TAG, "NetBinaryMessage: mSaveSplitData " + splitPending + " ,,, " + mergePending);
                if (splitPending || mergePending) {
                    mergedRoomGroups.clear();
                    // The bytes are parsed as address 4016 data whatever their source; after the
                    // two-second wait resetSplitState runs on the UI thread to clear the pending
                    // flags.
                    mapView.postParseEvent(4016, binaryBean.getBinaryData(), true);
                    sleepCurrentThread(2000);
                    runOnUiThread(ActivityCleanPlan.this::resetSplitState);
                }
            }

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clean_plan_name_delete_image:
                planNameEdit.setText("");
                break;
            case R.id.clean_plan_next_text:
                // showNameInputView sets this label to "next" and showSaveNameView sets it to
                // "save", so the label tells which stage the button finishes.
                if (TextUtils.equals(nextText.getText().toString(), getString(R.string.next))) {
                    showSaveNameView();
                } else {
                    saveMapAndPlan();
                }
                break;
            case R.id.clean_plan_merge_layout:
                // In split mode this layout is the "complete" button: saveSplitRoom runs only when
                // the image is the coloured completion icon, not the grey one that enterSplitMode
                // sets.
                if (mode == 23) {
                    Drawable.ConstantState drawableConfig = mergeImage.getDrawable().getConstantState();
                    Drawable.ConstantState acceptConfig = getResources().getDrawable(R.drawable.ic_split_complete).getConstantState();
                    if (drawableConfig.equals(acceptConfig)) {
                        saveSplitRoom();
                    }
                } else {
                    // Outside split mode, tapping merge first asks for confirmation through a
                    // dialog carrying mode 22.
                    showClearConfirmDialog(22);
                }
                break;
            case R.id.clean_plan_merge_done_button:
                mergeSelectedRooms();
                break;
            case R.id.clean_plan_split_layout:
                // In split mode this layout is "cancel", and enterSplitMode wipes the selection
                // and the line; elsewhere it opens the confirmation dialog for mode 23.
                if (mode == 23) {
                    enterSplitMode();
                } else {
                    showClearConfirmDialog(23);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        mapRefresh.dispose();
        mapContainer.removeAllViews();
        mapView.destroy();
        super.onDestroy();
    }

    @Override
    public void onCleanPlanCleared() {

    }

    /**
     * The map head id of the parsed clean plan is used. The map name is filled in only while the name box
     * is empty, and the first matching map ends the search.
     */
    @Override
    public void onRoomPlanUpdated(int mapId, List<CleanPlanInfo.RoomCleanPlan> plans) {
        if (plans == null || plans.size() < 1) {
            return;
        }

        // Compares each map's head id with the id of the map now shown; the first match ends the
        // search.
        int headId = mapView.getMapHeadId();
        if (mapInfoList != null) {
            for (CleanPlanInfo.MapInfo mapInfo : mapInfoList) {
                if (mapInfo.getMapHeadId() != headId) {
                    continue;
                }
                if (TextUtils.isEmpty(planNameEdit.getText())) {
                    runOnUiThread(() -> setMapNameFromInfo(mapInfo));
                    return;
                }
            }
        }
    }

    @Override
    public void onRoomEnableChanged(int roomId, int mode, HashSet<Byte> disable) {

    }

    @Override
    public void onMemoryMapsParsed(ArrayList<MemoryMap> maps) {

    }

    @Override
    public void onMapListUpdated(List<CleanPlanInfo.MapInfo> maps) {
        // Keeps the latest list for onRoomPlanUpdated; it stays null until the first call.
        mapInfoList = maps;
    }

    @Override
    public void onPushMessege(String method, String message) {
        super.onPushMessege(method, message);
        Logger2.error(TAG, "onPushMessege -> tag : " + method + ", content : " + message);
        if (TextUtils.equals(method, "setSaveMap")) {
            JsonElement jsonElement = new JsonParser().parse(message);
            JsonObject jsonObject = jsonElement.getAsJsonObject();
            int result = jsonObject.get("result").getAsInt();
            // A non-zero result only closes the loading dialog; a zero result leaves it open for a
            // later reply or its timeout.
            if (result != 0) {
                dismissLoadingDialog();
            }
        } else if (TextUtils.equals(method, "setPlan")) {
            JsonElement jsonElement = new JsonParser().parse(message);
            JsonObject jsonObject = jsonElement.getAsJsonObject();
            int result = jsonObject.get("result").getAsInt();
            // The dialog is dismissed from this callback, while the result handling is posted to
            // the UI thread.
            dismissLoadingDialog();
            runOnUiThread(() -> onSetPlanResult(result));
        } else if (TextUtils.equals(method, "setPlanData6090")) {
            JsonElement jsonElement = new JsonParser().parse(message);
            JsonObject jsonObject = jsonElement.getAsJsonObject();
            int result = jsonObject.get("result").getAsInt();
            dismissLoadingDialog();
            runOnUiThread(() -> onSetPlan6090Result(result));
        } else if (TextUtils.equals(method, "splitRooms") || TextUtils.equals(method, "mergeRooms")) {
            // Split and merge replies share one handler; onSplitMergeResult tells them apart by
            // the current mode, not by the method name.
            handleSplitOrMergeResult(message);
        }
    }

    @Override
    protected void setListeners() {
        nameDeleteImage.setOnClickListener(ActivityCleanPlan.this);
        nextText.setOnClickListener(ActivityCleanPlan.this);
        mergeLayout.setOnClickListener(ActivityCleanPlan.this);
        mergeDoneButton.setOnClickListener(ActivityCleanPlan.this);
        splitLayout.setOnClickListener(ActivityCleanPlan.this);
    }

    /**
     * 初始化绘画bitmap
     */
    void initDrawing(int mode) {
        linePaint = new Paint();
        linePaint.setStrokeWidth(5);
        linePaint.setColor(Color.RED);
        drawBitmap = Bitmap.createBitmap(mapContainer.getWidth(), mapContainer.getHeight(), Bitmap.Config.ARGB_8888);
        drawCanvas = new Canvas(drawBitmap);
        //绘图颜色
        drawCanvas.drawColor(getResources().getColor(R.color.white_a));
        drawImage.setVisibility(View.VISIBLE);
        drawImage.setOnTouchListener(new CleanPlanTouchListener(this));
    }

    private void saveSplitRoom() {
        // Sends one split line for selectedRoomId on the map shown, then waits up to 20 seconds
        // for the reply.
        Logger2.info(TAG, "saveSplitRoom");
        // Both X values at 0 is the "no line drawn" marker left by clearSplitSelection.
        if (splitStartX == 0 && splitEndX == 0) {
            ToastUtil2.getInstance(this).show(getString(R.string.home_room_split_line));
            return;
        }
        // Set before the request so that a reply or map reload arriving early still passes the
        // pending check in the binary handlers.
        splitPending = true;

        int mapId = mapView.getMapHeadId();
        List<SplitLineDataRsp.SplitLineData.LineBean> lineList = new ArrayList<>();
        SplitLineDataRsp.SplitLineData.LineBean line = new SplitLineDataRsp.SplitLineData.LineBean();
        line.setStartX(splitStartX);
        line.setStartY(splitStartY);
        line.setEndX(splitEndX);
        line.setEndY(splitEndY);
        lineList.add(line);
        Logger2.info(TAG, "saveSplitRoom data : ");
        showTimeOutLoadingDialog(20000);
        Robot.getMasterRequest().splitRooms(RobotState.currentRoomId, mapId, selectedRoomId, lineList);
    }

    /**
     * Records the tapped room, marks its clean state 1 or 0 in the map's plan, and in merge or
     * split mode keeps selectedRoomIds and the Done button in step.
     */
    void setRoomSelect(byte roomId, boolean select) {
        // Updated before the null checks, so a tap is remembered even when no plan is parsed yet.
        selectedRoomId = roomId;
        Logger2.info(TAG, "setRoomSelect roomId : " + roomId + ", select : " + select);

        CleanPlanInfo cleanPlanInfo = mapView.getCleanPlanInfo();
        if (cleanPlanInfo == null) {
            return;
        }
        List<CleanPlanInfo.CleanRoom> cleanRoomList = cleanPlanInfo.getCleanRoomList();
        if (cleanRoomList == null || cleanRoomList.isEmpty()) {
            return;
        }
        for (CleanPlanInfo.CleanRoom cleanRoom : cleanRoomList) {
            if (cleanRoom.getRoomId() == roomId) {

                byte mCleanState = select ? (byte) 1 : (byte) 0;
                cleanRoom.setCleanState(mCleanState);

                // Uses the map view's own mode, not this.mode, so selection tracking follows what
                // the map is showing.
                if (mapView.getCleanMode() == 22 || mapView.getCleanMode() == 23) {

                    if (select) {
                        // Selecting a room that is already in the list adds a second entry;
                        // deselecting removes only the first one.
                        selectedRoomIds.add(roomId);
                    } else {
                        // roomId is boxed to Byte, so indexOf compares by value; remove then gets
                        // an int and removes by index.
                        int idx = selectedRoomIds.indexOf(roomId);
                        if (idx >= 0 && idx < selectedRoomIds.size()) {
                            selectedRoomIds.remove(idx);
                        }
                    }

                    if (selectedRoomIds.size() > 0) {
                        //可以合并房间时，“完成”会亮起
                        mergeDoneButton.setEnabled(true);
                    } else {
                        //暗灰色
                        mergeDoneButton.setEnabled(false);
                    }
                    if (mergedRoomGroups.size() > 0) {
                        // With merge groups present, the tapped state spreads to every room
                        // grouped with this one.
                        setLinkedRoomsState(mCleanState, roomId, cleanRoomList);
                    }
                }
            }
        }
        Logger2.info(TAG, "setRoomSelect mRoomSelectList : " + selectedRoomIds);
    }

    /**
     * 当前选中房间的联动房间id(包括自己)处理颜色
     */
    private void setLinkedRoomsState(byte state, byte roomId, List<CleanPlanInfo.CleanRoom> cleanRoomList) {
        for (HashSet<Byte> roomGroup : mergedRoomGroups) {
            if (roomGroup.contains(roomId)) {
                Logger2.info(TAG, "linkSelect -> " + roomGroup);
                for (Byte id : roomGroup) {
                    for (CleanPlanInfo.CleanRoom room1 : cleanRoomList) {
                        if (room1.getRoomId() == id) {
                            room1.setCleanState(state);
                        }
                    }
                }
            }
        }
    }

    //合并之后产生新的List
    public List<Byte> unionRoomIds(List<Byte> mRoomSelectList, List<Byte> tempRoomIds) {
        List<Byte> newRoomSelectList = new ArrayList<>(mRoomSelectList);
        for (int i = 0; i < tempRoomIds.size(); i++) {
            if (!containsRoomId(tempRoomIds.get(i), mRoomSelectList)) {
                newRoomSelectList.add(tempRoomIds.get(i));
            }
        }

        return newRoomSelectList;
    }

    /**
     * Linear scan that compares the int with each Byte after unboxing; an empty list gives false.
     */
    public boolean containsRoomId(int roomId, List<Byte> mRoomSelectList) {
        for (int j = 0; j < mRoomSelectList.size(); j++) {
            if (roomId == mRoomSelectList.get(j)) {
                return true;
            }
        }
        return false;
    }

    //将多个新的List合成一个新的List
    public List<List<Byte>> mergeOverlappingGroups(List<List<Byte>> groups) {

        Logger2.debug("alexdebug", "saveMergeRoom:   map = " + groups.size() + " , " + groups);
        for (int i = 0; i < groups.size(); i++) {
            List<Byte> currentGroup = groups.get(i);
            int k = -1;

            for (int j = 0; j < currentGroup.size(); j++) {
                byte num = currentGroup.get(j);
                for (int m = i + 1; m < groups.size(); m++) {
                    if (containsRoomId(num, groups.get(m))) {
                        k = m;
                        Logger2.info("alexdebug", "saveMergeRoom:    k: " + k + ", i = " + i);
                        break;
                    }
                }
            }

            if (k >= 0) {
                List<Byte> index = unionRoomIds(currentGroup, groups.get(k));
                Logger2.info("alexdebug", "saveMergeRoom:    index: " + k + ", i = " + i + " , newList: " + index);
                // k is always greater than i, so removing k first does not shift currentGroup;
                // currentGroup is then removed by equality.
                groups.remove(k);
                groups.remove(currentGroup);
                groups.add(0, index);
            }
        }

        Logger2.debug("alexdebug", "saveMergeRoom: new  map = " + groups.size() + " , " + groups);
        return groups;
    }

    /**
     * Runs on the UI thread after a reloaded map is parsed, and clears both pending flags so later
     * map packets are ignored until the next merge or split.
     */
    private void resetSplitState() {  //分割结束后之后的操作
        // A split reload drops the old selection and the old line so the next split starts clean.
        if (mode == 23) {
            enterSplitMode();
        }
        mergeDoneButton.setEnabled(false);
        dismissLoadingDialog();
        splitPending = false;
        mergePending = false;
    }

    /**
     * 进入分割房间模式，清除之前选择的房间和划线
     */
    final void enterSplitMode() {
        if (drawCanvas != null) {
            clearDrawing();
        }
        // Grey icons mark "nothing to complete yet"; onClick runs saveSplitRoom only when the
        // coloured completion icon is shown.
        mergeImage.setImageResource(R.drawable.ic_split_complete_gray);
        splitImage.setImageResource(R.drawable.ic_split_back_gray);
        tipText.setText(getString(R.string.clean_plan_tip_split_sesect_room));
        clearSplitSelection();
        mapView.setCurrentCleanMode(23, false);
        drawImage.setVisibility(View.GONE);
    }

    /**
     * 清除分割房间之前的屏幕界面上之前的操作
     */
    private void clearSplitSelection() {
        // Unmarks every room, clears the map view's marks, drops the tapped ids and resets the
        // line coordinates to the 0 marker that saveSplitRoom checks.
        CleanPlanInfo cleanPlanInfo = mapView.getCleanPlanInfo();
        /*
          取消房间的选中标识
         */
        if (cleanPlanInfo != null) {
            List<CleanPlanInfo.CleanRoom> cleanRooms1 = cleanPlanInfo.getCleanRoomList();
            for (int i = 0; i < cleanRooms1.size(); i++) {
                cleanRooms1.get(i).setCleanState((byte) 0);
            }
        }
        mapView.clearMap();
        selectedRoomIds.clear();
        splitStartX = 0;
        splitStartY = 0;
        splitEndX = 0;
        splitEndY = 0;
    }

    /**
     * 保存地图和清扫计划
     */
    private void saveMapAndPlan() {
        // Runs the same name checks as applyModeLayout and showSaveNameView: not empty, not used
        // by another map, and at most 32 bytes in the platform charset, which is UTF-8 on Android,
        // so 11 three-byte characters (33 bytes) are refused.
        mapName = planNameEdit.getText().toString();
        if (TextUtils.isEmpty(mapName)) {
            ToastUtil2.getInstance(this).show(getString(R.string.clean_plan_input_map_name));
            return;
        }

        if (isMapNameUsed(mapName)) {
            ToastUtil2.getInstance(this).show(getString(R.string.clean_plan_map_name_exists));
            return;
        }

        if (mapName.getBytes().length > 32) {
            ToastUtil2.getInstance(this).show(getString(R.string.name_length_limit));
            return;
        }

        inputMethodManager.hideSoftInputFromWindow(planNameEdit.getWindowToken(), 0);
        CleanPlanInfo cleanPlanInfo = mapView.getCleanPlanInfo();
        if (cleanPlanInfo == null) {
            return;
        }

        cleanPlanInfo.getMapHeadId();
        cleanPlanInfo.getCleanRoomNumber();

        List<CleanPlanInfo.CleanRoom> cleanRooms = cleanPlanInfo.getCleanRoomList();
        // Fixed 35-byte record per room: id at 0, name length at 1, name bytes from 2, clean state
        // at 34.
        byte[] bytes6020 = new byte[cleanRooms.size() * 35];
        for (int i = 0; i < cleanRooms.size(); i++) {
            CleanPlanInfo.CleanRoom cleanRoom = cleanRooms.get(i);
            byte roomId = cleanRoom.getRoomId();
            String cleanName = cleanRoom.getCleanName();
            byte cleanState = cleanRoom.getCleanState();
            byte[] nameByte = cleanName.getBytes();

            int offset = 35 * i;
            //roomid
            bytes6020[offset] = roomId;
            //nameByteLen
            bytes6020[offset + 1] = (byte) nameByte.length;
            //roomName 2-33
            System.arraycopy(nameByte, 0, bytes6020, offset + 2, nameByte.length);

            //cleanState
            bytes6020[offset + 34] = cleanState;
        }

        //区域数据
        List<AreaByteInfo> areaDatas = mapView.getAreaByteInfos();
        // Area records are packed back to back in 92-byte slots; posi advances by the length of
        // each converted int and float.
        int wallNum = areaDatas.size();

        Logger2.debug(TAG, "saveCleanPlan wallInfoList : " + areaDatas);

        //将这些数据转换成byte数组
        byte[] bytes8030 = new byte[wallNum * 92];
        int posi = 0;
        for (int i = 0; i < wallNum; i++) {
            AreaByteInfo areaByteInfo = areaDatas.get(i);

            int areaId = areaByteInfo.getId();
            byte[] areaIdByte = ByteConverter.intToBytes(areaId);
            System.arraycopy(areaIdByte, 0, bytes8030, posi, areaIdByte.length);
            posi = posi + areaIdByte.length;

            int type = areaByteInfo.getType();
            byte[] typeByte = ByteConverter.intToBytes(type);
            System.arraycopy(typeByte, 0, bytes8030, posi, typeByte.length);
            posi = posi + typeByte.length;

            int count = areaByteInfo.getCount();
            byte[] countByte = ByteConverter.intToBytes(count);
            System.arraycopy(countByte, 0, bytes8030, posi, countByte.length);
            posi = posi + countByte.length;

            float[] points = areaByteInfo.getPoint();
            for (int j = 0; j < points.length; j++) {
                float point = points[j];
                byte[] pointByte = ByteConverter.floatToBytes(point);
                System.arraycopy(pointByte, 0, bytes8030, posi, pointByte.length);
                posi = posi + pointByte.length;
            }
        }

        // The cache is marked changed before the request, whether or not the save later succeeds.
        showTimeOutLoadingDialog();
        if (mapListCache != null) {
            mapListCache.setMapChange(MemoryMapListCache.MapStatus.MapChange);
            MapCacheManager.getInstance().saveCache(ActivityCleanPlan.this, mapListCache);
        }

        //保存
        saveCleanPlanRequest(cleanPlanInfo);
    }

    /**
     * Builds the request lists from the map's plan rooms and the map view's areas, then sends
     * planId, planName and mapName with them; the reply arrives in NetJsonMessage or
     * onPushMessege.
     */
    private void saveCleanPlanRequest(CleanPlanInfo cleanPlanInfo) {

        Logger2.info(TAG, "saveCleanPlan: new Server 新服务器的");
        int mapHeadId = cleanPlanInfo.getMapHeadId();
        List<CleanPlanInfo.CleanRoom> cleanRooms = cleanPlanInfo.getCleanRoomList();
        List<AreaByteInfo> areaByteInfos = mapView.getAreaByteInfos();

        List<SaveCleaPlanRsp.SetPlanData.MapRoomInfo> MapRoomInfoList = new ArrayList<>();
        for (int i = 0; i < cleanRooms.size(); i++) {
            CleanPlanInfo.CleanRoom cleanRoom = cleanRooms.get(i);
            byte roomId = cleanRoom.getRoomId();
            String cleanName = cleanRoom.getCleanName();
            byte cleanState = cleanRoom.getCleanState();

            SaveCleaPlanRsp.SetPlanData.MapRoomInfo mapRoomInfo = new SaveCleaPlanRsp.SetPlanData.MapRoomInfo(roomId, cleanName, cleanState);
            MapRoomInfoList.add(mapRoomInfo);
        }
        List<SaveCleaPlanRsp.SetPlanData.RobotAreaDataInfo> robotAreaDataInfoList = new ArrayList<>();
        for (int i = 0; i < areaByteInfos.size(); i++) {
            AreaByteInfo areaByteInfo = areaByteInfos.get(i);

            int areaId = areaByteInfo.getId();
            int type = areaByteInfo.getType();
            int count = areaByteInfo.getCount();
            float[] points = areaByteInfo.getPoint();

            List<SaveCleaPlanRsp.SetPlanData.RobotAreaDataInfo.RobotRouteData> robotRouteData = new ArrayList<>();
            float[] floats = new float[2];
            // Each pass uses two floats, because ++j moves to the y value. Example: 8 floats give
            // 4 route points, (p0,p1) through (p6,p7).
            for (int j = 0; j < points.length; j++) {
                float point = points[j];
                floats[0] = point;
                point = points[++j];
                floats[1] = point;
                // The constructor takes the two floats by value, so reusing the floats array on
                // the next pass does not change points already added.
                SaveCleaPlanRsp.SetPlanData.RobotAreaDataInfo.RobotRouteData robotRoute = new SaveCleaPlanRsp.SetPlanData.RobotAreaDataInfo.RobotRouteData(floats[0], floats[1]);
                if (j > points.length) {
                    break;
                }
                robotRouteData.add(robotRoute);
            }

            SaveCleaPlanRsp.SetPlanData.RobotAreaDataInfo robotAreaDataInfo = new SaveCleaPlanRsp.SetPlanData.RobotAreaDataInfo(areaId, type, count, robotRouteData);
            robotAreaDataInfoList.add(robotAreaDataInfo);
        }

        showTimeOutLoadingDialog();
        Robot.getMasterRequest().saveCleanPlan(RobotState.currentRoomId, mapHeadId, planId, planName, mapName, MapRoomInfoList, robotAreaDataInfoList);
    }

    final void switchMode(int mode) {
        // Modes 22 and 23 are not stored here because applyModeLayout stores them only after the
        // name checks pass; a failed check leaves the previous stage in place.
        Logger2.info(TAG, "toModeView: --->> mode: " + mode);

        if (mode != 22 && mode != 23) {
            this.mode = mode;
        }
        switch (mode) {
            case 20:
                showNameInputView();
                break;
            case 22:
            case 23:
                applyModeLayout(mode);
                break;
            case 24:
                showSaveNameView();
                break;
            default:
                break;
        }
    }

    private void applyModeLayout(int mode) {
        // On any failed name check the layout and the mode stay as they were, and a toast explains
        // why.
        mapName = planNameEdit.getText().toString();
        if (TextUtils.isEmpty(mapName)) {
            ToastUtil2.getInstance(ActivityCleanPlan.this).show(getString(R.string.clean_plan_input_map_name));
            return;
        }

        if (isMapNameUsed(mapName)) {
            ToastUtil2.getInstance(ActivityCleanPlan.this).show(getString(R.string.clean_plan_map_name_exists));
            return;
        }

        // The keyboard is hidden before the length check, so an over-long name is reported with
        // the keyboard closed.
        inputMethodManager.hideSoftInputFromWindow(planNameEdit.getWindowToken(), 0);
        if (mapName.getBytes().length > 32) {
            ToastUtil2.getInstance(ActivityCleanPlan.this).show(getString(R.string.name_length_limit));
            return;
        }

        this.mode = mode;
        // Merge layout: the merge and split buttons and the name box are hidden and only the Done
        // button is shown, disabled until a room is tapped.
        if (mode == 22) {
            //合并
            mergeLayout.setVisibility(View.GONE);
            // The cache is marked changed on entering merge mode, before any merge is sent.
            if (mapListCache != null) {
                mapListCache.setMapChange(MemoryMapListCache.MapStatus.MapChange);
                MapCacheManager.getInstance().saveCache(ActivityCleanPlan.this, mapListCache);
            }
            NativeCaller.DeviceMapIDGetGlobalMapData(4096);
            mergeDoneButton.setVisibility(View.VISIBLE);
            splitLayout.setVisibility(View.GONE);
            nameEditLayout.setVisibility(View.GONE);
            mergeDoneButton.setEnabled(false);
            nextText.setText("");
            titleText.setText("");
            titleText.setVisibility(View.VISIBLE);
            drawImage.setVisibility(View.GONE);
            tipText.setText(getString(R.string.clean_plan_tip_merge));
            mergeImage.setImageResource(R.drawable.home_merge);
            mergeText.setText(R.string.home_mode_merge);
            splitImage.setImageResource(R.drawable.home_split);
            splitText.setText(R.string.home_mode_split);
            mapView.setCurrentCleanMode(mode, true);
        } else if (mode == 23) {
            //分割
            mergeLayout.setVisibility(View.VISIBLE);
            splitLayout.setVisibility(View.VISIBLE);
            mergeDoneButton.setVisibility(View.GONE);
            nameEditLayout.setVisibility(View.GONE);
            nextText.setText("");
            titleText.setText("");
            titleText.setVisibility(View.VISIBLE);

            mergeImage.setImageResource(R.drawable.ic_split_complete_gray);
            mergeText.setText(R.string.complete);
            splitImage.setImageResource(R.drawable.ic_split_back_gray);
            splitText.setText(R.string.clean_plan_split_cancle);
            tipText.setText(getString(R.string.clean_plan_tip_split_sesect_room));
            mapView.setCurrentCleanMode(mode, false);
        }
    }

    /**
     * 初始界面，输入地图名
     */
    private void showNameInputView() {
        // Resets split state and the drawing first, then restores the stage 20 layout; mode is
        // passed to the map view with the second argument true.
        enterSplitMode();

        nextText.setText(R.string.next);

        //默认可以做合并和分割操作
        mergeImage.setImageResource(R.drawable.home_merge);
        mergeDoneButton.setEnabled(false);
        mergeText.setText(R.string.home_mode_merge);
        splitImage.setImageResource(R.drawable.home_split);
        splitText.setText(R.string.home_mode_split);
        mergeLayout.setVisibility(View.VISIBLE);
        splitLayout.setVisibility(View.VISIBLE);
        mergeDoneButton.setVisibility(View.GONE);
        nameEditLayout.setVisibility(View.VISIBLE);

        titleText.setVisibility(View.GONE);
        drawImage.setVisibility(View.GONE);
        tipText.setText(getString(R.string.clean_plan_input_map_name));
        mergeImage.setImageResource(R.drawable.home_merge);

        mapView.setCurrentCleanMode(mode, true);
    }

    /**
     * 名字检查通过后，进入房间命名和保存界面
     */
    private void showSaveNameView() {
        // mode becomes 24 before the checks, so a failed check still leaves the stage at 24 while
        // the layout is unchanged.
        mode = 24;
        // Unlike saveMapAndPlan and applyModeLayout, this check trims the name first, so "  Home "
        // is checked as "Home".
        mapName = planNameEdit.getText().toString().trim();
        inputMethodManager.hideSoftInputFromWindow(planNameEdit.getWindowToken(), 0);
        if (TextUtils.isEmpty(mapName)) {
            ToastUtil2.getInstance(this).show(getString(R.string.clean_plan_input_map_name));
            return;
        }

        if (isMapNameUsed(mapName)) {
            ToastUtil2.getInstance(this).show(getString(R.string.clean_plan_map_name_exists));
            return;
        }

        if (mapName.getBytes().length > 32) {
            ToastUtil2.getInstance(this).show(getString(R.string.name_length_limit));
            return;
        }

        nameEditLayout.setVisibility(View.GONE);
        titleText.setVisibility(View.VISIBLE);
        nextText.setText(getString(R.string.save));
        // clearDrawing does nothing if initDrawing never ran.
        clearDrawing();

        drawImage.setVisibility(View.GONE);
        titleText.setText("");
        tipText.setText(getString(R.string.clean_plan_tip_room_name));
        mergeLayout.setVisibility(View.GONE);
        splitLayout.setVisibility(View.GONE);
        mapView.setCurrentCleanMode(24, false);
    }

    /**
     * 检查要保存的地图名是否已存在
     * 这里地图名只是和原来的相比较，即只能修改成自己或新的名字，不能和其他已有地图重名
     */
    private boolean isMapNameUsed(String name) {
        // A null cache counts as "no conflict", so every name passes.
        List<MemoryMap> mapList;
        if (mapListCache != null) {
            mapList = mapListCache.getList();

            for (MemoryMap memoryMap : mapList) {
                Logger2.info(TAG, "currentName:" + name + ", currentId:" + mapId + ", name:" + memoryMap.getMapName() + ", id:" + memoryMap.getmMapId());
                // Compares by name only against maps with another id; the name check is exact and
                // case-sensitive through String.equals.
                if (memoryMap.getmMapId() != mapId) {
                    if (name.equals(memoryMap.getMapName())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 进入时，初始化地图数据
     */
    private void updateGlobalMap() {
        // Does nothing unless the intent carried non-empty map bytes; the plan id is set on the
        // map before the bytes are parsed as address 4015.
        if (globalData != null && globalData.length > 0) {
            Logger2.info(TAG, "updateGlobalMap cacheGlobal : " + globalData.length);
            mapView.setCurrentCleanMode(20, false);
            mapView.setCurrentCleanPlanId(planId);
            mapView.postParseEvent(4015, globalData, true);
        }
    }

    /**
     * 重置地图界面，恢复界面设定
     */
    private void resetMapView(String mapName) throws Exception {
        // Runs on the main thread after the startup load; the mapName parameter receives the
        // emitted empty string and is not read.
        mapView.setBackground((Drawable) null);
        mapView.requestRefresh();
    }

    private void showClearConfirmDialog(int mode) {
        // Any mode other than 22 or 23 gives an empty message.
        String tip = "";
        if (mode == 22) {
            tip = getString(R.string.clean_plan_clear_merge_tip);
        } else if (mode == 23) {
            tip = getString(R.string.clean_plan_clear_split_tip);
        }

        // On OK, PlanIndexClickListener gets the mode to enter; cancel only closes the dialog.
        new InputDialog(this).build().setTitle(getString(R.string.note))
                .setMessage(tip).centerMessage()
                .setPositiveButton(getString(R.string.ok), new PlanIndexClickListener(this, mode))
                .setNegativeButton(getString(R.string.cancel), null)
                .show();
    }

    private void onSetPlanResult(int result) {
        if (result == 0) {
            finish();
        } else {
            ToastUtil2.getInstance(this).show(getString(R.string.set_failed));
        }
    }

    /**
     * Result 0 sets the pending flag that matches the current mode and asks for all maps, so the
     * reload lands in the binary handlers. Result codes 111101 and -1 share one toast, and 111102
     * also asks for the robot map again.
     */
    private void onSplitMergeResult(int result) {
        if (result == 0) {
            if (mode == 23) {
                // In split mode the old selection and line are wiped before the reload, so the
                // user starts from the new rooms.
                enterSplitMode();
                splitPending = true;
            } else if (mode == 22) {
                mergePending = true;
            }
            Robot.getMasterRequest().getAllMap(14591, RobotState.currentRoomId);
        } else if (result == 111101 || result == -1) {
            ToastUtil2.getInstance(this).show(getString(R.string.room_small_split_failed));
        } else if (result == 111102) {
            ToastUtil2.getInstance(this).show(getString(R.string.map_expired_split_failed));
            Robot.getMasterRequest().getRobotMap(14591, RobotState.currentRoomId);
        } else {
            ToastUtil2.getInstance(this).show(mContext.getString(R.string.set_failed));
        }
    }

    /**
     * Renames every room with a matching id in the map's plan; a missing plan or an empty room
     * list changes nothing.
     */
    void setRoomName(String roomName, byte roomId) {
        CleanPlanInfo cleanPlanInfo = mapView.getCleanPlanInfo();
        if (cleanPlanInfo == null) {
            return;
        }
        List<CleanPlanInfo.CleanRoom> cleanRoomList = cleanPlanInfo.getCleanRoomList();
        if (cleanRoomList == null || cleanRoomList.isEmpty()) {
            return;
        }

        for (CleanPlanInfo.CleanRoom cleanRoom : cleanRoomList) {
            if (cleanRoom.getRoomId() != roomId) {
                continue;
            }

            cleanRoom.setCleanName(roomName);
        }
    }

    /**
     * Runs on an io thread: parses the intent's map bytes, waits a second, then emits once. The
     * stream never completes; onDestroy disposes it.
     */
    private void loadGlobalMapAsync(ObservableEmitter<String> emitter) throws Exception {
        //初始化地图
        updateGlobalMap();
        sleepCurrentThread(1000);

        emitter.onNext("");
    }

    /**
     * 合并房间
     */
    private void mergeSelectedRooms() {
        // Collects the rooms whose clean state is above 0, builds one group of rooms that link to
        // each other, and sends the groups to the robot.
        CleanPlanInfo cleanPlanInfo = mapView.getCleanPlanInfo();
        if (cleanPlanInfo == null) {
            return;
        }
        // Groups from earlier presses are dropped, so the request is built only from this press.
        mergedRoomGroups.clear();

        List<CleanPlanInfo.CleanRoom> cleanRooms = cleanPlanInfo.getCleanRoomList();

        List<CleanPlanInfo.CleanRoom> selectedRooms = new ArrayList<>();
        //选中的房间，cleanState大于0
        for (int i = 0; i < cleanRooms.size(); i++) {
            CleanPlanInfo.CleanRoom cleanRoom = cleanRooms.get(i);
            if (cleanRoom.getCleanState() > 0) {
                selectedRooms.add(cleanRoom);
            }
        }

        //合并至少需要选择2个房间
        if (selectedRooms.size() < 2 || selectedRoomIds.size() == 0) {
            ToastUtil2.getInstance(this).show(getString(R.string.clean_plan_merge_single));
            return;
        }

        byte endSelectRoomId = selectedRoomIds.get(selectedRoomIds.size() - 1);
        Logger2.info(TAG, "mergeRoom Select end roomId : " + endSelectRoomId);
        //找连接关系。
        HashSet<Byte> linkSet = new HashSet<>();
        // A selected room counts as linked only if its link list names another selected room.
        // Every selected room must be linked to at least one other selected room, and the
        // selection must be one group: separate linked pairs, such as A–B plus C–D, are refused.
        for (CleanPlanInfo.CleanRoom room1 : selectedRooms) {
            List<Byte> linkList = room1.getLinkRoomList();
            Logger2.info(TAG, "mergeRoom room1 : " + room1.getRoomId() + ", linkList : " + linkList);

            for (CleanPlanInfo.CleanRoom room2 : selectedRooms) {
                if (room1.getRoomId() == room2.getRoomId()) {
                    continue;
                }
                for (Byte linkRoomId : linkList) {
                    //有连接才会有有效的合并房间操作
                    if (linkRoomId == room2.getRoomId()) {
                        linkSet.add(room1.getRoomId());
                        linkSet.add(linkRoomId);
                    }
                }
            }
        }

        Logger2.info(TAG, "mergeRoom linkSet : " + linkSet);

        boolean containLink = CleanPlanInfo.isConnected(selectedRooms);
        if (!containLink) {
            ToastUtil2.getInstance(this).show(getString(R.string.clean_plan_merge_error));
            return;
        }

        // Every existing group that shares any id with the new group is folded into it and
        // removed, so a new group that bridges two groups joins all three.
        for (int k = mergedRoomGroups.size() - 1; k >= 0; k--) {
            if (!Collections.disjoint(mergedRoomGroups.get(k), linkSet)) {
                linkSet.addAll(mergedRoomGroups.remove(k));
            }
        }
        mergedRoomGroups.add(linkSet);

        Logger2.info(TAG, "mergeRoom mRoomList : " + mergedRoomGroups.size() + ", " + mergedRoomGroups);
        sendMergeRooms();
    }

    /**
     * Converts each id set to a list, passes them through mergeOverlappingGroups, and sends one
     * byte array per group. HashSet order is not defined, so the ids within a group may go out in
     * any order.
     */
    private void sendMergeRooms() {
        Logger2.info(TAG, "saveMergeRoom----" + mergedRoomGroups);
        // Set before the request so the map reload that follows is parsed.
        mergePending = true;

        List<List<Byte>> map = new ArrayList<>();
        for (HashSet<Byte> m : mergedRoomGroups) {
            List<Byte> newList = new ArrayList<>();
            for (Byte num : m) {
                newList.add(num);
            }

            map.add(newList);
        }

        List<List<Byte>> newList = mergeOverlappingGroups(map);
        Logger2.debug(TAG, "saveMergeRoom:   newList = " + newList.size() + " , " + newList);

        // groupId holds the number of groups and bounds the loop below.
        int groupId = newList.size();
        int mapId = mapView.getMapHeadId();

        List<byte[]> roomDataList = new ArrayList<>();       //每组房间转换成一个byte数组
        for (int i = 0; i < groupId; i++) {
            List<Byte> roomList = newList.get(i);
            int roomNum = roomList.size();

            byte[] roomData = new byte[roomNum];
            for (int j = 0; j < roomNum; j++) {
                roomData[j] = roomList.get(j);
            }
            roomDataList.add(roomData);
            Logger2.info(TAG, "saveMergeRoom roomData : " + Arrays.toString(roomData));
        }

        showTimeOutLoadingDialog(20000);
        if (mapListCache != null) {
            mapListCache.setMapChange(MemoryMapListCache.MapStatus.MapChange);
            MapCacheManager.getInstance().saveCache(ActivityCleanPlan.this, mapListCache);
        }

        //合并房间的接口
        Robot.getMasterRequest().mergeRooms(RobotState.currentRoomId, mapId, roomDataList);
    }

    /**
     * 选中房间后的弹框
     *
     * @param rect 弹框的位置
     */
    final void showRoomPopupWindow(int[] rect, byte label, int mode) {
        Logger2.info(TAG, "showRoomPopupWindow rect : " + Arrays.toString(rect));
        List<String> roomNameList = new ArrayList<>();
        String[] roomArray = getResources().getStringArray(R.array.room_name);
        for (String name : roomArray) {
            roomNameList.add(name);
        }
        RoomListAdapter listAdapter = new RoomListAdapter(this, roomNameList);
        View popView = View.inflate(this, R.layout.layout_room_list, null);
        TextView customView = popView.findViewById(R.id.clean_plan_custom_text);
        ListView roomListView = popView.findViewById(R.id.clean_plan_room_list);
        roomListView.setAdapter(listAdapter);
        customView.setOnClickListener(new PlanTypeDialogClickListener(this, label));
        roomListView.setOnItemClickListener(new PlanItemClickListener2(this, roomNameList, label));
        roomPopupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        roomPopupWindow.setFocusable(true);
        roomPopupWindow.setOutsideTouchable(true);
        roomPopupWindow.setTouchable(true);

        int[] mapLocation = new int[2];
        mapContainer.getLocationOnScreen(mapLocation);
        if (mode == 1) {
            // Changes the caller's array. Example: with a 48-pixel item height, rect y 300 becomes
            // 300 - 240 = 60 before the container's screen y is added.
            rect[1] -= getResources().getDimensionPixelSize(R.dimen.room_item_height) * 5;
        }
        roomPopupWindow.showAtLocation(mapView.getGlobalView(), Gravity.NO_GRAVITY, mapLocation[0] + rect[0], mapLocation[1] + rect[1]);
    }

    /**
     * @param roomId 自定义房间名
     */
    void showRoomNameDialog(byte roomId) {
        // The dialog and roomId go to RenamePlanClickListener, which handles the OK press.
        CustomRoomDialog customDialog = new CustomRoomDialog(this).build();
        customDialog.setPositiveListener(new RenamePlanClickListener(this, customDialog, roomId));
        customDialog.show();
    }

    /**
     * Runs on the UI thread, posted from onRoomPlanUpdated; an empty map name falls back to the
     * default name string.
     */
    private void setMapNameFromInfo(CleanPlanInfo.MapInfo mapInfo) {
        if (TextUtils.isEmpty(mapInfo.getMapName())) {
            planNameEdit.setText(R.string.home_map_name);
        } else {
            planNameEdit.setText(mapInfo.getMapName());
        }
    }

    /**
     * Same as onSetPlanResult, but also shows a success toast before closing.
     */
    private void onSetPlan6090Result(int result) {
        if (result == 0) {
            ToastUtil2.getInstance(this).show(getString(R.string.set_success));
            finish();
        } else {
            ToastUtil2.getInstance(this).show(getString(R.string.set_failed));
        }
    }

    /**
     * Parses on the calling thread and hands only the integer result to the UI thread.
     */
    private void handleSplitOrMergeResult(String message) {
        JsonElement jsonElement = new JsonParser().parse(message);
        JsonObject jsonObject = jsonElement.getAsJsonObject();
        int result = jsonObject.get("result").getAsInt();

        runOnUiThread(() -> onSplitMergeResult(result));
    }

    /**
     * @param wallArr    全局地图的byte数组
     * @param wallWidth  全局地图的宽
     * @param wallHeight 全局地图的高
     * @param room_value 所选位置，对应的房间ID
     * @return 两点间的中点是否在所选房间内
     */
    private boolean matchesMiddleRoom(byte[] wallArr, int wallWidth, int wallHeight, int mapView_x, int mapView_y, int moveEndX, int moveEndY, int room_value) {
        int middle_x = (mapView_x + moveEndX) / 2;
        int middle_y = (mapView_y + moveEndY) / 2;
        int middleIndex = middle_y * wallWidth + middle_x;
        Logger2.info(TAG, " 2222 the middle value -->>"
                + "middle_x:" + middle_x + " ,"
                + "middle_y: " + middle_y + " , "
                + middleIndex + ", Matrix is "
                + wallArr[middleIndex]
                + " ,room_value :" + room_value);
        int room_2_value = wallArr[middleIndex];
        if (room_2_value >= 60) {
            room_2_value -= 50;
        }

        if (room_2_value == room_value) {
            Logger2.info(TAG, "find the middle value");
            return true;
        }
        return false;
    }

    /**
     * 从中点沿直线向两端查找分割线的起始点和终点
     *
     * @param wallArr    全局地图的byte数组
     * @param wallWidth  全局地图的宽
     * @param wallHeight 全局地图的高
     * @param room_value 所选位置，对应的房间ID
     * @return 是否找到了起始点和终点
     */
    private boolean findLinePoints(byte[] wallArr, int wallWidth, int wallHeight, int room_value, int mapView_x, int mapView_y, int moveEndX, int moveEndY) {
        Logger2.info(TAG, "findLinePoint: ");

        int middle_x = (mapView_x + moveEndX) / 2;
        int middle_y = (mapView_y + moveEndY) / 2;

        boolean b_find_targetEnd = false;     //是否找到了功能点距离终点的斜线有效值
        boolean b_find_targetStart = false;   //是否找到了功能点距离起点的斜线有效值

        // With equal X values the slope is infinite and goes to the steep branch; if both points
        // are the same, the slope is NaN, neither branch runs and the result is false.
        double k_restartLine = ((double) (moveEndY - mapView_y) * 1) / ((double) (moveEndX - mapView_x));
        double k_restartLine_abs = Math.abs(k_restartLine);

        //斜率绝对值小于等于1的情况
        if (k_restartLine_abs <= 1) {
            //x每次增1，y每次加上斜率。
            double end_point_Y = (double) middle_y;
            int end_point_X = middle_x;
            //右下，找结束点
            for (end_point_X = middle_x; end_point_X < wallWidth; end_point_X++) {
                //模拟斜率对应的y值
                int logY_end = (int) Math.round(end_point_Y);
                // Row 0 is treated as out of range as well, so a wall on the top row is never
                // reached.
                if (logY_end >= wallHeight || logY_end <= 0) {
                    Logger2.info(TAG, "error, beyond");
                    break;
                }
                //取出坐标点对应的数组的值
                int currentPoint_end = wallArr[(logY_end * wallWidth) + end_point_X];
                currentPoint_end = currentPoint_end >= 60 ? currentPoint_end - 50 : currentPoint_end;
                //判断该点是否该房间，或者该点是否外墙，如果都不是就直接跳出
                if (currentPoint_end == room_value || currentPoint_end < 10) {
                    //该点是墙点时，即为目标点
                    if ((currentPoint_end == 0 || currentPoint_end == 1)) {
                        Logger2.info(TAG, "find the target end point");
                        this.targetEndX = end_point_X;
                        this.targetEndY = logY_end;
                        Logger2.info(TAG, "find target_end_point_x :   " + targetEndX + "   target_end_point_y :  " + targetEndY);
                        b_find_targetEnd = true;
                        break;
                    }
                } else {
                    // A cell from another room ends the walk without a match, so the line must hit
                    // a wall before leaving the chosen room.
                    break;
                }
                //每个像素点的坐标计算，y的变化，用斜率来算。
                end_point_Y = end_point_Y + k_restartLine;
            }


            //左上，找起始点
            double start_point_Y = (double) middle_y;
            // Mirror walk toward lower x, subtracting the slope each step; it finds the start
            // target.
            for (int start_point_X = middle_x; start_point_X >= 0; start_point_X--) {
                int logY_Start = (int) Math.round(start_point_Y);
                if ((logY_Start >= wallHeight || logY_Start <= 0)) {
                    Logger2.info(TAG, "error, beyond");
                    break;
                }
                int currentPoint_Start = wallArr[(logY_Start * wallWidth) + start_point_X];
                currentPoint_Start = currentPoint_Start >= 60 ? currentPoint_Start - 50 : currentPoint_Start;
                if (currentPoint_Start == room_value || currentPoint_Start < 10) {
                    if ((currentPoint_Start == 0 || currentPoint_Start == 1)) {
                        Logger2.info(TAG, "find the target start point");
                        this.targetStartX = start_point_X;
                        this.targetStartY = logY_Start;
                        Logger2.info(TAG, "find target_start_point_x :   " + targetStartX + "   target_start_point_y :  " + targetStartY);
                        b_find_targetStart = true;
                        break;
                    }
                } else {
                    //假如点不是这个房间的点或者外墙，也跳出
                    break;
                }
                start_point_Y = start_point_Y - k_restartLine;
            }
        } else if (k_restartLine_abs > 1) {
            //y每次增1，x每次加上斜率的倒数。

            double k_restartLineX = ((double) (moveEndX - mapView_x) * 1) / ((double) (moveEndY - mapView_y));
            double end_point_X = middle_x;
            //超过1后，y坐标的循坏变为for循坏
            int end_point_Y = middle_y;
            //右下，找结束点
            for (end_point_Y = middle_y; end_point_Y < wallHeight; end_point_Y++) {
                int logX_end = (int) Math.round(end_point_X);
                // Column 0 is treated as out of range here, just as row 0 is in the shallow
                // branch.
                if (logX_end >= wallWidth || logX_end <= 0) {
                    Logger2.info(TAG, "error, beyond");
                    break;
                }
                int currentPoint_end = wallArr[(end_point_Y * wallWidth) + logX_end];
                currentPoint_end = currentPoint_end >= 60 ? currentPoint_end - 50 : currentPoint_end;
                if (currentPoint_end == room_value || currentPoint_end < 10) {
                    if ((currentPoint_end == 0 || currentPoint_end == 1)) {
                        Logger2.info(TAG, "find the target end point");
                        this.targetEndX = logX_end;
                        this.targetEndY = end_point_Y;
                        Logger2.info(TAG, "find target_end_point_x :   " + targetEndX + "   target_end_point_y :  " + targetEndY);
                        b_find_targetEnd = true;
                        break;
                    }
                } else {
                    //假如点不是这个房间的点或者外墙，也跳出
                    break;
                }
                end_point_X = end_point_X + k_restartLineX;
            }

            //左上，找起始点
            double start_point_X = middle_x;
            // Mirror walk toward lower y, subtracting the inverse slope each step.
            for (int start_point_Y = middle_y; start_point_Y >= 0; start_point_Y--) {
                int logX_start = (int) Math.round(start_point_X);

                if (logX_start >= wallWidth || logX_start <= 0) {
                    Logger2.info(TAG, "error, beyond");
                    break;
                }
                int currentPoint_start = wallArr[(start_point_Y * wallWidth) + logX_start];
                currentPoint_start = currentPoint_start >= 60 ? currentPoint_start - 50 : currentPoint_start;
                if (currentPoint_start == room_value || currentPoint_start < 10) {
                    if ((currentPoint_start == 0 || currentPoint_start == 1)) {
                        Logger2.info(TAG, "find the target start point");
                        this.targetStartX = logX_start;
                        this.targetStartY = start_point_Y;
                        Logger2.info(TAG, "find target_start_point_x :   " + targetStartX + "   target_start_point_y :  " + targetStartY);
                        b_find_targetStart = true;
                        break;
                    }
                } else {
                    //假如点不是这个房间的点或者外墙，也跳出
                    break;
                }
                start_point_X = start_point_X - k_restartLineX;
            }
        }

        // Both sides must hit a wall; one target pair may already be written even when the result
        // is false.
        return b_find_targetStart && b_find_targetEnd;
    }

    /**
     * @param wallArr          全局地图的byte数组
     * @param wallWidth        全局地图的宽
     * @param wallHeight       全局地图的高
     * @param room_value       所选位置，对应的房间ID
     * @return 是否找到分割房间所需要的起始点、终点、中点
     */
    final boolean locateSplitLine(byte[] wallArr, int wallWidth, int wallHeight, int room_value, int mapView_x, int mapView_y, int moveEndX, int moveEndY) {
        //****************取两点间的中点；先找两点间的这个连线是否是目标房间的****************//
        if (matchesMiddleRoom(wallArr, wallWidth, wallHeight, mapView_x, mapView_y, moveEndX, moveEndY, room_value)) {
            Logger2.info(TAG, "find the room");
        } else {
            Logger2.info(TAG, "error, can not find the room");
            return false;
        }

        //****************从中点去找直线在匹配房间区域的起始点和终点****************//
        return findLinePoints(wallArr, wallWidth, wallHeight, room_value, mapView_x, mapView_y, moveEndX, moveEndY);
    }

    /**
     * Wipes the whole overlay to transparent and shows it again; before initDrawing creates the
     * canvas this does nothing.
     */
    final void clearDrawing() {
        if (null == drawCanvas) {
            return;
        }
        drawCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        drawImage.setImageBitmap(drawBitmap);
    }

}
