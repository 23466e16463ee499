/*
 * Lets the user add, edit or delete one scheduled cleaning timer for the robot identified by sn,
 * then sends the device's whole timer list back in a single message. setupView parses three JSON
 * lists of timer maps passed as extras: clear timers, timer settings and do-not-disturb timers. In
 * edit mode it loads entry posi of the clear timers into the form. The click handlers, popups and
 * result screens change only the form's text and list fields. addTimer turns those fields into a
 * map, merges it with all three lists via conformAllData, starts a wait with
 * CommRawReceive.startPost and posts event 1080. The reply comes back on the EventBus as tag 9008
 * or 9009, which ends the wait and closes the screen on success.
 */
package com.caldator.robot.activity.tuyarobot.m7;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.caldator.robot.R;
import com.caldator.robot.activity.BaseActivity;
import com.caldator.robot.activity.robot.RepetitionModeCustomActivity_;
import com.caldator.robot.activity.robot.SelectAreaTypeActivity_;
import com.caldator.robot.bean.LDTransport21001Or21002;
import com.caldator.robot.bean.TyTransferData;
import com.caldator.robot.util.DataUtil;
import com.caldator.robot.util.EventBusUtils;
import com.caldator.robot.util.Logger;
import com.caldator.robot.util.ToastUtil;
import com.caldator.robot.util.TuyaUtils;
import com.caldator.robot.util.Utils;
import com.caldator.robot.view.ModePopupWindow;
import com.caldator.robot.view.TimerPopupWindow;
import com.caldator.robot.view.Titlebar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * AndroidAnnotations builds a subclass of this activity that injects the Extra and ViewById fields
 * and calls setupView once the views are bound, so those fields are only usable from setupView
 * onward.
 */
@EActivity(resName = "act_add_timer_clear")
public class M7AddTimerClearActivity extends BaseActivity {
    public static final String ARGS_FROM = "args_from";
    public static final String ARGS_DATA = "args_data";
    public static final String ARGS_POSITION = "args_position";
    /**
     * 0 opens an empty form for a new timer, 1 loads the timer at posi. In addTimer any value
     * other than 0 takes the edit branch.
     */
    @Extra
    int from;
    @Extra
    String sn;
    /**
     * Index into timerClearEntities of the timer being edited or deleted; it is read only when
     * from is not 0.
     */
    @Extra
    int posi;
    /**
     * The three JSON extras are parsed once in setupView and re-sent together, so the timers not
     * touched here must survive unchanged in the outgoing list.
     */
    @Extra
    String timerClearEntityJSON;
    @Extra
    String timerSetJSON;
    @Extra
    String timerDndJSON;
    @ViewById
    Titlebar titlebar;
    @ViewById
    TextView tvRepetition;

    @ViewById
    TextView tvStartTime;
    @ViewById
    TextView tvModel;//后面的文字是 工作噪音
    @ViewById
    Button btnDelete;
    @ViewById
    TextView tv_clean_mode;
    @ViewById
    TextView tv_water_control;
    @ViewById
    LinearLayout ll_water_control;

    /**
     * Repeat days as integers, filled by setValue or by the repetition screen's result and passed
     * with startTime to DataUtil.DataStrToLong when saving.
     */
    private ArrayList<Integer> periodList = new ArrayList<>();
    /**
     * Text chosen in TimerPopupWindow; it is split on ":" into hour and minute, and saving is
     * refused while it is empty.
     */
    private String startTime;
    /**
     * Set only by the delete dialog so that the next addTimer call removes the timer at posi
     * instead of saving it; addTimer clears it again.
     */
    private boolean isDelete = false;
    private String[] workNoisyList;

