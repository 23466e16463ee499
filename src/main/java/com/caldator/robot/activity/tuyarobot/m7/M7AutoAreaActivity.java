/*
 * Shows a robot map and lets the user reset, clear, split or merge its automatic areas. initView
 * registers for bus events, starts receive polling on the shared handler, asks for map data and
 * attaches the bottom menu fragment, whose callbacks switch the map view's operation mode. Each
 * confirmed action starts polling again and posts a request built from the last received map's id
 * and auto-area id. Replies reach onEventMainThread, which stops polling, stores and draws new map
 * data, and re-applies cmdType to the bottom menu.
 */
package com.caldator.robot.activity.tuyarobot.m7;

import android.os.Handler;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ToastUtils;
import com.caldator.robot.R;
import com.caldator.robot.activity.BaseActivity;
import com.caldator.robot.activity.tuyarobot.m7.fragment.M7AutoAreaBottomFragment;
import com.caldator.robot.activity.tuyarobot.m7.fragment.M7AutoAreaBottomFragment_;
import com.caldator.robot.bean.TyTransferData20002;
import com.caldator.robot.util.EventBusUtils;
import com.caldator.robot.view.SelectRobotStopDialog;
import com.caldator.robot.view.Titlebar;
import com.caldator.robot.view.drawMap.MapDrawView;
import com.caldator.robot.view.drawMap.ViewArae;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 自动分区
 */
public class M7AutoAreaActivity extends BaseActivity {

    Titlebar ll_act_clear_title;
    MapDrawView mapView;
    String deviceId;


    /**
     * Shared with every CommRawReceive startPost/endPost pair; a no-argument Handler binds to the
     * looper of the thread that builds the activity.
     */
    private Handler handler =new Handler();

    /**
     * Last map received with tag 9003; it is null until then, and the reset and clear
     * confirmations return early while it is null.
     */
    private TyTransferData20002 data20002;
    private M7AutoAreaBottomFragment areaBottomFragment;
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;

    /**
     * The same value is passed to the bottom fragment to choose its visible controls: 1 at start,
     * 2 or 3 on entering split or merge, and 0 or 1 again from replies.
     */
    private int  cmdType;  // 0没有分区 1  属于未开始新分区状态   2 分区   3 合并
    /**
     * Auto-area id from the latest successful reply; only a value of zero after a clear moves
     * cmdType to 0.
     */
    private int eveyautoAreaId;

