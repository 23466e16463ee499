/*
 * Runs the Android screen where a user names a map, merges or splits its rooms and names them
 * before saving a clean plan. initViews finds the views, initData reads the plan and map details
 * from the intent, and initMap attaches a RobotMapApi view and starts a background refresh stream.
 * Clicks and back presses move the screen between modes 20, 22, 23 and 24 through switchMode,
 * setModeViews, enterNormalMode and enterNameEditMode, and each mode shows a different set of
 * controls. Merge and split requests are packed into bytes and sent through NativeCaller with a
 * waiting flag set. Binary map messages 4015 and 4016 are acted on only while one of those flags
 * is set. The activity's fields hold the state these steps share: the mode, the merged room
 * groups, the selected room ids and the split line.
 */
package com.quadanex.cleanrobot.ui.home;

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
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.adapter.RoomListAdapter;
import com.quadanex.cleanrobot.bean.MemoryMapListCache;
import com.quadanex.cleanrobot.dialog.CustomRoomDialog;
import com.quadanex.cleanrobot.nativecaller.NativeCaller;
import com.quadanex.cleanrobot.ui.BaseActivity;
import com.quadanex.cleanrobot.utils.ByteConverter;
import com.quadanex.cleanrobot.utils.Logger2;
import com.quadanex.cleanrobot.utils.MapCacheManager;
import com.quadanex.cleanrobot.utils.ToastUtil2;
import com.mivevo2.bean.AreaByteInfo;
import com.mivevo2.bean.CleanPlanInfo;

import robot.map.util.IdGenerator;
import app.robotmap.RobotMapApi;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

public class ActivityCleanPlan extends BaseActivity {
    private static final String TAG = "Robot/ActCleanPlan";
    /**
     * Timeout in milliseconds (16 000) for the loading dialog shown while a merge or split request
     * is pending; saveCleanPlan calls the variant of showTimeOutLoadingDialog that takes no
     * argument.
     */
    private static final int LOADING_TIME_OUT_DELAY = 16 * 1000;

    private FrameLayout mapContainer;
    private EditText nameEdit;
    private ImageView nameDeleteImage;
    private TextView nextText;
    private RelativeLayout nameEditLayout;
    private RelativeLayout mergeLayout;
    private RelativeLayout splitLayout;
    ImageView mergeImage;
    Button mergeDoneButton;
    ImageView splitImage;
    ImageView drawImage;
    private TextView titleText;
    private TextView tipText;
    private TextView mergeText;
    private TextView splitText;
    private ImageView maskImage;
    private InputMethodManager inputMethodManager;
    PopupWindow roomPopup;
    RobotMapApi mapView;
    private MemoryMapListCache mapCache;
    /**
     * Map bytes passed in by the intent; updateGlobalMap replays them into the map view.
     */
    private byte[] globalData;

    /**
     * Current screen mode: 20 is set up by enterNormalMode, 22 and 23 by setModeViews and 24 by
     * enterNameEditMode, and onBackPressed turns 22, 23 and 24 back into 20.
     */
    int mode = 20;
    /**
     * Stays -1 only until initData runs; any value of zero or below is then replaced by a
     * generated id.
     */
    private int planId = -1;
    private String mapName;
    private String planName = "new plan";

    /**
     * Groups of room ids merged so far. mergeSelectedRooms keeps the groups disjoint, and
     * NetBinaryMessage empties the list when a pending merge or split gets its map data.
     */
    private List<HashSet<Byte>> linkedRoomSets;
    /**
     * Room ids in the order the user selected them, tracked only while the map view is in mode 22
     * or 23.
     */
    private List<Byte> selectedRoomIds;
    /**
     * Subscription created in initMap and disposed first in onDestroy.
     */
    private Disposable mapRefresh;