    private String workNoisyText;
    private String cleatModeText;
    private String waterPumpText;
    /**
     * Positions preselected in each ModePopupWindow, recomputed from the current text every time a
     * popup opens.
     */
    private int selectPosition,selectClearModePosition,waterSelectPosition;
    private List<Map> timerClearEntities = new ArrayList<>();
    private List<Map> timerSetEntities = new ArrayList<>();
    private List<Map> timerDndEntities = new ArrayList<>();
    /**
     * Given to CommRawReceive.startPost and endPost, which bracket every request sent from this
     * screen.
     */
    private Handler handler = new Handler();
    /**
     * Receives the device reply on the main thread. Tags 9008 and 9009 carry the result in two
     * forms, a TyTransferData whose message must equal "ok" or a plain boolean; both end the wait
     * and close the screen only on success.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageSocket(EventBusUtils.EventMessage event){
        switch (event.getTag()){
            case 9008:
                TyTransferData  ty = (TyTransferData)event.getModle();
                CommRawReceive.endPost(handler);
                if("ok".equals(ty.getMessage())){
                    finish();
                }else {
                    ToastUtils.showShort(getResources().getString(R.string.pc_lds_try_later));
                }
                break;
            case 9009:
                boolean ok = (boolean)event.getModle();
                CommRawReceive.endPost(handler);
                if(ok){
                    finish();
                }else {
                    ToastUtils.showShort(getResources().getString(R.string.pc_lds_try_later));
                }
                break;
            case 9999://等待时间过长
                // Only a toast: the wait is not ended here and the screen stays open.
                ToastUtils.showShort(getResources().getString(R.string.pc_lds_waiting_too_long));
                break;
        }
    }

    /**
     * Registers for EventBus replies before anything can be sent, wires the title bar, parses the
     * timer lists and fills the form for the chosen mode.
     */
    @AfterViews
    void setupView() {
        EventBusUtils.register(this);
        setStatusBar(R.color.white);
        setLightStatusBar(true);
        setMarginForLinearLayout(titlebar);
        titlebar.setLeftTitleClickListener(v -> {
            finish();
        });
        titlebar.setRightTitleClickListener(v -> {
            // The start time is the one required field; period, mode and areas all have usable
            // defaults.
            if(TextUtils.isEmpty(startTime)) {
                ToastUtil.showShort(this, R.string.please_select_start_time);
                return;
            }
            addTimer();
        });
        // Each extra must hold a JSON array; its elements become Maps whose keys such as period,
        // startTime and cleanMode are read by setValue and rewritten by addTimer.
        timerClearEntities.addAll(JSON.parseArray(timerClearEntityJSON,Map.class));
        timerSetEntities.addAll(JSON.parseArray(timerSetJSON,Map.class));
        timerDndEntities.addAll(JSON.parseArray(timerDndJSON,Map.class));
        // The label arrays are loaded before the branches below because both the add defaults and
        // setValue's lookups index into them.
        clearModeList = getResources().getStringArray(R.array.clear_model_m7);
        workNoisyList = getResources().getStringArray(R.array.clear_model);
        waterPumpList = getResources().getStringArray(R.array.clear_water_pump);
        if (from == 0) {//添加
            btnDelete.setVisibility(View.GONE);
            workNoisyText = workNoisyList[0];
            cleatModeText = clearModeList[0];
            waterPumpText =waterPumpList[0];
            tv_ll_add_cleanAreas.setText(getString(R.string.pc_lds_allclear));
            tv_clean_mode.setText(cleatModeText);
            tv_water_control.setText(waterPumpText);
        }
        if (from == 1) {//编辑
            setValue();
        }
        TuyaUtils.getDevice(sn).getProductId();
        // The water-control row is hidden, so waterPumpText keeps the default set above or the
        // value loaded by setValue.
        ll_water_control.setVisibility(View.GONE);

    }
    /**
     * Room tags and automatic segment ids chosen on the area screen; they are sent as tagIds and
     * segmentTagIds.
     */
    private List<String> selectAreasLlist = new ArrayList<>();
    private List<String> selectAutoAreasIdList = new ArrayList<>();
    @Click
    void ll_add_cleanAreas(){
        SelectAreaTypeActivity_
                .intent(M7AddTimerClearActivity.this)
                .extra("sn",sn)
                .extra("selectAutoAreasIds", JSON.toJSONString(selectAutoAreasIdList))
                .extra("selectAreas", JSON.toJSONString(selectAreasLlist))
                .extra("formTuya",true)
                .startForResult(2);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
        CommRawReceive.endPost(handler);
    }

