/*
 * Builds the screen for creating or editing a scheduled cleaning plan and passes it to
 * NativeCaller.DeviceMapIDAddOrderCleanRoomsTask. Its state comes from the launching Intent. With
 * a PlanTimeInfo extra the fields are loaded from that plan; without one the screen uses the
 * current time, the auto mode and the passed MapId and PlanId. Dialogs and the
 * ActivityPlanMapSelect screen then write back into the shared fields mapId, planId, cleanMode,
 * hour, minute and the two parallel room lists. savePlan packs those fields into a 30-byte header
 * plus room id and name buffers and shows a loading dialog, which NetJsonMessage closes when
 * command 3525 arrives.
 */
package com.quadanex.cleanrobot.ui.home2.plan;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.bean.MapInfo;
import com.quadanex.cleanrobot.bean.PlanTimeInfo;
import com.quadanex.cleanrobot.nativecaller.NativeCaller;
import com.quadanex.cleanrobot.ui.BaseActivity;
import com.quadanex.cleanrobot.utils.ByteConverter;
import com.quadanex.cleanrobot.utils.Logger2;
import com.quadanex.cleanrobot.utils.MapCacheManager;
import com.quadanex.cleanrobot.utils.ToastUtil2;
import com.quadanex.cleanrobot.utils.TimePickerUtil;
import com.mivevo2.bean.CleanPlanInfo;
import com.mivevo2.bean.MemoryMap;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityPlanSetting extends BaseActivity {

    RelativeLayout mapLayout;
    RelativeLayout planLayout;
    RelativeLayout modeLayout;
    private TextView saveText;
    /**
     * Room ids chosen for the plan, kept index-aligned with selectRoomNames. savePlan reads the
     * first roomCount entries of both, and it treats an empty list as every room of the current
     * map.
     */
    private ArrayList<Byte> selectRoomIds;
    private ArrayList<String> selectRoomNames;
    /**
     * Id of the map the plan targets. It is packed into bytes 0-3 of the saved header, and
     * updateMapInfo uses it to pick the map name and plan list.
     */
    int mapId;
    private ArrayList<MapInfo> mapInfoList;
    ArrayList<MapInfo.PlanInfo> planInfoList;
    /**
     * Plan id taken from the intent or from the edited plan. initPlanDialog marks this id as
     * selected, and savePlan turns 0 into 1.
     */
    int planId;
    private TextView timeText;
    private Switch twiceSwitch;
    private Switch repeatSwitch;
    SeekBar powerSeekBar;
    SeekBar waterSeekBar;
    RelativeLayout powerLayout;
    RelativeLayout waterLayout;
    LinearLayout powerText;
    LinearLayout waterText;
    /**
     * Set only when an existing plan is being edited. savePlan reuses its order id, and while this
     * is null savePlan derives a fresh order id from the clock.
     */
    private PlanTimeInfo planTimeInfo;
    /**
     * Scheduled time in 24-hour form. savePlan sends it as minutes since midnight, so 8:30 gives
     * 510.
     */
    int hour;
    int minute;
    Dialog timeDialog;
    private TimePicker timePicker;
    TextView mapText;
    TextView planText;
    private Dialog mapDialog;
    private Dialog planDialog;

    /**
     * Weekday boxes in Sunday-to-Saturday order; list index i is bit i of the weekday mask.
     */
    private List<CheckBox> weekBoxes;

    TextView modeText;
    /**
     * Clean mode value as sent to the device, not the dialog row. modeIdMap translates the row to
     * this value; new plans start at 1.
     */
    int cleanMode;
    HashMap<Integer, Integer> modeIdMap;
    com.quadanex.cleanrobot.adapter.ModeListAdapter modeAdapter;
    List<String> modeNames;
    private Dialog modeDialog;
    private RelativeLayout timeLayout;
    com.quadanex.cleanrobot.adapter.MapListAdapter mapAdapter;
    com.quadanex.cleanrobot.adapter.CleanPlanListAdapter planAdapter;
    /**
     * Maps from MapCacheManager. When this list is null or empty, the map row shows a toast
     * instead of opening the room-selection screen, and savePlan cannot expand an empty room
     * selection.
     */
    private List<MemoryMap> memoryMapList;
    /**
     * Room data of the map last chosen in the room-selection screen; its room list is used to look
     * up the names of the selected ids.
     */
    private CleanPlanInfo cleanPlanInfo;
    /**
     * Number of rooms packed into the save. savePlan recomputes it from selectRoomIds before
     * writing it.
     */
    private int roomCount;

    /**
     * Runs after the base handler and does nothing while mResponse is null. Command 3018 posts
     * PlanSettingFinishRunnable to the UI thread. Command 3525 first closes the loading dialog
     * shown by savePlan and then posts PlanSettingCloseRunnable. Every other command is ignored.
     */
    @Override
    public void NetJsonMessage(int cmd, String json) {
        super.NetJsonMessage(cmd, json);
        if (mResponse == null)
            return;
        switch (cmd) {
            case 3018:
                runOnUiThread(new PlanSettingFinishRunnable(this));
                break;
            case 3525:
                dismissLoadingDialog();
                runOnUiThread(new PlanSettingCloseRunnable(this));
                break;
            default:
                break;
        }
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_plan_setting2);
        setTitleName(R.string.plan_title);
        mapLayout = findViewById(R.id.plan_setting_clean_map_layout);
        planLayout = findViewById(R.id.plan_setting_clean_plan_layout);
        modeLayout = findViewById(R.id.plan_setting_clean_mode_layout);
        saveText = findViewById(R.id.plan_setting_save_text);
        mapText = findViewById(R.id.plan_setting_clean_map_text);
        planText = findViewById(R.id.plan_setting_clean_plan_text);
        modeText = findViewById(R.id.plan_setting_clean_mode_text);
        timeLayout = findViewById(R.id.plan_setting_clean_time_layout);
        timeText = findViewById(R.id.plan_setting_clean_time_text);
        twiceSwitch = findViewById(R.id.plan_setting_twice_switch);
        repeatSwitch = findViewById(R.id.plan_setting_repeat_switch);
        powerSeekBar = findViewById(R.id.plan_setting_power_seek_bar);
        waterSeekBar = findViewById(R.id.plan_setting_water_seek_bar);
        powerLayout = findViewById(R.id.plan_setting_power_layout);
        waterLayout = findViewById(R.id.plan_setting_water_layout);
        powerText = findViewById(R.id.plan_setting_power_tv);
        waterText = findViewById(R.id.plan_setting_water_tv);
        // The boxes are added Sunday first so that list position matches the bit order used by
        // getWeekdayMask and setWeekdays.
        CheckBox sunBox = findViewById(R.id.plan_setting_sun_checkbox);
        CheckBox monBox = findViewById(R.id.plan_setting_mon_checkbox);
        CheckBox tueBox = findViewById(R.id.plan_setting_tue_checkbox);
        CheckBox wedBox = findViewById(R.id.plan_setting_wed_checkbox);
        CheckBox thuBox = findViewById(R.id.plan_setting_thu_checkbox);
        CheckBox friBox = findViewById(R.id.plan_setting_fri_checkbox);
        CheckBox satBox = findViewById(R.id.plan_setting_sat_checkbox);
        weekBoxes = new ArrayList<>();
        weekBoxes.add(sunBox);
        weekBoxes.add(monBox);
        weekBoxes.add(tueBox);
        weekBoxes.add(wedBox);
        weekBoxes.add(thuBox);
        weekBoxes.add(friBox);
        weekBoxes.add(satBox);
        Intent intent = getIntent();
        // The dustBox level defaults to 0 when the extra is absent. It decides which of the
        // suction and water controls are usable, as updateButtonMode sets out.
        int dustBox_level = intent.getIntExtra("dustBox", 0);
        updateButtonMode(dustBox_level);
    }

    /**
     * Handles request code 1 from ActivityPlanMapSelect; a null intent keeps the current
     * selection. The returned id list replaces selectRoomIds, and the map id, name and room data
     * come from the memoryMapList entry at Position. Position must therefore index the current
     * cache.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        switch (requestCode) {
            case 1: {
                if (intent == null) {
                    return;
                }
                selectRoomIds.clear();
                selectRoomNames.clear();
                selectRoomIds = (ArrayList<Byte>) intent.getExtras().get("SelectRoom");
                int position = (int) intent.getExtras().get("Position");
                // The chosen map's room data is kept so that the selected ids can be turned into
                // names below.
                cleanPlanInfo = memoryMapList.get(position).getCleanPlanInfo();
                mapId = memoryMapList.get(position).getmMapId();
                String mapName = memoryMapList.get(position).getMapName();
                if (TextUtils.isEmpty(mapName)) {
                    mapName = getResources().getString(R.string.home_map_name);
                }
                setMapName(mapName);
                // roomCount follows the new id list.
                roomCount = selectRoomIds.size();
                Logger2.d(TAG, "onActivityResult: ---->>>> Position:" + position + " , " + selectRoomIds);
                Logger2.d(TAG, "onActivityResult: ---->>>> mCleanPlanInfo :" + cleanPlanInfo);
                // Names are collected by walking the map's rooms and, for each room, every
                // selected id that matches it. The names therefore come out in the map's room
                // order. An id with no matching room adds no name, and a repeated id adds its name
                // twice.
                List<CleanPlanInfo.CleanRoom> cleanRoomList = cleanPlanInfo.getCleanRoomList();
                for (int i = 0; i < cleanRoomList.size(); i++) {
                    CleanPlanInfo.CleanRoom cleanRoom = cleanRoomList.get(i);
                    for (int j = 0; j < selectRoomIds.size(); j++) {
                        byte selectRoomId = selectRoomIds.get(j);
                        if (selectRoomId == cleanRoom.getRoomId()) {
                            selectRoomNames.add(cleanRoom.getCleanName());
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.plan_setting_save_text:
                savePlan();
                break;
            case R.id.plan_setting_clean_time_layout:
                showTimeDialog();
                break;
            case R.id.plan_setting_clean_map_layout: {
                // The selection screen receives the current room ids and map id, and its result
                // comes back through onActivityResult under request code 1.
                if (memoryMapList != null && memoryMapList.size() > 0) {
                    Intent intent = new Intent(this, ActivityPlanMapSelect.class);
                    intent.putExtra("SelectRoomsId", selectRoomIds);
                    intent.putExtra("MapId", mapId);
                    startActivityForResult(intent, 1);
                } else {
                    ToastUtil2.getInstance(this).show(getString(R.string.home_complete_clean));
                }
                break;
            }
            case R.id.plan_setting_clean_plan_layout:
                showPlanDialog();
                break;
            case R.id.plan_setting_clean_mode_layout:
                showCleanModeDialog();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // The room lists must exist before initData, because its edit path fills them. Any
            // exception during setup is only logged, which leaves the screen open with whatever
            // state was already set.
            memoryMapList = new ArrayList<>();
            memoryMapList = MapCacheManager.getInstance().getMemoryMapList(this);
            selectRoomIds = new ArrayList<>();
            selectRoomNames = new ArrayList<>();
            // initData also writes to views, so initViews must already have bound them when it
            // runs.
            initData();
        } catch (Exception e) {
            Logger2.e(TAG, "initData Exception", e);
        }
    }

    @Override
    protected void setListeners() {
        saveText.setOnClickListener(this);
        timeLayout.setOnClickListener(this);
        mapLayout.setOnClickListener(this);
        planLayout.setOnClickListener(this);
        modeLayout.setOnClickListener(this);
    }

    /**
     * Sets bit i for each checked box i, with Sunday as bit 0. Monday and Friday checked give 2 |
     * 32 = 34. No box checked gives 0, which savePlan replaces with a single day.
     */
    private int getWeekdayMask() {
        int weekdayMask = 0;
        for (int i = 0; i < weekBoxes.size(); i++) {
            if (weekBoxes.get(i).isChecked()) {
                weekdayMask |= 0x1 << i;
            }
        }
        Logger2.i(TAG, "weekDays : " + weekdayMask);
        return weekdayMask;
    }

    /**
     * Builds the mode dialog with rows 0-2 for auto, scrubbing and edge, and preselects row 0. Row
     * 0 is device value 1, the mode initData gives new plans. It must run before initData's edit
     * path, which reads modeIdMap and modeNames.
     */
    private void initModeDialog() {
        String[] modes = new String[3];
        modes[0] = getString(R.string.home_mode_auto);
        modes[1] = getString(R.string.home_mode_scrubbing);
        modes[2] = getString(R.string.home_mode_edge);

        // dialog position -> clean mode sent to the device
        modeIdMap = new HashMap<>();
        modeIdMap.put(0, 1);
        modeIdMap.put(1, 4);
        modeIdMap.put(2, 3);

        modeNames = new ArrayList<>();
        for (String mode : modes) {
            modeNames.add(mode);
        }

        modeAdapter = new com.quadanex.cleanrobot.adapter.ModeListAdapter(this, modeNames);
        modeAdapter.setSelectedPosition(0);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_clean_plan_schedule, null);
        ListView listView = view.findViewById(R.id.dialog_clean_list);
        LinearLayout dialogLayout = view.findViewById(R.id.dialog_clean_layout);
        int dialogWidth = getResources().getDimensionPixelOffset(R.dimen.dialog_clean_width);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(dialogWidth, FrameLayout.LayoutParams.WRAP_CONTENT);
        dialogLayout.setLayoutParams(layoutParams);
        listView.setAdapter(modeAdapter);
        listView.setOnItemClickListener(new ModeItemClickListener(this));
        modeDialog = new Dialog(this, R.style.AlertDialogStyle);
        modeDialog.setContentView(view);
        modeDialog.setCanceledOnTouchOutside(true);
        modeDialog.setCancelable(true);
    }

    /**
     * Gathers the form into a 30-byte header plus a room id array and a room name buffer, then
     * hands all three to NativeCaller. An exception raised while packing is only logged, and
     * nothing is sent.
     */
    private void savePlan() {
        try {
            Logger2.d(TAG, "savePlanTime");
            int weekday = getWeekdayMask();
            // Minutes since midnight from the fields, so 14:05 gives 845.
            int time = hour * 60 + minute;
            // A mask of 0 means no day was ticked, so one day is chosen below based on whether the
            // time is still ahead today.
            if (weekday < 1) {
                Calendar calendar = Calendar.getInstance();
                int week = calendar.get(Calendar.DAY_OF_WEEK);
                //am pm
                int amPm = calendar.get(Calendar.AM_PM);
                // The local hour and minute shadow the fields and hold the current clock in
                // 24-hour form. HOUR runs from 0 to 11, so 3 PM reads 3 and becomes 15.
                int hour = amPm == Calendar.AM ? calendar.get(Calendar.HOUR) : calendar.get(Calendar.HOUR) + 12;
                int minute = calendar.get(Calendar.MINUTE);
                Logger2.i(TAG, "savePlanTime: ----->>week=" + week);
                // The comparison is strict, so a time equal to the current minute goes to the next
                // day. DAY_OF_WEEK runs from 1 (Sunday) to 7, so today is bit week-1 and the next
                // day is bit week, with Saturday wrapping to Sunday's bit 0. Tuesday (3) gives bit 2
                // for today and bit 3 for Wednesday.
                if (time > hour * 60 + minute) {
                    weekday = 1 << (week - 1 < 0 ? 0 : week - 1);// 0 表示1 星期日
                } else {
                    weekday = 1 << (week % 7);// 0 表示1星期日
                }
            }
            int orderId;
            if (planTimeInfo == null) {
                // A new plan gets the current epoch time in seconds as its order id. An edited
                // plan keeps its stored one.
                orderId = (int) (System.currentTimeMillis() / 1000);
            } else {
                orderId = planTimeInfo.getOrderId();
            }
            // The switches are sent as 0 or 1, the same encoding initData reads back when editing.
            int repeat = repeatSwitch.isChecked() ? 1 : 0;
            int twice = twiceSwitch.isChecked() ? 1 : 0;
            // The seek bars are zero-based but the device values are offset. Power progress 0
            // sends 1, and water progress 1 sends 12. initData subtracts the same offsets when
            // editing.
            int windPower = powerSeekBar.getProgress() + 1;
            int waterLevel = waterSeekBar.getProgress() + 11;

            // A plan id of 0 becomes 1, the id initPlanDialog treats as the default plan. Here the
            // value is only logged, not packed.
            if (planId == 0) {
                planId = 1;
            }
            // Header layout: bytes 0-3 map id, 4-7 order id, 8-11 time in minutes, 12-15 weekday
            // mask, 16 clean mode, 17 power, 18 water level, 19 twice, 20 enable (always 1), 21
            // repeat, 22-25 room count, 26-29 name buffer size. The last two copies use the full
            // length returned by intToBytes, so it must be four bytes to fit.
            byte[] bytes = new byte[30];
            byte[] bytesMapId = ByteConverter.intToBytes(mapId);
            System.arraycopy(bytesMapId, 0, bytes, 0, 4);
            byte[] bytesOrderId = ByteConverter.intToBytes(orderId);
            System.arraycopy(bytesOrderId, 0, bytes, 4, 4);
            byte[] bytesTime = ByteConverter.intToBytes(time);
            System.arraycopy(bytesTime, 0, bytes, 8, 4);
            byte[] bytesWeekDay = ByteConverter.intToBytes(weekday);
            System.arraycopy(bytesWeekDay, 0, bytes, 12, 4);
            bytes[16] = (byte) cleanMode;
            bytes[17] = (byte) windPower;
            bytes[18] = (byte) waterLevel;
            bytes[19] = (byte) twice;
            bytes[20] = (byte) 1;//enable
            bytes[21] = (byte) repeat;

            //房间ID + 房间名称
            roomCount = selectRoomIds.size();
            if (selectRoomIds.size() == 0 && memoryMapList != null) {//全部房间
                Logger2.i(TAG, "savePlanTime: mMemoryMapList " + memoryMapList.size());
                for (int i = 0; i < memoryMapList.size(); i++) {
                    MemoryMap memoryMap = memoryMapList.get(i);
                    if (memoryMap.getmMapId() == mapId) {
                        List<CleanPlanInfo.CleanRoom> cleanRoomList = memoryMap.getCleanPlanInfo().getCleanRoomList();
                        roomCount = cleanRoomList.size();
                        selectRoomIds.clear();
                        selectRoomNames.clear();
                        for (int j = 0; j < cleanRoomList.size(); j++) {
                            byte roomId = cleanRoomList.get(j).getRoomId();
                            String name = cleanRoomList.get(j).getCleanName();
                            selectRoomIds.add(roomId);
                            selectRoomNames.add(name);
                        }
                    }
                }
            }

            byte[] bytesRoomCount = ByteConverter.intToBytes(roomCount);
            System.arraycopy(bytesRoomCount, 0, bytes, 22, bytesRoomCount.length);
            // Each room name gets a fixed 32-byte slot, so three rooms need a 96-byte buffer, and
            // that size is written at offset 26.
            int roomNameLength = 32;
            int roomNameSize = roomCount * roomNameLength;
            byte[] bytesRoomNameSize = ByteConverter.intToBytes(roomNameSize);
            System.arraycopy(bytesRoomNameSize, 0, bytes, 26, bytesRoomNameSize.length);
            Logger2.d(TAG, "savePlanTime: selectRoomsId- " + selectRoomIds);
            Logger2.d(TAG, "savePlanTime: selectRoomsName-- " + selectRoomNames);

            // Room ids are sent one byte each, in the same order as the name slots.
            byte[] roomsId = new byte[roomCount];
            for (int i = 0; i < roomCount; i++) {
                roomsId[i] = selectRoomIds.get(i);
                Logger2.d(TAG, "savePlanTime: selectRoomsId--》》" + roomsId[i] + " , " + selectRoomIds);
            }
            // The buffer starts zero-filled, so a shorter name is padded with zeros in its slot.
            // Names are encoded with the platform default charset and must fit in 32 bytes; for
            // the last room a longer name throws, and the catch below then skips the send.
            byte[] roomNames = new byte[roomNameSize];
            for (int i = 0; i < roomCount; i++) {
                byte[] roomName = selectRoomNames.get(i).getBytes();
                Logger2.d(TAG, "savePlanTime: selectRoomsName--》》" + selectRoomNames.get(i));
                System.arraycopy(roomName, 0, roomNames, 0 + i * roomNameLength, roomName.length);
            }
            Logger2.i(TAG, "savePlanTime -> mMapId : " + mapId + ", mPlanId : " + planId +
                    ", orderId : " + orderId + ", time : " + time + ", weekday : " + weekday +
                    ", mCleanMode : " + cleanMode + ", windPower : " + windPower + ", waterLevel : " + waterLevel +
                    ", twice : " + twice + ", enable : " + 1 + ", repeat : " + repeat + ", mRoomCount : " + roomCount);
            // The loading dialog goes up just before the native call and stays up until command
            // 3525 reaches NetJsonMessage.
            showTimeOutLoadingDialog();
            NativeCaller.DeviceMapIDAddOrderCleanRoomsTask(roomsId, roomNames, bytes);
        } catch (Exception e) {
            Logger2.d(TAG, "savePlanTime:---->>> Exception: " + e);
        }
    }

    private void showCleanModeDialog() {
        if (modeDialog != null && !modeDialog.isShowing()) {
            modeDialog.show();
        }
    }

    /**
     * Runs initModeDialog first so that the edit path can map the stored clean mode back to a
     * dialog row. It ends by building the map and plan dialogs when maps were passed, and by
     * refreshing the time label.
     */
    private void initData() {
        initModeDialog();
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        PlanTimeInfo planTimeInfo = (PlanTimeInfo) intent.getSerializableExtra("PlanTimeInfo");
        mapInfoList = (ArrayList<MapInfo>) intent.getExtras().get("MapInfoList");

        if (planTimeInfo == null) {/*新增*/
            // A new plan starts at the current 24-hour time with auto mode, value 1, and the map
            // and plan ids passed by the caller, defaulting to 0.
            Calendar calendar = Calendar.getInstance();
            hour = calendar.get(Calendar.HOUR_OF_DAY);
            minute = calendar.get(Calendar.MINUTE);
            String auto_mode = getString(R.string.home_mode_auto);
            modeText.setText(auto_mode);
            mapId = intent.getIntExtra("MapId", 0);
            planId = intent.getIntExtra("PlanId", 0);
            cleanMode = 1;
            Logger2.d(TAG, "initData: 1111");
        } else {/*修改*/
            this.planTimeInfo = planTimeInfo;
            int dayTime = planTimeInfo.getDayTime();
            mapId = planTimeInfo.getMapId();
            planId = planTimeInfo.getPlanId();
            cleanMode = planTimeInfo.getCleanMode();
            // The stored day time is minutes since midnight, so 510 splits into 8 and 30.
            hour = dayTime / 60;
            minute = dayTime % 60;
            repeatSwitch.setChecked(planTimeInfo.getRepeat() == 1);
            twiceSwitch.setChecked(planTimeInfo.getTwiceClean() == 1);
            powerSeekBar.setProgress(planTimeInfo.getWindPower() - 1);
            waterSeekBar.setProgress(planTimeInfo.getWaterLevel() - 11);
            // Restores the ticked days from the stored weekday mask.
            setWeekdays(planTimeInfo.getWeekday());
            // The stored rooms refill both lists in the same order. Their ids are narrowed to byte
            // to match what savePlan sends.
            ArrayList<PlanTimeInfo.RoomInfo> roominfo = planTimeInfo.getRoominfo();
            selectRoomIds.clear();
            selectRoomNames.clear();
            for (int i = 0; i < roominfo.size(); i++) {
                PlanTimeInfo.RoomInfo roomInfo = roominfo.get(i);
                byte roomId = (byte) roomInfo.getRoom_id();
                String roomName = roomInfo.getRoom_name();
                selectRoomIds.add(roomId);
                selectRoomNames.add(roomName);
            }
            Logger2.d(TAG, "initData: selectRoomsId: " + selectRoomIds);
            // Reverse lookup of the stored device mode: value 4 finds row 1 (scrubbing). A value
            // missing from the map leaves the label and the preselected row as they were.
            for (Map.Entry<Integer, Integer> entry : modeIdMap.entrySet()) {
                if (cleanMode == entry.getValue()) {
                    modeText.setText(modeNames.get(entry.getKey()));
                    modeAdapter.setSelectedPosition(entry.getKey());
                }
            }
        }
        Logger2.i(TAG, "mPlanTimeInfo : " + planTimeInfo);
        Logger2.i(TAG, "mMapInfoList : " + mapInfoList);

        // Without a MapInfoList extra, neither the map dialog nor the plan dialog is built, and
        // showPlanDialog then does nothing because planDialog stays null.
        if (mapInfoList != null) {
            updateMapInfo();
        }
        updateTimeText();
    }

    /**
     * Turns off the adapter's delete mode and refreshes it before each showing. It does nothing
     * while the plan dialog has never been built.
     */
    private void showPlanDialog() {
        if (planAdapter != null) {
            planAdapter.setDeleteMode(false);
            planAdapter.notifyDataSetChanged();
        }
        if (planDialog != null && !planDialog.isShowing()) {
            planDialog.show();
        }
    }

    /**
     * The dialog is built on first use only. The picker is therefore seeded from hour and minute
     * once and afterwards keeps its own state between showings.
     */
    private void showTimeDialog() {
        if (timeDialog == null) {
            timeDialog = new Dialog(this);
            timeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            timeDialog.setContentView(R.layout.dialog_time_set);
            timeDialog.setCanceledOnTouchOutside(true);

            timePicker = timeDialog.findViewById(R.id.set_time_picker);
            timePicker.setIs24HourView(true);

            // setHour and setMinute exist from API 23; older releases need the deprecated
            // setCurrentHour and setCurrentMinute.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                timePicker.setHour(hour);
                timePicker.setMinute(minute);
            } else {
                timePicker.setCurrentHour(hour);
                timePicker.setCurrentMinute(minute);
            }

            timePicker.setOnTimeChangedListener(new TimePickerListener(this));
            TimePickerUtil.setupTimePickerDividers(mContext, timePicker);
            Button confirm = timeDialog.findViewById(R.id.dialog_ok_button);
            confirm.setOnClickListener(new DialogDismissListener(this));
        }
        // Skipping show on a finishing activity avoids attaching a dialog window to an activity
        // that is being torn down.
        if (!timeDialog.isShowing() && !isFinishing()) {
            timeDialog.show();
        }
    }

    /**
     * Refreshes the time label from the hour and minute fields, so those fields must be updated
     * before it is called.
     */
    final void updateTimeText() {
        String formatted = TimePickerUtil.formatTime(this, hour, minute);
        timeText.setText(formatted);
    }

    /**
     * Lists every passed map and marks the current mapId. The click listener gets the same list as
     * the adapter, so a clicked position maps back to the right map.
     */
    private void initMapDialog(List<MapInfo> plans) {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_clean_plan_schedule, null);
        ListView listView = view.findViewById(R.id.dialog_clean_list);
        LinearLayout dialogLayout = view.findViewById(R.id.dialog_clean_layout);
        int dialogWidth = getResources().getDimensionPixelOffset(R.dimen.dialog_clean_width);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(dialogWidth, FrameLayout.LayoutParams.WRAP_CONTENT);
        dialogLayout.setLayoutParams(layoutParams);
        mapAdapter = new com.quadanex.cleanrobot.adapter.MapListAdapter(this);
        mapAdapter.setMapInfoList(plans);
        mapAdapter.setSelectedMapId(mapId);
        listView.setAdapter(mapAdapter);
        listView.setOnItemClickListener(new MapItemClickListener(this, plans));

        mapDialog = new Dialog(this, R.style.AlertDialogStyle);
        mapDialog.setContentView(view);
        mapDialog.setCanceledOnTouchOutside(true);
        mapDialog.setCancelable(true);
    }

    /**
     * Plan id 1 becomes the default entry with an empty name, and the other plans keep their names
     * in input order. Ids 3, 1, 5 yield 3, 5, 1. The adapter and the click listener share
     * cleanPlans, so positions agree.
     */
    void initPlanDialog(List<MapInfo.PlanInfo> plans) {
        ArrayList<CleanPlanInfo.RoomCleanPlan> cleanPlans = new ArrayList<>();
        CleanPlanInfo.RoomCleanPlan defaultPlan = null;
        for (MapInfo.PlanInfo planInfo : plans) {
            if (planInfo.getPlanId() == 1) {
                defaultPlan = new CleanPlanInfo.RoomCleanPlan(planInfo.getPlanId(), "");
            } else {
                int planId = planInfo.getPlanId();
                String planName = planInfo.getPlanName();
                cleanPlans.add(new CleanPlanInfo.RoomCleanPlan(planId, planName));
            }
        }
        // the default plan always goes last
        cleanPlans.add(defaultPlan);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_clean_plan_schedule, null);
        ListView listView = view.findViewById(R.id.dialog_clean_list);
        LinearLayout dialogLayout = view.findViewById(R.id.dialog_clean_layout);
        int dialogWidth = getResources().getDimensionPixelOffset(R.dimen.dialog_clean_width);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(dialogWidth, FrameLayout.LayoutParams.WRAP_CONTENT);
        dialogLayout.setLayoutParams(layoutParams);
        planAdapter = new com.quadanex.cleanrobot.adapter.CleanPlanListAdapter(this);
        planAdapter.setDeleteMode(false);
        planAdapter.setPlans(cleanPlans, planId);
        listView.setAdapter(planAdapter);
        listView.setOnItemClickListener(new PlanItemClickListener(this, cleanPlans));

        planDialog = new Dialog(this, R.style.AlertDialogStyle);
        planDialog.setContentView(view);
        planDialog.setCanceledOnTouchOutside(true);
        planDialog.setCancelable(true);
    }

    /**
     * Takes the name and plan list from the entry whose id equals mapId, showing the default map
     * name when that name is empty. With duplicate ids the last match wins. With no match the
     * label is unchanged, and on first use no plan dialog is built.
     */
    private void updateMapInfo() {
        if (mapInfoList.size() == 0) {
            return;
        }
        Logger2.d(TAG, "doMapInfo: " + mapInfoList + " , " + mapId);
        for (MapInfo mapInfo : mapInfoList) {
            if (mapInfo.getMapId() == mapId) {
                String mapName = mapInfo.getMapName();
                if (TextUtils.isEmpty(mapName)) {
                    mapName = getString(R.string.home_map_name);
                }
                mapText.setText(mapName);
                planInfoList = mapInfo.getPlanInfoList();
            }
        }
        initMapDialog(mapInfoList);
        if (planInfoList == null || planInfoList.size() == 0) {
            return;
        }
        initPlanDialog(planInfoList);
    }

    /**
     * Dismissing is skipped while the activity finishes and when the dialog was never built.
     */
    protected void dismissPlanDialog() {
        if (planDialog != null && !isFinishing()) {
            planDialog.dismiss();
        }
    }

    /**
     * Hands the name to TextUpdateRunnable on the UI thread. runOnUiThread runs it at once when
     * the caller is already on that thread.
     */
    private void setMapName(String mapName) {
        runOnUiThread(new TextUpdateRunnable(this, mapName));
    }

    /**
     * Level 0 disables both controls, 1 enables only power, 2 enables only water and 3 enables
     * both. Any other level leaves the controls as laid out. Disabled rows are dimmed to alpha
     * 0.13. Only the seek bars are null-checked, so their layouts and labels must be bound
     * whenever the bars are.
     */
    private void updateButtonMode(int mode) {
        Log.i(TAG, "updateButtonMode: " + mode);
        switch (mode) {
            case 0:
            case 1:
                if (waterSeekBar != null) {
                    waterSeekBar.setEnabled(false);
                    waterLayout.setAlpha(0.13f);
                    waterText.setAlpha(0.13f);
                }
                if (mode == 1) {
                    if (powerSeekBar != null) {
                        powerSeekBar.setEnabled(true);
                        powerLayout.setAlpha(1.0f);
                        powerText.setAlpha(1.0f);
                    }
                } else {
                    if (powerSeekBar != null) {
                        powerSeekBar.setEnabled(false);
                        powerLayout.setAlpha(0.13f);
                        powerText.setAlpha(0.13f);
                    }
                }
                break;

            case 2:
            case 3:
                if (waterSeekBar != null) {
                    waterSeekBar.setEnabled(true);
                    waterLayout.setAlpha(1.0f);
                    waterText.setAlpha(1.0f);
                }
                if (mode == 2) {
                    if (powerSeekBar != null) {
                        powerSeekBar.setEnabled(false);
                        powerLayout.setAlpha(0.13f);
                        powerText.setAlpha(0.13f);
                    }
                } else {
                    if (powerSeekBar != null) {
                        powerSeekBar.setEnabled(true);
                        powerLayout.setAlpha(1.0f);
                        powerText.setAlpha(1.0f);
                    }
                }
                break;
            default:
                break;
        }
    }

    protected void dismissMapDialog() {
        if (mapDialog != null && !isFinishing()) {
            mapDialog.dismiss();
        }
    }

    protected void dismissModeDialog() {
        if (modeDialog != null && !isFinishing()) {
            modeDialog.dismiss();
        }
    }

    /**
     * Inverse of getWeekdayMask: box i is checked when bit i of the mask is set, so a mask of 34
     * checks Monday and Friday. The parameter holds the mask despite its name.
     */
    private void setWeekdays(int dayTime) {
        for (int i = 0; i < weekBoxes.size(); i++) {
            CheckBox weekBox = weekBoxes.get(i);
            boolean isCheck = ((0x01 << i) & dayTime) > 0;
            weekBox.setChecked(isCheck);
        }
    }
}