    /**
     * Blocks whichever thread calls it; an interrupt ends the wait early, and the exception is
     * only printed.
     */
    final void sleepCurrentThread(long delta) {
        try {
            Thread.sleep(delta);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void NetBinaryMessage(int commandID, byte[] data, int dataSize) {
        super.NetBinaryMessage(commandID, data, dataSize);
        Logger2.error(TAG, "NetBinaryMessage -> cmd : " + commandID + ", length : " + dataSize);

        Logger2.error(TAG, "NetBinaryMessage -> cmd : " + commandID + ", length : " + dataSize);
        // Only map messages 4015 and 4016 are handled here; everything else is left to the base
        // class.
        switch (commandID) {
            case 4015:
            case 4016: {
                Logger2.debug(TAG, "NetBinaryMessage: mSaveSplitData " + splitWaiting + " ,,, " + mergeWaiting);

                // Messages that arrive while no merge or split is pending are ignored. Otherwise
                // the merged groups are dropped and the map is rebuilt from the new data.
                if (splitWaiting || mergeWaiting) {
                    linkedRoomSets.clear();
                    mapView.postParseEvent(commandID, data, true);
                    // Holds the calling thread for two seconds after the parse is posted, and only
                    // then queues the reset task on the UI thread.
                    sleepCurrentThread(2000);
                    runOnUiThread(new CleanPlanResetTask(this));
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Copies the bytes from position up to limit and moves position to limit, leaving limit
     * unchanged. For example, the flipped buffer in saveSplitRoom has position 0 and limit 19, so
     * it gives 19 bytes. A read-only buffer returns null and is not read.
     */
    public static byte[] toByteArray(ByteBuffer bb) {
        byte[] data = new byte[bb.limit() - bb.position()];
        if (bb.isReadOnly()) {
            return null;
        } else {
            bb.get(data);
            return data;
        }
    }

    @Override
    public void NetJsonMessage(int cmd, String itemData) {
        super.NetJsonMessage(cmd, itemData);
        // Both cases read the result code from mResponse after the base handler has run and close
        // the loading dialog first.
        switch (cmd) {
            case 3505: {
                dismissLoadingDialog();

                // Only result 0 shows the success toast and closes the screen; any other result
                // keeps the screen open.
                if (mResponse.getResult() == 0) {
                    runOnUiThread(new PlanSetSuccessToastTask(this));
                    finish();
                } else {
                    runOnUiThread(new PlanSetFailedToastTask(this));
                }

                break;
            }
            case 3518: {
                dismissLoadingDialog();

                // Result 0 runs the plan state update on the UI thread; any other result shows the
                // failure notice.
                if (mResponse.getResult() == 0) {
                    runOnUiThread(new PlanStateUpdateTask(this));
                } else {
                    runOnUiThread(new PlanSetFailedNoticeTask(this));
                }

                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void initViews() {
        // Every view is looked up before initData, which writes into nameEdit, and before initMap,
        // which attaches the map to mapContainer.
        setContentView(R.layout.activity_clean_plan);

        mapContainer = (FrameLayout) findViewById(R.id.clean_plan_map);
        nameEdit = (EditText) findViewById(R.id.clean_plan_name_edit);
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

        initData();
        initMap();
    }

    private void initData() {
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        linkedRoomSets = new ArrayList<>();
        selectedRoomIds = new ArrayList<>();

        Intent intent = getIntent();
        // With no intent the defaults stay: mode 20, planId -1, planName "new plan", mapName null
        // and an empty name field.
        if (intent == null) {
            return;
        }

        mode = intent.getIntExtra("mode", 20);
        mapName = intent.getStringExtra("map_name");
        planName = intent.getStringExtra("plan_name");
        planId = intent.getIntExtra("plan_id", -1);
        globalData = intent.getByteArrayExtra("global_data");

        // A missing or empty plan name and a missing or empty map name both fall back to localized
        // defaults, so mapName is never empty when it reaches nameEdit.
        if (TextUtils.isEmpty(planName)) {
            planName = getString(R.string.clean_plan_new_plan);
        }

        if (planId <= 0) {
            planId = IdGenerator.generateId();
        }

        if (TextUtils.isEmpty(mapName)) {
            mapName = getString(R.string.home_new_map);
        }

        nameEdit.setText(mapName);
        // Puts the cursor after the last character of the prefilled name.
        nameEdit.setSelection(mapName.length());
    }

    private void initMap() {
        mapView = new RobotMapApi();
        mapView.attachView(mContext, mapContainer);
        // The map view always starts in mode 20, whatever mode the intent supplied.
        mapView.setCurrentCleanMode(20, false);
        mapView.setRoomListener(new CleanPlanViewListener(this));

        // CleanPlanSubscriber's work is subscribed on the io scheduler and
        // CleanPlanRefreshConsumer receives its items on the main thread, so the refresh runs off
        // the UI thread but its results are applied on it.
        mapRefresh = Observable.create(new CleanPlanSubscriber(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CleanPlanRefreshConsumer(this));

        mapCache = MapCacheManager.getInstance().loadCache(this);
    }

    @Override
    public void onBackPressed() {
        Logger2.debug(TAG, "onBackPressed: " + mode);
        // The keyboard is hidden before any mode change.
        inputMethodManager.hideSoftInputFromWindow(nameEdit.getWindowToken(), 0);

        // Modes 22, 23 and 24 step back to mode 20 instead of leaving; the screen is left only
        // from mode 20 or an unknown mode.
        if (mode == 24) {
            mode = 20;
            switchMode(20);
        } else if (mode == 22 || mode == 23) {
            mode = 20;
            switchMode(20);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void setListeners() {
        nameDeleteImage.setOnClickListener(this);
        nextText.setOnClickListener(this);
        mergeLayout.setOnClickListener(this);
        mergeDoneButton.setOnClickListener(this);
        splitLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clean_plan_name_delete_image: {
                nameEdit.setText("");
                break;
            }
            case R.id.clean_plan_next_text: {
                // The button's label selects the action: the "next" label opens name editing, and
                // any other label, including the empty label set in modes 22 and 23, saves the
                // plan.
                if (TextUtils.equals(nextText.getText().toString(), getString(R.string.next))) {
                    enterNameEditMode();
                } else {
                    saveCleanPlan();
                }

                break;
            }
            case R.id.clean_plan_merge_layout: {
                // In mode 23 setModeViews relabels this control as "complete", so a click sends
                // the split. In any other mode the user first confirms entering mode 22.
                if (mode == 23) {
                    saveSplitRoom();
                } else {
                    showClearConfirmDialog(22);
                }

                break;
            }
            case R.id.clean_plan_merge_done_button: {
                mergeSelectedRooms();
                break;
            }
            case R.id.clean_plan_split_layout: {
                // In mode 23 this control is labeled as the split cancel and discards the line; in
                // other modes the user first confirms entering mode 23.
                if (mode == 23) {
                    cancelSplit();
                } else {
                    showClearConfirmDialog(23);
                }

                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The refresh stream is disposed before the map is torn down, so the consumer gets no
        // further items after mapView.destroy.
        mapRefresh.dispose();
        mapContainer.removeAllViews();
        mapView.destroy();
        super.onDestroy();
    }

    final void updateGlobalMap() {
        // Replays the intent's map bytes as message 4015 through the same parse call
        // NetBinaryMessage uses; a null or empty array changes nothing.
        if (globalData != null && globalData.length > 0) {
            Logger2.info(TAG, "updateGlobalMap cacheGlobal : " + globalData.length);
            mapView.setCurrentCleanMode(20, false);
            mapView.setCurrentCleanPlanId(planId);
            mapView.postParseEvent(4015, globalData, true);
        }
    }

    Paint drawPaint;
    Bitmap drawBitmap;
    Canvas drawCanvas;

    /**
     * mapContainer must already be laid out, because Bitmap.createBitmap throws for a width or
     * height of zero. The overlay is filled with white_a, made visible and given the touch
     * listener that draws on it.
     */
    final void initDrawLayer(int mapHeadId) {
        drawPaint = new Paint();
        drawPaint.setStrokeWidth(5);
        drawPaint.setColor(Color.RED);

        drawBitmap = Bitmap.createBitmap(mapContainer.getWidth(), mapContainer.getHeight(), Bitmap.Config.ARGB_8888);
        drawCanvas = new Canvas(drawBitmap);
        drawCanvas.drawColor(getResources().getColor(R.color.white_a));
        drawImage.setVisibility(View.VISIBLE);
        drawImage.setOnTouchListener(new CleanPlanTouchListener(this));
    }

    /**
     * Room id sent with a split request; it starts at 10 until setRoomSelect records the last
     * tapped room.
     */
    int selectedRoomId = 10;
    /**
     * Split line end points; start and end x both at zero means no line has been drawn, which
     * saveSplitRoom refuses and resetSplitState restores.
     */
    float splitStartX = 0.0F;
    float splitStartY = 0.0F;
    float splitEndX = 0.0F;
    float splitEndY = 0.0F;
    /**
     * Set just before a split or merge request is sent; NetBinaryMessage acts on map data only
     * while one of these is true.
     */
    boolean splitWaiting = false;
    boolean mergeWaiting = false;


    private void mergeSelectedRooms() {
        // Checks that the selected rooms form one connected group, records the group in
        // linkedRoomSets and sends every group to the device.
        CleanPlanInfo planInfo = mapView.getCleanPlanInfo();

        if (planInfo == null) {
            return;
        }

        List<CleanPlanInfo.CleanRoom> rooms = planInfo.getCleanRoomList();
        List<CleanPlanInfo.CleanRoom> selects = new ArrayList<>();

        for (int i = 0; i < rooms.size(); i++) {
            CleanPlanInfo.CleanRoom room = rooms.get(i);

            // Any nonzero clean state counts as selected.
            if (room.getCleanState() > 0) {
                selects.add(room);
            }
        }

        // At least two rooms must be marked in the plan and at least one room id must have been
        // tracked by setRoomSelect.
        if (selects.size() < 2 || selectedRoomIds.size() == 0) {
            ToastUtil2.getInstance(this).show(getString(R.string.clean_plan_merge_single));
            return;
        }

        Logger2.info(TAG, "mergeRoom Select end roomId : " + selectedRoomIds.get(selectedRoomIds.size() - 1));
        HashSet<Byte> linkSet = new HashSet<>();

        // Each selected room is paired with every other selected room, and both ids go into
        // linkSet only when the second id appears in the first room's link list. For example, with
        // rooms 1, 2 and 5 selected, room 1 linking [2, 3] and room 5 linking [4], linkSet becomes
        // {1, 2}.
        for (CleanPlanInfo.CleanRoom room1 : selects) {
            List<Byte> linkList = room1.getLinkRoomList();
            Logger2.info(TAG, "mergeRoom room1 : " + room1.getRoomId() + ", linkList : " + linkList);
            for (CleanPlanInfo.CleanRoom room2 : selects) {
                if (room1.getRoomId() == room2.getRoomId()) {
                    continue;
                }

                for (Byte roomId : linkList) {
                    if (roomId == room2.getRoomId()) {
                        linkSet.add(room1.getRoomId());
                        linkSet.add(roomId);
                    }
                }
            }
        }

        Logger2.info(TAG, "mergeRoom linkSet : " + linkSet);
        // The selection must be one group joined by doors: two separate linked pairs are refused.
        boolean isSelRoomsValid = CleanPlanInfo.isConnected(selects);

        if (isSelRoomsValid) {
            // Every existing set that shares a room is folded into the new set and removed. For
            // example, with {1,2} and {3,4} and a new set {2,3}, both are replaced by {1,2,3,4}.
            for (int k = linkedRoomSets.size() - 1; k >= 0; k--) {
                // Iterating from the end lets remove(k) run without skipping the next set.
                HashSet<Byte> linkedSet = linkedRoomSets.get(k);
                if (!Collections.disjoint(linkedSet, linkSet)) {
                    linkSet.addAll(linkedSet);
                    linkedRoomSets.remove(k);
                }
            }

            linkedRoomSets.add(linkSet);

            Logger2.info(TAG, "mergeRoom mRoomList : " + linkedRoomSets.size() + ", " + linkedRoomSets);
            saveMergeRoom();
        } else {
            ToastUtil2.getInstance(this).show(getString(R.string.clean_plan_merge_error));
        }
    }


    /**
     * Modes 22 and 23 are not stored here; setModeViews stores them once the name is accepted.
     * Every other mode is stored before the switch.
     */
    final void switchMode(int mode) {
        Logger2.info(TAG, "toModeView: --->> mode: " + mode);
        if (mode != 22 && mode != 23) {
            this.mode = mode;
        }

        switch (mode) {
            case 20:
                enterNormalMode();
                break;
            case 22:
            case 23:
                setModeViews(mode);
                break;
            case 24:
                enterNameEditMode();
                break;
            default:
                break;
        }
    }

    private void setModeViews(int mode) {
        mapName = nameEdit.getText().toString();
        // The mode is stored only once the name passes, so a rejected name keeps the current mode.

        if (TextUtils.isEmpty(mapName)) {
            ToastUtil2.getInstance(this).show(getString(R.string.clean_plan_input_map_name));
            return;
        }

        inputMethodManager.hideSoftInputFromWindow(nameEdit.getWindowToken(), 0);

        // The limit counts encoded bytes rather than characters, so eleven three-byte UTF-8
        // characters (33 bytes) are refused.
        if (mapName.getBytes().length > 32) {
            ToastUtil2.getInstance(this).show(getString(R.string.name_length_limit));
            return;
        }

        this.mode = mode;
        // Mode 22 marks the cached map as changed and saves it before asking the device for global
        // map data. The done button stays disabled until setRoomSelect records a selection.
        if (mode == 22) {
            mergeLayout.setVisibility(View.GONE);
            mapCache.setMapChange(MemoryMapListCache.MapStatus.MapChange);
            MapCacheManager.getInstance().saveCache(this, mapCache);
            NativeCaller.DeviceMapIDGetGlobalMapData(4096);

            mergeDoneButton.setVisibility(View.VISIBLE);
            splitLayout.setVisibility(View.GONE);
            nameEditLayout.setVisibility(View.GONE);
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

            mapView.setCurrentCleanMode(mode, true);
        } else if (mode == 23) {
            // Mode 23 reuses the merge and split controls as "complete" and "cancel", which
            // onClick relies on when mode is 23.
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

            mapView.setCurrentCleanMode(mode, false);
        }
    }

    private void saveMergeRoom() {
        // Packs linkedRoomSets as a group count, then each group's size followed by its ids. For
        // example, groups {1, 2, 3, 4} and {7, 8} become [2, 4, 1, 2, 3, 4, 2, 7, 8]. The order
        // inside each group follows HashSet iteration.
        Logger2.info(TAG, "saveMergeRoom");
        int mapHeadId = mapView.getMapHeadId();
        List<Byte> list = new ArrayList<>();
        list.add((byte) linkedRoomSets.size());

        for (HashSet<Byte> set : linkedRoomSets) {
            list.add((byte) set.size());
            for (byte roomId : set) {
                list.add(roomId);
            }
        }

        int length = list.size();
        byte[] roomData = new byte[length];

        for (int i = 0; i < length; i++) {
            roomData[i] = list.get(i);
        }

        Logger2.info(TAG, "saveMergeRoom roomData : " + Arrays.toString(roomData));
        showTimeOutLoadingDialog(LOADING_TIME_OUT_DELAY);
        // The flag is raised before the request goes out, so NetBinaryMessage is ready when map
        // data comes back.
        mergeWaiting = true;

        // The cached map is marked as changed and saved before the request is sent.
        mapCache.setMapChange(MemoryMapListCache.MapStatus.MapChange);
        MapCacheManager.getInstance().saveCache(this, mapCache);
        NativeCaller.DeviceArrageRoom(mapHeadId, 0, roomData.length, roomData);
    }

    private void saveSplitRoom() {
        Logger2.info(TAG, "saveSplitRoom");

        // A room must be selected and a line drawn; only the two x coordinates are checked for the
        // no-line state.
        if (selectedRoomIds.size() <= 0) {
            ToastUtil2.getInstance(this).show(getString(R.string.clean_plan_split_save));
            return;
        }

        if (splitStartX == 0.0F && splitEndX == 0.0F) {
            ToastUtil2.getInstance(this).show(getString(R.string.home_room_split_line));
            return;
        }

        int mapHeadId = mapView.getMapHeadId();
        // 19 bytes: three header bytes plus four 4-byte floats.
        ByteBuffer buffer = ByteBuffer.allocate(19);
        // three header bytes, then the start and end points of the split line
        buffer.put((byte) 1);
        buffer.put((byte) 1);
        buffer.put((byte) 2);

        buffer.putFloat(splitStartX);
        buffer.putFloat(splitStartY);

        buffer.putFloat(splitEndX);
        buffer.putFloat(splitEndY);
        ((Buffer) buffer).flip();

        showTimeOutLoadingDialog(LOADING_TIME_OUT_DELAY);
        splitWaiting = true;

        // toByteArray moves the position to the limit but leaves the limit at 19, so
        // buffer.limit() in the call below still gives 19.
        Logger2.info(TAG, "saveSplitRoom roomData : " + Arrays.toString(toByteArray(buffer)));
        mapCache.setMapChange(MemoryMapListCache.MapStatus.MapChange);
        MapCacheManager.getInstance().saveCache(this, mapCache);

        // The coordinates are passed again as separate floats; from the buffer, only its length
        // reaches the device call.
        NativeCaller.DeviceSplitRoom(mapHeadId, 1, selectedRoomId,
                buffer.limit(), splitStartX, splitStartY, splitEndX, splitEndY);
    }

    private void enterNormalMode() {
        // cancelSplit sets the map view to mode 23, and the last line of this method overrides
        // that with the stored mode.
        cancelSplit();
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
        mapView.setCurrentCleanMode(mode, true);
    }

    private void enterNameEditMode() {
        // The mode becomes 24 before the name is checked, so a rejected name still leaves mode 24
        // and a back press returns to mode 20.
        mode = 24;
        // The name is trimmed here, so a name made only of spaces counts as empty.
        mapName = nameEdit.getText().toString().trim();

        inputMethodManager.hideSoftInputFromWindow(nameEdit.getWindowToken(), 0);

        if (TextUtils.isEmpty(mapName)) {
            ToastUtil2.getInstance(this).show(mContext.getString(R.string.clean_plan_input_map_name));
            return;
        }

        if (mapName.getBytes().length > 32) {
            ToastUtil2.getInstance(this).show(mContext.getString(R.string.name_length_limit));
            return;
        }

        nameEditLayout.setVisibility(View.GONE);
        titleText.setVisibility(View.VISIBLE);
        nextText.setText(getString(R.string.save));
        // Any split line drawn earlier is erased before the room naming step.
        clearDrawCanvas();
        drawImage.setVisibility(View.GONE);
        titleText.setText(mapName);
        tipText.setText(getString(R.string.clean_plan_tip_room_name));

        mergeLayout.setVisibility(View.GONE);
        splitLayout.setVisibility(View.GONE);

        mapView.setCurrentCleanMode(24, false);
    }

    final void setRoomSelect(byte roomId, boolean isSelected) {
        // Sets the clean state of the room with this id. While the map view is in mode 22 or 23 it
        // also updates the tracked selection, the done button and any merged group containing the
        // room.
        selectedRoomId = roomId;
        Logger2.info(TAG, "setRoomSelect roomId : " + roomId + ", select : " + isSelected);
        CleanPlanInfo planInfo = mapView.getCleanPlanInfo();

        if (planInfo == null) {
            return;
        }

        List<CleanPlanInfo.CleanRoom> rooms = planInfo.getCleanRoomList();

        if (rooms == null || rooms.isEmpty()) {
            return;
        }

        for (CleanPlanInfo.CleanRoom room : rooms) {
            if (room.getRoomId() == roomId) {
                room.setCleanState((byte) (isSelected ? 1 : 0));

                // The check uses the map view's own mode rather than the activity's mode field.
                if (mapView.getCleanMode() == 22 || mapView.getCleanMode() == 23) {
                    if (isSelected) {
                        selectedRoomIds.add(roomId);
                    } else {
                        // indexOf compares against the boxed id and remove then works by index; an
                        // id that is not in the list gives -1 and nothing is removed.
                        int index = selectedRoomIds.indexOf(roomId);
                        if (index >= 0 && index < selectedRoomIds.size()) {
                            selectedRoomIds.remove(selectedRoomIds.indexOf(roomId));
                        }
                    }

                    // The done button is enabled exactly while at least one tracked id remains.
                    if (selectedRoomIds.size() > 0) {
                        mergeDoneButton.setEnabled(true);
                    } else {
                        mergeDoneButton.setEnabled(false);
                    }

                    if (linkedRoomSets.size() > 0) {
                        selectLinkedRooms((byte) (isSelected ? 1 : 0), roomId, rooms);
                    }
                }
            }
        }

        Logger2.info(TAG, "setRoomSelect mRoomSelectList : " + selectedRoomIds);
    }

    /**
     * Every room in any merged group that contains roomId gets the same state, so tapping one
     * member of a group selects or clears the whole group. Only the tapped id is added to
     * selectedRoomIds.
     */
    private void selectLinkedRooms(byte state, byte roomId, List<CleanPlanInfo.CleanRoom> rooms) {
        for (HashSet<Byte> linkedSet : linkedRoomSets) {
            if (linkedSet.contains(roomId)) {
                Logger2.info(TAG, "linkSelect -> " + linkedSet);
                for (byte linkedId : linkedSet) {
                    for (CleanPlanInfo.CleanRoom room : rooms) {
                        if (room.getRoomId() == linkedId) {
                            room.setCleanState(state);
                        }
                    }
                }
            }
        }
    }

    private void resetSplitState() {
        // Clears every room's clean state, the map view's marks, the tracked selection and the
        // split line, which returns the line to the no-line state saveSplitRoom checks for.
        CleanPlanInfo planInfo = mapView.getCleanPlanInfo();
        if (planInfo != null) {
            List<CleanPlanInfo.CleanRoom> rooms = planInfo.getCleanRoomList();
            for (int i = 0; i < rooms.size(); i++) {
                rooms.get(i).setCleanState((byte) 0);
            }
        }

        mapView.clearMap();
        selectedRoomIds.clear();
        splitStartX = 0.0F;
        splitStartY = 0.0F;
        splitEndX = 0.0F;
        splitEndY = 0.0F;
    }

    final void setRoomName(String name, byte roomId) {
        // Renames every room with a matching id; an unknown id, a missing plan or an empty room
        // list leaves everything unchanged.
        CleanPlanInfo planInfo = mapView.getCleanPlanInfo();

        if (planInfo == null) {
            return;
        }

        List<CleanPlanInfo.CleanRoom> rooms = planInfo.getCleanRoomList();

        if (rooms == null || rooms.isEmpty()) {
            return;
        }

        for (CleanPlanInfo.CleanRoom room : rooms) {
            if (room.getRoomId() == roomId) {
                room.setCleanName(name);
            }
        }
    }

    final void clearDrawCanvas() {
        if (drawCanvas != null) {
            // CLEAR erases the overlay to transparent, not to the white_a fill used in
            // initDrawLayer. Setting the bitmap again makes the ImageView show the cleared image.
            // Before initDrawLayer runs there is no canvas, and nothing happens.
            drawCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
            drawImage.setImageBitmap(drawBitmap);
        }
    }

    final void cancelSplit() {
        // Resets the split controls and state and puts the map view in mode 23 with the draw
        // overlay hidden; callers that want another mode set it afterwards.
        if (drawCanvas != null) {
            clearDrawCanvas();
        }

        mergeImage.setImageResource(R.drawable.ic_split_complete_gray);
        splitImage.setImageResource(R.drawable.ic_split_back_gray);
        resetSplitState();
        mapView.setCurrentCleanMode(23, false);
        drawImage.setVisibility(View.GONE);
    }

    // Walks from the line's midpoint in both directions along the line while staying
    // inside the room, until a wall cell (value 0 or 1) is reached on each side.
    private boolean findRoomEdgePoints(byte[] dataArray, int mapWidth, int mapHeight, int lineStartX, int lineStartY,
                                       int lineEndX, int lineEndY, int roomValue) {
        Logger2.info(TAG, "findLinePoint: ");
        double lineKx = 0.0;
        boolean isStartPointSet = false;
        boolean isEndPointSet = false;
        // Integer division sets the midpoint; for example, ends at x 3 and x 8 give a centre x of
        // 5.
        int centerX = (lineStartX + lineEndX) / 2;
        int centerY = (lineStartY + lineEndY) / 2;
        // The slope uses floating-point division. A vertical line gives infinity and takes the
        // second branch. Identical end points give NaN, so neither branch runs and the method
        // returns false.
        double lineDir = (lineEndY - lineStartY) * 1.0 / (lineEndX - lineStartX);
        // Lines no steeper than 45 degrees step one cell in x and the slope in y. For example, a
        // line from (10, 10) to (20, 15) has slope 0.5 and centre (15, 12), and the walk visits
        // rows 12, 12.5 → 13, 13, 13.5 → 14 and so on.
        if (Math.abs(lineDir) <= 1.0D) {
            double currentY;
            int currentX;
            currentX = centerX;
            currentY = centerY;
            for (; currentX < mapWidth; currentX++) {
                int roundY = (int)Math.round(currentY);
                // A row at or past the map height, and row 0, stop this direction with no point
                // found.
                if (roundY >= mapHeight || roundY <= 0) {
                    Logger2.info(TAG, "error, beyond");
                    break;
                }

                byte mapValue = dataArray[roundY * mapWidth + currentX];
                // Values of 60 and above are lowered by 50 before any comparison, so a cell
                // holding 65 is compared as 15.
                if (mapValue >= 60) {
                    mapValue -= 50;
                }

                // The walk passes through cells of this room and cells below 10. A cell of 0 or 1
                // is taken as the edge, and any other value ends the walk without a point.
                if (mapValue == roomValue || mapValue < 10) {
                    if (mapValue == 0 || mapValue == 1) {
                        Logger2.info(TAG, "find the target end point");
                        isEndPointSet = true;
                        endPointX = currentX;
                        endPointY = roundY;
                        Logger2.info(TAG, "find target_end_point_x :   " + endPointX + "   target_end_point_y :  " + endPointY);
                        break;
                    } else {
                        currentY += lineDir;
                    }
                } else {
                    break;
                }
            }

            currentX = centerX;
            currentY = centerY;
            // The walk back from the centre subtracts the slope, so it follows the same line in
            // the other direction.
            for (; currentX >= 0; currentX--) {
                int roundY = (int)Math.round(currentY);
                if (roundY >= mapHeight || roundY <= 0) {
                    Logger2.info(TAG, "error, beyond");
                    break;
                }

                byte mapValue = dataArray[roundY * mapWidth + currentX];
                if (mapValue >= 60) {
                    mapValue -= 50;
                }

                if (mapValue == roomValue || mapValue < 10) {
                    if (mapValue == 0 || mapValue == 1) {
                        Logger2.info(TAG, "find the target start point");
                        isStartPointSet = true;
                        startPointX = currentX;
                        startPointY = roundY;
                        Logger2.info(TAG, "find target_start_point_x :   " + startPointX + "   target_start_point_y :  " + startPointY);
                        break;
                    } else {
                        currentY -= lineDir;
                    }
                } else {
                    break;
                }
            }
        } else if (Math.abs(lineDir) > 1.0D) {
            // Steep lines swap roles: y steps by one cell and x moves by the inverse slope, which
            // is 0 for a vertical line.
            lineKx = 1.0 * (lineEndX - lineStartX) / (lineEndY - lineStartY);
            double currentX = centerX;
            int currentY = centerY;
            for (; currentY < mapHeight; currentY++) {
                int roundX = (int)Math.round(currentX);
                // A column at or past the map width, and column 0, stop this direction with no
                // point found.
                if (roundX >= mapWidth || roundX <= 0) {
                    Logger2.info(TAG, "error, beyond");
                    break;
                }
                byte mapValue = dataArray[currentY * mapWidth + roundX];
                if (mapValue >= 60) {
                    mapValue -= 50;
                }
                if (mapValue == roomValue || mapValue < 10) {
                    if (mapValue == 0 || mapValue == 1) {
                        Logger2.info(TAG, "find the target end point");
                        isEndPointSet = true;
                        endPointX = roundX;
                        endPointY = currentY;
                        Logger2.info(TAG, "find target_end_point_x :   " + endPointX + "   target_end_point_y :  " + endPointY);
                        break;
                    } else {
                        currentX += lineKx;
                    }
                } else {
                    break;
                }
            }
            currentX = centerX;
            currentY = centerY;
            for (; currentY >= 0; currentY--) {
                int roundX = (int)Math.round(currentX);
                if (roundX >= mapWidth || roundX <= 0) {
                    Logger2.info(TAG, "error, beyond");
                    break;
                }
                byte mapValue = dataArray[currentY * mapWidth + roundX];
                if (mapValue >= 60) {
                    mapValue -= 50;
                }
                if (mapValue == roomValue || mapValue < 10) {
                    if (mapValue == 0 || mapValue == 1) {
                        Logger2.info(TAG, "find the target start point");
                        isStartPointSet = true;
                        startPointX = roundX;
                        startPointY = currentY;
                        Logger2.info(TAG, "find target_start_point_x :   " + startPointX + "   target_start_point_y :  " + startPointY);
                        break;
                    } else {
                        currentX -= lineKx;
                    }
                } else {
                    break;
                }
            }
        }
        // Both directions must reach an edge; a walk that fails leaves its point fields holding
        // the values from the last success.
        return isStartPointSet && isEndPointSet;
    }

    /**
     * Edge points written by findRoomEdgePoints.
     */
    int startPointX;
    int startPointY;
    int endPointX;
    int endPointY;

    float touchDownX;
    float touchDownY;
    float touchMoveX;
    float touchMoveY;

    private boolean isMiddlePointInRoom(byte[] dataArray, int width, int height, int lineStartX, int lineStartY, int lineEndX, int lineEndY, int roomValue) {
        // Reads the cell under the line's midpoint from the row-major grid; for example, with
        // width 100 and midpoint (15, 12) the index is 12 * 100 + 15 = 1215.
        int centerX = (lineStartX + lineEndX) / 2;
        int centerY = (lineStartY + lineEndY) / 2;
        int position = centerY * width + centerX;
        Logger2.info(TAG, " 2222 the middle value -->>middle_x:"
                + centerX + " ,middle_y: " + centerY + " , "
                + position + ", Matrix is "
                + dataArray[position] + " ,room_value :" + roomValue);

        byte mapValue = dataArray[position];

        if (mapValue >= 60) {
            mapValue -= 50;
        }

        if (mapValue == roomValue) {
            Logger2.info(TAG, "find the middle value");
            return true;
        } else {
            return false;
        }
    }

    final boolean findRoom(byte[] dataArray, int width, int height, int roomValue, int lineStartX, int lineStartY, int lineEndX, int lineEndY) {
        // The edge search runs only when the midpoint lies inside the given room; otherwise the
        // method returns false at once.
        if (isMiddlePointInRoom(dataArray, width, height, lineStartX, lineStartY, lineEndX, lineEndY, roomValue)) {
            Logger2.info(TAG, "find the room");
            return findRoomEdgePoints(dataArray, width, height, lineStartX, lineStartY, lineEndX, lineEndY, roomValue);
        } else {
            Logger2.info(TAG, "error, can not find the room");
            return false;
        }
    }

    final void showRoomPopupWindow(int[] rect, byte roomId, int newId) {
        Logger2.info(TAG, "showRoomPopupWindow rect : " + Arrays.toString(rect));
        // Builds a popup listing the preset room names plus a custom entry, both wired to roomId,
        // and shows it at rect's offset inside the map container.
        String[] roomList = getResources().getStringArray(R.array.room_name);

        List<String> roomNameList = new ArrayList<>();

        for (String name : roomList) {
            roomNameList.add(name);
        }

        RoomListAdapter listAdapter = new RoomListAdapter(this, roomNameList);
        View popupRoomLayout = View.inflate(this, R.layout.layout_room_list, null);
        TextView roomTypeButton = (TextView) popupRoomLayout.findViewById(R.id.clean_plan_custom_text);
        ListView roomTypeListView = (ListView) popupRoomLayout.findViewById(R.id.clean_plan_room_list);
        roomTypeListView.setAdapter(listAdapter);
        roomTypeButton.setOnClickListener(new PlanOptionClickListener(this, roomId));
        roomTypeListView.setOnItemClickListener(new PlanNameItemClickListener(this, roomNameList, roomId));
        roomPopup = new PopupWindow(popupRoomLayout, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, false);
        roomPopup.setFocusable(true);
        roomPopup.setOutsideTouchable(true);
        roomPopup.setTouchable(true);
        int[] mapLocation = new int[2];
        mapContainer.getLocationOnScreen(mapLocation);

        if (newId == 1) {
            // When newId is 1 the popup is raised by five list item heights; this changes the
            // caller's array in place.
            rect[1] = rect[1] - getResources().getDimensionPixelSize(R.dimen.room_item_height) * 5;
        }

        // rect holds offsets inside the map container, so the container's screen position is added
        // to get screen coordinates.
        roomPopup.showAtLocation(mapView.getGlobalView(), Gravity.NO_GRAVITY, mapLocation[0] + rect[0], mapLocation[1] + rect[1]);
    }

    final void showRenameDialog(final byte roomId) {
        // Renaming happens only when the dialog's positive button is pressed.
        CustomRoomDialog customRoomDialog = new CustomRoomDialog(this).build();

        customRoomDialog.setPositiveListener(new PlanRenameClickListener(this, customRoomDialog, roomId));
        customRoomDialog.show();
    }

    private void showClearConfirmDialog(final int operation) {
        String message = "";
        // Operations other than 22 and 23 show an empty message; confirming passes the operation
        // to PlanIndexClickListener.
        if (operation == 22) {
            message = getString(R.string.clean_plan_clear_merge_tip);
        } else if (operation == 23) {
            message = getString(R.string.clean_plan_clear_split_tip);
        }

        new CommonDialog(this).
                build().
                setTitle(getString(R.string.note)).
                setMessage(message).
                setPositiveButton(getString(R.string.ok), new PlanIndexClickListener(this, operation)).
                setNegativeButton(getString(R.string.cancel), null).
                show();
    }

    private void saveCleanPlan() {
        // The name is taken as typed, without trimming, and must be non-empty and at most 32 bytes
        // when encoded.
        mapName = nameEdit.getText().toString();
        if (TextUtils.isEmpty(mapName)) {
            ToastUtil2.getInstance(this).show(mContext.getString(R.string.clean_plan_input_map_name));
            return;
        }

        if (mapName.getBytes().length > 32) {
            ToastUtil2.getInstance(this).show(mContext.getString(R.string.name_length_limit));
            return;
        }

        inputMethodManager.hideSoftInputFromWindow(nameEdit.getWindowToken(), 0);

        CleanPlanInfo mPlanInfo = mapView.getCleanPlanInfo();

        if (mPlanInfo == null) {
            return;
        }

        int mapHeadId = mPlanInfo.getMapHeadId();
        int roomLength = mPlanInfo.getCleanRoomNumber();
        List<CleanPlanInfo.CleanRoom> rooms = mPlanInfo.getCleanRoomList();
        // Each room takes a 35-byte record: id at offset 0, name length at 1, name bytes starting
        // at 2, and clean state at 34.
        byte[] roomData = new byte[rooms.size() * 35];

        for (int i = 0; i < rooms.size(); i++) {
            CleanPlanInfo.CleanRoom room = rooms.get(i);
            byte id = room.getRoomId();
            String name = room.getCleanName();
            byte state = room.getCleanState();
            byte[] nameBytes = name.getBytes();
            // For example, the room at index 2 starts at byte 70, its name begins at byte 72 and
            // its state sits at byte 104.
            int offset = i * 35;
            roomData[offset + 0] = id;
            roomData[offset + 1] = (byte) nameBytes.length;
            System.arraycopy(nameBytes, 0, roomData, offset + 2, nameBytes.length);
            roomData[offset + 34] = state;
        }

        List<AreaByteInfo> wallInfoList = mapView.getAreaByteInfos();
        int wallLength = wallInfoList.size();

        Logger2.debug(TAG, "saveCleanPlan wallInfoList : " + wallInfoList);
        int wallItemLength = 92;
        // 92 bytes are reserved for each area. wallIndex carries on across areas, so id, type,
        // point count and every point float are packed back to back.
        byte[] wallData = new byte[wallLength * wallItemLength];

        int wallIndex = 0;

        for (int i = 0; i < wallLength; i++) {
            AreaByteInfo info1 = wallInfoList.get(i);

            byte[] miniWallIDBytes = ByteConverter.intToBytes(info1.getId());
            System.arraycopy(miniWallIDBytes, 0, wallData, wallIndex, miniWallIDBytes.length);

            wallIndex += miniWallIDBytes.length;
            byte[] miniWallTypeBytes = ByteConverter.intToBytes(info1.getType());
            System.arraycopy(miniWallTypeBytes, 0, wallData, wallIndex, miniWallTypeBytes.length);

            wallIndex += miniWallTypeBytes.length;
            byte[] miniWallPointNumberBytes = ByteConverter.intToBytes(info1.getCount());
            System.arraycopy(miniWallPointNumberBytes, 0, wallData, wallIndex, miniWallPointNumberBytes.length);

            wallIndex += miniWallPointNumberBytes.length;
            float[] pointList = info1.getPoint();

            for (int j = 0; j < pointList.length; j++) {
                byte[] pointBytes = ByteConverter.floatToBytes(pointList[j]);
                System.arraycopy(pointBytes, 0, wallData, wallIndex, pointBytes.length);
                wallIndex += pointBytes.length;
            }
        }

        showTimeOutLoadingDialog();
        // As with merge and split, the cached map is marked as changed and saved before the device
        // call.
        mapCache.setMapChange(MemoryMapListCache.MapStatus.MapChange);
        MapCacheManager.getInstance().saveCache(this, mapCache);
        NativeCaller.UserSetPlanParams(mapHeadId, planId, planName, mapName, roomLength, roomData, wallLength, wallData);
    }

}
