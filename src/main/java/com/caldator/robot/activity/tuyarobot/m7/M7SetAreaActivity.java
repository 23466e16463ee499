/*
 * Lets the user draw, name, classify and save areas on the robot's map, exchanging all data with
 * the rest of the app as EventBus messages. initView registers for events, starts the wait state
 * and requests the map (1103). The first map reply (tag 9003) is drawn and triggers one request
 * for the existing areas (21004 via 1080). That reply (9000) draws those areas and turns on area
 * editing. MapDrawView and the bottom SetAreaAddFragment are joined by listeners that pass
 * selections and create, operate and delete actions between them. The title bar's right button
 * sends the drawn areas, and the screen closes once the save reply (9005) confirms both expected
 * commands.
 */
package com.caldator.robot.activity.tuyarobot.m7;

import android.os.Handler;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.blankj.utilcode.util.ToastUtils;
import com.caldator.robot.R;
import com.caldator.robot.activity.MvpActivity;
import com.caldator.robot.activity.tuyarobot.m7.fragment.SetAreaAddFragment;
import com.caldator.robot.activity.tuyarobot.m7.fragment.SetAreaAddFragment_;
import com.caldator.robot.bean.LDTransport3000;
import com.caldator.robot.bean.LDTransportCmds;
import com.caldator.robot.bean.TyTransferData20002;
import com.caldator.robot.bean.TyTransferDataArea;
import com.caldator.robot.bean.TyTransferDataR21004;
import com.caldator.robot.presenter.M7SetAreaPresenter;
import com.caldator.robot.util.EventBusUtils;
import com.caldator.robot.view.Titlebar;
import com.caldator.robot.view.drawMap.MapDrawView;
import com.caldator.robot.view.drawMap.ViewArae;
import com.caldator.robot.view.uiview.M7SetAreaView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 添加分区
 */
@EActivity(R.layout.activity_m7_setarea)
public class M7SetAreaActivity extends MvpActivity<M7SetAreaPresenter> implements M7SetAreaView {

    @Extra("sn")
    String deviceId;


    @ViewById
    Titlebar titlebar_setarea;

    @ViewById
    MapDrawView mapView;

    /**
     * Bound to the looper of the thread that constructs the activity; the same instance goes to
     * every startPost and endPost call, so the two pair up.
     */
    private Handler handler = new Handler();
    private String userName;

    private FragmentManager fragmentManager;
    private FragmentTransaction transaction;
    //底部布局
    private SetAreaAddFragment areaAddFragment;

    private TyTransferData20002 data20002;
    /**
     * False until the first map message arrives; it limits the existing-area request to one, so
     * later map messages only redraw.
     */
    private boolean isFrast;

    @AfterViews
    void initView() {
        setLightStatusBar(true);
        setMarginForRelativeLayout(titlebar_setarea);
        setStatusBar(R.color.white);
        EventBusUtils.register(this);
        userName=sharedPreferences.username().get();
        // Paired with the endPost calls below, which the code's own comments describe as closing
        // the waiting dialog.
        CommRawReceive.startPost(this,handler);
        //请求地图信息
        EventBusUtils.sendEventMsg(1103);

        titlebar_setarea.setLeftTitleClickListener(view ->finish());
        titlebar_setarea.setRightTitleClickListener(view ->{
            // data20002 is set only by the tag 9003 message, so saving does nothing until a map
            // has arrived.
            if (data20002 == null) return;
            //地图上添加的所有区域
            List<ViewArae> araeList = mapView.getAraeList();
            List<TyTransferDataArea> tyTransferDataAreas = new ArrayList<>();
            // Areas are renumbered on every save from 1000 in list order: three drawn areas get
            // ids 1000, 1001 and 1002, whatever ids they carried before.
            int idTemp=1000;
            for (ViewArae viewArae : araeList) {
                TyTransferDataArea tyTransferDataArea = new TyTransferDataArea();
                tyTransferDataArea.setId(idTemp++);
                tyTransferDataArea.setMode("default");
                tyTransferDataArea.setName(viewArae.getRoomName());
                tyTransferDataArea.setTag(viewArae.getTag());
                tyTransferDataArea.setVertexs(mapView.getWorldMapAreaPoints(viewArae));
                //区域类型
                switch (viewArae.getActive()){
                    case DEPTH:
                        tyTransferDataArea.setActive("depth");
                        break;
                    case NORMAL:
                        tyTransferDataArea.setActive("normal");
                        break;
                    case FORBID:
                        tyTransferDataArea.setActive("forbid");
                        break;
                }
                tyTransferDataAreas.add(tyTransferDataArea);
            }

            // Starts the wait state again for the save round trip; a 9005 reply with both
            // commands, or a 9006 reply, ends it.
            CommRawReceive.startPost(this,handler);
            List<Integer> ids=new ArrayList<>();
            // -3 heads the id list, followed by the ids of areas in the last received map whose
            // active is depth or normal. For example, a map with normal 5, forbid 6 and depth 7
            // gives [-3, 5, 7].
            ids.add(-3);

            for (TyTransferDataArea area : data20002.getArea()) {
                if("depth".equals(area.getActive()) || "normal".equals(area.getActive())){
                    ids.add(area.getId());
                }
            }
            //保存区域
            EventBusUtils.sendEventMsg(1080,M7Utlis.sendTransferDataSaveAreaOrActivitForbidArea(data20002.getMapId(),tyTransferDataAreas,ids));

        });

        // Both callbacks read areaAddFragment when they are called, not when they are registered,
        // and the field is assigned further down in this method.
        mapView.setAddMapData(new MapDrawView.MapDataChangeListener() {
            @Override
            public void onAreaStatu(boolean status) {
                areaAddFragment.isVisibleAreaAttributes(status);
            }

            @Override
            public void onChangeArea(ViewArae araeView) {
                areaAddFragment.setViewArae(araeView);
            }

            @Override
            public TyTransferData20002 setData20002() {
                //无用
                return null;
            }
        });

        areaAddFragment =  SetAreaAddFragment_.builder().build();
        // Actions chosen in the bottom fragment are applied to the map. Creating a new area also
        // switches the map into custom-area drawing.
        areaAddFragment.setCreateNewArea(new SetAreaAddFragment.OnAreaOperateListener() {
            @Override
            public void newArea(String name) {
                mapView.createNewArea(name);
                mapView.setOperate(MapDrawView.TypeOperate.CUSTOMIZEAREA);
            }

            //操作区域
            @Override
            public void onAreaOperate(ViewArae viewArae) {
                mapView.operateArea(viewArae);
            }

            @Override
            public void delete(ViewArae viewArae) {
                mapView.deleteArea(viewArae);
            }
        });

        fragmentManager=getSupportFragmentManager();
        transaction = fragmentManager.beginTransaction();
        // Places the fragment in the fl_bttom container; commit schedules the change instead of
        // applying it at once.
        transaction.add(R.id.fl_bttom,areaAddFragment);
        transaction.commit();

    }

