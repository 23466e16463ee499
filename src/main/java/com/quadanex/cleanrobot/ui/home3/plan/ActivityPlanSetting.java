/*
 * Edits one scheduled cleaning order for the robot. initData seeds the form from a serialized task
 * in the intent when one is passed (editing), or from the current clock time (a new order). The
 * user then sets the time, weekdays, map and rooms, plan and mode through dialogs and a
 * map-selection screen, and saveOrder sends the form to the current device. initData writes into
 * the views bound in initViews, so those views must already exist when onCreate calls it. The
 * fields hour, minute, mapId, planId, cleanMode and the selected-room lists are shared by the
 * dialog listeners, onActivityResult and saveOrder. A reply to command 3525 or 3018, or a
 * "set_order" push, closes the screen once the reply reports success.
 */
package com.quadanex.cleanrobot.ui.home3.plan;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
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

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.ui.BaseActivity;
import com.quadanex.cleanrobot.ui.home3.adapter.MapListAdapter;
import com.quadanex.cleanrobot.ui.home3.adapter.CleanModeAdapter;
import com.quadanex.cleanrobot.ui.home3.adapter.CleanPlanListAdapter;
import com.quadanex.cleanrobot.utils.Logger2;
import com.quadanex.cleanrobot.utils.MapCacheManager;
import com.quadanex.cleanrobot.utils.Robot;
import com.quadanex.cleanrobot.utils.RobotState;
import com.quadanex.cleanrobot.utils.ToastUtil2;
import com.quadanex.cleanrobot.utils.TimePickerUtil;
import com.quadanex.robotsdk.conn.DeviceCurrentStatus;
import com.quadanex.robotsdk.conn.req.OrderTaskReq;
import com.quadanex.robotsdk.conn.rsp.OrderTaskRsp;
import com.mivevo2.bean.CleanPlanInfo;
import com.mivevo2.bean.MemoryMap;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityPlanSetting extends BaseActivity {
    /**
     * Maps a row position in the mode dialog to the cleanMode code sent to the robot. Positions 1
     * and 2 map to codes 2 and 1, so a position is never used directly as a code.
     */
    HashMap<Integer, Integer> modeIdMap;
    List<String> modeNames;
    TextView mapText;
    TextView planText;
    TextView modeText;
    RelativeLayout mapLayout;
    RelativeLayout planLayout;
    RelativeLayout modeLayout;
    CleanModeAdapter modeAdapter;
    CleanPlanListAdapter planAdapter;
    /**
     * Dust box type, first read from the "dustBox" intent extra and then overwritten by status
     * pushes for the current device.
     */
    int dustBox;
    Dialog timeDialog;
    /**
     * Hour (0-23) and minute of the order; saveOrder combines them into minutes of the day.
     */
    int minute;
    int hour;
    private TimePicker timePicker;
    private Dialog mapDialog;
    private Dialog planDialog;
    private Dialog modeDialog;
    private MapListAdapter mapAdapter;
    private CleanPlanInfo cleanPlanInfo;
    /**
     * Room ids of the order, kept as bytes and sent as room_id_list; onActivityResult replaces
     * this list object with the one returned by the map-selection screen.
     */
    private ArrayList<Byte> selectedRoomIds;
    private ArrayList<String> selectedRoomNames;
    private TextView saveText;
    private RelativeLayout timeLayout;
    private TextView timeText;
    private RelativeLayout waterLayout;
    private RelativeLayout powerLayout;
    private Switch twiceSwitch;
    private Switch repeatSwitch;
    private SeekBar powerSeekBar;
    private SeekBar waterSeekBar;
    private List<CheckBox> weekdayCheckBoxes;
    private View waterText;
    private View powerText;
    private List<MemoryMap> memoryMapList;
    private ArrayList<OrderTaskRsp.MapInfo> mapInfoList;
    private List<OrderTaskRsp.MapInfo.Planinfo> planInfoList;
    /**
     * Non-null only when editing an existing task; saveOrder then reuses its order id instead of
     * making a new one.
     */
    private OrderTaskRsp.TaskList planTaskInfo;
    private int mapId;
    /**
     * A value of 0 means no plan was chosen; saveOrder turns it into 1.
     */
    int planId;
    int cleanMode;
    private int selectedRoomCount;

    /**
     * Builds the mode dialog first, because the edit branch below reads modeIdMap and modeAdapter.
     */
    private void initData() {
        initModeData();
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        // A "PlanTimeInfo" extra switches the screen into edit mode; without it the form describes
        // a new order.
        OrderTaskRsp.TaskList serializableExtra = (OrderTaskRsp.TaskList) intent.getSerializableExtra("PlanTimeInfo");
        mapInfoList = (ArrayList) intent.getExtras().get("MapInfoList");

        if (serializableExtra == null) {
            // A new order starts at the current wall-clock time in auto mode, and takes its map
            // and plan ids from the extras (0 when absent).
            Calendar instance = Calendar.getInstance();
            hour = instance.get(Calendar.HOUR_OF_DAY);
            minute = instance.get(Calendar.MINUTE);
            modeText.setText(getString(R.string.home_mode_auto));
            mapId = intent.getIntExtra("MapId", 0);
            planId = intent.getIntExtra("PlanId", 0);

            cleanMode = 0;
            Logger2.debug("Robot/ActiPlanSetting", "initData: 1111");
        } else {
            Logger2.info("Robot/ActiPlanSetting", "initData: --->>>" + serializableExtra.toString());
            planTaskInfo = serializableExtra;
            // dayTime=660 时 min=660分钟，换算成时间，hour= 660/60=11hour, minute = 660%60=0
            int min = serializableExtra.getDayTime();
            mapId = serializableExtra.getMapId();
            planId = serializableExtra.getPlanId();
            cleanMode = serializableExtra.getCleanMode();
            hour = min / 60;
            minute = min % 60;


            // The task stores both flags as 1 for on and any other value for off.
            repeatSwitch.setChecked(serializableExtra.getRepeat() == 1);
            twiceSwitch.setChecked(serializableExtra.getTwiceClean() == 1);

            // 水箱等级 11 对应进度 0
            int waterLevel = serializableExtra.getWaterLevel() - 10 - 1;
            // Wind power is 1-based while the seek bar is 0-based: power 3 shows as progress 2,
            // and saveOrder adds the 1 back.
            powerSeekBar.setProgress(serializableExtra.getWindPower() - 1);
            waterSeekBar.setProgress(waterLevel);
            // 星期天：1, 星期1：2, 星期2：4, 星期3：8, 星期4：16, 星期5：32, 星期6:64, 一周周日至周六均清扫该值127
            int weekday = serializableExtra.getWeekday();
            // Bit i of the mask checks checkbox i, counting from Sunday.
            setWeekdayMask(weekday);
            List<OrderTaskRsp.TaskList.RoomInfo> roomInfo = serializableExtra.getRoomInfo();
            // Replaces any rooms with the task's rooms, keeping each id and its name at the same
            // index in the two lists.
            selectedRoomIds.clear();
            selectedRoomNames.clear();
            for (int i = 0; i < roomInfo.size(); i++) {
                OrderTaskRsp.TaskList.RoomInfo roomInfo1 = roomInfo.get(i);
                selectedRoomIds.add((byte) roomInfo1.getRoomid());
                selectedRoomNames.add(roomInfo1.getRoomname());
            }
            Logger2.debug("Robot/ActiPlanSetting", "initData: selectRoomsId: " + selectedRoomIds);

            // Map类型的遍历
            for (Map.Entry<Integer, Integer> entry : modeIdMap.entrySet()) {
                if (cleanMode == entry.getValue()){
                    modeText.setText(modeNames.get(entry.getKey()));
                    modeAdapter.setSelected(entry.getKey());
                }
            }

        }

        // Runs in both branches so the power and water controls match the cleanMode that was just
        // set.
        updatePowerWaterState();
        Logger2.info("Robot/ActiPlanSetting", "mPlanTimeInfo : " + planTaskInfo);
        Logger2.info("Robot/ActiPlanSetting", "mMapInfoList : " + mapInfoList);
        // The map and plan dialogs are built only when a map list was passed; without one they
        // stay null and their show methods do nothing.
        if (mapInfoList != null) {
            refreshMapInfo();
        }

        updateTimeText();
    }

    /**
     * Shows the dialog built once in initModeData; does nothing if it is already on screen.
     */
    private void showCleanModeDialog() {
        if (modeDialog != null && !modeDialog.isShowing()) {
            modeDialog.show();
        }
    }

    @Override
    public void NetJsonMessage(int cmd, String json) {
        super.NetJsonMessage(cmd, json);
        // Both replies below depend on the stored response, so nothing is done without one.
        if (mResponse == null) {
            return;
        }
        switch (cmd) {
            // The loading dialog opened by saveOrder is closed first; the finisher then closes the
            // screen only on result 0.
            case 3525:
                dismissLoadingDialog();
                runOnUiThread(new OrderStatusFinisher(this));
                break;
            case 3018:
                runOnUiThread(new SetOrderFinisher(this));
                break;
        }
    }

    @Override
    protected void initViews() {
        // Binds the views that initData, setListeners and the dialogs use later.
        setContentView(R.layout.activity_plan_setting2);
        setTitleName(R.string.home_mode_schedule);

        mapLayout = (RelativeLayout) findViewById(R.id.plan_setting_clean_map_layout);
        planLayout = (RelativeLayout) findViewById(R.id.plan_setting_clean_plan_layout);
        modeLayout = (RelativeLayout) findViewById(R.id.plan_setting_clean_mode_layout);
        saveText = (TextView) findViewById(R.id.plan_setting_save_text);
        mapText = (TextView) findViewById(R.id.plan_setting_clean_map_text);
        planText = (TextView) findViewById(R.id.plan_setting_clean_plan_text);
        modeText = (TextView) findViewById(R.id.plan_setting_clean_mode_text);
        timeLayout = (RelativeLayout) findViewById(R.id.plan_setting_clean_time_layout);
        timeText = (TextView) findViewById(R.id.plan_setting_clean_time_text);
        twiceSwitch = (Switch) findViewById(R.id.plan_setting_twice_switch);
        repeatSwitch = (Switch) findViewById(R.id.plan_setting_repeat_switch);
        powerSeekBar = (SeekBar) findViewById(R.id.plan_setting_power_seek_bar);
        waterSeekBar = (SeekBar) findViewById(R.id.plan_setting_water_seek_bar);
        powerLayout = (RelativeLayout) findViewById(R.id.plan_setting_power_layout);
        powerText = findViewById(R.id.plan_setting_power_tv);
        waterLayout = (RelativeLayout) findViewById(R.id.plan_setting_water_layout);
        waterText = findViewById(R.id.plan_setting_water_tv);
        CheckBox sunCheckBox = (CheckBox) findViewById(R.id.plan_setting_sun_checkbox);
        CheckBox monCheckBox = (CheckBox) findViewById(R.id.plan_setting_mon_checkbox);
        CheckBox tueCheckBox = (CheckBox) findViewById(R.id.plan_setting_tue_checkbox);
        CheckBox wedCheckBox = (CheckBox) findViewById(R.id.plan_setting_wed_checkbox);
        CheckBox thuCheckBox = (CheckBox) findViewById(R.id.plan_setting_thu_checkbox);
        CheckBox friCheckBox = (CheckBox) findViewById(R.id.plan_setting_fri_checkbox);
        CheckBox satCheckBox = (CheckBox) findViewById(R.id.plan_setting_sat_checkbox);


        // The order Sunday through Saturday is load-bearing: index i stands for bit 1 << i in
        // getWeekdayMask and setWeekdayMask.
        weekdayCheckBoxes = new ArrayList<>();
        weekdayCheckBoxes.add(sunCheckBox);
        weekdayCheckBoxes.add(monCheckBox);
        weekdayCheckBoxes.add(tueCheckBox);
        weekdayCheckBoxes.add(wedCheckBox);
        weekdayCheckBoxes.add(thuCheckBox);
        weekdayCheckBoxes.add(friCheckBox);
        weekdayCheckBoxes.add(satCheckBox);

        Intent intent = getIntent();
        dustBox = intent.getIntExtra("dustBox", 0);
    }

    /**
     * Request code 1 is the map-selection screen opened from onClick; it returns the chosen room
     * ids and the position of the chosen map in memoryMapList.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            if (data == null) {
                return;
            }
            // Both lists are emptied before the id list is swapped for the returned one, so that
            // names are rebuilt only for the new selection.
            selectedRoomIds.clear();
            selectedRoomNames.clear();
            selectedRoomIds = (ArrayList) data.getExtras().get("SelectRoom");
            Object mapPosition = data.getExtras().get("Position");
            int position = (int) mapPosition;
            // The position indexes memoryMapList, the same cached list whose emptiness gated
            // opening the selection screen.
            cleanPlanInfo = memoryMapList.get(position).getCleanPlanInfo();
            mapId = memoryMapList.get(position).getmMapId();
            String mapName = memoryMapList.get(position).getMapName();
            // A map without a name falls back to the generic map label.
            if (TextUtils.isEmpty(mapName)) {
                mapName = this.getResources().getString(R.string.home_map_name);
            }
            showMapName(mapName);
            selectedRoomCount = selectedRoomIds.size();
            Logger2.debug("Robot/ActiPlanSetting", "onActivityResult: ---->>>> Position:" + position + " , " + selectedRoomIds);
            Logger2.debug("Robot/ActiPlanSetting", "onActivityResult: ---->>>> mCleanPlanInfo :" + cleanPlanInfo);
            List<CleanPlanInfo.CleanRoom> cleanRoomList = cleanPlanInfo.getCleanRoomList();
            // Names are added in the map's room order rather than in selection order, with one
            // name for each pair of equal ids.
            for (int z = 0; z < cleanRoomList.size(); z++) {
                CleanPlanInfo.CleanRoom cleanRoom = cleanRoomList.get(z);
                for (int i = 0; i < selectedRoomIds.size(); i++) {
                    if (selectedRoomIds.get(i) == cleanRoom.getRoomId()) {
                        selectedRoomNames.add(cleanRoom.getCleanName());
                    }
                }
            }

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.plan_setting_save_text:
                saveOrder();
                break;
            case R.id.plan_setting_clean_time_layout:
                showTimeDialog();
                break;
            case R.id.plan_setting_clean_map_layout:
                // The selection screen opens only when there are cached maps; it gets the current
                // room ids and map id so it can preselect them.
                if (memoryMapList != null && memoryMapList.size() > 0) {
                    Intent intent = new Intent(this, ActivityPlanMapSelect.class);
                    intent.putExtra("SelectRoomsId", selectedRoomIds);
                    intent.putExtra("MapId", mapId);
                    startActivityForResult(intent, 1);
                } else {
                    ToastUtil2.getInstance(this).show(getString(R.string.home_complete_clean));
                }
                break;
            case R.id.plan_setting_clean_plan_layout: // 房间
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
        // Any exception during setup is logged and swallowed, so the screen stays open with
        // whatever state was set before the failure.
        try {
            memoryMapList = new ArrayList<>();
            memoryMapList = MapCacheManager.getInstance().getMemoryMapList(this);
            // Both lists must exist before initData, which clears and fills them in edit mode.
            selectedRoomIds = new ArrayList<>();
            selectedRoomNames = new ArrayList<>();
            initData();
        } catch (Exception e) {
            Logger2.error("Robot/ActiPlanSetting", "initData Exception", e);
        }
    }

    @Override
    public void onPushMessege(String jsonType, String jsonMessage) {
        super.onPushMessege(jsonType, jsonMessage);
        Logger2.debug("Robot/ActiPlanSetting", "onPushMessege: --->>tag ; " + jsonType + " , " + jsonMessage);
        // A "set_order" push carries the robot's result code, which is handed to NetResultRunnable
        // on the UI thread.
        if (TextUtils.equals(jsonType, "set_order")) {
            final JsonParser parser = new JsonParser();
            JsonElement dataElement = parser.parse(jsonMessage);
            JsonObject json = dataElement.getAsJsonObject();
            int result = json.get("result").getAsInt();

            runOnUiThread(new NetResultRunnable(this, result));
        }
        // Status pushes only update dustBox, and only when the reported device id matches the
        // current one.
        if (TextUtils.equals(jsonType, "status") || TextUtils.equals(jsonType, "get_status")) {
            Gson gson = new Gson();
            DeviceCurrentStatus deviceCurrentStatus = gson.fromJson(jsonMessage, DeviceCurrentStatus.class);
            if (deviceCurrentStatus == null) {
                return;
            }
            if (deviceCurrentStatus.getDid() == RobotState.currentRoomId) {
               dustBox = deviceCurrentStatus.getDustBox_type();
            }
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
     * Packs the checked days into a mask, with Sunday as bit 0. For example, Sunday and Wednesday
     * give 1 | 8 = 9, and all seven days give 127.
     */
    private int getWeekdayMask() {
        int result = 0;
        for (int i = 0; i < weekdayCheckBoxes.size(); i++) {
            boolean check = weekdayCheckBoxes.get(i).isChecked();
            if (check) {
                result = result | (1 << i);
            }
        }
        Logger2.info("Robot/ActiPlanSetting", "weekDays : " + result);
        return result;
    }

    private void initModeData() {
        // The order of these names fixes the dialog row positions that are used as keys in
        // modeIdMap.
        String[] mode = new String[]{getString(R.string.home_mode_auto), getString(R.string.home_mode_scrubbing), getString(R.string.home_mode_edge)};
        modeIdMap = new HashMap<>();

        modeIdMap.put(0, 0);// auto
        modeIdMap.put(1, 2); // scrubbing
        modeIdMap.put(2, 1); // edge

        modeNames = new ArrayList<>();
        for (String s : mode) {
            modeNames.add(s);
        }
        modeAdapter = new CleanModeAdapter(this, modeNames);
        // Auto is selected by default; initData moves the selection when it edits a task with
        // another mode.
        modeAdapter.setSelected(0);

        View view = LayoutInflater.from(this).inflate(R.layout.dialog_clean_plan_schedule, null);
        ListView modeListView = (ListView) view.findViewById(R.id.dialog_clean_list);
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.dialog_clean_layout);
        int dimension = getResources().getDimensionPixelOffset(R.dimen.dialog_clean_width);
        // The width comes from a dimension resource, and -2 is WRAP_CONTENT for the height; the
        // map and plan dialogs use the same sizing.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(dimension, -2);
        layout.setLayoutParams(layoutParams);
        modeListView.setAdapter(modeAdapter);
        // Row clicks are handled by PlanModeItemClickListener.
        modeListView.setOnItemClickListener(new PlanModeItemClickListener(this));

        modeDialog = new Dialog(this, R.style.AlertDialogStyle);
        modeDialog.setContentView(view);
        modeDialog.setCanceledOnTouchOutside(true);
        modeDialog.setCancelable(true);

    }

    /**
     * Refuses to save without at least one weekday, then builds the request from the form fields
     * and sends it to the current device. The outcome arrives later through NetJsonMessage or
     * onPushMessege.
     */
    private void saveOrder() {
        Logger2.info("Robot/ActiPlanSetting", "setOrderJava: ---->>>保存预约");
        int weekDays = getWeekdayMask();
        if (weekDays < 1) {
            ToastUtil2.getInstance(this).show(getResources().getString(R.string.plan_check_one_tip));
            return;
        }
        int orderId;
        // Minutes since midnight; for example, 11:30 gives 690.
        int min = hour * 60 + minute;
        int weekday = weekDays;
        if (planTaskInfo == null) {
            // A new order gets the current epoch time in seconds as its id.
            orderId = (int) (System.currentTimeMillis() / 1000);
        } else {
            orderId = planTaskInfo.getOrderId();
        }
        int repeat = (repeatSwitch.isChecked() ? 1 : 0);
        int twice = (twiceSwitch.isChecked() ? 1 : 0);
        // Converts the 0-based seek bar positions back into protocol values: progress 2 gives wind
        // power 3 and water level 13.
        int mWindPower = powerSeekBar.getProgress() + 1;
        int mWaterLevel = waterSeekBar.getProgress() + 1 + 10;
        // An unset plan defaults to 1, the id that initPlanDialog treats as the plan for all
        // rooms.
        if (planId == 0) {
            planId = 1;
        }
        Logger2.info("Robot/ActiPlanSetting", "setOrderJava -> mMapId : " + mapId + ", mPlanId : " + planId + ", orderId : " + orderId + ", time :" +
                " " + min + ", weekday : " + weekday + ", mCleanMode : " + cleanMode + ", windPower : " + mWindPower + ", waterLevel : "
                + "" + mWaterLevel + ", twice : " + twice + ", enable : " + 1 + ", repeat : " + repeat);
        OrderTaskReq.DataBean dataBean = new OrderTaskReq.DataBean();
        // Saved orders are always sent as enabled.
        dataBean.setEnable(1);
        dataBean.setRepeat(repeat);
        dataBean.setOrderid(orderId);
        dataBean.setWeekday(weekday);
        dataBean.setDay_time(min);
        dataBean.setMapid(mapId);
        dataBean.setPlanid(planId);
        dataBean.setCleanmode(cleanMode);
        dataBean.setWindpower(mWindPower);
        dataBean.setWaterlevel(mWaterLevel);
        dataBean.setTwiceclean(twice);
        dataBean.setRoom_id_list(selectedRoomIds);
        dataBean.setRoom_name_list(selectedRoomNames);
        // The loading dialog is shown before the request goes out so that it covers the wait; the
        // 3525 reply dismisses it.
        showTimeOutLoadingDialog();
        Robot.getMasterRequest().setOrder(RobotState.currentRoomId, dataBean);
        Logger2.info("Robot/ActiPlanSetting", "setOrderJava ->  dataBean : " + dataBean.toString());
    }

    private void showPlanDialog() {
        // Delete controls are hidden every time before the plan dialog is shown.
        if (planAdapter != null) {
            planAdapter.setShowDelete(false);
            planAdapter.notifyDataSetChanged();
        }

        if (planDialog != null && !planDialog.isShowing()) {
            planDialog.show();
        }
    }

    private void showTimeDialog() {
        // The dialog is built once and reused. The picker is seeded from hour and minute only at
        // that point; later changes reach those fields through PlanTimeChangedListener.
        if (timeDialog == null) {
            timeDialog = new Dialog(this);
            timeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            timeDialog.setContentView(R.layout.dialog_time_set);
            timeDialog.setCanceledOnTouchOutside(true);
            timePicker = (TimePicker) timeDialog.findViewById(R.id.set_time_picker);
            timePicker.setIs24HourView(true);
            // setHour and setMinute exist only from API 23, so older devices use the older
            // setters.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                timePicker.setCurrentHour(hour);
                timePicker.setCurrentMinute(minute);
            } else {
                timePicker.setHour(hour);
                timePicker.setMinute(minute);
            }
            timePicker.setOnTimeChangedListener(new PlanTimeChangedListener(this));
            TimePickerUtil.setupTimePickerDividers(mContext, timePicker);

            Button timeOkButton = (Button) timeDialog.findViewById(R.id.dialog_ok_button);
            timeOkButton.setOnClickListener(new DialogDismissClickListener(this));
        }
        // Avoids showing a dialog on an activity that is finishing.
        if (!timeDialog.isShowing() && !isFinishing()) {
            timeDialog.show();
        }
    }


    /**
     * 拖地模式(cleanMode == 2)下只可调水量，其它模式只可调吸力
     */
    final void updatePowerWaterState() {
        // An alpha of 0.13 dims the control that does not apply to the current mode, and its seek
        // bar is also disabled.
        if (cleanMode == 2) {
            powerLayout.setAlpha(0.13f);
            powerText.setAlpha(0.13f);
            powerSeekBar.setEnabled(false);
            waterLayout.setAlpha(1.0f);
            waterText.setAlpha(1.0f);
            waterSeekBar.setEnabled(true);
        } else {
            powerLayout.setAlpha(1.0f);
            powerText.setAlpha(1.0f);
            powerSeekBar.setEnabled(true);
            waterLayout.setAlpha(0.13f);
            waterText.setAlpha(0.13f);
            waterSeekBar.setEnabled(false);
        }
    }

    final void updateTimeText() {
        timeText.setText(TimePickerUtil.formatTime(this, hour, minute));
    }


    /**
     * Choosing a map resets the plan to 1 and the plan label to "all", then rebuilds the plan
     * dialog from that map's plans.
     */
    private void onMapItemSelected(List list, AdapterView adapterView, View view, int position, long id) {
        Logger2.info("Robot/ActiPlanSetting", "onItemClick : " + position);
        dismissMapDialog();
        OrderTaskRsp.MapInfo mapInfo = (OrderTaskRsp.MapInfo) list.get(position);
        if (mapInfo != null) {
            mapId = mapInfo.getMapId();
            planId = 1;
            planInfoList = mapInfo.getPlanInfoList();
            mapText.setText(mapInfo.getMapName());
            planText.setText(getString(R.string.home_clean_plan_all));
            mapAdapter.setSelectedMapId(mapId);
            initPlanDialog(planInfoList);
        }
    }

    private void initMapDialog(List<OrderTaskRsp.MapInfo> mapInfo) {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_clean_plan_schedule, null);
        ListView mapListView = (ListView) view.findViewById(R.id.dialog_clean_list);
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.dialog_clean_layout);
        int dimension = getResources().getDimensionPixelOffset(R.dimen.dialog_clean_width);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(dimension, -2);
        layout.setLayoutParams(layoutParams);
        mapAdapter = new MapListAdapter(this);
        mapAdapter.setMaps(mapInfo);
        mapAdapter.setSelectedMapId(mapId);
        mapListView.setAdapter(mapAdapter);
        // The lambda captures the same list that was given to the adapter, so a row position
        // indexes it directly.
        mapListView.setOnItemClickListener((adapterView, mapView, position, id) -> {
            onMapItemSelected(mapInfo, adapterView, mapView, position, id);
        });

        mapDialog = new Dialog(this, R.style.AlertDialogStyle);
        mapDialog.setContentView(view);
        mapDialog.setCanceledOnTouchOutside(true);
        mapDialog.setCancelable(true);

    }

    /**
     * planId 为 1 的方案(全部)放在列表末尾
     */
    private void initPlanDialog(List<OrderTaskRsp.MapInfo.Planinfo> planinfoList) {
        // Plans other than id 1 keep their received order, and the id-1 plan is added last with an
        // empty name; if no plan has id 1, a null entry is added at the end.
        List planList = new ArrayList();
        CleanPlanInfo.RoomCleanPlan roomCleanPlan = null;
        for (OrderTaskRsp.MapInfo.Planinfo planInfo : planinfoList) {
            if (planInfo.getPlanId() == 1) {
                roomCleanPlan = new CleanPlanInfo.RoomCleanPlan(planInfo.getPlanId(), "");
            } else {
                planList.add(new CleanPlanInfo.RoomCleanPlan(planInfo.getPlanId(), planInfo.getPlanName()));
            }
        }
        planList.add(roomCleanPlan);

        View view = LayoutInflater.from(this).inflate(R.layout.dialog_clean_plan_schedule, null);
        ListView planListView = (ListView) view.findViewById(R.id.dialog_clean_list);
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.dialog_clean_layout);
        int dimension = getResources().getDimensionPixelOffset(R.dimen.dialog_clean_width);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(dimension, -2);
        layout.setLayoutParams(layoutParams);
        planAdapter = new CleanPlanListAdapter(this);
        planAdapter.setShowDelete(false);
        // Passing planId lets the adapter mark the plan that is currently chosen.
        planAdapter.setPlans(planList, planId);
        planListView.setAdapter(planAdapter);
        planListView.setOnItemClickListener(new RoomPlanItemClickListener(this, planList));

        planDialog = new Dialog(this, R.style.AlertDialogStyle);
        planDialog.setContentView(view);
        planDialog.setCanceledOnTouchOutside(true);
        planDialog.setCancelable(true);
    }

    /**
     * Finds the map matching mapId to set its label and plans; if several match, the last one
     * wins. If none matches, the label and planInfoList keep their earlier values, yet the map
     * dialog is still built.
     */
    private void refreshMapInfo() {
        if (mapInfoList.size() == 0) {
            return;
        }
        Logger2.debug("Robot/ActiPlanSetting", "doMapInfo: " + mapInfoList + " , " + mapId);
        for (OrderTaskRsp.MapInfo mapInfo : mapInfoList) {
            int mapid = mapInfo.getMapId();
            if (mapid == mapId) {
                String mapName = mapInfo.getMapName();
                if (TextUtils.isEmpty(mapName)) {
                    mapName = getString(R.string.home_map_name);
                }
                mapText.setText(mapName);
                planInfoList = mapInfo.getPlanInfoList();
            }
        }

        initMapDialog(mapInfoList);
        // The plan dialog is built only when the matched map has plans; otherwise showPlanDialog
        // does nothing.
        if (planInfoList != null && planInfoList.size() != 0) {
            initPlanDialog(planInfoList);
        }
    }

    protected void dismissPlanDialog() {
        if (planDialog != null && !isFinishing()) {
            planDialog.dismiss();
        }
    }

    private void showMapName(String mapName) {
        runOnUiThread(new SetPlanTextRunnable(this, mapName));
    }

    /**
     * 隐藏对话框
     */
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
     * Checks each box whose bit is set in the mask. Because << binds tighter than &, mask 9 checks
     * Sunday (bit 0) and Wednesday (bit 3).
     */
    private void setWeekdayMask(int weekdayMask) {
        for (int i = 0; i < weekdayCheckBoxes.size(); i++) {
            CheckBox cb = weekdayCheckBoxes.get(i);
            cb.setChecked((1 << i & weekdayMask) > 0);
        }
    }
}
