/*
 * Shows a device's cleaning timers in a pull-to-refresh list, lets each be switched on or off, and
 * opens the add/edit screen. A refresh asks for the timer list over EventBus (tag 1080), and the
 * reply arrives as event 9008. That reply is split into three lists kept as fields; all three are
 * handed to every editor screen and merged back into one payload on save. A save's result arrives
 * as event 9009 and triggers another refresh. Views are bound by the subclass before setupView
 * runs.
 */
package com.caldator.robot.activity.tuyarobot.m7;

import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ToastUtils;
import com.caldator.robot.R;
import com.caldator.robot.activity.BaseActivity;
import com.caldator.robot.activity.robot.TimerSetActivity_;
import com.caldator.robot.adapter.TimerClear2Adapter;
import com.caldator.robot.bean.LDTransport21001Or21002;
import com.caldator.robot.bean.TyTransferData;
import com.caldator.robot.util.DataUtil;
import com.caldator.robot.util.EventBusUtils;
import com.caldator.robot.view.Titlebar;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class M7TimerClearActivity extends BaseActivity {
    SmartRefreshLayout refreshLayout;
    MaterialHeader materialheader;
    RecyclerView recyclerView;
    String sn;
    Titlebar titlebar;
    /**
     * 定时清扫
     */
    private List<Map> timerClearEntities = new ArrayList<>();
    private TimerClear2Adapter timerClearAdapter;
    /**
     * 预约清扫
     */
    private List<Map> timerSetEntities = new ArrayList<>();
    /**
     * 勿扰模式
     */
    private List<Map> timerDndEntities = new ArrayList<>();
    /**
     * Passed to CommRawReceive.startPost/endPost for each request's reply wait. It is released
     * again in onDestroy.
     */
    private Handler handler = new Handler();
    TextView tv_timerset;

    /**
     * Runs on the main thread, so list mutation and notifyDataSetChanged never race the adapter.
     * Tags: 9008 = list reply, 9009 = save result, 9999 = wait expired.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageSocket(EventBusUtils.EventMessage eventMessage) {

        switch (eventMessage.getTag()){
            case 9008:
                refreshLayout.finishRefresh();
                // The boolean returned here decides whether the failure toast is shown.
                boolean isTimeOut = CommRawReceive.endPost(handler);
                TyTransferData data=(TyTransferData)eventMessage.getModle();
                if("ok".equals(data.getMessage())){
                    LDTransport21001Or21002 ldTransport21002 = JSON.parseObject((String) data.getData(),LDTransport21001Or21002.class);
                    // The lists are cleared and refilled rather than replaced. The adapter was
                    // built on this same timerClearEntities object, so assigning a new list would
                    // leave it showing stale data.
                    timerClearEntities.clear();
                    timerSetEntities.clear();
                    timerDndEntities.clear();
                    List<Map> timers= ldTransport21002.getValue();
                    // Removes every null element, so the containsKey checks below never see a null
                    // map.
                    timers.removeAll(Collections.singleton(null));
                    for (Map item: timers){
                        // Example: {startTime, endTime, active:true, unlock, period} goes to the
                        // clear list. The same map with active:false goes to the DND list. A map
                        // lacking "period" goes to the set list.
                        if (item.containsKey("startTime") && item.containsKey("endTime") && item.containsKey("active") && item.containsKey("unlock") &&item.containsKey("period")){
                            if ((boolean)item.get("active")){
                                timerClearEntities.add(item);
                            }else{
                                timerDndEntities.add(item);
                            }
                        }else {
                            timerSetEntities.add(item);
                        }
                    }
                    timerClearAdapter.notifyDataSetChanged();
                }else {
                    if (isTimeOut){
                        ToastUtils.showShort(getResources().getString(R.string.pc_lds_try_later));
                    }
                }
                break;
            case 9009:
                // The payload is a Boolean for this tag. On success the list is reloaded through
                // autoRefresh, so the shown switches reflect what the device stored.
                boolean  isSuccess= (boolean)eventMessage.getModle();
                boolean isTime = CommRawReceive.endPost(handler);
                if(isSuccess){
                    refreshLayout.autoRefresh();
                }else {
                    if (isTime){
                        ToastUtils.showShort(getResources().getString(R.string.pc_lds_try_later));
                    }
                }
                break;
            case 9999:
                //handler超时未收到回复
                ToastUtils.showShort(getResources().getString(R.string.pc_lds_waiting_too_long));
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
        //页面销毁 清除 post 取消任务
        CommRawReceive.endPost(handler);
    }

    /**
     * Called from the subclass's onViewChanged after every view field is assigned. It dereferences
     * them without null checks.
     */
    void setupView(){
        // Paired with unregister in onDestroy. Registering again for the same instance would fail
        // in EventBus.
        EventBusUtils.register(this);
        setMarginForLinearLayout(titlebar);
        setStatusBar(R.color.white);
        setLightStatusBar(true);
        titlebar.setRightTitleClickListener(v -> {
            // args_from 0 means add a new timer. All three lists travel as JSON so the editor can
            // rebuild the full set.
            M7AddTimerClearActivity_.intent(this)
                    .extra("sn",sn)
                    .extra("args_from",0)
                    .extra("args_data", JSON.toJSONString(timerClearEntities))
                    .extra("timerSetJSON", JSON.toJSONString(timerSetEntities))
                    .extra("timerDndJSON", JSON.toJSONString(timerDndEntities))
                    .start();
        });
        titlebar.setLeftTitleClickListener(v -> {
            finish();
        });
        materialheader.setColorSchemeColors(getResources().getColor(R.color.cooker_main_color), getResources().getColor(R.color.time_color1));
        refreshLayout.setOnRefreshListener(refreshlayout -> {
            loadData();
        });
        // Starts the refresh animation, which calls loadData through the listener above.
        refreshLayout.autoRefresh();

        timerClearAdapter = new TimerClear2Adapter(timerClearEntities);
        recyclerView.setAdapter(timerClearAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        //列表子布局点击
        timerClearAdapter.setOnItemClickListener((adapter, view, position) -> {
            // args_from 1 means edit. args_position indexes timerClearEntities, the adapter's own
            // list.
            M7AddTimerClearActivity_.intent(this)
                    .extra("sn",sn)
                    .extra("args_from",1)
                    .extra("args_position",position)
                    .extra("args_data", JSON.toJSONString(timerClearEntities))
                    .extra("timerSetJSON", JSON.toJSONString(timerSetEntities))
                    .extra("timerDndJSON", JSON.toJSONString(timerDndEntities))
                    .start();
        });
        timerClearAdapter.setSwitchButtonChangeListener(new TimerClear2Adapter.SwitchButtonChangeListener() {
            @Override
            public void onCheckedChanged(int position, boolean isChecked) {
                //开关切换状态
                updataState(position,isChecked);
            }
        });
        tv_timerset.setVisibility(View.GONE);
    }
    /**
     * 加载数据
     */
    private void loadData() {
        String userId= sharedPreferences.username().get();
        CommRawReceive.startPost(this,handler);
        EventBusUtils.sendEventMsg(1080,M7Utlis.sendTransferData21002(userId));
    }

    /**
     * 设置预约
     */
    void tv_timerset(){
        TimerSetActivity_.intent(this)
                .extra("sn",sn)
                .extra("timerClearJSON", JSON.toJSONString(timerClearEntities))
                .extra("timerSetJSON", JSON.toJSONString(timerSetEntities))
                .extra("timerDndJSON", JSON.toJSONString(timerDndEntities))
                .start();
    }

    /**
     * 更新定时清扫的状态
     */
    private void updataState(int position,boolean isChecked){
        Map item=timerClearEntities.get(position);
        if (!item.containsKey("unlock")){
            return;
        }
        if ((boolean)item.get("unlock") == isChecked){
            return;
        }
        item.put("unlock",isChecked);
        List period= (List)item.get("period");
        // An empty period means a one-off timer. Its startTime is rewritten through a DataUtil
        // string round trip before saving, and repeating timers keep theirs.
        if (period.isEmpty()){//是否开启重复
            String oddData= DataUtil.LongToDataStr(String.valueOf((int ) item.get("startTime")),period);
            long day= DataUtil.DataStrToLong(oddData,period);
            item.put("startTime",(int)day);
        }
        LDTransport21001Or21002 transport21001Or21002 = new LDTransport21001Or21002();
        transport21001Or21002.setTimeZone(Integer.valueOf(DataUtil.getTimeZone()));
        // Hours are converted to seconds. For example, a zone value of "8" gives 8 × 3600 = 28800.
        transport21001Or21002.setTimeZoneSec(Integer.valueOf(DataUtil.getTimeZone())*3600);
        transport21001Or21002.setValue(conformAllData());
        CommRawReceive.startPost(this,handler);
        EventBusUtils.sendEventMsg(1080,M7Utlis.sendTransferData21001(transport21001Or21002));
    }

    /**
     * 组装所有数据
     */
    private List<Map> conformAllData(){
        List<Map> maps = new ArrayList<>();
        maps.addAll(timerClearEntities);
        maps.addAll(timerDndEntities);
        maps.addAll(timerSetEntities);
        return maps;
    }
}