    /**
     * Runs once the views are bound, so ll_act_clear_title and mapView are non-null here.
     */
    void  initView(){

        // Registering before the data request below lets the 9002 and 9003 replies reach this
        // activity.
        EventBusUtils.register(this);
        setStatusBar(R.color.white);
        setLightStatusBar(true);
        setMarginForRelativeLayout(ll_act_clear_title);
        ll_act_clear_title.setLeftTitleClickListener(v->{
            finish();
        });

        // Polling starts before the request so the reply is read; the 9002 and 9003 handlers end
        // it.
        CommRawReceive.startPost(this,handler);
        EventBusUtils.sendEventMsg(1103);
        // Every callback here is empty and setData20002 returns null; the map is instead fed
        // directly through drawMap in the 9003 handler.
        mapView.setAddMapData(new MapDrawView.MapDataChangeListener() {
            @Override
            public TyTransferData20002 setData20002() {
                return  null;
            }
            @Override
            public void onAreaStatu(boolean isAdd) {

            }

            @Override
            public void onChangeArea(ViewArae viewArae) {

            }
        });
        // 底部菜单
        areaBottomFragment = M7AutoAreaBottomFragment_.builder().build();
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.fl_bottom_layou,areaBottomFragment);
        fragmentTransaction.commit();
        // The state starts at 1 before any map arrives; a 9003 reply with no auto area drops it to
        // 0.
        cmdType=1;
        areaBottomFragment.setCmdtype(1);
        areaBottomFragment.setCmdCallBack(new M7AutoAreaBottomFragment.CmdCallBack() {


            @Override
            public void reset() {
                // The request is sent only when the dialog is confirmed; a null auto-area id is
                // sent as 0.
                SelectRobotStopDialog resetDialog =new SelectRobotStopDialog(M7AutoAreaActivity.this,()->{
                    if (data20002 == null) return;
                    CommRawReceive.startPost(M7AutoAreaActivity.this,handler);
                    // 重新分区
                    EventBusUtils.sendEventMsg(1080,M7Utlis.sendTransferData21030(data20002.getMapId(),data20002.getAutoAreaId()!=null ?data20002.getAutoAreaId():0,"reset",null));

                });
                resetDialog.show();
                resetDialog.setMessgeinfo(getResources().getString(R.string.pc_m7pro_autoarea_reset));



            }

            @Override
            public void clear() {
                SelectRobotStopDialog clearDialog = new SelectRobotStopDialog(M7AutoAreaActivity.this,()->{

                    if (data20002 == null) return;
                    CommRawReceive.startPost(M7AutoAreaActivity.this,handler);
                    // 清除分区
                    EventBusUtils.sendEventMsg(1080,M7Utlis.sendTransferData21030(data20002.getMapId(),data20002.getAutoAreaId()!=null ?data20002.getAutoAreaId():0,"clear",null));

                });
                clearDialog.show();
                clearDialog.setMessgeinfo(getResources().getString(R.string.pc_m7pro_autoarea_clear));

            }

            @Override
            public void split() {
                // 已有10个分区  不能分割了
                if (mapView.getMapPointsId().size() >=10){
                    ToastUtils.showShort(getString(R.string.pc_m7pro_splitlimit));
                    return;
                }

                // Switches the menu to state 2 and the map view to SPLIT so a split line can be
                // drawn.
                cmdType =2;
                areaBottomFragment.setFragmentGoneOrVisible(cmdType);
                // 不能撤销
                areaBottomFragment.setTv_Undo(false);
                mapView.setOperate(MapDrawView.TypeOperate.SPLIT);

            }

            @Override
            public void commitSplit() {
                // 获取分区id的像素值
                List  splitOrMergeAreaId = mapView.getSplitOrMergeAreaId();
                if (splitOrMergeAreaId.size() ==0){
                    ToastUtils.showShort(getString(R.string.pc_m7pro_areanull));
                    return;
                }

                // 获取分割设置世界坐标系的坐标点
                List  points = mapView.getWorldMapSplitPoints();
                if (points.isEmpty()){
                    ToastUtils.showShort(getString(R.string.pc_m7pro_notspile));
                    return;
                }

                // 确认分区操作
                CommRawReceive.startPost(M7AutoAreaActivity.this,handler);
                Map<String,Object> areaData = new HashMap<>();
                // 分区id
                areaData.put("pixel",splitOrMergeAreaId.get(0));
                // 设置分区线
                areaData.put("p1",points.get(0));
                areaData.put("p2",points.get(1));
                EventBusUtils.sendEventMsg(1080,M7Utlis.sendTransferData21030(data20002.getMapId(),data20002.getAutoAreaId()!=null ?data20002.getAutoAreaId():0,"split",areaData));
                // Clears the drawn line and selection once the request is posted; cmdType and the
                // SPLIT mode are left unchanged here.
                mapView.clearData();
            }

            @Override
            public void merge() {
                // 在个数小于2 的时候给提示 没有地图或者至少两个地图才能合并
                if (mapView.getMapPointsId().size() <2){
                    ToastUtils.showShort(getString(R.string.pc_m7pro_mergefloor));
                    return;
                }

                cmdType =3;
                areaBottomFragment.setFragmentGoneOrVisible(cmdType);
                mapView.setOperate((MapDrawView.TypeOperate.MERGE));

            }

            @Override
            public void commitMerge() {
                // Exactly two selections are accepted: fewer shows the first toast and more shows
                // the second. Keys are numbered from 1, so selections [a, b] become pixel1=a and
                // pixel2=b.
                List  splitOrMergeAreaId = mapView.getSplitOrMergeAreaId();

                if (splitOrMergeAreaId.size() <2){
                    ToastUtils.showShort(getString(R.string.pc_m7pro_mergefloor));
                    return;
                }

                if (splitOrMergeAreaId.size() !=2){
                    ToastUtils.showShort(getString(R.string.pc_m7pro_commitmergefloor));
                    return;
                }
                // 确认合并操作
                CommRawReceive.startPost(M7AutoAreaActivity.this,handler);
                Map<String,Object> mergeData = new HashMap<>();
                for (int i =0;i<splitOrMergeAreaId.size();i++){
                    mergeData.put("pixel"+(i+1),splitOrMergeAreaId.get(i));
                }

                EventBusUtils.sendEventMsg(1080,M7Utlis.sendTransferData21030(data20002.getMapId(),data20002.getAutoAreaId()!=null ?data20002.getAutoAreaId():0,"merge",mergeData));


                mapView.clearAera();
            }

            @Override
            public void backNext() {
                // 取消分区
                mapView.clearData();
                cmdType =1;
                areaBottomFragment.setFragmentGoneOrVisible(cmdType);
                mapView.setOperate(MapDrawView.TypeOperate.ONLYSHOW);
            }

            @Override
            public void onUndo() {

            }
        });

    }


    /**
     * Click handler for rl_area_layout, bound in onViewChanged of the subclass.
     */
    void  rl_area_layout(){
        mapView.repositionMap();
    }


    @Override
    protected void onDestroy() {

        super.onDestroy();
        EventBusUtils.unregister(this);
        // Ending polling on the same handler stops pending receive tasks from running after the
        // activity is gone.
        CommRawReceive.endPost(handler);

    }

    // 指令返回

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusUtils.EventMessage event) {

        // The model is a JSON string; a reply without "code" shows the data-error toast. Codes -1
        // to -5 and every other nonzero value each show a failure toast.
        if (event.getTag() == 9002){
            // 要先关闭掉收数据定时任务
            CommRawReceive.endPost(handler);
            Map<String,Object> map = JSON.parseObject((String)event.getModle(),Map.class);
            if (map.containsKey("code")){
                int code = (int) map.get("code");
                switch (code){
                    case  -1:
                        ToastUtils.showShort(R.string.pc_m7pro_autofail01);
                        break;
                    case  -2:
                        ToastUtils.showShort(R.string.pc_m7pro_autofail02);
                        break;
                    case   -3:
                        ToastUtils.showShort(R.string.pc_m7pro_autofail03);
                        break;
                    case   -4:
                        ToastUtils.showShort(R.string.pc_m7pro_autofail04);
                        break;
                    case  -5:
                        ToastUtils.showShort(R.string.pc_m7pro_autofail05);
                        break;
                    // Only a clear that returns id 0 sets state 0, and only a reset that returns a
                    // nonzero id sets state 1. Other operations, such as split or merge, keep
                    // cmdType at 2 or 3 and just re-apply it to the menu. Example: operate "reset"
                    // with autoAreaId 5 gives cmdType 1.
                    case   0:
                          eveyautoAreaId = (int) map.get("autoAreaId");
                          String operate = (String) map.get("operate");
                            // 清除分区
                          if ("clear".equals(operate) && eveyautoAreaId ==0){
                             cmdType=0;
                           }
                            // 重置分区
                           if ("reset".equals(operate) && eveyautoAreaId !=0){
                               cmdType=1;
                            }
                           areaBottomFragment.setFragmentGoneOrVisible(cmdType);

                        break;
                    default:
                        ToastUtils.showShort(R.string.pc_m7pro_autofail06);
                        break;

                }


            }else {
                ToastUtils.showShort(R.string.pc_m7_data_error);
            }

        }


        //  主动push代表有新的地图返回  成功
        if (event.getTag() == 9003){
            CommRawReceive.endPost(handler);
            data20002 = (TyTransferData20002) event.getModle();
            //画图
            mapView.drawMap(data20002);
            Integer autoAreaId = data20002.getAutoAreaId();
            // 没有分区
            if (autoAreaId == null || autoAreaId ==0){
                cmdType=0;
                areaBottomFragment.setFragmentGoneOrVisible(0);
            }

        }

        // Only a toast is shown here; polling and cmdType are left unchanged.
        if (event.getTag() == 9999){
            ToastUtils.showShort(getResources().getString(R.string.pc_lds_waiting_too_long));
        }

    }








}
