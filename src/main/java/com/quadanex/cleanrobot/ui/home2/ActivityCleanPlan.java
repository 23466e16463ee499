/*
 * Runs the screen where the user names a map, merges or splits its rooms, names rooms and saves a
 * cleaning plan to the robot. A RobotMapApi instance draws the map in mapContainer. switchMode
 * moves the screen between mode 20 (map name input), 22 (merge), 23 (split) and 24 (room naming),
 * and changes which layouts are visible and the controller's clean mode. Merge and split requests
 * go out through NativeCaller with a flag set. NetBinaryMessage only handles the robot's map reply
 * while one of those flags is set, then parses it and restores the mode. The final save packs room
 * records and area data into byte arrays for UserSetPlanParams, and the map list cache is marked
 * changed before each write to the device.
 */
package com.quadanex.cleanrobot.ui.home2;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.quadanex.cleanrobot.utils.ToastUtil2;
import com.mivevo2.bean.AreaByteInfo;
import com.mivevo2.bean.CleanPlanInfo;
import com.mivevo2.bean.MemoryMap;

import app.robotmap.RobotMapApi;
import app.robotmap.util.IdGenerator;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/**
 *  清扫方案
 */
public class ActivityCleanPlan extends BaseActivity {

    private FrameLayout mapContainer;
    private TextView titleText;
    private EditText mapNameEdit;
    private ImageView nameDeleteImage;
    private TextView tipText;
    private TextView nextText;
    private RelativeLayout mergeLayout;
    ImageView mergeImage;
    private TextView mergeText;
    private RelativeLayout splitLayout;
    ImageView splitImage;
    Button mergeDoneButton;
    private TextView splitText;
    private RelativeLayout nameEditLayout;
    private MemoryMapListCache mapListCache;
    private ImageView maskImage;
    private InputMethodManager inputMethodManager;

    /**
     * Screen mode: 20 shows the map name input, 22 merges and 23 splits, 24 names rooms.
     * onBackPressed turns 22, 23 and 24 back into 20, and any other value leaves the activity.
     */
    int mode = 20;
    /**
     * Room id groups merged in this session. mergeRooms keeps them pairwise disjoint,
     * saveMergeRoom writes them out, and NetBinaryMessage clears them once a save reply arrives.
     */
    private List<HashSet<Byte>> linkedRoomGroups;
    /**
     * Ids touched while the controller is in mode 22 or 23, kept in touch order. Selecting the
     * same room twice without deselecting it adds it twice.
     */
    private List<Byte> selectedRoomIds;
    private Disposable globalMapDisposable;
    private int mapId;
    private String mapName;

    /**
     * -1 is only a default. initData replaces any id of zero or below with a generated one.
     */
    private int planId = -1;
    private String planName = "new plan";

    int selectedRoomId = 10;
    boolean splitSaving;
    /**
     * mergeSaving and saveSplitData each mark an open merge or split request. NetBinaryMessage
     * drops map replies unless one of them is true, and it clears both afterwards.
     */
    boolean mergeSaving = false;
    boolean saveSplitData = false;

    RobotMapApi mapController;
    /**
     * Map bytes taken from the intent. After the start-up delay, updateGlobalMap parses them as
     * command 4015.
     */
    private byte[] globalData;
    ImageView drawImage;
    Bitmap drawBitmap;
    Canvas drawCanvas;
    Paint splitPaint;

    float touchStartX;
    float touchStartY;
    float touchEndX;
    float touchEndY;

    /**
     * End points of the split line sent by saveSplitRoom. If splitX1 and splitX2 are both zero, it
     * counts as no line drawn. resetSplitSelection sets all four back to zero.
     */
    float splitX1 = 0;
    float splitY1 = 0;
    float splitX2 = 0;
    float splitY2 = 0;