    /**
     * Copies the stored timer at posi into the form fields and labels. The stored numeric codes
     * are turned back into labels by the DataUtil helpers.
     */
    private void setValue() {
        Map map = timerClearEntities.get(posi);
        List<Integer> periods = (List<Integer>) map.get("period");
        periodList.clear();
        periodList.addAll(periods);
        Log.d(TAG, "period === " + JSON.toJSONString(periodList));
        // The regex strips brackets, spaces and plus signs, so a period of [1, 3, 5] becomes
        // "1,3,5" before it is turned into display text.
        String per = periodList.toString().replaceAll("[\\[\\] +]",  "");
        String text = DataUtil.getPeriod(per, this);
        tvRepetition.setText(text);
        // The stored start time is an int, and it is converted back to display text together with
        // the weekday string.
        int startTime1 = (int) map.get("startTime");
        String startWeek = per;
        startTime = DataUtil.LongToDataStr(String.valueOf(startTime1), startWeek);
        tvStartTime.setText(startTime);
        String workNoisy = (String)map.get("workNoisy");
        workNoisyText = DataUtil.formWorkNoisyToText(workNoisy,workNoisyList);
        tvModel.setText(workNoisyText);
        // A timer stored without cleanMode or waterPump is treated as code 0.
        int cleanMode = map.containsKey("cleanMode")?(int)map.get("cleanMode"):0;
        cleatModeText = DataUtil.formClearModeToText(cleanMode,clearModeList);
        tv_clean_mode.setText(cleatModeText);
        int waterPump = map.containsKey("waterPump")?(int)map.get("waterPump"):0;
        waterPumpText = DataUtil.formWaterPumpToText(waterPump,waterPumpList);
        tv_water_control.setText(waterPumpText);
        List<String> tagIds = (List) map.get("tagIds");
        // The area lists are replaced only when the stored list is non-empty; otherwise they stay
        // empty and cupArea shows the whole-house label.
        if(!Utils.isListEmpty(tagIds)){
            selectAreasLlist.clear();
            selectAreasLlist.addAll(tagIds);
        }
        List<String> segmentTagIds = (List) map.get("segmentTagIds");
        if(!Utils.isListEmpty(segmentTagIds)){
            selectAutoAreasIdList.clear();
            selectAutoAreasIdList.addAll(segmentTagIds);
        }
        cupArea();
    }
    /**
     * Display labels from resources; the form holds these labels, and DataUtil converts them to
     * and from the codes stored in the timer maps.
     */
    private String[] clearModeList,waterPumpList;