    @Click(R.id.img_restore)
    void img_restore(){
        // Runs when the restore button is clicked and returns the map view to its default
        // position.
        mapView.repositionMap();
    }

    @Override
    protected M7SetAreaPresenter createPresenter() {
        return new M7SetAreaPresenter(this,this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering from EventBus and ending the wait state keep replies that arrive after
        // close from reaching this activity.
        EventBusUtils.unregister(this);
        CommRawReceive.endPost(handler);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusUtils.EventMessage eventMessage) {
        // Tags name the reply type: 9003 map, 9000 existing areas, 9005 save reply, 9006 failure
        // and 9999 long wait. Each branch casts getModle() to the type that its tag carries.
        if (eventMessage.getTag()==9003) {
            //得到地图信息,绘制地图
            data20002= (TyTransferData20002) eventMessage.getModle();
            mapView.drawMap(data20002);
            if (!isFrast){
                isFrast=true;
                //请求已有区域数据
                EventBusUtils.sendEventMsg(1080, M7Utlis.sendTransferData21004(userName));
            }

        }else if (eventMessage.getTag()==9000){
            CommRawReceive.endPost(handler);
            TyTransferDataR21004 tyTransferDataR21004= (TyTransferDataR21004) eventMessage.getModle();
            mapView.createOldArea(tyTransferDataR21004);
            // Editing mode is switched on only after the existing areas are drawn, so new areas
            // are added alongside them.
            mapView.setOperate(MapDrawView.TypeOperate.CUSTOMIZEAREA);

        }else if(eventMessage.getTag()==9005){
            //保存区域回复 3000
            String data= (String) eventMessage.getModle();
            // The TypeReference keeps the generic parameter, so fastjson builds LDTransportCmds
            // items for the cmds list.
            TypeReference<LDTransport3000<LDTransportCmds>> typeReference = new TypeReference<LDTransport3000<LDTransportCmds>>(){};
            LDTransport3000<LDTransportCmds> tLDTransport3000=JSON.parseObject(data,typeReference);
            List<LDTransportCmds> cmds = tLDTransport3000.getCmds();
            // Counts commands of type 21003 or 21023. The screen closes only when exactly two
            // match, for example one of each; any other count leaves it open.
            int cont=0;
            for (LDTransportCmds cm : cmds) {
                if (cm.getInfoType() == 21003 || cm.getInfoType()==21023){
                    cont++;
                }
            }
            if (cont==2) {
                // Event 1089 is sent before the wait state ends and the activity closes.
                EventBusUtils.sendEventMsg(1089);
                //关闭等待框
                CommRawReceive.endPost(handler);
                finish();
            }

        }else if (eventMessage.getTag()==9006){
            //关闭等待框
            CommRawReceive.endPost(handler);
            // Failure reply: the wait state ends and the user is asked to try again later.
            ToastUtils.showShort(getResources().getString(R.string.pc_lds_try_later));

        }else if (eventMessage.getTag()==9999){
            // 等待时间过长
            ToastUtils.showShort(getResources().getString(R.string.pc_lds_waiting_too_long));

        }
    }

    @Override
    public void getDataFail(String msg) {

    }
}