    /**
     * Written by findSplitPoints, and only on the side (start or end) whose search succeeds.
     */
    int splitStartX, splitStartY, splitEndX, splitEndY;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_clean_plan);

        mapContainer = (FrameLayout) findViewById(R.id.clean_plan_map);
        mapNameEdit = (EditText) findViewById(R.id.clean_plan_name_edit);
        nameDeleteImage = (ImageView) findViewById(R.id.clean_plan_name_delete_image);
        nextText = (TextView) findViewById(R.id.clean_plan_next_text);
        nameEditLayout = (RelativeLayout) findViewById(R.id.clean_plan_name_edit_layout);
        mergeLayout = (RelativeLayout) findViewById(R.id.clean_plan_merge_layout);
        splitLayout = (RelativeLayout) findViewById(R.id.clean_plan_split_layout);
        mergeImage = (ImageView) findViewById(R.id.clean_plan_merge_image);
        mergeDoneButton = (Button) findViewById(R.id.clean_plan_merge_done_button);
        splitImage = (ImageView) findViewById(R.id.clean_plan_split_image);
        drawImage = (ImageView) findViewById(R.id.clean_plan_iv_draw);
        titleText = (TextView) findViewById(R.id.clean_plan_title_text);
        tipText = (TextView) findViewById(R.id.clean_plan_tip_text);
        mergeText = (TextView) findViewById(R.id.clean_plan_merge_text);
        splitText = (TextView) findViewById(R.id.clean_plan_split_text);
        maskImage = (ImageView) findViewById(R.id.clean_plan_mask_image);

        // initData fills mapNameEdit and initMap attaches to mapContainer, so both must run after
        // the findViewById calls above.
        initData();
        initMap();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The keyboard is hidden before each name check and on back press, so this must be set
        // before any click can reach those paths.
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        linkedRoomGroups = new ArrayList<>();
        selectedRoomIds = new ArrayList<>();

        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        // Missing extras fall back to mode 20, map id 0 and plan id -1. Null or empty names are
        // replaced with string resources just below.
        mode = intent.getIntExtra("mode", 20);
        mapName = intent.getStringExtra("map_name");
        mapId = intent.getIntExtra("map_id", 0);
        planName = intent.getStringExtra("plan_name");
        planId = intent.getIntExtra("plan_id", -1);
        globalData = intent.getByteArrayExtra("global_data");

        if (TextUtils.isEmpty(planName)) {
            planName = getString(R.string.clean_plan_new_plan);
        }
        // Any id of zero or below, including the -1 default, is treated as a new plan and gets a
        // freshly generated id.
        if (planId <= 0) {
            planId = IdGenerator.nextId();
        }
        if (TextUtils.isEmpty(mapName)) {
            mapName = getString(R.string.home_new_map);
        }
        mapNameEdit.setText(mapName);
        // Puts the cursor after the last character so the user can edit the name from its end.
        mapNameEdit.setSelection(mapName.length());
    }

    private void initMap() {
        mapController = new RobotMapApi();
        mapController.attachView(mContext, mapContainer);
        // The controller always starts in clean mode 20, even if the intent supplied a different
        // mode value.
        mapController.setCurrentCleanMode(20, false);

        mapController.setMapCallback(new CleanPlanMapListener(this));
        mapController.setRoomListener(new CleanPlanViewListener(this));

        // Waits 2000 ms on an io thread and then calls updateGlobalMap on the main thread, so the
        // cached map is parsed only after the map view has been attached for two seconds.
        Observable.create(e -> {
            sleepCurrentThread(2000L);
            e.onComplete();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so onDestroy can cancel the delayed updateGlobalMap before the
                        // controller is destroyed.
                        globalMapDisposable = d;
                    }

                    @Override
                    public void onNext(Object o) {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                        updateGlobalMap();
                    }
                });
        // Loaded on the calling thread right after the delayed task is scheduled. isMapNameExists
        // and the save paths read it, and a null result just skips those cache steps.
        mapListCache = MapCacheManager.getInstance().loadMapListCache(this, mapController);
    }

    /**
     * Blocks whichever thread calls it. If interrupted, it prints the stack trace and returns
     * early.
     */
    final void sleepCurrentThread(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void NetBinaryMessage(int cmd, byte[] buff, int nSize) {
        super.NetBinaryMessage(cmd, buff, nSize);
        Logger2.error(TAG, "NetBinaryMessage -> cmd : " + cmd + ", length : " + nSize);
        // Only the map data commands 4015 and 4016 are handled here. Every other binary command is
        // only logged.
        if (cmd != 4015 && cmd != 4016) {
            return;
        }
        Logger2.debug(TAG, "NetBinaryMessage: mSaveSplitData " + saveSplitData + " ,,, " + mergeSaving);
        // If neither a merge nor a split save is pending, the map data is ignored, so replies not
        // caused by this screen leave the view untouched.
        if (!saveSplitData && !mergeSaving) {
            return;
        }
        // The reply replaces the locally built merge groups, so the group list starts empty again
        // after each save.
        linkedRoomGroups.clear();
        mapController.postParseEvent(cmd, buff, true);
        // The 2000 ms sleep runs on the thread that delivered the message, before the UI work is
        // queued.
        sleepCurrentThread(2000L);
        runOnUiThread(() -> {
            dismissLoadingDialog();
            // mergeSaving is checked first. A merge save keeps or restores mode 22. Otherwise
            // split selection and line are reset through enterSplitMode before mode 23 is applied.
            if (mergeSaving) {
                if (mode != 22) {
                    switchMode(22);
                }
            } else {
                enterSplitMode();
                if (mode != 23) {
                    switchMode(23);
                }
            }
            ToastUtil2.getInstance(ActivityCleanPlan.this).show(getString(R.string.success));
            // Both flags are cleared on the UI thread after the UI has been reset, so a later map
            // reply is ignored until the next save sets a flag.
            saveSplitData = false;
            mergeSaving = false;
        });
    }

    @Override
    public void NetJsonMessage(int cmd, String content) {
        super.NetJsonMessage(cmd, content);
        switch (cmd) {
            case 3505:
                dismissLoadingDialog();
                // mResponse is read after super.NetJsonMessage has run. A result of 0 shows the
                // plan insert success toast and finishes the activity; any other result only shows
                // the failure toast.
                if (mResponse.getResult() == 0) {
                    runOnUiThread(() -> ToastUtil2.getInstance(ActivityCleanPlan.this).show(getString(R.string.plan_insert_success)));
                    finish();
                } else {
                    runOnUiThread(() -> ToastUtil2.getInstance(ActivityCleanPlan.this).show(getString(R.string.plan_insert_failure)));
                }
                break;

            case 3518:
                // Both results of 3518 only close the loading dialog.
                if (mResponse.getResult() == 0) {
                    runOnUiThread(() -> dismissLoadingDialog());
                } else {
                    runOnUiThread(() -> dismissLoadingDialog());
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clean_plan_name_delete_image:
                mapNameEdit.setText("");
                break;

            case R.id.clean_plan_next_text:
                // The action depends on the button's current label. The "next" label opens room
                // naming. Any other label, such as save or the empty text set in merge and split
                // modes, runs saveCleanPlan.
                if (TextUtils.equals(nextText.getText().toString(), getString(R.string.next))) {
                    showRoomNameMode();
                } else {
                    saveCleanPlan();
                }
                break;

            case R.id.clean_plan_merge_layout:
                // In split mode this layout shows "complete" and saves the drawn split. Otherwise
                // it asks for confirmation before merge mode.
                if (mode == 23) {
                    saveSplitRoom();
                } else {
                    showConfirmDialog(22);//合并
                }
                break;

            case R.id.clean_plan_merge_done_button:
                mergeRooms();
                break;

            case R.id.clean_plan_split_layout:
                // In split mode this layout acts as cancel: enterSplitMode clears the selection
                // and the line. Otherwise it asks for confirmation before split mode.
                if (mode == 23) {
                    enterSplitMode();
                } else {
                    showConfirmDialog(23);//分割
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Disposing first stops the delayed updateGlobalMap from reaching the controller after
        // destroy() has run.
        if (globalMapDisposable != null) {
            globalMapDisposable.dispose();
        }
        mapContainer.removeAllViews();
        mapController.destroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        Logger2.debug(TAG, "onBackPressed: " + mode);
        // The keyboard is hidden on every back press, whatever the mode.
        inputMethodManager.hideSoftInputFromWindow(mapNameEdit.getWindowToken(), 0);
        // Mode 24 and the merge and split modes go back to the name screen. Only mode 20 or
        // another value ends the activity.
        if (mode == 24) {
            mode = 20;
            switchMode(20);
            return;
        }
        if (mode == 22 || mode == 23) {
            mode = 20;
            switchMode(mode);
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void setListeners() {
        nameDeleteImage.setOnClickListener(this);
        nextText.setOnClickListener(this);
        mergeLayout.setOnClickListener(this);
        mergeDoneButton.setOnClickListener(this);
        splitLayout.setOnClickListener(this);
    }

    /**
     * Sizes the overlay bitmap to mapContainer, so the container must already be laid out. A width
     * or height of zero makes Bitmap.createBitmap throw.
     */
    final void enableDrawMode(int type) {
        splitPaint = new Paint();
        splitPaint.setStrokeWidth(5);
        splitPaint.setColor(Color.RED);

        drawBitmap = Bitmap.createBitmap(mapContainer.getWidth(), mapContainer.getHeight(), Bitmap.Config.ARGB_8888);
        drawCanvas = new Canvas(drawBitmap);
        // The overlay starts filled with the white_a colour. clearDrawing later wipes it to
        // transparent.
        drawCanvas.drawColor(getResources().getColor(R.color.white_a));
        drawImage.setVisibility(View.VISIBLE);
        drawImage.setOnTouchListener(new MapDrawTouchListener(this));
    }

    private void mergeRooms() {
        // Without parsed plan info there is nothing to merge, so the click does nothing.
        CleanPlanInfo cleanPlanInfo = mapController.getCleanPlanInfo();
        if (cleanPlanInfo == null) {
            return;
        }
        List<CleanPlanInfo.CleanRoom> roomInfoList = cleanPlanInfo.getCleanRoomList();
        List<CleanPlanInfo.CleanRoom> selectList = new ArrayList<>();
        // The selection is taken from the rooms' clean state, which selectLinkedRooms also sets.
        // Rooms marked through a group count even though only the touched id is in
        // selectedRoomIds.
        for (int i = 0; i < roomInfoList.size(); i++) {
            CleanPlanInfo.CleanRoom cleanRoom = roomInfoList.get(i);
            if (cleanRoom.getCleanState() > 0) {
                selectList.add(cleanRoom);
            }
        }
        // At least two marked rooms and at least one touched id are needed. Otherwise the "single
        // room" toast is shown and nothing is sent.
        if (selectList.size() < 2 || selectedRoomIds.size() == 0) {
            ToastUtil2.getInstance(this).show(getString(R.string.clean_plan_merge_single));
            return;
        }
        // The last touched id is only logged. The merge uses linkSet.
        byte mergeEndId = selectedRoomIds.get(selectedRoomIds.size() - 1);
        Logger2.info(TAG, "mergeRoom Select end roomId : " + mergeEndId);
        HashSet<Byte> linkSet = new HashSet<>();
        // linkSet gathers every selected room that is listed as linked to some other selected
        // room. Each room only needs one selected neighbour. A-B plus C-D fills linkSet even when
        // neither pair touches the other, so connectivity is checked separately.
        for (CleanPlanInfo.CleanRoom room1 : selectList) {
            List<Byte> linkList = room1.getLinkRoomList();
            Logger2.info(TAG, "mergeRoom room1 : " + room1.getRoomId() + ", linkList : " + linkList);
            for (CleanPlanInfo.CleanRoom room2 : selectList) {
                if (room1.getRoomId() == room2.getRoomId()) {
                    continue;
                }
                for (Byte otherId : linkList) {
                    if (otherId == room2.getRoomId()) {
                        linkSet.add(room1.getRoomId());
                        linkSet.add(otherId);
                    }
                }
            }
        }
        Logger2.info(TAG, "mergeRoom linkSet : " + linkSet);
        // The selected rooms must be one group joined by doors, else the whole merge is refused.
        boolean isEnded = CleanPlanInfo.isConnected(selectList);
        if (!isEnded) {
            ToastUtil2.getInstance(this).show(getString(R.string.clean_plan_merge_error));
            return;
        }

        // Every existing group that shares any id with the new group is folded into it and
        // removed, so a new group that bridges two groups joins all three.
        for (int k = linkedRoomGroups.size() - 1; k >= 0; k--) {
            // Example: groups [{1,2},{5,6}] and linkSet {2,5}. From the end, {5,6} shares 5 and
            // linkSet becomes {2,5,6}; then {1,2} shares 2 and it becomes {1,2,5,6}. Walking
            // backwards means a removal never shifts an index not yet visited.
            if (!Collections.disjoint(linkedRoomGroups.get(k), linkSet)) {
                linkSet.addAll(linkedRoomGroups.remove(k));
            }
        }
        // The folded set goes last. No remaining group shares an id with it, so the groups stay
        // disjoint.
        linkedRoomGroups.add(linkSet);
        Logger2.info(TAG, "mergeRoom mRoomList : " + linkedRoomGroups.size() + ", " + linkedRoomGroups);
        saveMergeRoom();
    }

    /**
     * 切换模式
     */
    final void switchMode(int toMode) {
        Logger2.info(TAG, "toModeView: --->> mode: " + toMode);
        // Modes 22 and 23 are only stored after applyMergeOrSplitMode accepts the map name. Every
        // other value is stored at once, including values no case handles.
        if (toMode != 22 && toMode != 23) {
            mode = toMode;
        }
        switch (toMode) {
            case 20:
                resetToNameMode();
                break;

            case 22:  //合并房间
            case 23:
                applyMergeOrSplitMode(toMode);
                break;

            case 24:
                showRoomNameMode();
                break;

            default:
                break;
        }
    }

    private void applyMergeOrSplitMode(int toMode) {
        // mode is set only once the name passes, so a rejected name leaves the name input's mode.
        mapName = mapNameEdit.getText().toString();
        if (TextUtils.isEmpty(mapName)) {
            ToastUtil2.getInstance(this).show(getString(R.string.clean_plan_input_map_name));
            return;
        }
        if (isMapNameExists(mapName)) {
            ToastUtil2.getInstance(this).show(getString(R.string.clean_plan_map_name_exists));
            return;
        }
        inputMethodManager.hideSoftInputFromWindow(mapNameEdit.getWindowToken(), 0);
        // getBytes uses the platform default charset, UTF-8 on Android. Eleven CJK characters take
        // 3 bytes each, 33 bytes in all, so that name is rejected. Here the keyboard is already
        // hidden when this check fails.
        if (mapName.getBytes().length > 32) {
            ToastUtil2.getInstance(this).show(getString(R.string.name_length_limit));
            return;
        }
        mode = toMode;
        if (toMode == 22) {
            mergeLayout.setVisibility(View.GONE);
            // The cache is marked changed before the request to the device, so the stored map list
            // is flagged even if no reply follows.
            if (mapListCache != null) {
                mapListCache.setMapChange(MemoryMapListCache.MapStatus.MapChange);
                MapCacheManager.getInstance().saveMapListCache(this, mapListCache);
            }
            // Asks the device for the global map data as merge mode is entered.
            NativeCaller.DeviceMapIDGetGlobalMapData(4096);
            mergeDoneButton.setVisibility(View.VISIBLE);
            splitLayout.setVisibility(View.GONE);
            nameEditLayout.setVisibility(View.GONE);
            // The done button starts disabled. setRoomSelect enables it once selectedRoomIds is
            // not empty.
            mergeDoneButton.setEnabled(false);
            nextText.setText("");
            titleText.setText(mapName);
            titleText.setVisibility(View.VISIBLE);
            drawImage.setVisibility(View.GONE);
            tipText.setText(getString(R.string.clean_plan_tip_merge));
            mergeImage.setImageResource(R.drawable.home_merge);
            mergeText.setText(R.string.home_mode_merge);
            splitImage.setImageResource(R.drawable.home_split);
            splitText.setText(R.string.home_mode_split);

            // Merge mode passes true to setCurrentCleanMode and split mode passes false.
            mapController.setCurrentCleanMode(toMode, true);
        } else if (toMode == 23) {//分割房间
            mergeLayout.setVisibility(View.VISIBLE);
            splitLayout.setVisibility(View.VISIBLE);
            mergeDoneButton.setVisibility(View.GONE);
            nameEditLayout.setVisibility(View.GONE);
            nextText.setText("");
            titleText.setText(mapName);
            titleText.setVisibility(View.VISIBLE);
            mergeImage.setImageResource(R.drawable.ic_split_complete_gray);
            mergeText.setText(R.string.complete);
            splitImage.setImageResource(R.drawable.ic_split_back_gray);
            splitText.setText(R.string.clean_plan_split_cancle);
            tipText.setText(getString(R.string.clean_plan_tip_split));

            mapController.setCurrentCleanMode(toMode, false);
        }
    }

    private void saveMergeRoom() {
        Logger2.info(TAG, "saveMergeRoom");
        int mapHeaderId = mapController.getMapHeadId();
        List<Byte> roomList = new ArrayList<>();
        // Layout: group count, then for each group its size followed by its ids. Groups {3,4} and
        // {5,6,7} give [2, 2,3,4, 3,5,6,7]. Ids inside a group follow HashSet iteration order, and
        // each count fits in one byte.
        roomList.add((byte) linkedRoomGroups.size());
        for (HashSet<Byte> set : linkedRoomGroups) {
            roomList.add((byte) set.size());
            for (Byte roomId : set) {
                roomList.add(roomId);
            }
        }
        byte[] roomData = new byte[roomList.size()];
        for (int i = 0; i < roomData.length; i++) {
            roomData[i] = roomList.get(i);
        }
        Logger2.info(TAG, "saveMergeRoom roomData : " + Arrays.toString(roomData));
        // 20 * 800 = 16000 is passed as the timeout for the loading dialog.
        showTimeOutLoadingDialog(20 * 800);
        // Set before the native call, so NetBinaryMessage treats the next map reply as the merge
        // result.
        mergeSaving = true;

        if (mapListCache != null) {
            mapListCache.setMapChange(MemoryMapListCache.MapStatus.MapChange);
            MapCacheManager.getInstance().saveMapListCache(this, mapListCache);
        }
        //设置合并
        NativeCaller.DeviceArrageRoom(mapHeaderId, 0, roomData.length, roomData);
    }

    private void saveSplitRoom() {
        Logger2.info(TAG, "saveSplitRoom");
        // A split needs at least one touched room and a drawn line. Each missing part gets its own
        // toast.
        if (selectedRoomIds.size() <= 0) {
            ToastUtil2.getInstance(this).show(getString(R.string.clean_plan_split_save));
            return;
        }
        if (splitX1 == 0 && splitX2 == 0) {
            ToastUtil2.getInstance(this).show(getString(R.string.home_room_split_line));
            return;
        }
        int mapHeaderId = mapController.getMapHeadId();
        // 19 bytes: three single bytes, then four floats of 4 bytes each, in ByteBuffer's default
        // big-endian order.
        ByteBuffer body = ByteBuffer.allocate(19);
        body.put((byte) 1);
        body.put((byte) 1);
        body.put((byte) 2); // 有效点个数
        body.putFloat(splitX1); // 起点x
        body.putFloat(splitY1); // 起点y
        body.putFloat(splitX2); // 终点x
        body.putFloat(splitY2); // 终点y
        // flip sets the limit to the 19 written bytes and the position to 0, so toByteArray copies
        // exactly them.
        body.flip();
        showTimeOutLoadingDialog(20 * 800);
        saveSplitData = true;
        byte[] roomData = toByteArray(body);
        Logger2.info(TAG, "saveSplitRoom roomData : " + Arrays.toString(roomData));
        if (mapListCache != null) {
            mapListCache.setMapChange(MemoryMapListCache.MapStatus.MapChange);
            MapCacheManager.getInstance().saveMapListCache(this, mapListCache);
        }
        // selectedRoomId holds the id from the last setRoomSelect call, with 10 until then.
        NativeCaller.DeviceSplitRoom(mapHeaderId, 1, selectedRoomId, 19, splitX1, splitY1, splitX2, splitY2);
    }

    private void resetToNameMode() {
        // enterSplitMode sets the controller to 23 and clears selection and drawing. The
        // setCurrentCleanMode(mode, true) call at the end then overrides that clean mode, so this
        // order must stay.
        enterSplitMode();
        nextText.setText(R.string.next);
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

        // mode has already been set by switchMode (20 on every shown call), so the controller ends
        // in that mode.
        mapController.setCurrentCleanMode(mode, true);
    }

    private void showRoomNameMode() {
        // mode becomes 24 before the name checks. After a rejected name the back key still goes
        // through switchMode(20).
        mode = 24;
        // Unlike the other name checks, this one trims whitespace first, so a name of only spaces
        // is rejected as empty.
        mapName = mapNameEdit.getText().toString().trim();
        inputMethodManager.hideSoftInputFromWindow(mapNameEdit.getWindowToken(), 0);
        if (TextUtils.isEmpty(mapName)) {
            ToastUtil2.getInstance(this).show(mContext.getString(R.string.clean_plan_input_map_name));
            return;
        }
        if (isMapNameExists(mapName)) {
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
        // Wipes any split line, if an overlay exists, before the overlay is hidden.
        clearDrawing();
        drawImage.setVisibility(View.GONE);
        titleText.setText(mapName);
        tipText.setText(getString(R.string.clean_plan_tip_room_name));
        mergeLayout.setVisibility(View.GONE);
        splitLayout.setVisibility(View.GONE);

        mapController.setCurrentCleanMode(24, false);
    }

    /**
     * 用缓存的全局地图数据刷新地图
     */
    final void updateGlobalMap() {
        // Does nothing if the intent carried no map bytes. Otherwise it resets the controller to
        // mode 20 with this plan id and then parses the bytes as command 4015.
        if (globalData != null && globalData.length > 0) {
            Logger2.info(TAG, "updateGlobalMap cacheGlobal : " + globalData.length);
            mapController.setCurrentCleanMode(20, false);
            mapController.setCurrentCleanPlanId(planId);
            mapController.postParseEvent(4015, globalData, true);
        }
    }

    /**
     * selectedRoomId takes the id of the room touched last, whether it was selected or deselected.
     */
    final void setRoomSelect(byte roomId, boolean isSelect) {
        // Stored before the null checks, so it changes even when no plan info exists yet.
        selectedRoomId = roomId;
        Logger2.info(TAG, "setRoomSelect roomId : " + roomId + ", select : " + isSelect);
        CleanPlanInfo cleanPlanInfo = mapController.getCleanPlanInfo();
        if (cleanPlanInfo == null) {
            return;
        }
        List<CleanPlanInfo.CleanRoom> roomList = cleanPlanInfo.getCleanRoomList();
        if (roomList == null || roomList.isEmpty()) {
            return;
        }
        // All rooms with the matching id get the new state. The selection list only changes while
        // the controller reports mode 22 or 23.
        for (CleanPlanInfo.CleanRoom room : roomList) {
            if (room.getRoomId() == roomId) {
                byte state = (byte) (isSelect ? 1 : 0);
                room.setCleanState(state);
                if (mapController.getCleanMode() == 22
                        || mapController.getCleanMode() == 23) {
                    if (isSelect) {
                        selectedRoomIds.add(roomId);
                    } else {
                        // indexOf returns an int, so this calls remove(int) and removes by
                        // position. Only the first copy of a duplicated id goes.
                        int index = selectedRoomIds.indexOf(roomId);
                        if (index >= 0 && index < selectedRoomIds.size()) {
                            selectedRoomIds.remove(selectedRoomIds.indexOf(roomId));
                        }
                    }

                    // The done button is enabled exactly when some touched id remains.
                    if (selectedRoomIds.size() > 0) {
                        mergeDoneButton.setEnabled(true);
                    } else {
                        mergeDoneButton.setEnabled(false);
                    }
                    // Applies the same state to every room grouped with the touched one, so a
                    // merged group is selected or deselected as a whole.
                    if (linkedRoomGroups.size() > 0) {
                        selectLinkedRooms(state, roomId, roomList);
                    }
                }
            }
        }
        Logger2.info(TAG, "setRoomSelect mRoomSelectList : " + selectedRoomIds);
    }

    /**
     * 清除房间选择和分割线
     */
    private void resetSplitSelection() {

        // Every room's clean state goes back to 0 before the controller clears its map, so nothing
        // stays marked.
        CleanPlanInfo cleanPlanInfo = mapController.getCleanPlanInfo();
        if (cleanPlanInfo != null) {
            List<CleanPlanInfo.CleanRoom> cleanRoomList = cleanPlanInfo.getCleanRoomList();
            for (int i = 0; i < cleanRoomList.size(); i++) {
                cleanRoomList.get(i).setCleanState((byte) 0);
            }
        }
        mapController.clearMap();
        selectedRoomIds.clear();

        // Zeroing both x values is what saveSplitRoom reads as "no line drawn".
        splitX1 = 0;
        splitY1 = 0;
        splitX2 = 0;
        splitY2 = 0;
    }

    final void setRoomName(String roomName, byte roomId) {
        // Renames every room with the matching id. An unknown id or missing plan info changes
        // nothing.
        CleanPlanInfo cleanPlanInfo = mapController.getCleanPlanInfo();
        if (cleanPlanInfo == null) {
            return;
        }
        List<CleanPlanInfo.CleanRoom> roomList = cleanPlanInfo.getCleanRoomList();

        if (roomList == null || roomList.isEmpty()) {
            return;
        }
        for (CleanPlanInfo.CleanRoom room : roomList) {
            if (room.getRoomId() == roomId) {
                room.setCleanName(roomName);
            }
        }
    }

    /**
     * Only the controller's clean mode changes to 23 here; the mode field is left as it is. The
     * merge and split images switch to their split-mode grey versions.
     */
    final void enterSplitMode() {
        if (drawCanvas != null) {
            clearDrawing();
        }
        mergeImage.setImageResource(R.drawable.ic_split_complete_gray);
        splitImage.setImageResource(R.drawable.ic_split_back_gray);
        resetSplitSelection();
        mapController.setCurrentCleanMode(23, false);
        drawImage.setVisibility(View.GONE);
    }

    /**
     * Because mergeRooms keeps the groups disjoint, at most one group contains roomId.
     */
    private void selectLinkedRooms(byte state, byte roomId, List<CleanPlanInfo.CleanRoom> roomList) {
        for (HashSet<Byte> set : linkedRoomGroups) {
            if (set.contains(roomId)) {
                Logger2.info(TAG, "linkSelect -> " + set);
                for (Byte linkId : set) {
                    for (CleanPlanInfo.CleanRoom room : roomList) {
                        if (room.getRoomId() == linkId) {
                            room.setCleanState(state);
                        }
                    }
                }
            }
        }
    }

    /**
     * 沿分割线从中点向两端查找分割线的起点和终点
     *
     * @return true:起点和终点都找到
     */
    private boolean findSplitPoints(byte[] roomData, int wallMapWidth, int wallMapHeight, int startPointX, int startPointY,
                                    int targetPointX, int targetPointY, int filterRoomValue) {
        Logger2.info(TAG, "findLinePoint: ");
        // Both searches start from the integer midpoint of the drawn line. Example: (10,10) to
        // (30,20) gives (20,15) with slope 0.5.
        int mHalfX = (startPointX + targetPointX) / 2;
        int mHalfY = (startPointY + targetPointY) / 2;

        boolean find_end_point = false;
        boolean find_start_point = false;
        // If the two x values are equal, the slope is infinite and the steep branch runs. If both
        // points are equal, it is NaN, both branches are skipped and false is returned.
        double mRatio = (targetPointY - startPointY) * 1.0 / (targetPointX - startPointX);
        double temp_retio = Math.abs(mRatio);
        // For a slope of magnitude 1 or less, x steps by one cell and y by the slope. From (20,15)
        // with 0.5, the next cell is x 21 and y Math.round(15.5) = 16.
        if (temp_retio <= 1) {
            double re = mHalfY;
            //find_end_point
            int count = mHalfX;
            while (count < wallMapWidth) {
                int y = (int) Math.round(re);
                // Row 0 and rows at or beyond the height stop the walk without a result.
                if (y >= wallMapHeight || y <= 0) {
                    Logger2.info(TAG, "error, beyond");
                    break;
                }
                // Cells are stored row by row, so cell (x, y) is at index y * width + x.
                int value = roomData[y * wallMapWidth + count];
                // Values of 60 or more are reduced by 50 before comparing, so 63 is compared as
                // 13.
                if (value >= 60) value = value - 50;
                // The walk goes on through the target room and any value below 10. It stops with a
                // result at 0 or 1 and fails on any other room value.
                if (value == filterRoomValue || value < 10) {
                    if (value == 0 || value == 1) {
                        Logger2.info(TAG, "find the target end point");
                        splitEndX = count;
                        splitEndY = y;
                        Logger2.info(TAG, "find target_end_point_x :   " + splitEndX + "   target_end_point_y :  " + splitEndY);
                        find_end_point = true;
                        break;
                    }
                } else {
                    break;
                }
                count++;
                re = re + mRatio;
            }
            //find_start_point
            count = mHalfX;
            re = mHalfY;
            // Same walk in the opposite direction: x goes down by one and y by the slope, until
            // column 0.
            while (count >= 0) {
                int y = (int) Math.round(re);
                if (y >= wallMapHeight || y <= 0) {
                    Logger2.info(TAG, "error, beyond");
                    break;
                }
                int value = roomData[y * wallMapWidth + count];
                if (value >= 60) value = value - 50;
                if (value == filterRoomValue || value < 10) {
                    if (value == 0 || value == 1) {
                        Logger2.info(TAG, "find the target start point");
                        splitStartX = count;
                        splitStartY = y;
                        Logger2.info(TAG, "find target_start_point_x :   " + splitStartX + "   target_start_point_y :  " + splitStartY);
                        find_start_point = true;
                        break;
                    }
                } else {
                    break;
                }
                count--;
                re = re - mRatio;
            }
        } else {
            if (Math.abs(mRatio) > 1) {
                //find_end_point
                temp_retio = (targetPointX - startPointX) * 1.0 / (targetPointY - startPointY);
                double re = mHalfX;
                int count = mHalfY;
                while (count < wallMapHeight) {
                    int x = (int) Math.round(re);
                    // Column 0 and columns at or beyond the width stop the walk without a result.
                    if (x >= wallMapWidth || x <= 0) {
                        Logger2.info(TAG, "error, beyond");
                        break;
                    }
                    int value = roomData[count * wallMapWidth + x];
                    if (value >= 60) value = value - 50;
                    if (value == filterRoomValue || value < 10) {
                        if (value == 0 || value == 1) {
                            Logger2.info(TAG, "find the target end point");
                            splitEndX = x;
                            splitEndY = count;
                            Logger2.info(TAG, "find target_end_point_x :   " + splitEndX + "   target_end_point_y :  " + splitEndY);
                            find_end_point = true;
                            break;
                        }
                    } else {
                        break;
                    }
                    count++;
                    re = re + temp_retio;
                }
                //find_start_point
                count = mHalfY;
                re = mHalfX;
                while (count >= 0) {
                    int x = (int) Math.round(re);
                    if (x >= wallMapWidth || x <= 0) {
                        Logger2.info(TAG, "error, beyond");
                        break;
                    }
                    int value = roomData[count * wallMapWidth + x];
                    if (value >= 60) value = value - 50;
                    if (value == filterRoomValue || value < 10) {
                        if (value == 0 || value == 1) {
                            Logger2.info(TAG, "find the target start point");
                            splitStartX = x;
                            splitStartY = count;
                            Logger2.info(TAG, "find target_start_point_x :   " + splitStartX + "   target_start_point_y :  " + splitStartY);
                            find_start_point = true;
                            break;
                        }
                    } else {
                        break;
                    }
                    count--;
                    re = re - temp_retio;
                }
            }
        }
        // Succeeds only if both walks found a 0 or 1 cell. A one-sided hit still leaves that
        // side's fields written.
        return find_start_point && find_end_point;
    }

    public static byte[] toByteArray(ByteBuffer byteBuffer) {
        // Copies the bytes from position to limit and moves the position to the limit. A read-only
        // buffer gives null instead.
        byte[] bytes = new byte[byteBuffer.limit() - byteBuffer.position()];
        if (byteBuffer.isReadOnly()) {
            return null;
        } else {
            byteBuffer.get(bytes);
            return bytes;
        }
    }

    final void clearDrawing() {
        if (drawCanvas != null) {
            // CLEAR mode wipes the overlay to transparent, and resetting the bitmap makes the
            // ImageView show the empty canvas.
            drawCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            drawImage.setImageBitmap(drawBitmap);
        }
    }

    /**
     * 判断中点是否在指定房间内
     *
     * @param roomData 地图数据
     */
    private boolean isMiddlePointRoom(byte[] roomData, int wallMapWidth, int wallMapHeight, int startPointX, int startPointY,
                                      int targetPointX, int targetPointY, int roomValue) {
        boolean room_find = false;
        // Example: (10,10) and (30,20) on a 100-wide map give midpoint (20,15) and index 15 * 100
        // + 20 = 1520. The height is not checked here.
        int middle_x = (startPointX + targetPointX) / 2;
        int middle_y = (startPointY + targetPointY) / 2;
        int middle_value = middle_y * wallMapWidth + middle_x;
        Logger2.info(TAG, " 2222 the middle value -->>middle_x:" + middle_x + " ,middle_y: " + middle_y + " , " + middle_value + ", Matrix is " + roomData[middle_value] + " ,room_value :" + roomValue);
        int value = roomData[middle_value];
        // Uses the same adjustment as findSplitPoints: values of 60 or more lose 50 before
        // comparing.
        if (value >= 60) value = value - 50;
        if (value == roomValue) {
            Logger2.info(TAG, "find the middle value");
            room_find = true;
        }
        return room_find;
    }

    final boolean findRoom(byte[] roomData, int wallMapWidth, int wallMapHeight, int filterRoomId, int x1, int y1, int x2, int y2) {
        // The line's midpoint must lie in the given room before any end points are looked for.
        // Otherwise false is returned and the split fields are left alone.
        if (isMiddlePointRoom(roomData, wallMapWidth, wallMapHeight, x1, y1, x2, y2, filterRoomId)) {
            Logger2.info(TAG, "find the room");
            return findSplitPoints(roomData, wallMapWidth, wallMapHeight, x1, y1, x2, y2, filterRoomId);
        } else {
            Logger2.info(TAG, "error, can not find the room");
            return false;
        }
    }

    /**
     * Kept so the item click listener can dismiss the popup it belongs to. Each call replaces it
     * with a new window.
     */
    PopupWindow roomPopupWindow;

    /**
     * 显示房间popWindow
     */
    final void showRoomPopupWindow(int[] rect, byte roomId, int maxHeight) {
        Logger2.info(TAG, "showRoomPopupWindow rect : " + Arrays.toString(rect));
        // The list entries come from the room_name string array in resource order. A picked entry
        // becomes the room's clean name through setRoomName.
        String[] roomNames = getResources().getStringArray(R.array.room_name);
        List<String> roomList = new ArrayList<>();
        for (String room : roomNames) {
            roomList.add(room);
        }
        RoomListAdapter roomAdapter = new RoomListAdapter(this, roomList);
        View rootView = View.inflate(this, R.layout.layout_room_list, null);
        TextView customText = (TextView) rootView.findViewById(R.id.clean_plan_custom_text);
        ListView roomListView = (ListView) rootView.findViewById(R.id.clean_plan_room_list);
        roomListView.setAdapter(roomAdapter);
        customText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The custom entry opens a free-text dialog instead of using the list. The popup
                // stays open.
                showRoomSelectDialog(roomId);
            }
        });
        roomListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setRoomName(roomList.get(position), roomId);
                if (roomPopupWindow != null && roomPopupWindow.isShowing()) {
                    roomPopupWindow.dismiss();
                }
            }
        });
        roomPopupWindow = new PopupWindow(rootView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, false);
        roomPopupWindow.setFocusable(true);
        roomPopupWindow.setOutsideTouchable(true);
        roomPopupWindow.setTouchable(true);

        int[] location = new int[2];
        mapContainer.getLocationOnScreen(location);
        // With maxHeight 1, the popup moves up by five item heights so it opens above the touch
        // point. The caller's rect array is changed in place.
        if (maxHeight == 1) {
            int rootHeight = getResources().getDimensionPixelSize(R.dimen.room_item_height) * 5;
            rect[1] = rect[1] - rootHeight;
        }
        // The rect offsets are relative to the map container, so the container's screen position
        // is added.
        roomPopupWindow.showAtLocation(mapController.getGlobalView(), Gravity.NO_GRAVITY, location[0] + rect[0], location[1] + rect[1]);
    }

    /**
     * 显示自定义房间对话框
     */
    void showRoomSelectDialog(byte roomId) {
        final CustomRoomDialog customRoomDialog = new CustomRoomDialog(this).build();
        // The dialog's positive button hands the entered name and roomId to
        // CustomRoomNameListener.
        customRoomDialog.setPositiveListener(new CustomRoomNameListener(this, customRoomDialog, roomId));
        customRoomDialog.show();
    }

    /**
     * 判断地图名字是否存在
     */
    private boolean isMapNameExists(String currentName) {
        // A name counts as taken only when a map with a different id uses exactly the same string.
        // The current map keeps its own name, and a null cache means no conflict.
        if (mapListCache != null) {
            List<MemoryMap> mapList = mapListCache.getList();
            for (MemoryMap map : mapList) {
                Logger2.info(TAG, "currentName:" + currentName + ", currentId:" + mapId + ", name:" + map.getMapName() + ", id:" + map.getmMapId());
                if ((map.getmMapId() != mapId) && (currentName.equals(map.getMapName()))) {
                    //不是当前地图
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 显示提示
     */
    private void showConfirmDialog(int type) {
        // Types 22 and 23 each choose their own warning. Any other type leaves the message empty.
        // ClearConfirmListener gets the type back.
        String content = "";
        if (type == 22) {
            content = getString(R.string.clean_plan_clear_merge_tip);
        } else if (type == 23) {
            content = getString(R.string.clean_plan_clear_split_tip);
        }
        InputDialog inputDialog = new InputDialog(this);
        inputDialog.build()
                .setTitle(getString(R.string.note))
                .setMessage(content)
                .setPositiveButton(getString(R.string.ok), new ClearConfirmListener(this, type))
                .setNegativeButton(getString(R.string.cancel), null)
                .show();
    }

    private void saveCleanPlan() {
        // Same checks as the mode switch and in the same order, except the keyboard is hidden
        // after the length check here.
        mapName = mapNameEdit.getText().toString();
        if (TextUtils.isEmpty(mapName)) {
            ToastUtil2.getInstance(this).show(getString(R.string.clean_plan_input_map_name));
            return;
        }
        if (isMapNameExists(mapName)) {
            ToastUtil2.getInstance(this).show(getString(R.string.clean_plan_map_name_exists));
            return;
        }
        if (mapName.getBytes().length > 32) {
            ToastUtil2.getInstance(this).show(getString(R.string.name_length_limit));
            return;
        }
        inputMethodManager.hideSoftInputFromWindow(mapNameEdit.getWindowToken(), 0);
        CleanPlanInfo cleanPlanInfo = mapController.getCleanPlanInfo();
        if (cleanPlanInfo == null) {
            return;
        }
        // The head id and room count come from the parsed plan info, not from the controller's
        // getMapHeadId used by merge and split.
        int mapHeadId = cleanPlanInfo.getMapHeadId();
        int roomCount = cleanPlanInfo.getCleanRoomNumber();
        List<CleanPlanInfo.CleanRoom> cleanRoomList = cleanPlanInfo.getCleanRoomList();

        // 每个房间35字节: id, 名称长度, 名称, 清扫状态
        byte[] roomData = new byte[cleanRoomList.size() * 35];
        // Each room takes a 35-byte record: id at offset 0, name length at 1, name bytes from 2
        // through 33, and clean state at 34. Name bytes not written stay zero.
        for (int i = 0; i < cleanRoomList.size(); i++) {
            CleanPlanInfo.CleanRoom cleanRoom = cleanRoomList.get(i);
            byte roomId = cleanRoom.getRoomId();
            String cleanName = cleanRoom.getCleanName();
            byte state = cleanRoom.getCleanState();
            // Encoded with the platform default charset, UTF-8 on Android. The length byte counts
            // bytes, not characters.
            byte[] nameByte = cleanName.getBytes();

            roomData[i * 35] = roomId;
            roomData[i * 35 + 1] = (byte) nameByte.length;
            System.arraycopy(nameByte, 0, roomData, i * 35 + 2, nameByte.length);
            roomData[i * 35 + 34] = state;
        }
        List<AreaByteInfo> wallInfoList = mapController.getAreaByteInfos();
        int count = wallInfoList.size();
        Logger2.debug(TAG, "saveCleanPlan wallInfoList : " + wallInfoList);
        // Each area gets a 92-byte slot. id, type, count and then every point float are written
        // one after another.
        byte[] wallData = new byte[count * 92];
        // index keeps running across all areas, advanced by the length of each converted array, so
        // records are packed back to back.
        int index = 0;
        for (int i = 0; i < count; i++) {
            AreaByteInfo wallInfo = wallInfoList.get(i);
            byte[] bbs = ByteConverter.intToBytes(wallInfo.getId());
            System.arraycopy(bbs, 0, wallData, index, bbs.length);
            index += bbs.length;

            bbs = ByteConverter.intToBytes(wallInfo.getType());
            System.arraycopy(bbs, 0, wallData, index, bbs.length);
            index += bbs.length;

            bbs = ByteConverter.intToBytes(wallInfo.getCount());
            System.arraycopy(bbs, 0, wallData, index, bbs.length);
            index += bbs.length;

            float[] points = wallInfo.getPoint();
            for (int j = 0; j < points.length; j++) {
                bbs = ByteConverter.floatToBytes(points[j]);
                System.arraycopy(bbs, 0, wallData, index, bbs.length);
                index += bbs.length;
            }
        }
        // Unlike merge and split, this dialog uses the default timeout. NetJsonMessage case 3505
        // shows the plan insert result and finishes on success.
        showTimeOutLoadingDialog();
        if (mapListCache != null) {
            mapListCache.setMapChange(MemoryMapListCache.MapStatus.MapChange);
            MapCacheManager.getInstance().saveMapListCache(this, mapListCache);
        }
        // planName comes from the intent or the new-plan default. This screen never changes it,
        // while mapName is whatever passed the checks above.
        NativeCaller.UserSetPlanParams(mapHeadId, planId, planName, mapName, roomCount, roomData, count, wallData);
    }
}