    /**
     * Builds the complete timer payload and sends it. New and edited timers go into the
     * clear-timer list, while delete builds the list without entry posi.
     */
    private void addTimer() {
        LDTransport21001Or21002 ldTransport21001Or21002 = new LDTransport21001Or21002();
        // The hour offset is sent both as hours and as seconds, so a zone of 8 gives a TimeZoneSec
        // of 28800.
        Integer timeZone = Integer.valueOf(DataUtil.getTimeZone());
        ldTransport21001Or21002.setTimeZone(timeZone);
        ldTransport21001Or21002.setTimeZoneSec(timeZone*3600);
        if (from == 0) {//添加
            Map<String,Object> map = new HashMap();


            int startTime1 = Integer.valueOf(DataUtil.DataStrToLong(startTime, periodList));
            int endTime = 0;
            boolean active = true;
            boolean unlock = true;
            String workNoisy = DataUtil.formTextToWorkNoisy(workNoisyText,workNoisyList);
            int clearMode = DataUtil.formTextToClearMode(cleatModeText,clearModeList);
            int waterPump = DataUtil.formTextToWaterPump(waterPumpText,waterPumpList);

            map.put("startTime", startTime1);
            map.put("endTime", endTime);
            map.put("period", periodList);
            map.put("active", active);
            map.put("unlock", unlock);
            map.put("workNoisy", workNoisy);
            map.put("cleanMode", clearMode);
            map.put("tagIds", selectAreasLlist);
            map.put("segmentTagIds", selectAutoAreasIdList);
            map.put("waterPump", 1);
            // In add mode this runs before the new map joins the list, so it only refreshes
            // existing timers; conformTimerData then sets the new map's cleanModePolicy from its
            // own mode.
            conformTimerOrtheData();
            conformTimerData(clearMode,map);
            // The new map is added only long enough to build the payload and is then removed, so
            // the local list still matches what the device last confirmed.
            timerClearEntities.add(map);
            ldTransport21001Or21002.setValue(conformAllData());
            timerClearEntities.remove(timerClearEntities.size() - 1);
        } else {//编辑
            if(isDelete){
                // The entry is removed to build the payload and put back at the same index,
                // leaving the local list unchanged if the request fails.
                Map removed = timerClearEntities.remove(posi);
                ldTransport21001Or21002.setValue(conformAllData());
                timerClearEntities.add(posi, removed);
                isDelete = false;
                CommRawReceive.startPost(this,handler);
                // Returns early because the delete path has already sent its own request, so the
                // shared send below is skipped.
                EventBusUtils.sendEventMsg(1080, M7Utlis.sendTransferData21001(ldTransport21001Or21002));
                return;
            }
            // The edited map is changed in place, so it stays at posi inside timerClearEntities
            // and goes into the payload directly.
            Map map = timerClearEntities.get(posi);
            int startTime1 = Integer.valueOf(DataUtil.DataStrToLong(startTime, periodList));
            int endTime = 0;
            boolean active = true;
            boolean unlock = true;
            String workNoisy = DataUtil.formTextToWorkNoisy(workNoisyText,workNoisyList);
            int clearMode = DataUtil.formTextToClearMode(cleatModeText,clearModeList);
            int waterPump = DataUtil.formTextToWaterPump(waterPumpText,waterPumpList);
            map.put("startTime", startTime1);
            map.put("endTime", endTime);
            map.put("period", periodList);
            map.put("active", active);
            map.put("unlock", unlock);
            map.put("workNoisy", workNoisy);
            map.put("cleanMode", clearMode);
            map.put("tagIds", selectAreasLlist);
            map.put("segmentTagIds", selectAutoAreasIdList);
            map.put("waterPump", waterPump);
            conformTimerOrtheData();
            conformTimerData(clearMode,map);
            //上面时编辑数据
            ldTransport21001Or21002.setValue(conformAllData());
        }
        // Starts the wait before posting so that a reply or a timeout can be matched with it.
        CommRawReceive.startPost(this,handler);
        EventBusUtils.sendEventMsg(1080, M7Utlis.sendTransferData21001(ldTransport21001Or21002));
    }

    // Copies the cleanModePolicy of the timer settings for clean modes 0 and 1 onto the clear timers
    private void conformTimerOrtheData() {
        Map mode0 = null,mode1 = null;
        // If several settings share a mode, the last one in the list wins, and 128 is used when no
        // setting has that mode.
        for (Map map:timerSetEntities) {
            if(map.containsKey("cleanMode") && map.containsKey("cleanModePolicy")){
                int type = (int) map.get("cleanMode");
                if(type == 0) {
                    mode0 = map;
                }
                if(type == 1) {
                    mode1 = map;
                }
            }
        }
        // Only clear timers with mode 0 or 1 are rewritten; timers with other modes keep whatever
        // policy they already had.
        for (Map map:timerClearEntities) {
            if(map.containsKey("cleanMode")){
                int type = (int) map.get("cleanMode");
                if(type == 0) {
                    map.put("cleanModePolicy", null == mode0? 128 : (int) mode0.get("cleanModePolicy"));
                }
                if(type == 1) {
                    map.put("cleanModePolicy", null == mode1? 128: (int) mode1.get("cleanModePolicy"));
                }
            }
        }
    }

    /**
     * Sets cleanModePolicy on the given map from the last timer setting whose cleanMode matches,
     * falling back to 128, and unlike conformTimerOrtheData it handles any mode value.
     */
    private void conformTimerData(int cleanMode, Map<String, Object> map) {
        Map statusOther = null;
        for (Map map1 : timerSetEntities) {
            if (map1.containsKey("cleanMode") && map1.containsKey("cleanModePolicy")){
                int type = (int) map1.get("cleanMode");
                if(type == cleanMode){
                    statusOther = map1;
                }
            }
        }
        map.put("cleanModePolicy",null == statusOther ? 128: (int) statusOther.get("cleanModePolicy"));
    }


    /**
     * Sends the device its full timer list in a fixed order, clear timers first, then
     * do-not-disturb, then settings; the lists' own maps are reused, not copied.
     */
    private List<Map> conformAllData(){
        List<Map> timerAllEntity = new ArrayList<>();
        timerAllEntity.addAll(timerClearEntities);
        timerAllEntity.addAll(timerDndEntities);
        timerAllEntity.addAll(timerSetEntities);
        return timerAllEntity;
    }

    @Click
    void ll_act_add_timer_clear_repetition() {
        // Passes the current days only when some are chosen; the answer comes back as request 1 in
        // onActivityResult.
        RepetitionModeCustomActivity_.IntentBuilder_ builder = RepetitionModeCustomActivity_.intent(this);
        if (!periodList.isEmpty()) {
            builder.extra("result", periodList);
        }
        builder.startForResult(1);
    }

    @Click
    void ll_act_add_timer_clear_open_time() {
        // The callback overwrites startTime with the picked text, which is later split on ":" when
        // the popup is reopened.
        TimerPopupWindow timerPopupWindow = new TimerPopupWindow(this,new TimerPopupWindow.OnPopupCallback() {
            @Override
            public void onTimer(String timer) {
                startTime = timer;
                tvStartTime.setText(startTime);
            }
        });
        timerPopupWindow.setStyle(R.color.black_333333, R.color.line1, R.color.gray_9, 12, 14);
        timerPopupWindow.setButColor(R.color.pc_m7pro_blue);
        timerPopupWindow.setExtraTextStyle(R.color.pc_m7pro_blue, SizeUtils.dp2px(14f), 100);
        if(TextUtils.isEmpty(startTime)){
            timerPopupWindow.setWheelSelect(0,0);
        }else{
            // A start time of "08:30" positions the wheels at 8 and 30, which needs both parts to
            // be plain integers.
            String[] split = startTime.split(":");
            timerPopupWindow.setWheelSelect(Integer.parseInt(split[0]),Integer.parseInt(split[1]));
        }
    }

    @Click
    void ll_act_add_timer_clear_clear_mode() {
        List<String> statusList = Arrays.asList(workNoisyList);
        selectPosition = DataUtil.countSelectPiont(statusList, workNoisyText);
        ModePopupWindow modePopupWindow = new ModePopupWindow(this,statusList,selectPosition, new ModePopupWindow.CallBack() {
            @Override
            public void onSelection(String str) {
                workNoisyText = str;
                tvModel.setText(workNoisyText);
            }
        });
        modePopupWindow.setStyle(R.color.black_333333, R.color.line1, R.color.gray_9, 12, 14);
        modePopupWindow.setButColor(R.color.pc_m7pro_blue);
    }
    @Click
    void btn_act_add_timer_clear() {
        showDeleteDialog();
    }
    @ViewById
    TextView tv_ll_add_cleanAreas;
    /**
     * Same pattern as the work-noise picker, but over the clean-mode labels, whose chosen label
     * becomes the cleanMode code on save.
     */
    @Click
    void ll_clean_mode() {
        List<String> statusList = Arrays.asList(clearModeList);
        selectClearModePosition = DataUtil.countSelectPiont(statusList, cleatModeText);
        ModePopupWindow modePopupWindow = new ModePopupWindow(this,statusList, selectClearModePosition, new ModePopupWindow.CallBack() {
            @Override
            public void onSelection(String str) {
                cleatModeText = str;
                tv_clean_mode.setText(cleatModeText);
            }
        });
        modePopupWindow.setStyle(R.color.black_333333, R.color.line1, R.color.gray_9, 12, 14);
        modePopupWindow.setButColor(R.color.pc_m7pro_blue);
    }
    @Click
    void ll_water_control() {
        List<String> statusList = Arrays.asList(waterPumpList);
        waterSelectPosition = DataUtil.countSelectPiont(statusList, waterPumpText);
        ModePopupWindow modePopupWindow = new ModePopupWindow(this,statusList, waterSelectPosition, new ModePopupWindow.CallBack() {
            @Override
            public void onSelection(String str) {
                waterPumpText = str;
                tv_water_control.setText(waterPumpText);
            }
        });
        modePopupWindow.setStyle(R.color.black_333333, R.color.line1, R.color.gray_9, 12, 14);
        modePopupWindow.setButColor(R.color.pc_m7pro_blue);
    }

    /**
     * Builds the delete confirmation from a custom layout. Confirming runs addTimer in delete
     * mode; cancelling only closes the dialog.
     */
    private void showDeleteDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_delete, null);
        alertDialog.setView(view);
        final AlertDialog dialog = alertDialog.create();
        TextView tvDialogDelete = (TextView) view.findViewById(R.id.tv_dialog_delete);
        Button btnCancel = (Button) view.findViewById(R.id.btn_dialog_delete_cancel);
        Button btnSure = (Button) view.findViewById(R.id.btn_dialog_delete_sure);
        tvDialogDelete.setText(R.string.pc_lds_delete_time_task);
        btnSure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The flag must be set before addTimer runs, because addTimer checks it to choose
                // the delete path.
                isDelete = true;
                addTimer();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Not cancellable, so the dialog can only be closed with one of its two buttons.
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == RESULT_OK){
            if (requestCode == 1) {//重复的界面回调
                periodList.clear();
                ArrayList<Integer> list = (ArrayList) data.getSerializableExtra("result");
                periodList.addAll(list);
                // Formats the days the same way setValue does, so "[2, 4]" becomes "2,4".
                String per = periodList.toString().replaceAll("[\\[\\] +]",  "");
                String text = DataUtil.getPeriod(per, this);
                tvRepetition.setText(text);
            }
            if(requestCode == 2){// 选择区域的界面回调
                String selectAreasStr = data.getStringExtra("selectAreasList");
                String selectAutoAreasIds = data.getStringExtra("selectAutoAreasIds");
                Logger.i("选择区域 selectAreasStr = " + selectAreasStr);
                selectAreasLlist.clear();
                // Both extras must be JSON string arrays, and the previous selections are
                // replaced, not merged.
                selectAreasLlist.addAll(JSON.parseArray(selectAreasStr, String.class));
                selectAutoAreasIdList.clear();
                selectAutoAreasIdList.addAll(JSON.parseArray(selectAutoAreasIds, String.class));
                cupArea();
            }
        }
    }

    /**
     * Updates the area label. Named areas take priority and show their count; otherwise the
     * segment ids are listed; with neither, the whole-house label is shown.
     */
    private void cupArea() {

        if(!Utils.isListEmpty(selectAreasLlist)){
            tv_ll_add_cleanAreas.setText(String.format(getString(R.string.pc_m7_area_amount),selectAreasLlist.size()));
        }else{
            if(!Utils.isListEmpty(selectAutoAreasIdList)){
                StringBuffer stringBuffer = new StringBuffer();
                for (String s:selectAutoAreasIdList) {
                    // Each id is followed by a space, so ids a and b display as "a b " with a
                    // trailing space.
                    stringBuffer.append(s).append(" ");
                }
                tv_ll_add_cleanAreas.setText(stringBuffer);
            }else {
                tv_ll_add_cleanAreas.setText(getString(R.string.pc_lds_allclear));
            }
        }
    }

}
